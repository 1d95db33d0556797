// Stand-in for the shizhefei indicator's text transition listener, under the name the code calls (the library is not served): blends a tab's text colour and size by how selected it is.
package com.shizhefei.view.indicator.a;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class a {
    private static final ArgbEvaluator EVALUATOR = new ArgbEvaluator();
    private boolean hasColor;
    private int selectColor;
    private int unSelectColor;
    private boolean hasSize;
    private float selectSize;
    private float unSelectSize;

    public a a(int selectColor, int unSelectColor) {
        this.hasColor = true;
        this.selectColor = selectColor;
        this.unSelectColor = unSelectColor;
        return this;
    }

    public a b(Context context, int selectSizeId, int unSelectSizeId) {
        this.hasSize = true;
        this.selectSize = context.getResources().getDimension(selectSizeId);
        this.unSelectSize = context.getResources().getDimension(unSelectSizeId);
        return this;
    }

    /**
     * @param selectPercent 1 for the selected tab, 0 for the others, in between while the pager moves
     */
    public void a(View view, int position, float selectPercent) {
        if (!(view instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) view;
        if (hasColor) {
            textView.setTextColor((Integer) EVALUATOR.evaluate(selectPercent, unSelectColor, selectColor));
        }
        if (hasSize) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, unSelectSize + (selectSize - unSelectSize) * selectPercent);
        }
    }
}
