/*
 * Holds a goods item's details from JSON and adds typed helpers for the credit price and the goods
 * kind.
 */
package entity;

/**
 * 商品详情；type 为 "2" 的是流量商品，trafficId 为每份流量（M）
 */
public class GoodsDetailEntity {

    private String productId;
    private String product;
    private String descr;
    private String img;
    private String credit;
    private String trafficId;
    private String type;

    public String getProductId() {
        return productId;
    }

    /**
     * The product id is the only field with a setter; all other fields are filled only by JSON
     * parsing.
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProduct() {
        return product;
    }

    public String getDescr() {
        return descr;
    }

    public String getImg() {
        return img;
    }

    /**
     * Returns the credit as an int, or 0 when it is missing or not an integer: "300" gives 300,
     * and "12.5" gives 0.
     */
    public int getCreditWithInt() {
        int i = 0;
        try {
            i = Integer.valueOf(credit);
        } catch (Exception e) {
        }
        return i;
    }

    public String getTrafficId() {
        return trafficId;
    }

    public boolean isFlow() {
        return "2".equals(type);
    }
}
