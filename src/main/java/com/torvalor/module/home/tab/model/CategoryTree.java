/*
 * Parses the category response: a top-level list of categories. Each category has one children
 * object, which holds its own name and a list of items with a name, icon and url.
 */
package com.torvalor.module.home.tab.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class CategoryTree {
	@JSONField(name = "list")
	public List<Category> categories;

	public static class Category {
		@JSONField(name = "name")
		public String name;

		/**
		 * Maps to a single object, not a list.
		 */
		@JSONField(name = "children")
		public SubCategory subCategories;

		public static class SubCategory {
			@JSONField(name = "name")
			public String name;

			@JSONField(name = "list")
			public List<CategoryItem> items;

			public static class CategoryItem {
				@JSONField(name = "name")
				public String name;

				@JSONField(name = "icon")
				public String icon;

				@JSONField(name = "url")
				public String url;
			}
		}
	}
}
