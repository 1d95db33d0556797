/*
 * Supplies the unread message count: without a valid account session it reports 0 at once with no
 * request; otherwise it asks MessageApi for the unread amount and reports it, using 0 for a
 * missing or non-positive amount.
 */
package com.torvalor.module.home.message;

import android.support.annotation.Nullable;

import com.renvonia.common.mis.ServiceLocator;
import com.torvalor.common.base.http.SilentBizCallback;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.home.message.api.MessageApi;
import com.torvalor.module.home.message.api.model.UnreadAmount;

public class DefaultUnreadCountProvider implements UnreadCountProvider {
    private MessageApi repository = new MessageApi();

    @Override
    public void loadUnreadCount(final UnreadCountCallback unreadCountCallback) {
        // A null callback turns the call into a no-op, since there is nothing to report to.
        if (unreadCountCallback == null) {
            return;
        }
        if (!ServiceLocator.get(AccountService.class).hasValidSession()) {
            unreadCountCallback.onUnreadCount(0);
        } else {
            repository.loadUnreadAmount(new SilentBizCallback<UnreadAmount>() {
                @Override
                protected void onBizData(@Nullable UnreadAmount data) {
                    onUnreadAmountLoaded((UnreadAmount) data);
                }

                protected void onUnreadAmountLoaded(@Nullable UnreadAmount data) {
                    // For example, amount 3 reports 3, while amount -1 or null data reports 0.
                    if (data != null && data.amount > 0) {
                        unreadCountCallback.onUnreadCount(data.amount);
                    } else {
                        unreadCountCallback.onUnreadCount(0);
                    }
                }
            });
        }
    }
}
