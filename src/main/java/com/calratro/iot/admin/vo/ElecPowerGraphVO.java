/*
 * Chart data: a list of title names and a list of Bean series, each Bean holding dates and values
 * as parallel string lists.
 */
package com.calratro.iot.admin.vo;

import java.util.List;

public class ElecPowerGraphVO {

    private List<String> titleName;
    private List<ElecPowerGraphVO.Bean> list;

    public List<String> getTitleName() {
        return titleName;
    }

    public void setTitleName(List<String> titleName) {
        this.titleName = titleName;
    }

    public List<ElecPowerGraphVO.Bean> getList() {
        return list;
    }

    public void setList(List<ElecPowerGraphVO.Bean> list) {
        this.list = list;
    }

    /**
     * One series: dateList and valueList are matched by position, so index i of each list gives
     * one point. The values are strings.
     */
    public static class Bean {

        private List<String> dateList;
        private List<String> valueList;

        public List<String> getDateList() {
            return dateList;
        }

        public void setDateList(List<String> dateList) {
            this.dateList = dateList;
        }

        public List<String> getValueList() {
            return valueList;
        }

        public void setValueList(List<String> valueList) {
            this.valueList = valueList;
        }
    }
}
