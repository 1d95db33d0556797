package com.torvalor.module.home.goods.data.model;

/**
 * One row of the goods detail list; the row type picks its layout.
 */
public abstract class DetailItem {

    public abstract int getItemType();
}
