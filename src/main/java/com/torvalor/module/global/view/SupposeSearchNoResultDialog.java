/*
 * Shows the no-result form of the search suggestion: the keyword, a close button, and a search
 * button that opens the search page for that keyword. Builder hands the activity and keyword
 * straight to the fragment and shows it. afterViewBind fills the keyword and wires the buttons,
 * and onActivityCreated sets the window width to the screen width. Both buttons dismiss the
 * dialog.
 */
package com.torvalor.module.global.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.ScreenUtils;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UrlEncoder;
import com.torvalor.module.base.page.BizDialogFragment;
import com.torvalor.module.base.page.BizViewModel;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.base.router.SchemeUrl;
import com.torvalor.module.home.R;

public class SupposeSearchNoResultDialog extends BizDialogFragment<BizViewModel> {

    private Builder builder;
    private ImageButton closeButton;
    private TextView keywordView;
    private ShapeButton searchButton;

    public static Builder newBuilder(FragmentActivity activity) {
        return new Builder(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_suppose_search_no_result;
    }

    @Override
    public void bindView(View view) {
        closeButton = findViewById(R.id.ib_suppose_search_no_result_close);
        keywordView = findViewById(R.id.tv_suppose_search_no_result_search_content);
        searchButton = findViewById(R.id.btn_suppose_search_no_result_search);
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        // The builder is set only by build, so a fragment recreated by the system closes at once.
        if (builder == null) {
            dismiss();
            return;
        }
        closeButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });

        // A null or empty keyword becomes "", which is also what the search button encodes and
        // sends.
        final String keyword;
        if (!StringUtils.isEmpty(builder.keyword)) {
            keyword = builder.keyword;
        } else {
            keyword = "";
        }
        keywordView.setText(keyword);

        searchButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // searchKey carries the URL-encoded keyword in the search/search scheme URL,
                // opened from the builder's activity.
                Navigator.navigateRaw(builder.activity,
                        SchemeUrl.builder("search/search")
                                .put("searchKey", UrlEncoder.encode(keyword))
                                .toString());
                dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Same widening as the goods dialog: the window's layout width is set to the full screen
        // width.
        Window window = getDialog().getWindow();
        if (window != null) {
            final WindowManager.LayoutParams params = window.getAttributes();
            final int screenWidth = ScreenUtils.getScreenWidth(getContext());
            params.width = screenWidth;
        }
    }

    @Override
    public void onViewModelObserver() {

    }

    /**
     * build creates, shows and returns the dialog, which a back press or an outside touch can
     * close; the fragment keeps a reference to this builder.
     */
    public static class Builder {
        private FragmentActivity activity;
        private String keyword;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setKeyword(String keyword) {
            this.keyword = keyword;
            return this;
        }


        public SupposeSearchNoResultDialog build() {
            SupposeSearchNoResultDialog fragment = new SupposeSearchNoResultDialog();
            fragment.builder = this;
            fragment.show(activity, "猜你想搜-无结果");
            fragment.setCancelable(true);
            return fragment;
        }
    }


}
