/*
 * Orders hidden-hazard records by numeric state, ascending, treating a blank state as 0, so state
 * 0 sorts before 1 and 1 before 2.
 */
package com.calratro.iot.admin.activity.business.hiddenhazards.comparator;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.vo.HiddenHazardVO;

import java.util.Comparator;

/**
 * 状态 升序
 *
 */
public class HHStateComparatorAsc implements Comparator<HiddenHazardVO> {
    @Override
    public int compare(HiddenHazardVO o1, HiddenHazardVO o2) {
        // A non-numeric state makes the Double constructor throw NumberFormatException.
        Double state1 = new Double(StringUtils.isBlank(o1.getState()) ? "0" : o1.getState());
        Double state2 = new Double(StringUtils.isBlank(o2.getState()) ? "0" : o2.getState());
        return state1.compareTo(state2);
    }
}
