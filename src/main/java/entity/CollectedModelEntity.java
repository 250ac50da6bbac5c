/*
 * Read-only JSON holder for a collected model, plus a transient selection flag for list screens
 * that Gson leaves out.
 */
package entity;

/**
 * 猎头收藏的模特；filename 为头像地址
 */
public class CollectedModelEntity {

    private String modelId;
    private String filename;
    private String nickname;
    private String level;
    private String isInvited;
    private transient boolean selected;

    public String getModelId() {
        return modelId;
    }

    public String getFilename() {
        return filename;
    }

    public String getNickname() {
        return nickname;
    }

    /**
     * A non-integer or missing level yields 5, so "2" gives 2 and "2.0" gives 5.
     */
    public int getLevel() {
        int i = 5;
        try {
            i = Integer.valueOf(level);
        } catch (Exception e) {
        }
        return i;
    }

    public boolean isInvited() {
        return "1".equals(isInvited);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
