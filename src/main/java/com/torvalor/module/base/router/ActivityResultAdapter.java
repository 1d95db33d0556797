/*
 * Base for activity-result callbacks that gives onSuccess and onFailure empty bodies, so
 * subclasses implement only the rest.
 */
package com.torvalor.module.base.router;

import android.support.v4.app.FragmentActivity;

import com.renvonia.common.router.OnActivityResult;

public abstract class ActivityResultAdapter<T extends FragmentActivity> implements OnActivityResult<T> {
    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(Exception e) {
    }

}
