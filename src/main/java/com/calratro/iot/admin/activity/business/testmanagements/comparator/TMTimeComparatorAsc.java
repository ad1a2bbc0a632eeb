package com.calratro.iot.admin.activity.business.testmanagements.comparator;

import com.calratro.iot.admin.vo.TestManagementVO;

import java.util.Comparator;

/**
 * 演练时间正排序
 */
public class TMTimeComparatorAsc implements Comparator<TestManagementVO> {
  @Override
  public int compare(TestManagementVO a, TestManagementVO b) {
    // Earliest test time first. Items without a test time sort last.
    if (a.getTestTime() == null) {
      return b.getTestTime() == null ? 0 : 1;
    }
    if (b.getTestTime() == null) {
      return -1;
    }
    return a.getTestTime().compareTo(b.getTestTime());
  }
}
