/*
 * Holds the privacy consent state for the app and runs the consent check. start fetches the
 * agreement status and, depending on the server flags and the cached consent and version, either
 * finishes at once or shows a non-cancelable agree/disagree dialog. Agreeing stores the consent
 * flag and version in CacheManager.defaultCache, calls onAgreed, then posts onComplete to the UI
 * thread. Disagreeing either closes the activity or shows a stricter second prompt, depending on
 * refusePrompt. Separately, it fetches the policy title and agreement list and keeps them for
 * getTitle and getAgreements.
 */
package com.torvalor.module.mine.agreement;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.renvonia.common.base.page.BaseDialog;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.thread.ThreadUtils;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.base.net.ResultCallback;
import com.torvalor.module.base.page.dialog.CommonDialog;
import com.torvalor.module.base.page.dialog.DialogHelper;
import com.torvalor.module.mine.R;
import com.torvalor.module.mine.agreement.api.AgreementApi;
import com.torvalor.module.mine.agreement.model.AgreementStatus;
import com.torvalor.module.mine.agreement.model.LoginProtocolInfo;

import java.util.List;

/**
 * Process-wide singleton. It caches the policy title and agreement list, and it runs the privacy
 * consent check for the activity passed to start. That activity is kept until the check ends.
 */
public class PrivacyPolicyManager {

    /**
     * Cache key for whether the user has ever agreed. It is written only by saveAgreement.
     */
    private static final String AGREE_KEY = "cache_key_agree_privacy_policy";

    /**
     * Cache key for the policy version the user last agreed to. It is compared with the server
     * version on each check.
     */
    private static final String VERSION_KEY = "cache_key_privacy_policy_version";

    private static PrivacyPolicyManager instance;

    /**
     * One AgreementApi instance serves both the policy fetch and the status fetch.
     */
    private AgreementApi policyCache = new AgreementApi();

    /**
     * Set by start and cleared by notifyFinished or closeActivity, so it is only held while a
     * check is running.
     */
    private AgreementCallback callback;

    private FragmentActivity activity;

    //构造方法
    private PrivacyPolicyManager() {
    }

    //返回实例
    public static PrivacyPolicyManager getInstance() {
        // Double-checked locking, so the lock is taken only while the instance has not been
        // created yet.
        if (instance == null) {
            //可能有多个线程同时走到这一步，都认为instance没有被初始化
            synchronized (PrivacyPolicyManager.class) {
                if (instance == null) {
                    //被初始化过了就不会再走到这一步了
                    instance = new PrivacyPolicyManager();
                }
            }
        }
        return instance;
    }

    /**
     * 预加载协议
     */
    public void preload() {
        fetchPolicy();
    }

    /**
     * 获得更多协议列表
     *
     * @return 协议列表
     */
    public List<AgreementItem> getAgreements() {
        // Returns the cached list when present. Otherwise it starts a fetch and returns null, so
        // the data reaches only a later call.
        if (policyData != null) {
            return policyData.agreements;
        }

        fetchPolicy();
        return null;
    }

    /**
     * 协议的头部显示标题
     *
     * @return 协议头部标题
     */
    public String getTitle() {
        // Same pattern as getAgreements, but it returns an empty string while nothing is cached.
        if (policyData != null) {
            return policyData.loginProtocol;
        }

        fetchPolicy();
        return "";
    }

    private LoginProtocolInfo policyData;

    private void fetchPolicy() {
        policyCache.fetchLoginProtocol(new ResultCallback<LoginProtocolInfo>() {
            @Override
            public void onResult(@Nullable LoginProtocolInfo data) {
                // Overwrites the cache with each result, so a null result clears previously
                // fetched data.
                policyData = data;
            }
        });
    }

    /**
     * Set to true only in notifyFinished and never reset, so once a check has finished, isFinished
     * stays true for the rest of the process.
     */
    private boolean finished = false;

    public void start(FragmentActivity activity, AgreementCallback callback) {
        // The callback is stored before the null check so that notifyFinished can still deliver
        // onComplete when no activity is given.
        this.callback = callback;
        if (activity == null) {
            notifyFinished();
            return;
        }

        this.activity = activity;
        policyCache.fetchAgreementStatus(new ResultCallback<AgreementStatus>() {
            @Override
            public void onResult(@Nullable AgreementStatus data) {
                // The result arrives asynchronously, and handleResponse uses the activity stored
                // above for any dialog.
                handleResponse(data);
            }
        });
    }

    public boolean isFinished() {
        return finished;
    }

