/*
 * Shows toasts with the app's own toast layout. getToast picks the context: when notifications are
 * enabled for the application context, one toast is created lazily with double-checked locking and
 * shared. Otherwise a new toast is built on the top activity for each call.
 */
package com.torvalor.module.base.page.toast;

import android.content.Context;
import android.support.annotation.StringRes;

import com.syvilor.common.ui.toast.BaseToast;
import com.syvilor.common.ui.toast.NotificationUtils;
import com.syvilor.common.util.lifecycle.ActivityLifecycleManager;
import com.torvalor.module.base.R;
import com.torvalor.module.base.app.AppHolder;

public class ToastUtils {

	/**
	 * Filled only on the path where notifications are enabled.
	 */
	private static BaseToast sToast;

	@SuppressWarnings("ConstantConditions")
	private static BaseToast getToast() {
		Context context = AppHolder.getContext();
		// isActivityContext is true when notifications are enabled, and the application context is
		// kept in that case.
		boolean isActivityContext = NotificationUtils.isNotificationEnabled(context);
		if (!isActivityContext) {
			context = ActivityLifecycleManager.getInstance().getTopActivity();
		}
		if (isActivityContext) {
			if (sToast == null) {
				synchronized (ToastUtils.class) {
					if (sToast == null) {
						sToast = createToast(context);
					}
				}
			}
		} else {
			// bound to the current activity, so it is created again each time
			synchronized (ToastUtils.class) {
				// This is not kept in sToast, so later calls with notifications enabled do not
				// reuse this instance.
				return createToast(context);
			}
		}
		return sToast;
	}

	/**
	 * Each toast uses the same layout and view ids.
	 */
	private static BaseToast createToast(Context context) {
		return new BaseToast(context) {
			@Override
			public int getLayoutId() {
				return R.layout.view_toast_layout;
			}

			@Override
			public int getTextViewId() {
				return R.id.toast_text;
			}

			@Override
			public int getIconViewId() {
				return R.id.toast_icon;
			}
		};
	}

	public static void showToast(@StringRes int resId) {
		// The id is resolved through AppHolder before showing.
		getToast().show(AppHolder.getString(resId));
	}

	public static void showToast(String msg) {
		getToast().show(msg);
	}
}
