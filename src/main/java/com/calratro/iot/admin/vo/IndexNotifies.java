/*
 * Orders alarm or warning notifications by their time text, falling back to the numeric ctime from
 * the Notifies base.
 */
package com.calratro.iot.admin.vo;

import com.android.third.util.StringUtils;
import com.calratro.iot.admin.util.DateUtil;

/**
 * 报警或预警
 */
public class IndexNotifies extends Notifies {

  private static final long serialVersionUID = 7395096038022998596L;

  public IndexNotifies() {
    super();
  }

  public IndexNotifies(final String time, final String info, final String deviceId,
      final String notifyType) {
    super(time, info, deviceId, notifyType);
  }

  /**
   * Uses ctime when either time string is blank and obj has a positive ctime, or when the time
   * comparison throws. The ctime path passes obj first, while times are compared as this then obj.
   */
  @Override
  public int compareTo(final Notifies obj) {
    if ((StringUtils.isBlank(obj.getTime()) || StringUtils.isBlank(this.getTime()))
        && (obj.getCtime() != null && obj.getCtime() > 0)) {
      return compareCtime(obj.getCtime(), this.getCtime());
    } else {
      try {
        final long compareValue = DateUtil.compareTimesDiff(this.getTime(), obj.getTime());
        return compareValue > 0 ? 1 : (compareValue == 0 ? 0 : -1);
      } catch (final Exception e) {
        e.printStackTrace();
        return compareCtime(obj.getCtime(), this.getCtime());
      }
    }
  }

  /**
   * Null sorts below any value and two nulls are equal; for example (null, 5) gives -1.
   */
  private static int compareCtime(final Long a, final Long b) {
    if (a == null) {
      return b == null ? 0 : -1;
    }
    if (b == null) {
      return 1;
    }
    return a.compareTo(b);
  }

  public static void main(final String[] args) {
  }

}
