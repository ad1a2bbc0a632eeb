/*
 * Carries one organisation's risk report: an id, type, record date, creation time and score, plus
 * one statistics section each for camera, fire host, fire water, smart electricity and fire
 * patrol. The four alarm sections share one shape: a device count, then total, processed,
 * processing and unhandled alarm counts, plus a chain increase count. The fire patrol section
 * counts hidden dangers instead of alarms and adds a failed count. Everything is plain state
 * behind accessors, so each section is filled on its own and no number is derived here.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;

/**
 * Each section reference starts null and stays null until its setter runs, so consumers must check
 * every section before reading its counts. orgId, createTime and score default to 0.
 */
public class RiskReportVO implements Serializable {

    /**
     * 所在单位
     */
    private int orgId;

    /**
     * 所在单位名称
     */
    private String orgName;

    private CameraBean camera;
    private long createTime;

    private FireHostBean fireHost;

    private FirePatrolBean firePatrol;

    private FireWaterBean fireWater;
    private String id;
    /**
     * recordDate is free text; no date format is parsed or checked here, and it is kept apart from
     * the long createTime.
     */
    private String recordDate;
    /**
     * score is stored as given. No range is enforced, and it is not computed from the section
     * counts.
     */
    private int score;

    private SmartElectricityBean smartElectricity;
    private String type;

    /**
     * orgId and orgName are set separately; nothing checks that the name belongs to the id.
     */
    public int getOrgId() {
        return orgId;
    }

