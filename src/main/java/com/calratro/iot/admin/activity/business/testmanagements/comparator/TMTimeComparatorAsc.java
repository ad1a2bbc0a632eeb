package com.calratro.iot.admin.activity.business.testmanagements.comparator;

import com.calratro.iot.admin.vo.TestManagementVO;

import java.util.Comparator;

/**
 * 演练时间正排序
 */
public class TMTimeComparatorAsc implements Comparator<TestManagementVO> {
  @Override
  public int compare(TestManagementVO a, TestManagementVO b) {
    // Earliest test time first. A null test time on the left side throws.
    return a.getTestTime().compareTo(b.getTestTime());
  }
}
