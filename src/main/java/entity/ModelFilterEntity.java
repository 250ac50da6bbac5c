/*
 * Holds a model search filter as strings: city id and name, gender, level, the selected job types,
 * min/max pairs for height, weight, shoe size, chest, waist and hip, and a single cup value. Range
 * fields start at "0", and clear() sets them back to "0". getJobId derives its output from
 * selectedTypes as a bracketed id list. getCityName falls back to a fixed name when none is set.
 */
package entity;

import android.text.TextUtils;

import java.util.List;

public class ModelFilterEntity {

    /**
     * Has no initial value; getCityName returns "广州" while this is null or empty.
     */
    private String cityName;
    /**
     * Starts at "277", but clear() sets it to "1" rather than back to this value.
     */
    private String cityId = "277";
    private String gender = "0";
    private String level = "0";
    private String jobId = "";
    private String minHeight = "0";
    private String maxHeight = "0";
    private String minWeight = "0";
    private String maxWeight = "0";
    private String minShoesize = "0";
    private String maxShoesize = "0";
    private String minChest = "0";
    private String maxChest = "0";
    private String minWaistline = "0";
    private String maxWaistline = "0";
    private String minHipline = "0";
    private String maxHipline = "0";
    /**
     * Cup is a single value, unlike the other measurements, which come in min/max pairs.
     */
    private String cup = "0";

    /**
     * Null until set; getJobId treats null and empty the same way.
     */
    private List<JobTypeEntity> selectedTypes;

    /**
     * Resets city id, gender, level, jobId, every range bound and cup. cityName and selectedTypes
     * are left as they are, so getCityName and getJobId keep returning the earlier name and ids
     * after clear().
     */
    public void clear() {
        cityId = "1";
        gender = "0";
        level = "0";
        jobId = "";
        minHeight = "0";
        maxHeight = "0";
        minWeight = "0";
        maxWeight = "0";
        minShoesize = "0";
        maxShoesize = "0";
        minChest = "0";
        maxChest = "0";
        minWaistline = "0";
        maxWaistline = "0";
        minHipline = "0";
        maxHipline = "0";
        cup = "0";

    }

    public String getCityName() {
        return TextUtils.isEmpty(cityName) ? "广州" : cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<JobTypeEntity> getSelectedTypes() {
        return selectedTypes;
    }

    public void setSelectedTypes(List<JobTypeEntity> selectedTypes) {
        this.selectedTypes = selectedTypes;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    /**
     * Joins the ids of the selected types in list order as "[id1,id2]". For example, ids 3 and 7
     * give "[3,7]", a single id 5 gives "[5]", and a null or empty list gives "". Ids are inserted
     * unquoted and duplicates are not removed.
     */
    public String getJobId() {
        String ids;
        if (selectedTypes == null || selectedTypes.size() == 0) {
            ids = "";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            for (int i = 0; i < selectedTypes.size(); i++) {
                // A comma follows every element except the last, so no separator comes before the
                // closing bracket.
                if (i != selectedTypes.size() - 1) {
                    sb.append(selectedTypes.get(i).getId());
                    sb.append(",");
                } else {
                    sb.append(selectedTypes.get(i).getId());
                }
            }
            sb.append("]");
            ids = sb.toString();
        }
        return ids;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getMinHeight() {
        return minHeight;
    }

    public void setMinHeight(String minHeight) {
        this.minHeight = minHeight;
    }

    public String getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(String maxHeight) {
        this.maxHeight = maxHeight;
    }

    public String getMinWeight() {
        return minWeight;
    }

    public void setMinWeight(String minWeight) {
        this.minWeight = minWeight;
    }

    public String getMaxWeight() {
        return maxWeight;
    }

    public void setMaxWeight(String maxWeight) {
        this.maxWeight = maxWeight;
    }

    public String getMinShoesize() {
        return minShoesize;
    }

    public void setMinShoesize(String minShoesize) {
        this.minShoesize = minShoesize;
    }

    public String getMaxShoesize() {
        return maxShoesize;
    }

    public void setMaxShoesize(String maxShoesize) {
        this.maxShoesize = maxShoesize;
    }

    public String getMinChest() {
        return minChest;
    }

    public void setMinChest(String minChest) {
        this.minChest = minChest;
    }

    public String getMaxChest() {
        return maxChest;
    }

    public void setMaxChest(String maxChest) {
        this.maxChest = maxChest;
    }

    public String getMinWaistline() {
        return minWaistline;
    }

    public void setMinWaistline(String minWaistline) {
        this.minWaistline = minWaistline;
    }

    public String getMaxWaistline() {
        return maxWaistline;
    }

    public void setMaxWaistline(String maxWaistline) {
        this.maxWaistline = maxWaistline;
    }

    public String getMinHipline() {
        return minHipline;
    }

    public void setMinHipline(String minHipline) {
        this.minHipline = minHipline;
    }

    public String getMaxHipline() {
        return maxHipline;
    }

    public void setMaxHipline(String maxHipline) {
        this.maxHipline = maxHipline;
    }

    public String getCup() {
        return cup;
    }

    public void setCup(String cup) {
        this.cup = cup;
    }
}
