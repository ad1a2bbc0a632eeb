/*
 * Serializable entry, extending BaseEntity, with a name, state, cameraCode, pointsNum,
 * gatewayType, sid and a StatisticBean of seven String counters. Accessors only read or assign;
 * nothing is computed or checked.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;

/**
 * 里面的
 */
public class HostTwoVO extends BaseEntity implements Serializable {
    //名称
    private String name;

    //状态
    private String state;
    //摄像头id或海丽施
    private String cameraCode;
    //测点个数
    private String pointsNum;

    // 统计
    private StatisticBean statistic ;
    // 网关01类型
    private String gatewayType;
    private String sid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCameraCode() {
        return cameraCode;
    }

    public void setCameraCode(String cameraCode) {
        this.cameraCode = cameraCode;
    }

    /**
     * pointsNum is text, so "10" sorts before "9" unless parsed.
     */
    public String getPointsNum() {
        return pointsNum;
    }

    public void setPointsNum(String pointsNum) {
        this.pointsNum = pointsNum;
    }

    /**
     * statistic is null until set, so getStatistic().getAll() on a new object throws
     * NullPointerException.
     */
    public StatisticBean getStatistic() {
        return statistic;
    }

    public void setStatistic(StatisticBean statistic) {
        this.statistic = statistic;
    }

    public String getGatewayType() {
        return gatewayType;
    }

    public void setGatewayType(String gatewayType) {
        this.gatewayType = gatewayType;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * Non-static inner class, so it is created as hostTwoVO.new StatisticBean() and keeps a hidden
     * reference to that HostTwoVO. Java serialization of a StatisticBean therefore also writes its
     * enclosing object.
     */
    public class StatisticBean implements Serializable {

        private String all;

        private String hj;

        private String pb;

        private String gz;

        private String fk;

        private String dz;

        private String zc;

        /**
         * all is stored as set and not summed from the other six fields: hj "2" and pb "3" leave
         * all unchanged unless the caller sets "5".
         */
        public String getAll() {
            return all;
        }

        public void setAll(String all) {
            this.all = all;
        }

        public String getHj() {
            return hj;
        }

        public void setHj(String hj) {
            this.hj = hj;
        }

        public String getPb() {
            return pb;
        }

        public void setPb(String pb) {
            this.pb = pb;
        }

        public String getGz() {
            return gz;
        }

        public void setGz(String gz) {
            this.gz = gz;
        }

        public String getFk() {
            return fk;
        }

        public void setFk(String fk) {
            this.fk = fk;
        }

        public String getDz() {
            return dz;
        }

        public void setDz(String dz) {
            this.dz = dz;
        }

        public String getZc() {
            return zc;
        }

        public void setZc(String zc) {
            this.zc = zc;
        }
    }
}
