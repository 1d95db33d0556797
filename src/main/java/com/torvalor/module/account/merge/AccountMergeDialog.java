/*
 * Dialog that asks the user to confirm an account merge, built from server-supplied MergeInfo. The
 * nested Builder holds the activity, the data and an optional listener; build creates the dialog,
 * sets itself as the dialog's callback, and shows it. When the view is bound, the dialog fills the
 * title and text blocks and adds one row per item, then inflates a two-button bar. Cancel
 * dismisses and reports onCancel; confirm asks the view model to merge with the token. The
 * mergeSucceeded observer reports success or failure through the Builder and then dismisses.
 */
package com.torvalor.module.account.merge;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvilor.common.event.EventBusHelper;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.DensityUtils;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.text.TextStyleUtils;
import com.torvalor.module.account.AccountMergeCallback;
import com.torvalor.module.account.merge.data.model.MergeInfo;
import com.torvalor.module.base.page.BizDialogFragment;
import com.torvalor.module.base.page.toast.ToastUtils;
import com.torvalor.module.mine.R;

import java.util.List;

public class AccountMergeDialog extends BizDialogFragment<AccountMergeViewModel> {

    /**
     * Set only by Builder.build. A dialog created any other way, such as one re-created by the
     * system, finds it null and dismisses itself in afterViewBind.
     */
    private Builder callback;

    private TextView titleView;

    private TextView topContentView;

    private LinearLayout centerContentLayout;

    private TextView bottomContentView;


    private ViewStub twoButtonStub;


    @Override
    public int getLayoutId() {
        return R.layout.dialog_account_merge;
    }

    @Override
    public void bindView(View view) {
        titleView = findViewById(R.id.tv_account_merge_title);
        topContentView = findViewById(R.id.tv_account_merge_top_content);
        centerContentLayout = findViewById(R.id.linear_account_merge_center_content);
        bottomContentView = findViewById(R.id.tv_account_merge_bottom_content);

        twoButtonStub = findViewById(R.id.twoBtnViewStub);
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        if (callback == null) {
            dismiss();
            return;
        }

        MergeInfo mergeInfo = callback.mergeInfo;
        // With null MergeInfo only the center rows are hidden; the title and text views keep their
        // layout defaults.
        if (mergeInfo != null) {

            setTextOrHide(titleView, mergeInfo.title);
            setTextOrHide(topContentView, mergeInfo.topContent);
            setTextOrHide(bottomContentView, mergeInfo.bottomContent);

            // Clears any rows already in the layout before adding one per item.
            centerContentLayout.removeAllViews();

            List<MergeInfo.Item> items = mergeInfo.items;
            // When items is null or empty, the center layout keeps its inflated visibility rather
            // than being set to GONE.
            if (items != null && !items.isEmpty()) {

                for (int i = 0; i < items.size(); i++) {
                    MergeInfo.Item item = items.get(i);

                    if (item == null) {
                        continue;
                    }

                    // Only the value gets TextStyleUtils markup; the label stays plain text.
                    String colorText = TextStyleUtils.styleText(item.value, "#202020", 28, true);
                    String infoText;
                    // If either label or value is empty, no colon is added. A label "Name" with
                    // value "Li" gives "Name: " plus the styled value, while an empty value gives
                    // "Name" plus the styled empty value.
                    if (StringUtils.isAnyEmpty(item.label, item.value)) {
                        infoText = item.label + colorText;
                    } else {
                        infoText = item.label + ": " + colorText;
                    }

                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    TextView textView = createTextView(infoText);
                    // The first row has no top margin; each later row gets 5 dp, converted to
                    // pixels, above it.
                    if (i == 0) {
                        lp.setMargins(0, 0, 0, 0);
                    } else {
                        lp.setMargins(0, DensityUtils.dpToPx(5f), 0, 0);
                    }
                    centerContentLayout.addView(textView, lp);
                }

                centerContentLayout.setVisibility(View.VISIBLE);
            }
        } else {
            centerContentLayout.setVisibility(View.GONE);
        }

        // A ViewStub can be inflated only once, and a second call throws, so this button setup
        // must run only once per view.
        View view = twoButtonStub.inflate();
        ShapeButton btnLeft = view.findViewById(R.id.dialog_btn_left);
        ShapeButton btnRight = view.findViewById(R.id.dialog_btn_right);

        //取消
        btnLeft.setText("取消");
        btnLeft.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Dismisses first, then reports the cancel through the Builder to the listener.
                dismiss();
                callback.onCancel();
            }
        });


        //确定换绑
        btnRight.setText("确定换绑");
        btnRight.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Does not dismiss; the dialog closes when mergeSucceeded fires. An empty token
                // makes the view model post false at once.
                getViewModel().mergeAccount(callback.mergeToken);
            }
        });
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().mergeSucceeded.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // Any value but true, including null, counts as failure. On success, an app-wide
                // event_account_bind_succ event and a toast go out before the callback; both paths
                // then dismiss.
                if (aBoolean != null && aBoolean) {
                    EventBusHelper.post("event_account_bind_succ");
                    ToastUtils.showToast("换绑成功");
                    callback.onSuccess();
                } else {
                    callback.onFail();
                }
                dismiss();
            }
        });
    }

    /**
     * Non-empty text is parsed as HTML before display; otherwise the view is hidden with GONE. A
     * null view is ignored.
     */
    private void setTextOrHide(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        if (StringUtils.isNotEmpty(text)) {
            textView.setText(TextStyleUtils.fromHtml(text));
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one item row in color_01; the text size is set with COMPLEX_UNIT_PX because
     * getDimensionPixelSize already returns pixels.
     */
    private TextView createTextView(String infoText) {
        TextView textView = new TextView(getContext());
        textView.setTextColor(getResources().getColor(R.color.color_01));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.size_font_14));
        // Row text goes through setTextOrHide, so the styleText markup is rendered as HTML.
        setTextOrHide(textView, infoText);
        return textView;
    }

    public static Builder createBuilder(FragmentActivity activity) {
        return new Builder(activity);
    }

    /**
     * Doubles as the dialog's callback, passing each outcome to the optional listener and doing
     * nothing when none is set.
     */
    public static class Builder implements AccountMergeCallback {

        private FragmentActivity activity;

        private MergeInfo mergeInfo;

        private String mergeToken;

        private AccountMergeCallback listener;

        Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        /**
         * Stores the token and the info together; the confirm button later sends this token.
         */
        public Builder setData(String mergeToken, MergeInfo mergeInfo) {
            this.mergeInfo = mergeInfo;
            this.mergeToken = mergeToken;
            return this;
        }

        public Builder setListener(AccountMergeCallback listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Shows the dialog at once, so setData and setListener must be called before build.
         */
        public AccountMergeDialog build() {
            AccountMergeDialog dialog = new AccountMergeDialog();
            dialog.callback = this;
            dialog.show(activity);

            return dialog;
        }


        @Override
        public void onSuccess() {
            if (listener != null) {
                listener.onSuccess();
            }
        }

        @Override
        public void onFail() {
            if (listener != null) {
                listener.onFail();
            }
        }

        @Override
        public void onCancel() {
            if (listener != null) {
                listener.onCancel();
            }
        }
    }
}
