package com.cyretra.kracrechargeb2c1.beans;

import java.io.File;

/**
 * A Client side POJO class. It has variables to hold the values of a product.
 */
public class ProductGeSe {

    /**
     * Prices, discount and shipping charge are strings; only the category and product ids are
     * ints.
     */
    private int category_id;
    private String category_name;
    private int product_id;

    private String product_name;
    private String product_dealer_price;
    private String product_mrp;
    private String product_shipping_charge;
    private String product_discount;

    private String thumbImgName;
    private String ImgName;


    // fields of product in product list

    private File thumb_img_file;

    // fields of products in your order history list

    private String orderDate;
    private String orderid;
    private String status;
    private String quantity;
    private String desc;
    private String total_amount;

    /**
     * One shared selection for the whole process, used to pass a product between screens; it stays
     * set until it is replaced.
     */
    private static ProductGeSe product;

    public void setCategory_name(String categoryName) {
        this.category_name = categoryName;
    }
    public void setCategory_id(int categoryId) {
        this.category_id = categoryId;
    }

    public void setProduct_dealer_price(String productDealerPrice) {
        this.product_dealer_price = productDealerPrice;
    }
    public void setProduct_discount(String productDiscount) {
        this.product_discount = productDiscount;
    }

    public void setProduct_id(int productId) {
        this.product_id = productId;
    }
    public void setProduct_mrp(String productMrp) {
        this.product_mrp = productMrp;
    }

    public void setProduct_name(String productName) {
        this.product_name = productName;
    }

    public void setProduct_shipping_charge(String productShippingCharge) {
        this.product_shipping_charge = productShippingCharge;
    }

    public String getCategory_name() {
        return category_name;
    }

    public int getCategory_id() {
        return category_id;
    }

    public int getProduct_id() {
        return product_id;
    }

    public String getProduct_dealer_price() {
        return product_dealer_price;
    }
    public String getProduct_discount() {
        return product_discount;
    }

    public String getProduct_mrp() {
        return product_mrp;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_shipping_charge() {
        return product_shipping_charge;
    }


    public void setThumbImageName(String thumbImageName) {
        this.thumbImgName = thumbImageName;
    }
    public void setImageName(String imageName) {
        this.ImgName = imageName;
    }

    public String getThumbImageName() {
        return thumbImgName;
    }
    public String getImageName() {
        return ImgName;
    }

    /**
     * @param imgFile the imgFile to set
     */
    public void setThumbImageFile(File imgFile) {
        this.thumb_img_file = imgFile;
    }

    /**
     * @return the imgFile
     */
    public File getThumbImageFile() {
        return thumb_img_file;
    }

    /**
     * @param orderDate the orderDate to set
     */
    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    /**
     * @return the orderDate
     */
    public String getOrderDate() {
        return orderDate;
    }

    /**
     * @param orderid the orderid to set
     */
    public void setOrderId(String orderid) {
        this.orderid = orderid;
    }

    /**
     * @return the orderid
     */
    public String getOrderId() {
        return this.orderid;
    }

    /**
     * @param status the status to set
     */
    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * @return the status
     */
    public String getStatus() {
        return this.status;
    }

    /**
     * @param total_quan the total_quan to set
     */
    public void setQuantity(String total_quan) {
        // Quantity is kept as text, just as the order fields around it.
        this.quantity = total_quan;
    }

    /**
     * @return the total_quan
     */
    public String getQuantity() {
        return this.quantity;
    }

    /**
     * @param desc the itemDescription to set
     */
    public void setItemDescription(String desc) {
        this.desc = desc;
    }

    /**
     * @return the itemDescription
     */
    public String getItemDescription() {
        return this.desc;
    }

    /**
     * @param total the totalAmount to set
     */
    public void setTotalAmount(String total) {
        this.total_amount = total;
    }

    /**
     * @return the totalAmount
     */
    public String getTotalAmount() {
        return this.total_amount;
    }

    /**
     * Overwrites any earlier selection; passing null clears it.
     */
    public static void setSelectedProduct(ProductGeSe prod) {
        ProductGeSe.product = prod;
    }
    /**
     * Returns null until setSelectedProduct has been called.
     */
    public static ProductGeSe getSelectedProduct() {
        return ProductGeSe.product;
    }
}
