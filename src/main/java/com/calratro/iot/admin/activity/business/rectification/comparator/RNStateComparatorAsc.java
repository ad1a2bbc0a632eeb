/*
 * Orders rectification notices by ascending numeric state code, treating a blank code as 0; a code
 * that is not a number makes Double's parser throw.
 */
package com.calratro.iot.admin.activity.business.rectification.comparator;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.vo.RectificationNoticeVO;

import java.util.Comparator;

public class RNStateComparatorAsc implements Comparator<RectificationNoticeVO> {

    @Override
    public int compare(RectificationNoticeVO lhs, RectificationNoticeVO rhs) {
        // Both codes are parsed as doubles, so "10" sorts after "9", and a blank code (0.0) comes
        // before "2" (2.0).
        int compare = new Double(
                StringUtils.isBlank(lhs.getRectificationStateCode()) ? "0" : lhs.getRectificationStateCode()).compareTo(
                new Double(StringUtils.isBlank(rhs.getRectificationStateCode()) ? "0"
                        : rhs.getRectificationStateCode()));
        return compare;
    }
}
