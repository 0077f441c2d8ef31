// Stand-in for the maker's framework bean (not served): a VIP product.
package com.zsxf.framework.bean;

/**
 * Holds a product's fields, getters only; signType may be null.
 */
public class RechageBean {
    private String productId;
    private String name;
    private String price;
    private String salePrice;
    private Integer signType;
    private String singleAmount;

    public String getProductId() {
        return productId;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public Integer getSignType() {
        return signType;
    }

    public String getSingleAmount() {
        return singleAmount;
    }
}
