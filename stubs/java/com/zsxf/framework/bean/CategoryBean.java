// Stand-in for the maker's framework bean (not served): a template category.
package com.zsxf.framework.bean;

public class CategoryBean {
    private String categoryId;
    private String categoryName;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
