/*
 * Holds message-storage settings that can be kept and printed as JSON: an audio position, a
 * cleaning mode chosen from three int constants, and a pair of limit and minimum values for both
 * the count-based and the day-based modes. Each property is a plain getter/setter pair with a
 * default and no checks. The mode constants are marked to be left out of JSON output, so toString
 * writes only the instance settings.
 */
package com.calratro.iot.admin.activity.setting.vo;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MessageSettingCacheVo implements Serializable {
    @JSONField(serialize = false)
    public static final int CLEANINGTYPE_BRANCHES = 0;// 分支数
    @JSONField(serialize = false)
    public static final int CLEANINGTYPE_DAYS = 1;// 天数
    @JSONField(serialize = false)
    public static final int CLEANINGTYPE_MANUAL = 2;// 手动清理

    /**
     * Starts at -1 until a caller sets it; the setter takes any int.
     */
    private int audioPosition = -1;
    /**
     * Defaults to the count-based mode; the setter accepts any int, not only the three constants
     * above.
     */
    private int cleaningType = CLEANINGTYPE_BRANCHES;
    /**
     * Count-based limits default to 500 and 300. The setters never check that the minimum stays
     * below the limit.
     */
    private int branches = 500;
    private int branchesMin = 300;
    /**
     * Day-based limits default to 90 and 50, with the same lack of range checks.
     */
    private int days = 90;
    private int daysMin = 50;

    public int getAudioPosition() {
        return audioPosition;
    }

    public void setAudioPosition(int audioPosition) {
        this.audioPosition = audioPosition;
    }

    public int getCleaningType() {
        return cleaningType;
    }

    public void setCleaningType(int cleaningType) {
        this.cleaningType = cleaningType;
    }

    public int getBranches() {
        return branches;
    }

    public void setBranches(int branches) {
        this.branches = branches;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getBranchesMin() {
        return branchesMin;
    }

    public void setBranchesMin(int branchesMin) {
        this.branchesMin = branchesMin;
    }

    public int getDaysMin() {
        return daysMin;
    }

    public void setDaysMin(int daysMin) {
        this.daysMin = daysMin;
    }

    @Override
    public String toString() {
        // Serializes the getter-exposed properties with fastjson, so a default instance prints all
        // six values.
        return JSONObject.toJSONString(this);
    }
}