    private void handleResponse(final AgreementStatus status) {
        // A failed or empty status ends the check without asking for consent.
        if (status == null) {
            notifyFinished();
            return;
        }

        if (status.needShow) {
            // refusePrompt decides what "disagree" does: true shows a second prompt whose only way
            // out is agreeing or exiting, false closes the activity right away.
            final boolean refusePrompt = status.refusePrompt;
            Action action = new Action() {

                @Override
                public void run() {
                    if (refusePrompt) {
                        askAgreementOrExit(status.version, status.prompt);
                    } else {
                        closeActivity();
                    }
                }
            };

            // 需要弹隐私协议
            Boolean agree = CacheManager.defaultCache.get(AGREE_KEY, Boolean.class);
            // Only an explicit cached true counts as prior consent. A missing value or false leads
            // to the first-time prompt.
            if (agree != null && agree) {
                Integer version = CacheManager.defaultCache.get(VERSION_KEY, Integer.class);
                // A missing stored version counts as 0. For example, stored 3 and server 4 prompts
                // again, while stored 4 and server 4 goes to the else branch.
                if (status.version > (version == null ? 0 : version)) {
                    // 用户之前已同意，但当前协议内容有更新
                    if (status.privacy != null) {
                        // The title is suffixed on the status object itself before it is shown as
                        // the update prompt.
                        status.privacy.title += "更新";
                        askAgreement(status.version, status.privacy, action);
                    } else {
                        // An updated version with no prompt content ends the check without saving
                        // the new version.
                        notifyFinished();
                    }
                } else {
                    // 用户之前已同意，且当前内容无更新
                    saveAgreement(status.version);
                }
            } else {
                askAgreement(status.version, status.privacy, action);
            }
        } else {
            // 不需要弹隐私协议
            notifyFinished();
        }
    }

    /**
     * The dialog shown on first consent or on a version update. Agreeing saves this version, and
     * disagreeing runs the action chosen by refusePrompt.
     */
    private void askAgreement(final int version, AgreementStatus.AgreementPrompt privacy, final Action disagreeAction) {
        if (privacy == null) {
            // No prompt content ends the check without recording consent.
            notifyFinished();
            return;
        }

        showAgreementDialog(privacy.title, privacy.content, "不同意", disagreeAction, "同意",
                new Action() {
                    @Override
                    public void run() {
                        saveAgreement(version);
                    }
                });
    }

    private void askAgreementOrExit(final int version, AgreementStatus.AgreementPrompt privacy) {
        if (privacy == null) {
            // No prompt content means the activity is closed with no second chance to agree.
            closeActivity();
            return;
        }

        showAgreementDialog(privacy.title, privacy.content, "不同意并退出",
                new Action() {

                    @Override
                    public void run() {
                        closeActivity();
                    }
                }, "同意",
                new Action() {
                    @Override
                    public void run() {
                        saveAgreement(version);
                    }
                });
    }

    private void showAgreementDialog(String title,
                                     String content,
                                     final String negativeButton,
                                     final Action negativeAction,
                                     final String positiveButton,
                                     final Action positiveAction) {
        // Both buttons return true, so the dialog dismisses after its action runs.
        // setCancelable(false) keeps back presses and outside taps from closing it.
        DialogHelper.createLinkDialog(activity, title, content,
                new CommonDialog.DialogButton[]{
                        new CommonDialog.ButtonOption(negativeButton, UICompatUtils.getColor(activity, R.color.color_03)) {
                            @Override
                            public boolean shouldDismiss(BaseDialog dialog) {
                                if (negativeAction != null) {
                                    negativeAction.run();
                                }
                                return true;
                            }
                        },
                        new CommonDialog.ButtonOption(positiveButton, UICompatUtils.getColor(activity, R.color.color_05)) {
                            @Override
                            public boolean shouldDismiss(BaseDialog dialog) {
                                if (positiveAction != null) {
                                    positiveAction.run();
                                }
                                return true;
                            }
                        }
                }
        )
                .setCancelable(false);
    }

    private void saveAgreement(int version) {
        // Consent and version are written before any callback runs, so the next check sees the
        // updated state.
        CacheManager.defaultCache.put(AGREE_KEY, true);
        CacheManager.defaultCache.put(VERSION_KEY, version);

        if (callback != null) {
            // onAgreed runs on the calling thread before notifyFinished posts onComplete to the UI
            // thread.
            callback.onAgreed();
        }
        notifyFinished();
    }

    private void notifyFinished() {
        finished = true;
        activity = null;
        // The callback is copied to a local before the field is cleared, so the posted runnable
        // still calls it while the manager is ready for a new start.
        final AgreementCallback callback = this.callback;
        this.callback = null;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    private void closeActivity() {
        // Finishes the activity and drops the callback without calling onComplete and without
        // setting finished.
        activity.finish();
        activity = null;
        callback = null;
    }

    /**
     * A no-argument action bound to a dialog button.
     */
    private interface Action {
        void run();
    }
}
