/*
 * Shows a modal message dialog whose buttons come from the request, and reports which button was
 * pressed to the web caller. A null or empty message is rejected at once with an error result.
 * One, two or three labels each get a button, and pressing one sends that button's index as
 * "buttonIndex". An empty list gets a single ConfirmOption button that reports index 0. Once a
 * dialog is built, dismissing it also reports result code 99, and the callback is handed back to
 * the dispatcher right away.
 */
package com.torvalor.module.base.web.action;

import android.app.Dialog;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.renvonia.common.base.page.BaseDialog;
import com.renvonia.common.base.page.impl.TempDialogFragment;
import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;
import com.torvalor.module.base.page.dialog.CommonDialog;
import com.torvalor.module.base.page.dialog.DialogHelper;
import com.torvalor.module.base.model.DialogConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class ConfirmDialog extends WebDispatchHandler<DialogConfig> {

    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost layoutHost, final DispatchCallback dispatchResult, DialogConfig dialogConfig) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one fails the request
        // before any dialog is built.
        if (TextUtils.isEmpty(dialogConfig.message)) {
            return resultWithError(dispatchResult);
        }
        String title = dialogConfig.title;
        String message = dialogConfig.message;
        // The list is read without a null check, so the request must carry a buttons list, even if
        // it is empty.
        List<String> buttons = dialogConfig.buttons;
        CommonDialog dialog = null;

        // The list size picks the branch and so the number of ButtonOption objects passed to
        // createDialog. Each option reports its own position in the list, so buttons.get(1) always
        // reports index 1.
        if (buttons.size() == 1) {
            dialog = DialogHelper.createDialog(layoutHost.getActivity(), title, (CharSequence) message,
                    new CommonDialog.ButtonOption(buttons.get(0)) {
                        @Override
                        public boolean shouldDismiss(BaseDialog fragment) {
                            showButtonResult(dispatchResult, 0);
                            // The index is reported before deferring to the superclass, so it is
                            // sent whatever the default dismiss decision is.
                            return super.shouldDismiss(fragment);
                        }
                    });
        } else if (buttons.size() == 2) {
            dialog = DialogHelper.createDialog(layoutHost.getActivity(), title, (CharSequence) message,
                    new CommonDialog.ButtonOption(buttons.get(0)) {
                        @Override
                        public boolean shouldDismiss(BaseDialog fragment) {
                            showButtonResult(dispatchResult, 0);
                            return super.shouldDismiss(fragment);
                        }
                    },
                    new CommonDialog.ButtonOption(buttons.get(1)) {
                        @Override
                        public boolean shouldDismiss(BaseDialog fragment) {
                            showButtonResult(dispatchResult, 1);
                            return super.shouldDismiss(fragment);
                        }
                    });
        } else if (buttons.size() == 3) {
            dialog = DialogHelper.createDialog(layoutHost.getActivity(), title, (CharSequence) message,
                    new CommonDialog.ButtonOption(buttons.get(0)) {
                        @Override
                        public boolean shouldDismiss(BaseDialog fragment) {
                            showButtonResult(dispatchResult, 0);
                            return super.shouldDismiss(fragment);
                        }
                    },
                    new CommonDialog.ButtonOption(buttons.get(1)) {
                        @Override
                        public boolean shouldDismiss(BaseDialog fragment) {
                            showButtonResult(dispatchResult, 1);
                            return super.shouldDismiss(fragment);
                        }
                    },
                    new CommonDialog.ButtonOption(buttons.get(2)) {
                        @Override
                        public boolean shouldDismiss(BaseDialog fragment) {
                            showButtonResult(dispatchResult, 2);
                            return super.shouldDismiss(fragment);
                        }
                    });
        } else if (buttons.isEmpty()) {
            dialog = DialogHelper.createDialog(layoutHost.getActivity(), title, (CharSequence) message,
                    new CommonDialog.ConfirmOption() {

                        @Override
                        public boolean shouldDismiss(BaseDialog fragment) {
                            // With no labels, the confirm option still reports index 0, so the
                            // caller gets the same extras shape as with a one-button dialog.
                            showButtonResult(dispatchResult, 0);
                            return super.shouldDismiss(fragment);
                        }
                    });
        }
        // dialog is non-null only when one of the branches above built it, and only then is a
        // dismiss listener attached.
        if (dialog != null) {
            dialog.setOnDismissListener(new TempDialogFragment.OnDismissListener() {

                @Override
                public void onDismiss(Dialog dialog) {
                    // Code 99 is sent whenever the dialog is dismissed. It is separate from the
                    // buttonIndex extras that a button press sends.
                    resultWithCode(dispatchResult, 99);
                }

            });
        }
        return dispatchResult;

    }

    /**
     * Wraps the index in a one-entry map, e.g. {buttonIndex=2} for the third button, and passes it
     * to resultWithExtras.
     */
    private void showButtonResult(DispatchCallback dispatchResult, int buttonIndex) {
        Map<String, Object> objectMap = new HashMap<>();
        objectMap.put("buttonIndex", buttonIndex);
        resultWithExtras(dispatchResult, objectMap);
    }

}
