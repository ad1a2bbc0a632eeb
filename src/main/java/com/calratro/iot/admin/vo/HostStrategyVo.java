/*
 * Groups a position with a list of sid/name pairs, each held in a nested ValueBean.
 */
package com.calratro.iot.admin.vo;

import java.util.List;

public class HostStrategyVo {

    private String position;
    private List<HostStrategyVo.ValueBean> value;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public List<HostStrategyVo.ValueBean> getValue() {
        return value;
    }

    /**
     * Keeps the given list reference without copying, so changes to that list are visible through
     * getValue.
     */
    public void setValue(List<HostStrategyVo.ValueBean> value) {
        this.value = value;
    }

    /**
     * One entry of the list; sid and name are plain strings with no uniqueness check across
     * entries.
     */
    public static class ValueBean {

        private String sid;
        private String name;

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
