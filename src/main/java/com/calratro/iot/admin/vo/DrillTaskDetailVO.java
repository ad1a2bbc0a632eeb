/*
 * Wraps a list of DrillTaskVO objects in doneTaskVOS; the list stays null until it is set.
 */
package com.calratro.iot.admin.vo;

import java.util.List;

public class DrillTaskDetailVO {

    private List<DrillTaskVO> doneTaskVOS;

    public List<DrillTaskVO> getDoneTaskVOS() {
        return doneTaskVOS;
    }

    public void setDoneTaskVOS(List<DrillTaskVO> doneTaskVOS) {
        this.doneTaskVOS = doneTaskVOS;
    }
}
