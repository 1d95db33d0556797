/*
 * Implements ToastView by sending every overload to ToastUtils.showToast(String). Resource ids are
 * first resolved to text through the application context taken at construction, and duration is
 * never used.
 */
package com.torvalor.module.base.page.toast;

import android.content.Context;
import android.support.annotation.StringRes;

import com.renvonia.common.base.page.ToastView;
import com.torvalor.module.base.app.AppHolder;

/**
 * Toast展示类
 * <p> 此为使用toast的公共入口,可继承并实现扩展toast样式
 */
public class ToastPresenter implements ToastView {
	/**
	 * Taken from AppHolder, so string resources resolve against the application context.
	 */
	private Context context;

	public ToastPresenter() {
		context = AppHolder.getContext();
	}

	/**
	 * 展示toast
	 *
	 * @param duration 此参数不做处理
	 * @param msg      toast文字内容
	 */
	@Override
	public void showToast(int duration, String msg) {
		ToastUtils.showToast(msg);
	}

	/**
	 * 展示toast
	 *
	 * @param duration       此参数不做处理
	 * @param textStringRes 文字内容ResID
	 */
	@Override
	public void showToast(int duration, @StringRes int textStringRes) {
		showToast(duration, context.getResources().getString(textStringRes));
	}

	@Override
	public void showToast(String msg) {
		// -1 fills the duration slot, which the two-argument overload ignores anyway.
		showToast(-1, msg);
	}

	@Override
	public void showToast(@StringRes int textStringRes) {
		showToast(context.getResources().getString(textStringRes));
	}
}
