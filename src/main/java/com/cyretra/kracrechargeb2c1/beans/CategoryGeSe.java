package com.cyretra.kracrechargeb2c1.beans;

/**
 * A POJO class. It holds one product category of the shop: its id and name.
 */
public class CategoryGeSe {

    private int category_id;

    private String category_name;

    public void setCategory_id(int categoryId) {
        this.category_id = categoryId;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_name(String categoryName) {
        this.category_name = categoryName;
    }

    public String getCategory_name() {
        return category_name;
    }
}
