/*
 * Orders rectification notices by descending numeric state code, treating a blank code as 0; a
 * code that is not a number makes Double's parser throw.
 */
package com.calratro.iot.admin.activity.business.rectification.comparator;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.vo.RectificationNoticeVO;

import java.util.Comparator;

public class RNStateComparatorDesc implements Comparator<RectificationNoticeVO> {

    @Override
    public int compare(RectificationNoticeVO lhs, RectificationNoticeVO rhs) {
        // The operands are swapped compared with the ascending comparator, so "9" sorts before "2"
        // and a blank code (0.0) sorts last.
        int compare = new Double(
                StringUtils.isBlank(rhs.getRectificationStateCode()) ? "0" : rhs.getRectificationStateCode()).compareTo(
                new Double(StringUtils.isBlank(lhs.getRectificationStateCode()) ? "0"
                        : lhs.getRectificationStateCode()));
        return compare;
    }
}
