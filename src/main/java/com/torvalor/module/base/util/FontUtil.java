/*
 * Applies one bold font resource to text views or paints, loading it on first use and caching it
 * in a static field for every later call.
 */
package com.torvalor.module.base.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import android.widget.TextView;

import com.torvalor.module.base.R;
import com.torvalor.module.base.app.AppHolder;

public class FontUtil {

    private static Typeface typeface;

    public static void applyTypeface(TextView ... views){
        // Null or empty varargs return at once, and null entries inside the array are skipped.
        if(null == views || views.length == 0){
            return;
        }

        for(TextView v : views){
            if(null == v){
                continue;
            }
            v.setTypeface(getTypeface());
        }
    }

    public static void applyTypeface(Paint paint){
        if(null == paint){
            return;
        }

        paint.setTypeface(getTypeface());
    }

    private static Typeface getTypeface(){
        // Only the first call reads the resource; later calls reuse the cached Typeface.
        if(null == typeface){
            typeface = ResourcesCompat.getFont(AppHolder.getContext(), R.font.din_bold);
        }
        return typeface;
    }

}
