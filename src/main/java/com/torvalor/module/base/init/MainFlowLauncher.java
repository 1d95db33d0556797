package com.torvalor.module.base.init;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

/**
 * InitialActivity creates the implementation by reflection and always passes restart as false.
 */
public interface MainFlowLauncher {

    /**
     * @param activity         activity
     * @param restart          restart
     * @param requestNotify    是否需要打开tab
     * @param targetUrl        需要加载的url
     * @param finishedListener finishedListener
     */
    void start(FragmentActivity activity, boolean restart, boolean requestNotify, String targetUrl, FinishListener finishedListener);

    /**
     * InitialActivity finishes itself on this callback unless it is already finishing.
     */
    interface FinishListener {
        void onFinish(Activity activity);
    }
}
