/*
 * Shows a bottom-sheet list built from the request's title and button labels, and reports the
 * user's choice back to the web caller through the dispatch callback. Picking a row sends its
 * position as "buttonIndex". Cancelling or dismissing the sheet sends a plain result with no
 * extras. The handler returns before the user acts, so every report comes later from one of the
 * listeners.
 */
package com.torvalor.module.base.web.action;

import android.app.Dialog;
import android.support.annotation.NonNull;

import com.renvonia.common.base.page.BaseDialog;
import com.renvonia.common.base.page.impl.TempDialogFragment;
import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;
import com.torvalor.module.base.page.dialog.CommonBottomListDialog;
import com.torvalor.module.base.page.dialog.DialogHelper;
import com.torvalor.module.base.model.DialogConfig;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("WeakerAccess")
public class BottomListDialog extends WebDispatchHandler<DialogConfig> {
    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost layoutHost, final DispatchCallback dispatchResult, DialogConfig dialogConfig) {
        // The cancel and dismiss listeners are chained onto the dialog the helper returns, so they
        // are attached right after it is created.
        DialogHelper.createBottomListDialog(layoutHost.getActivity(),
                dialogConfig.title, dialogConfig.buttons,
                new CommonBottomListDialog.OnItemSelectListener() {

                    @Override
                    public void onItemSelected(BaseDialog fragment, int position, String item) {
                        Map<String, Object> objectMap = new HashMap<>();
                        // The tapped row's position is what the web caller receives, e.g. picking
                        // the second row sends buttonIndex 1.
                        objectMap.put("buttonIndex", position);
                        resultWithExtras(dispatchResult, objectMap);
                    }

                }).setOnCancelListener(new CommonBottomListDialog.OnCancelListener() {

            @Override
            public void onCancel() {
                result(dispatchResult);
            }

        }).setOnDismissListener(new TempDialogFragment.OnDismissListener() {

            @Override
            public void onDismiss(Dialog dialog) {
                result(dispatchResult);
            }
        });
        return null;
    }

}
