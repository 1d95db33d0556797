/*
 * Shows a full-width, cancelable dialog that presents one suggested product for a search: its
 * picture, title, list price, price after coupon and coupon amount. Callers fill a Builder with
 * the host activity, a RebateItem and the search key. build() hands that Builder itself to the new
 * dialog, which reads it in afterViewBind once bindView has found the views. The receive button
 * saves the item through RebateHelper and opens its coupon URL through AlibabaTracker, and the
 * search-more button routes to the search page with the key. Every dismissal releases the tracker
 * for the host activity.
 */
package com.torvalor.module.base.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.ScreenUtils;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.UrlEncoder;
import com.syvilor.common.util.text.TextStyleUtils;
import com.torvalor.module.base.R;
import com.torvalor.module.base.RebateHelper;
import com.torvalor.module.base.alibaba.tracker.AlibabaTracker;
import com.torvalor.module.base.data.model.RebateItem;
import com.torvalor.module.base.page.BizDialogFragment;
import com.torvalor.module.base.page.BizViewModel;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.base.router.SchemeUrl;

public class SupposeSearchDialog extends BizDialogFragment<BizViewModel> {

    public static Builder newBuilder(FragmentActivity activity) {
        return new Builder(activity);
    }

    /**
     * Collects the dialog's inputs; the dialog keeps a reference to this object rather than
     * copying its values, so the fields are read only when the views are filled.
     */
    public static class Builder {

        private FragmentActivity activity;
        private RebateItem item;
        private String searchKey;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        public Builder setItem(RebateItem item) {
            this.item = item;
            return this;
        }

        public Builder setSearchKey(String searchKey) {
            this.searchKey = searchKey;
            return this;
        }

        public SupposeSearchDialog build() {
            SupposeSearchDialog dialog = new SupposeSearchDialog();
            dialog.builder = this;

            // Hands the host activity and a fixed title string to the base class's setup before
            // the caller shows the dialog.
            dialog.setup(activity, "猜你想搜");
            dialog.setCancelable(true);
            return dialog;
        }
    }

    /**
     * Set only by Builder.build(); it stays null for any instance created another way, and
     * afterViewBind then treats the dialog as having no item.
     */
    private Builder builder;
    private ImageButton closeButton;
    private ImageView goodsImage;
    private TextView goodsTitle;
    private TextView totalPrice;
    private TextView zkPrice;
    private TextView rebateDenomination;
    private ShapeButton searchMoreButton;
    private ShapeButton receiveButton;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_suppose_search;
    }

    @Override
    public void bindView(View view) {
        // Each cast must match the view type declared for that id in dialog_suppose_search, or it
        // throws ClassCastException; afterViewBind reads these fields.
        closeButton = (ImageButton) findViewById(R.id.imb_close);
        goodsImage = (ImageView) findViewById(R.id.img_goods);
        goodsTitle = (TextView) findViewById(R.id.tv_goods_title);
        totalPrice = (TextView) findViewById(R.id.tv_total_price);
        zkPrice = (TextView) findViewById(R.id.tv_zk_price);
        rebateDenomination = (TextView) findViewById(R.id.tv_rebate_denomination);
        searchMoreButton = (ShapeButton) findViewById(R.id.btn_search_more);
        receiveButton = (ShapeButton) findViewById(R.id.btn_receive);
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        // The close listener is set before the item check, so the button works even in the branch
        // that dismisses at once.
        closeButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                dismiss();
            }
        });

        // A missing builder or item leaves nothing to show, so the else branch dismisses the
        // dialog instead of leaving blank views.
        final RebateItem item = builder != null ? builder.item : null;
        if (item != null) {
            ImageLoader.load(goodsImage, item.pictUrl);
            goodsTitle.setText(item.title);
            String text;
            // Only the label prefix depends on item.tmall; both branches then append the str_rmb
            // string and reservePrice, so a reservePrice of 99 gives the prefix, that string and
            // 99.
            if (item.tmall) {
                text = "天猫价 " + UICompatUtils.getString(getContext(), R.string.str_rmb) + item.reservePrice;
            } else {
                text = "淘宝价 " + UICompatUtils.getString(getContext(), R.string.str_rmb) + item.reservePrice;
            }

            totalPrice.setText(text);
            // Only the final price is passed through TextStyleUtils.styleText with a color, a size
            // and a flag, and the whole label is then parsed as HTML, so the prefix keeps the
            // default styling.
            zkPrice.setText(TextStyleUtils.fromHtml("券后价 " + TextStyleUtils.styleText(UICompatUtils.getString(getContext(), R.string.str_rmb) + item.finalPrice, "#EB3043", 32, true)));
            // RebateHelper.getCouponAmount derives the amount from the item's couponInfo text, and
            // a fixed suffix is appended to it.
            rebateDenomination.setText(RebateHelper.getCouponAmount(item.couponInfo) + "元券");
            receiveButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // The item's fields are stored through RebateHelper before the coupon URL is
                    // opened with the tracker for the builder's activity; the dismiss that follows
                    // runs onDismiss, which calls release() on the tracker.
                    RebateHelper.saveItem(item.itemId, item.shortTitle, item.sellerId,
                            item.couponId, item.title, item.couponEndTime, item.pictUrl, item.reservePrice,
                            item.finalPrice, item.couponInfo);
                    AlibabaTracker.get(builder.activity).open(item.couponUrl);
                    dismiss();
                }
            });

            searchMoreButton.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    // Routes to the search/search scheme with the URL-encoded key as the searchKey
                    // parameter, so a key with spaces or non-ASCII characters stays one query
                    // value.
                    Navigator.navigateRaw(builder.activity, SchemeUrl.builder("search/search")
                            .put("searchKey", UrlEncoder.encode(builder.searchKey)).toString());
                    dismiss();
                }
            });
        } else {
            dismiss();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Takes the window of the dialog the base class set up and stretches its width attribute
        // to the full screen width.
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            dialogWindow.getAttributes().width = ScreenUtils.getScreenWidth(getContext());
        }
    }

    @Override
    public void onViewModelObserver() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Closing by either button or by cancel passes through here, so the tracker obtained for
        // the host activity is released even when open() was never called.
        AlibabaTracker.get(getActivity()).release();
        super.onDismiss(dialog);
    }
}
