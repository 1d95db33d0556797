package org.bellavan.imagepick;

import android.app.Activity;

/**
 * 选择图片各界面的基类。
 */
public class BaseImageBucketActivity extends Activity {
}
