/*
 * Gson maps the JSON keys img and link onto imgUrl and url; both are read-only here.
 */
package entity;

import com.google.gson.annotations.SerializedName;

/**
 * 轮播图（积分商城、会话页）：图片地址和跳转链接
 */
public class AdImageEntity {

    @SerializedName("img")
    private String imgUrl;

    @SerializedName("link")
    private String url;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getUrl() {
        return url;
    }
}
