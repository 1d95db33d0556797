package com.torvalor.module.home.goods.data.model;

import com.renvonia.common.adapter.MultiTypeAdapter;

/**
 * One row of the goods detail list; the row type picks its layout.
 */
public abstract class DetailItem implements MultiTypeAdapter.MultiTypeItem {

    @Override
    public abstract int getItemType();
}
