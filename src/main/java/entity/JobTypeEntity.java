/*
 * Read-only job type from JSON, plus two independent transient flags for screen state.
 */
package entity;

/**
 * 工种：id 为二级工种ID，name 为二级工种名，jobType 为所属大工种名（模特、演艺、其他）
 */
public class JobTypeEntity {

    private String id;
    private String name;
    private String jobType;
    /**
     * selected and outSelected are separate booleans; setting one leaves the other unchanged, and
     * Gson fills neither.
     */
    private transient boolean selected;
    private transient boolean outSelected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getJobType() {
        return jobType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isOutSelected() {
        return outSelected;
    }

    public void setOutSelected(boolean outSelected) {
        this.outSelected = outSelected;
    }
}
