/*
 * Represents one schedule day whose state can be replaced for a while. getTempSate seeds the
 * temporary value from state, toTemp swaps it in and remembers the original, backTemp restores the
 * original, and commitSate keeps the temporary value and resets it. Gson skips transient fields by
 * default, so only date and state are read and written.
 */
package entity;

import com.google.gson.annotations.SerializedName;

public class ScheduleEntity {
    @SerializedName("date")
    private String date;//日期
    @SerializedName("state")
    private int state;//状态  1-不可约；0-可约；2-已约（不可约）
    /**
     * -1 means no temporary state is active.
     */
    private transient int tempSate = -1;//临时状态
    private transient int origin;//原来的状态

    /**
     * If tempSate is still -1, state becomes -1, so call getTempSate or setTempSate before this.
     */
    public void toTemp() {//启动临时状态
        origin = state;
        state = tempSate;
    }

    /**
     * Does not reset tempSate, so a later getTempSate still returns the pending value.
     */
    public void backTemp() {//还原临时状态，关闭临时状态
        state = origin;
    }

    public void commitSate() {//提交临时状态，关闭临时状态
        if (tempSate != -1) {
            state = tempSate;
        }
        tempSate = -1;
    }

    /**
     * On the first call copies state into tempSate. For example, state 0 returns 0, and a later
     * setTempSate changes only the temporary copy.
     */
    public int getTempSate() {
        if (tempSate == -1) {
            tempSate = state;
            return state;
        } else {
            return tempSate;
        }
    }

    public void setTempSate(int tempSate) {
        this.tempSate = tempSate;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * 自身时间与另一个日历是否为同一天
     */
    public boolean isSame(ScheduleEntity another) {
        // Returns false when another is null or this date is null; otherwise it compares the date
        // strings exactly.
        return another == null || this.date == null ? false : this.date.equals(another.getDate());
    }
}
