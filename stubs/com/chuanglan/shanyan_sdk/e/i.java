// Stand-in for the one-key login SDK's click listener of a custom view on its auth page, under the name the code calls (the SDK is not served).
package com.chuanglan.shanyan_sdk.e;

import android.content.Context;
import android.view.View;

public interface i {
    void a(Context context, View view);
}
