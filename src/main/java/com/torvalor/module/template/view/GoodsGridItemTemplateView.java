/*
 * Row of up to two goods cards, inflated from template_goods_grid_item with a left and a right
 * GoodsVerticalItemView. initView hands the template's templateTag to both cards so their clicks
 * carry it. bindData then fills one or both cards from the first entries of the list.
 */
package com.torvalor.module.template.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.torvalor.module.home.R;
import com.torvalor.module.template.view.base.BaseTemplateView;
import com.torvalor.module.template.view.model.GoodsItem;

import java.util.List;

/**
 * 模板：商品列表竖向展示样式
 */
public class GoodsGridItemTemplateView extends BaseTemplateView<List<GoodsItem>> {

    private GoodsVerticalItemView leftItem;
    private GoodsVerticalItemView rightItem;

    public GoodsGridItemTemplateView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.template_goods_grid_item;
    }

    @Override
    protected void findViews() {
        leftItem = (GoodsVerticalItemView) findView(R.id.goods_left);
        rightItem = (GoodsVerticalItemView) findView(R.id.goods_right);
    }

    @Override
    protected void initView() {
        getView().setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        leftItem.setContainerTag(templateTag);
        rightItem.setContainerTag(templateTag);
    }

    @Override
    public boolean bindData(@NonNull List<GoodsItem> items) {
        // With one item, the left card is filled and the right card becomes INVISIBLE, so it keeps
        // its space in the layout.
        if (items.size() == 1) {
            leftItem.bind(items.get(0));
            leftItem.setVisibility(View.VISIBLE);
            rightItem.setVisibility(View.INVISIBLE);
        } else if (items.size() < 2) {
            return false;
        } else {
            leftItem.bind(items.get(0));
            rightItem.bind(items.get(1));
            leftItem.setVisibility(View.VISIBLE);
            rightItem.setVisibility(View.VISIBLE);
        }
        return true;
    }
}
