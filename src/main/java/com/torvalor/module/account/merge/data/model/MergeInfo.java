package com.torvalor.module.account.merge.data.model;

import java.util.List;

/**
 * What the account-merge dialog shows: texts may hold HTML, items are label/value rows.
 */
public class MergeInfo {

    public String title;

    public String topContent;

    public String bottomContent;

    public List<Item> items;

    public static class Item {

        public String label;

        public String value;
    }
}
