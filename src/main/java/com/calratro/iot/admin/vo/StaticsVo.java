/*
 * Wraps device statistics for the statistics module in a single DataBean that holds total, online
 * and offline counts as strings; the bean is null until set.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;

/**
 * 统计模块
 */

public class StaticsVo implements Serializable {


    /**
     * 设备统计信息
     */

    private DataBean deviceStatistics;

    public DataBean getDeviceStatistics() {
        return deviceStatistics;
    }

    public void setDeviceStatistics(DataBean deviceStatistics) {
        this.deviceStatistics = deviceStatistics;
    }


    /**
     * DataBean is a non-static inner class, so each instance needs an enclosing StaticsVo, as
     * vo.new DataBean(), and keeps a reference to it. sum is not derived from onLine and offLine.
     */
    public class DataBean implements Serializable {
        private String offLine;

        //总数
        private String sum;
        //在线数
        private String onLine;

        public String getOffLine() {
            return offLine;
        }

        public void setOffLine(String offLine) {
            this.offLine = offLine;
        }

        public String getSum() {
            return sum;
        }

        public void setSum(String sum) {
            this.sum = sum;
        }

        public String getOnLine() {
            return onLine;
        }

        public void setOnLine(String onLine) {
            this.onLine = onLine;
        }
    }

}
