/*
 * Shows a list of choices in a dialog that sits at the bottom of the screen, set up through a
 * Builder. A caller gets a Builder from createBuilder, sets the title, gravity, items and
 * listener, and calls build, which attaches the Builder to a new dialog and shows it.
 * afterViewBind then reads the Builder to fill the title and list, marking the selected row and
 * rendering each String or ContentProvider item as HTML. Tapping a row sends its index and text to
 * the listener and closes the dialog. The cancel button calls the cancel listener and then closes
 * the dialog.
 */
package com.torvalor.module.base.page.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvonia.common.adapter.AdapterViewHolder;
import com.renvonia.common.adapter.CommonAdapter;
import com.renvonia.common.base.page.BaseDialog;
import com.syvilor.common.util.Logger;
import com.syvilor.common.util.ScreenUtils;
import com.syvilor.common.util.text.TextStyleUtils;
import com.torvalor.module.base.R;
import com.torvalor.module.base.page.BizDialogFragment;
import com.torvalor.module.base.page.BizViewModel;
import com.torvalor.module.base.page.dialog.content.ContentProvider;

import java.util.List;

public class CommonBottomListDialog extends BizDialogFragment<BizViewModel> implements AdapterView.OnItemClickListener {
	/**
	 * Tag under which build() shows the dialog.
	 */
	public static final String DIALOG_TAG = "底部弹出框";
	private TextView titleView;
	private View topView;
	private ListView listView;
	/**
	 * Created in afterViewBind; onItemClick reads the tapped item back from it, so clicks rely on
	 * afterViewBind having run.
	 */
	private CommonAdapter<? extends Object> adapter;
	/**
	 * Set by Builder.build() before show(), because afterViewBind reads every setting from it.
	 */
	private Builder builder;
	/**
	 * Only the cancel button calls this; any other way of closing the dialog does not.
	 */
	private OnCancelListener cancelListener;

	@Override
	public int getLayoutId() {
		return R.layout.dialog_common_bottom_list;
	}

