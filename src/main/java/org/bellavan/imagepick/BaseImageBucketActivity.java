package org.bellavan.imagepick;

import android.support.v4.app.FragmentActivity;

/**
 * 选择图片各界面的基类。
 */
public class BaseImageBucketActivity extends FragmentActivity {
}
