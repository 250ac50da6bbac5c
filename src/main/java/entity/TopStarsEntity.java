/*
 * Read-only pinned-model card with model ID, avatar and nickname, all Strings without setters.
 */
package entity;

/**
 * 首页置顶模特
 */
public class TopStarsEntity {

    private String modelId;
    private String avatar;
    private String nickname;

    public String getModelId() {
        return modelId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }
}
