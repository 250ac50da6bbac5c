/*
 * Read-only points-mall list item whose credit stays a raw string.
 */
package entity;

/**
 * 积分商城商品
 */
public class GoodsEntity {

    private String productId;
    private String img;
    private String credit;

    public String getProductId() {
        return productId;
    }

    public String getImg() {
        return img;
    }

    public String getCredit() {
        return credit;
    }
}
