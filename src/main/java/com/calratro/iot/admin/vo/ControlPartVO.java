/*
 * Pairs a list of StatisticVO.ControlVO entries with per-part-type statistics rows. Both lists
 * start as null and are stored and returned by reference.
 */
package com.calratro.iot.admin.vo;

import java.util.List;

public class ControlPartVO {

    private List<StatisticVO.ControlVO> control;
    private List<ControlPartVO.StatisticsBean> statistics;

    public List<StatisticVO.ControlVO> getControl() {
        return control;
    }

    public void setControl(List<StatisticVO.ControlVO> control) {
        this.control = control;
    }

    public List<ControlPartVO.StatisticsBean> getStatistics() {
        return statistics;
    }

    public void setStatistics(List<ControlPartVO.StatisticsBean> statistics) {
        this.statistics = statistics;
    }

    /**
     * One statistics row: a part type code, its name, and the count, onLine and offLine figures,
     * all kept as strings.
     */
    public static class StatisticsBean {

        private String partTypeCode;
        private String partTypeCodeName;
        /**
         * count, onLine and offLine are text, not integers, so summing or comparing them needs
         * parsing first. As strings, "10" sorts before "9".
         */
        private String count;
        private String onLine;
        private String offLine;

        public String getPartTypeCode() {
            return partTypeCode;
        }

        public void setPartTypeCode(String partTypeCode) {
            this.partTypeCode = partTypeCode;
        }

        public String getPartTypeCodeName() {
            return partTypeCodeName;
        }

        public void setPartTypeCodeName(String partTypeCodeName) {
            this.partTypeCodeName = partTypeCodeName;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getOnLine() {
            return onLine;
        }

        public void setOnLine(String onLine) {
            this.onLine = onLine;
        }

        public String getOffLine() {
            return offLine;
        }

        public void setOffLine(String offLine) {
            this.offLine = offLine;
        }
    }
}
