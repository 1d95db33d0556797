package com.renvonia.common.router;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

/**
 * A route result that also wants the started Activity's result; ActivityResultUtil delivers it.
 */
public interface OnActivityResult<T extends FragmentActivity> extends OnRouterResult {

    void onActivityResult(T activity, int requestCode, int resultCode, Intent data);
}
