package com.torvalor.module.account;

/**
 * Outcome of the account-merge dialog.
 */
public interface AccountMergeCallback {

    void onSuccess();

    void onFail();

    void onCancel();

}