    public void setOrgId(int orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    /**
     * The section getters return the stored object itself, so changes made through it alter this
     * report.
     */
    public CameraBean getCamera() {
        return camera;
    }

    public void setCamera(CameraBean camera) {
        this.camera = camera;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public FireHostBean getFireHost() {
        return fireHost;
    }

    public void setFireHost(FireHostBean fireHost) {
        this.fireHost = fireHost;
    }

    public FirePatrolBean getFirePatrol() {
        return firePatrol;
    }

    public void setFirePatrol(FirePatrolBean firePatrol) {
        this.firePatrol = firePatrol;
    }

    public FireWaterBean getFireWater() {
        return fireWater;
    }

    public void setFireWater(FireWaterBean fireWater) {
        this.fireWater = fireWater;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public SmartElectricityBean getSmartElectricity() {
        return smartElectricity;
    }

    public void setSmartElectricity(SmartElectricityBean smartElectricity) {
        this.smartElectricity = smartElectricity;
    }

    /**
     * type is free text; no set of allowed values is checked here.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * CameraBean is a static nested class, so it can be created on its own, as new
     * RiskReportVO.CameraBean(). Nothing enforces alarmProcessed + alarmProcessing +
     * alarmUnhandledCount == alarmCount; counts of 3, 1 and 2 against an alarmCount of 10 are
     * stored unchanged.
     */
    public static class CameraBean {
        /**
         * alarmChainIncreaseCount is an int count, unlike the double chain ratios in OverviewVO,
         * and is stored without reference to alarmCount.
         */
        private int alarmChainIncreaseCount;
        private int alarmCount;
        private int alarmProcessed;
        private int alarmProcessing;
        private int alarmUnhandledCount;
        private int deviceCount;

        public int getAlarmChainIncreaseCount() {
            return alarmChainIncreaseCount;
        }

        public void setAlarmChainIncreaseCount(int alarmChainIncreaseCount) {
            this.alarmChainIncreaseCount = alarmChainIncreaseCount;
        }

        public int getAlarmCount() {
            return alarmCount;
        }

        public void setAlarmCount(int alarmCount) {
            this.alarmCount = alarmCount;
        }

        public int getAlarmProcessed() {
            return alarmProcessed;
        }

        public void setAlarmProcessed(int alarmProcessed) {
            this.alarmProcessed = alarmProcessed;
        }

        public int getAlarmProcessing() {
            return alarmProcessing;
        }

        public void setAlarmProcessing(int alarmProcessing) {
            this.alarmProcessing = alarmProcessing;
        }

        public int getAlarmUnhandledCount() {
            return alarmUnhandledCount;
        }

        public void setAlarmUnhandledCount(int alarmUnhandledCount) {
            this.alarmUnhandledCount = alarmUnhandledCount;
        }

        public int getDeviceCount() {
            return deviceCount;
        }

        public void setDeviceCount(int deviceCount) {
            this.deviceCount = deviceCount;
        }
    }

    /**
     * FireHostBean has the same six int fields and accessors as CameraBean, FireWaterBean and
     * SmartElectricityBean. The four are distinct types, so one cannot be assigned to another's
     * slot, and a change to this shape must be repeated in each.
     */
    public static class FireHostBean {
        private int alarmChainIncreaseCount;
        private int alarmCount;
        private int alarmProcessed;
        private int alarmProcessing;
        private int alarmUnhandledCount;
        private int deviceCount;

        public int getAlarmChainIncreaseCount() {
            return alarmChainIncreaseCount;
        }

        public void setAlarmChainIncreaseCount(int alarmChainIncreaseCount) {
            this.alarmChainIncreaseCount = alarmChainIncreaseCount;
        }

        public int getAlarmCount() {
            return alarmCount;
        }

        public void setAlarmCount(int alarmCount) {
            this.alarmCount = alarmCount;
        }

        public int getAlarmProcessed() {
            return alarmProcessed;
        }

        public void setAlarmProcessed(int alarmProcessed) {
            this.alarmProcessed = alarmProcessed;
        }

        public int getAlarmProcessing() {
            return alarmProcessing;
        }

        public void setAlarmProcessing(int alarmProcessing) {
            this.alarmProcessing = alarmProcessing;
        }

        public int getAlarmUnhandledCount() {
            return alarmUnhandledCount;
        }

        public void setAlarmUnhandledCount(int alarmUnhandledCount) {
            this.alarmUnhandledCount = alarmUnhandledCount;
        }

        public int getDeviceCount() {
            return deviceCount;
        }

        public void setDeviceCount(int deviceCount) {
            this.deviceCount = deviceCount;
        }
    }

    /**
     * FirePatrolBean tracks hidden dangers rather than alarms: hiddenDangerCount with its
     * processed, processing and unhandled parts and a chain increase count, plus deviceCount and
     * failedCount. As with the alarm beans, no sum or bound between these counts is checked.
     */
    public static class FirePatrolBean {
        private int deviceCount;
        /**
         * failedCount is independent of deviceCount, so a failedCount above deviceCount is stored
         * as given.
         */
        private int failedCount;
        private int hiddenDangerChainIncreaseCount;
        private int hiddenDangerCount;
        private int hiddenDangerProcessed;
        private int hiddenDangerProcessing;
        /**
         * hiddenDangerUnhandledCount defaults to 0 like every other counter, so an unset section
         * reads as having nothing unhandled.
         */
        private int hiddenDangerUnhandledCount;

        public int getDeviceCount() {
            return deviceCount;
        }

        public void setDeviceCount(int deviceCount) {
            this.deviceCount = deviceCount;
        }

        public int getFailedCount() {
            return failedCount;
        }

        public void setFailedCount(int failedCount) {
            this.failedCount = failedCount;
        }

        public int getHiddenDangerChainIncreaseCount() {
            return hiddenDangerChainIncreaseCount;
        }

        public void setHiddenDangerChainIncreaseCount(int hiddenDangerChainIncreaseCount) {
            this.hiddenDangerChainIncreaseCount = hiddenDangerChainIncreaseCount;
        }

        public int getHiddenDangerCount() {
            return hiddenDangerCount;
        }

        public void setHiddenDangerCount(int hiddenDangerCount) {
            this.hiddenDangerCount = hiddenDangerCount;
        }

        public int getHiddenDangerProcessed() {
            return hiddenDangerProcessed;
        }

        public void setHiddenDangerProcessed(int hiddenDangerProcessed) {
            this.hiddenDangerProcessed = hiddenDangerProcessed;
        }

        public int getHiddenDangerProcessing() {
            return hiddenDangerProcessing;
        }

        public void setHiddenDangerProcessing(int hiddenDangerProcessing) {
            this.hiddenDangerProcessing = hiddenDangerProcessing;
        }

        public int getHiddenDangerUnhandledCount() {
            return hiddenDangerUnhandledCount;
        }

        public void setHiddenDangerUnhandledCount(int hiddenDangerUnhandledCount) {
            this.hiddenDangerUnhandledCount = hiddenDangerUnhandledCount;
        }
    }

    /**
     * FireWaterBean has the same shape as CameraBean and FireHostBean and fills the fireWater slot
     * of the report.
     */
    public static class FireWaterBean {
        private int alarmChainIncreaseCount;
        private int alarmCount;
        private int alarmProcessed;
        private int alarmProcessing;
        private int alarmUnhandledCount;
        private int deviceCount;

        public int getAlarmChainIncreaseCount() {
            return alarmChainIncreaseCount;
        }

        public void setAlarmChainIncreaseCount(int alarmChainIncreaseCount) {
            this.alarmChainIncreaseCount = alarmChainIncreaseCount;
        }

        public int getAlarmCount() {
            return alarmCount;
        }

        public void setAlarmCount(int alarmCount) {
            this.alarmCount = alarmCount;
        }

        public int getAlarmProcessed() {
            return alarmProcessed;
        }

        public void setAlarmProcessed(int alarmProcessed) {
            this.alarmProcessed = alarmProcessed;
        }

        public int getAlarmProcessing() {
            return alarmProcessing;
        }

        public void setAlarmProcessing(int alarmProcessing) {
            this.alarmProcessing = alarmProcessing;
        }

        public int getAlarmUnhandledCount() {
            return alarmUnhandledCount;
        }

        public void setAlarmUnhandledCount(int alarmUnhandledCount) {
            this.alarmUnhandledCount = alarmUnhandledCount;
        }

        public int getDeviceCount() {
            return deviceCount;
        }

        public void setDeviceCount(int deviceCount) {
            this.deviceCount = deviceCount;
        }
    }

    /**
     * SmartElectricityBean is the last alarm section. Like the others it is static, its counts
     * default to 0, and its setters store values unchecked, so a section set with only alarmCount
     * still reports 0 devices.
     */
    public static class SmartElectricityBean {
        private int alarmChainIncreaseCount;
        private int alarmCount;
        private int alarmProcessed;
        private int alarmProcessing;
        private int alarmUnhandledCount;
        private int deviceCount;

        public int getAlarmChainIncreaseCount() {
            return alarmChainIncreaseCount;
        }

        public void setAlarmChainIncreaseCount(int alarmChainIncreaseCount) {
            this.alarmChainIncreaseCount = alarmChainIncreaseCount;
        }

        public int getAlarmCount() {
            return alarmCount;
        }

        public void setAlarmCount(int alarmCount) {
            this.alarmCount = alarmCount;
        }

        public int getAlarmProcessed() {
            return alarmProcessed;
        }

        public void setAlarmProcessed(int alarmProcessed) {
            this.alarmProcessed = alarmProcessed;
        }

        public int getAlarmProcessing() {
            return alarmProcessing;
        }

        public void setAlarmProcessing(int alarmProcessing) {
            this.alarmProcessing = alarmProcessing;
        }

        public int getAlarmUnhandledCount() {
            return alarmUnhandledCount;
        }

        public void setAlarmUnhandledCount(int alarmUnhandledCount) {
            this.alarmUnhandledCount = alarmUnhandledCount;
        }

        public int getDeviceCount() {
            return deviceCount;
        }

        public void setDeviceCount(int deviceCount) {
            this.deviceCount = deviceCount;
        }
    }
}
