/*
 * Orders TestManagementVO items by test time with the latest first; items whose test time is null
 * sort after all dated items, and two null times compare as equal.
 */
package com.calratro.iot.admin.activity.business.testmanagements.comparator;

import com.calratro.iot.admin.vo.TestManagementVO;

import java.util.Comparator;

/**
 * 演练时间逆排序
 */
public class TMTimeComparatorDesc implements Comparator<TestManagementVO> {
  @Override
  public int compare(TestManagementVO a, TestManagementVO b) {
    if (a.getTestTime() == null) {
      return b.getTestTime() == null ? 0 : 1;
    }
    if (b.getTestTime() == null) {
      return -1;
    }
    return b.getTestTime().compareTo(a.getTestTime());
  }
}
