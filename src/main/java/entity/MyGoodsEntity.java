/*
 * Read-only record of a redeemed item from JSON; the count and time stay raw strings, so any
 * formatting happens in the caller.
 */
package entity;

/**
 * 我兑换的商品
 */
public class MyGoodsEntity {

    private String productId;
    private String productName;
    private String productDesc;
    private String exchangedNum;
    private String exchangedTime;
    private String img;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getExchangedNum() {
        return exchangedNum;
    }

    /**
     * Returned as received, with no date parsing here.
     */
    public String getExchangedTime() {
        return exchangedTime;
    }

    public String getImg() {
        return img;
    }
}
