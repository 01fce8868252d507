package com.obrenor.app.model.category;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The event categories: the top-level ones (parent id 0) and their subcategories.
 */
public class CategoryMap implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Category> categories = new ArrayList<Category>();

	public void setCategories(List<Category> categories) {
		this.categories = categories;
	}

	public List<Category> getParentCategories() {
		return getSubCategoryList(0);
	}

	public List<Category> getSubCategoryList(int parentId) {
		List<Category> subCategories = new ArrayList<Category>();
		for (Category category : categories) {
			if (category.getParentId() == parentId) {
				subCategories.add(category);
			}
		}
		return subCategories;
	}

	/**
	 * The category with the given id, or null.
	 */
	public Category getCategoryParent(int id) {
		for (Category category : categories) {
			if (category.getId() == id) {
				return category;
			}
		}
		return null;
	}
}
