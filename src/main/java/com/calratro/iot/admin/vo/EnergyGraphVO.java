/*
 * Holds yesterday and today MeasurePointRec lists; neither getter returns null.
 */
package com.calratro.iot.admin.vo;

import java.util.ArrayList;
import java.util.List;

// 用能情况对象
public class EnergyGraphVO {
    // 测点切片实体类
    // 昨天
    private List<MeasurePointRec> yesterday;
    // 今天
    private List<MeasurePointRec> today;

    /**
     * When unset, each call returns a fresh empty ArrayList that is not stored, so adding to it
     * leaves this object unchanged.
     */
    public List<MeasurePointRec> getYesterday() {
        return yesterday == null ? new ArrayList<>() : yesterday;
    }

    public void setYesterday(List<MeasurePointRec> yesterday) {
        this.yesterday = yesterday;
    }

    public List<MeasurePointRec> getToday() {
        return today == null ? new ArrayList<>() : today;
    }

    public void setToday(List<MeasurePointRec> today) {
        this.today = today;
    }
}
