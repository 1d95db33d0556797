/*
 * Shows a full-width, cancelable dialog that displays a search key and offers one button that
 * opens the search page with it. A Builder carrying the host activity and the key is stored in the
 * dialog by build(). afterViewBind reads that Builder after bindView has found the three views.
 * Unlike SupposeSearchDialog, nothing is tracked here, and only a missing Builder, not a missing
 * key, makes the dialog dismiss itself.
 */
package com.torvalor.module.base.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.ScreenUtils;
import com.syvilor.common.util.UrlEncoder;
import com.torvalor.module.base.R;
import com.torvalor.module.base.page.BizDialogFragment;
import com.torvalor.module.base.page.BizViewModel;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.base.router.SchemeUrl;

public class SupposeSearchNoResultDialog extends BizDialogFragment<BizViewModel> {

    public static Builder newBuilder(FragmentActivity activity) {
        return new Builder(activity);
    }

    public static class Builder {

        private FragmentActivity activity;
        private String searchKey;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setSearchKey(String searchKey) {
            this.searchKey = searchKey;
            return this;
        }

        public SupposeSearchNoResultDialog build() {
            SupposeSearchNoResultDialog dialog = new SupposeSearchNoResultDialog();
            dialog.builder = this;

            // Registers a fixed title string with the base class's setup before the caller shows
            // the dialog.
            dialog.setup(activity, "猜你想搜-无结果");
            dialog.setCancelable(true);
            return dialog;
        }
    }

    /**
     * Null for any instance not built through Builder.build(); afterViewBind then dismisses at
     * once.
     */
    private Builder builder;
    private ImageButton closeButton;
    private TextView searchKeyText;
    private ShapeButton searchButton;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_suppose_search_no_result;
    }

    @Override
    public void bindView(View view) {
        closeButton = (ImageButton) findViewById(R.id.imb_close);
        searchKeyText = (TextView) findViewById(R.id.tv_search_key);
        searchButton = (ShapeButton) findViewById(R.id.btn_search);
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        closeButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                dismiss();
            }
        });

        // Checked after the close listener is set and before any builder field is read, since the
        // key text and the search button both depend on it; a null searchKey is not checked here.
        if (builder == null) {
            dismiss();
            return;
        }

        searchKeyText.setText(builder.searchKey);

        searchButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Same route and parameter as the search-more button in SupposeSearchDialog: the
                // key is URL-encoded before it is put into the scheme URL, then the dialog closes.
                Navigator.navigateRaw(builder.activity, SchemeUrl.builder("search/search")
                        .put("searchKey", UrlEncoder.encode(builder.searchKey)).toString());
                dismiss();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Stretches the dialog window to the screen width after the base class has set it up.
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            dialogWindow.getAttributes().width = ScreenUtils.getScreenWidth(getContext());
        }
    }

    @Override
    public void onViewModelObserver() {

    }
}
