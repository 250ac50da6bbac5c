/*
 * Holds only a selection flag for one group-member row.
 */
package entity;

/**
 * 群成员列表中的一项（只有选中状态）
 */
public class PersonInGroupEntity {

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
