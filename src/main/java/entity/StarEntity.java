/*
 * Read-only recommended-model card. getStars parses the stars text on each call, falling back to 5
 * when it is null or not a number, so "4" gives 4 and "abc" gives 5.
 */
package entity;

/**
 * 首页推荐模特
 */
public class StarEntity {

    private String modelId;
    private String name;
    private String imgUrl;
    private String stars;

    public String getModelId() {
        return modelId;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getStars() {
        int i = 5;
        try {
            i = Integer.valueOf(stars);
        } catch (Exception e) {
        }
        return i;
    }
}
