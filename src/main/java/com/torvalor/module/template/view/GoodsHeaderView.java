/*
 * Header for a goods list card, inflated from template_goods_header. It loads the header icon,
 * renders the title from HTML and picks a background from the model's style.
 */
package com.torvalor.module.template.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.text.TextStyleUtils;
import com.torvalor.module.home.R;
import com.torvalor.module.template.model.HeaderModel;
import com.torvalor.module.template.view.base.BaseTemplateView;

/**
 * 模板：商品列表卡片 title 模板
 *
 */
public class GoodsHeaderView extends BaseTemplateView<HeaderModel> {
    private ImageView icon;
    private TextView title;
    public GoodsHeaderView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.template_goods_header;
    }

    @Override
    protected void findViews() {
        icon = (ImageView) findView(R.id.iv_header_icon);
        title = (TextView) findView(R.id.iv_header_title);
    }

    @Override
    protected void initView() {
        getView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public boolean bindData(@NonNull HeaderModel item) {
        // "listStrip" gets the color_05 background and any other style gets a transparent one.
        // Both branches set a background, so a reused view never keeps the previous header's
        // color.
        if(StringUtils.isEquals(item.style,"listStrip")){
            getView().setBackgroundResource(R.color.color_05);
        }else{
            getView().setBackgroundResource(R.color.color_transparent);
        }

        ImageLoader.load(icon,item.iconUrl);
        // The title goes through fromHtml, so it may carry markup.
        title.setText(TextStyleUtils.fromHtml(item.title));
        return true;
    }
}
