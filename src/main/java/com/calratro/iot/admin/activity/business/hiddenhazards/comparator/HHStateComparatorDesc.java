/*
 * Orders hidden-hazard records by numeric state, descending, treating a blank state as 0, so state
 * 2 sorts before 1 and 1 before 0.
 */
package com.calratro.iot.admin.activity.business.hiddenhazards.comparator;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.vo.HiddenHazardVO;

import java.util.Comparator;

/**
 * 状态 降序
 *
 */
public class HHStateComparatorDesc implements Comparator<HiddenHazardVO> {
    @Override
    public int compare(HiddenHazardVO o1, HiddenHazardVO o2) {
        Double state1 = new Double(StringUtils.isBlank(o1.getState()) ? "0" : o1.getState());
        Double state2 = new Double(StringUtils.isBlank(o2.getState()) ? "0" : o2.getState());
        // The operands are swapped relative to the ascending comparator, which reverses the order.
        return state2.compareTo(state1);
    }
}
