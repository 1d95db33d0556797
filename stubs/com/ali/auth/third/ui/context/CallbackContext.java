// Stand-in for ali auth's CallbackContext (the Taobao sign-in SDK is not served): it starts no sign-in page, so no result is its own.
package com.ali.auth.third.ui.context;

import android.app.Activity;
import android.content.Intent;

public class CallbackContext {
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
