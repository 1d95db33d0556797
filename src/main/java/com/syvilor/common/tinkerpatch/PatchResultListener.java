package com.syvilor.common.tinkerpatch;

/**
 * What the app hears from Tinker: a patch was installed (it takes effect on the next start), and
 * the load result of this start (Tinker's ShareConstants.ERROR_LOAD_* code).
 */
public interface PatchResultListener {

    void onInstallPatchSuccess();

    void onLoadResult(int resultCode, long costTime);
}