	@Override
	public void bindView(View baseView) {
		listView = (ListView) findViewById(R.id.list_view);
		topView = findViewById(R.id.top);
		titleView = (TextView) findViewById(R.id.title);
		// The listener runs before dismiss(), so it is called while the dialog is still attached.
		baseView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != cancelListener) {
					cancelListener.onCancel();
				}
				dismiss();
			}
		});
	}

	@Override
	public void afterViewBind(View baseView, Bundle savedInstanceState) {
		// A dialog restored by the system has no builder, since its items and listener are not
		// saved; it is closed instead of shown empty.
		if (null == builder) {
			dismiss();
			return;
		}
		if (!TextUtils.isEmpty(builder.title)) {
			topView.setVisibility(View.VISIBLE);
			titleView.setText(builder.title);
		}
		// The adapter is typed to Object so that one list can hold both String and ContentProvider
		// items.
		adapter = new CommonAdapter<Object>(getContext(), R.layout.item_dialog_common_bottom_list, (List<Object>) builder.items) {
			@Override
			protected void convert(int pos, AdapterViewHolder holder, Object item) {
				View currentMode = holder.getView(R.id.currentMode);
				// With the default selectedIndex of 0 the first row is marked; an index outside
				// the item range marks no row.
				if (builder.selectedIndex == pos) {
					currentMode.setVisibility(View.VISIBLE);
				} else {
					currentMode.setVisibility(View.GONE);
				}
				TextView textView = (TextView) holder.getView(R.id.text);
				// Item text goes through fromHtml, so markup inside an item is rendered rather
				// than shown as raw text.
				if (item instanceof String) {
					textView.setText(TextStyleUtils.fromHtml(String.valueOf(item)));
				} else if (item instanceof ContentProvider) {
					textView.setText(TextStyleUtils.fromHtml(((ContentProvider) item).getContent()));
				} else {
					// Items of any other type only log an error, and their row text is not set.
					Logger.error("传入数据类型不符, 请数据模型实现ListDialogItem接口");
				}
				// The Builder's gravity, CENTER by default, aligns the text in every row.
				textView.setGravity(builder.gravity);
				// The separator is hidden on the last row only: with 3 items the count is 3, so
				// row 2 has no line.
				holder.getView(R.id.bottom_line).setVisibility((adapter.getCount() - 1) != pos ? View.VISIBLE : View.GONE);
			}
		};
		// more than 6 items: limit the list to 5.5 rows of 50dp
		int heightPx = RelativeLayout.LayoutParams.WRAP_CONTENT;
		// Up to 6 items the list fits its content. With 7 or more items at
		// density 3, a row is 150 px and the list is 5.5 × 150 = 825 px tall. If this fails, the
		// list keeps its layout params.
		try {
			if (builder.items.size() > 6) {
				// dpToPx gives the height of one 50dp row, so the list is five and a half rows
				// tall.
				heightPx = (int) (5.5 * dpToPx(getContext()));
			}
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightPx);
			listView.setLayoutParams(layoutParams);
		} catch (Exception ignore) {
		}
		listView.setAdapter(adapter);
		// The click handler is set only when a listener was given, so without one a tap neither
		// reports nor closes.
		if (null != builder.listener) {
			listView.setOnItemClickListener(this);
		}
	}

	@Override
	public void onViewModelObserver() {

	}

	/**
	 * Entry point for callers; the returned Builder shows the dialog once build() is called.
	 */
	public static Builder createBuilder(FragmentActivity activity) {
		return new Builder(activity);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
		if (null != builder.listener) {
			Object item = adapter.getItem(pos);
			String itemName = "";
			if (item instanceof String) {
				itemName = String.valueOf(item);
			} else if (item instanceof ContentProvider) {
				itemName = ((ContentProvider) item).getContent();
			}
			builder.listener.onItemSelected(this, pos, itemName);
			dismiss();
		}
	}

	/**
	 * Receives the dialog, the tapped position and the item's text.
	 */
	public interface OnItemSelectListener {
		void onItemSelected(BaseDialog dialog, int index, String text);
	}

	/**
	 * The dialog reads these fields directly, so changing the Builder after build() affects rows
	 * drawn later.
	 */
	public static class Builder {

		private String title;
		private int selectedIndex;
		private int gravity;
		private FragmentActivity activity;
		private List<? extends Object> items;
		private OnItemSelectListener listener;

		/**
		 * Defaults are centred text and row 0 marked as selected.
		 */
		Builder(FragmentActivity activity) {
			gravity = Gravity.CENTER;
			selectedIndex = 0;
			this.activity = activity;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setGravity(int gravity) {
			this.gravity = gravity;
			return this;
		}

		/**
		 * currentValue is the index of the row to mark, not an item value.
		 */
		public Builder setItems(int currentValue, List<? extends Object> items, OnItemSelectListener listener) {
			this.selectedIndex = currentValue;
			this.items = items;
			this.listener = listener;
			return this;
		}

		/**
		 * Each call creates and shows a new dialog; the builder is attached first so that
		 * afterViewBind can find it.
		 */
		public CommonBottomListDialog build() {
			CommonBottomListDialog dialog = new CommonBottomListDialog();
			dialog.builder = this;
			dialog.show(activity, CommonBottomListDialog.DIALOG_TAG);
			dialog.setCancelable(true);
			return dialog;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The window is changed in place: anchored at the bottom, as wide as the screen, and using
		// the bottom slide animation.
		Dialog dialog = getDialog();
		Window window = dialog.getWindow();
		if (null != window) {
			WindowManager.LayoutParams attributes = window.getAttributes();
			attributes.windowAnimations = R.style.DialogBottomAnim;
			attributes.gravity = Gravity.BOTTOM;
			attributes.width = ScreenUtils.getScreenWidth(getContext());
		}
	}


	public interface OnCancelListener {
		void onCancel();
	}

	/**
	 * Returns this for chaining; the listener is read only when the cancel button is pressed, so
	 * it can be set after build().
	 */
	public CommonBottomListDialog setOnCancelListener(OnCancelListener listener) {
		this.cancelListener = listener;
		return this;
	}

	/**
	 * Converts a fixed 50dp to pixels, rounding half up: at density 2.75, 50 × 2.75 + 0.5 = 138.
	 */
	private int dpToPx(Context context) {
		if (null == context) {
			return -2;
		}
		final float scale = context.getResources()
				.getDisplayMetrics().density;
		return (int) (50 * scale + 0.5f);
	}
}
