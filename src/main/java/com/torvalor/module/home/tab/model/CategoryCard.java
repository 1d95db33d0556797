/*
 * Holds one category card parsed from JSON; the server key categoryID maps to the field
 * categoryId.
 */
package com.torvalor.module.home.tab.model;

import com.alibaba.fastjson.annotation.JSONField;

public class CategoryCard {
	@JSONField(name = "categoryID")
	public String categoryId;

	@JSONField(name = "image")
	public String image;

	@JSONField(name = "title")
	public String title;
}
