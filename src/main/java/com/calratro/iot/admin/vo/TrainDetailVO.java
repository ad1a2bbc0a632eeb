/*
 * Wraps one list of TrainingDutyVO entries, stored and returned by reference.
 */
package com.calratro.iot.admin.vo;

import java.util.List;

public class TrainDetailVO {

    private List<TrainingDutyVO> doneTaskVOS;

    public List<TrainingDutyVO> getDoneTaskVOS() {
        return doneTaskVOS;
    }

    public void setDoneTaskVOS(List<TrainingDutyVO> doneTaskVOS) {
        this.doneTaskVOS = doneTaskVOS;
    }
}
