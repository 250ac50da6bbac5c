/*
 * Read-only JSON holder for a guarantor candidate, with a transient selection flag for the picker
 * list.
 */
package entity;

import com.google.gson.annotations.SerializedName;

/**
 * 可邀请的担保人，取自联系人列表（Chat/ContactList.php）
 */
public class GuarantorEntity {

    /**
     * The JSON keys uid and nickname land in id and name.
     */
    @SerializedName("uid")
    private String id;
    @SerializedName("nickname")
    private String name;
    private String avatar;
    /**
     * Gson skips transient fields, so selection starts false on every parsed item.
     */
    private transient boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
