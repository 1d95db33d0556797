// Stand-in for matisse's image engine interface under the name the code calls (matisse is not served): thumbnail, GIF thumbnail, image, GIF image, animated-GIF support.
package com.zhihu.matisse.a;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

public interface a_2 {
    void a(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void b(Context context, int resize, Drawable placeholder, ImageView imageView, Uri uri);

    void a(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    void b(Context context, int resizeX, int resizeY, ImageView imageView, Uri uri);

    boolean a();
}
