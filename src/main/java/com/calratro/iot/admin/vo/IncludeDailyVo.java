/*
 * Models one daily statistics record as a tree of plain beans. The outer object carries identity,
 * type, record date, department id and creation time, and points to one section each for device
 * work counts, safety alerts, energy use, load figures and two top-five rankings. Sections are
 * static nested classes, so each can be built on its own and attached through the outer setters.
 * No setter copies or checks its argument, and any section left unset stays null, so readers must
 * null-check before drilling in.
 */
package com.calratro.iot.admin.vo;

/**
 * 统计日志
 */
public class IncludeDailyVo {
  private String id;
  private String type;
  /**
   * Section getters hand back the same object that was set, so changing a section after attaching
   * it also changes this record.
   */
  private DeviceManagementBean deviceManagement;
  private SafetyMonitoringBean safetyMonitoring;
  private EnergyMonitoringBean energyMonitoring;
  private LoadMonitoringBean loadMonitoring;
  private ThisMonthRankingBean thisMonthRanking;
  private YesterdayRankingBean yesterdayRanking;
  /**
   * Date of the record kept as text, while createTime is a long; the two are independent and
   * nothing derives one from the other.
   */
  private String recordDate;
  /**
   * Primitive int, so a missing department reads as 0.
   */
  private int depId;
  private long createTime;

  public SafetyMonitoringBean getSafetyMonitoring() {
    return safetyMonitoring;
  }

  public void setSafetyMonitoring(SafetyMonitoringBean safetyMonitoring) {
    this.safetyMonitoring = safetyMonitoring;
  }

  public String getId() {
    return id;
  }

  public void setId(String id) {
    this.id = id;
  }

  public DeviceManagementBean getDeviceManagement() {
    return deviceManagement;
  }

  public void setDeviceManagement(DeviceManagementBean deviceManagement) {
    this.deviceManagement = deviceManagement;
  }

  public long getCreateTime() {
    return createTime;
  }

  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  public int getDepId() {
    return depId;
  }

  public void setDepId(int depId) {
    this.depId = depId;
  }

  public YesterdayRankingBean getYesterdayRanking() {
    return yesterdayRanking;
  }

  public void setYesterdayRanking(YesterdayRankingBean yesterdayRanking) {
    this.yesterdayRanking = yesterdayRanking;
  }

  public String getRecordDate() {
    return recordDate;
  }

  public void setRecordDate(String recordDate) {
    this.recordDate = recordDate;
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public ThisMonthRankingBean getThisMonthRanking() {
    return thisMonthRanking;
  }

  public void setThisMonthRanking(ThisMonthRankingBean thisMonthRanking) {
    this.thisMonthRanking = thisMonthRanking;
  }

  public EnergyMonitoringBean getEnergyMonitoring() {
    return energyMonitoring;
  }

  public void setEnergyMonitoring(EnergyMonitoringBean energyMonitoring) {
    this.energyMonitoring = energyMonitoring;
  }

  public LoadMonitoringBean getLoadMonitoring() {
    return loadMonitoring;
  }

  public void setLoadMonitoring(LoadMonitoringBean loadMonitoring) {
    this.loadMonitoring = loadMonitoring;
  }

  /**
   * Work counts held as planned/done pairs: detection with detected, maintain with maintained,
   * repair with repaired, patrol with patrolled. A completion share is done divided by planned,
   * for example 3 patrolled of 4 patrols gives 0.75. Nothing here computes it, and a caller that
   * divides must guard against a planned count of 0.
   */
  public static class DeviceManagementBean {

    private int detectionCount;
    private int detectedCount;
    private int maintainCount;
    private int maintainedCount;
    private int repairCount;
    private int repairedCount;
    private int patrolCount;
    private int patrolledCount;

    public int getPatrolledCount() {
      return patrolledCount;
    }

    public void setPatrolledCount(int patrolledCount) {
      this.patrolledCount = patrolledCount;
    }

    public int getMaintainCount() {
      return maintainCount;
    }

    public void setMaintainCount(int maintainCount) {
      this.maintainCount = maintainCount;
    }

    public int getRepairCount() {
      return repairCount;
    }

    public void setRepairCount(int repairCount) {
      this.repairCount = repairCount;
    }

    public int getPatrolCount() {
      return patrolCount;
    }

    public void setPatrolCount(int patrolCount) {
      this.patrolCount = patrolCount;
    }

    public int getDetectionCount() {
      return detectionCount;
    }

    public void setDetectionCount(int detectionCount) {
      this.detectionCount = detectionCount;
    }

    public int getDetectedCount() {
      return detectedCount;
    }

    public void setDetectedCount(int detectedCount) {
      this.detectedCount = detectedCount;
    }

    public int getMaintainedCount() {
      return maintainedCount;
    }

    public void setMaintainedCount(int maintainedCount) {
      this.maintainedCount = maintainedCount;
    }

    public int getRepairedCount() {
      return repairedCount;
    }

    public void setRepairedCount(int repairedCount) {
      this.repairedCount = repairedCount;
    }
  }

  /**
   * Alert counts with processed counts beside them; the unprocessed remainder is the count minus
   * the processed count, for example 5 alarms with 3 processed leaves 2.
   */
  public static class SafetyMonitoringBean {

    private int warnCount;
    private int alarmCount;
    private int alarmProcessed;
    private int warnProcessed;

    public int getWarnCount() {
      return warnCount;
    }

    public void setWarnCount(int warnCount) {
      this.warnCount = warnCount;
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

    public int getWarnProcessed() {
      return warnProcessed;
    }

    public void setWarnProcessed(int warnProcessed) {
      this.warnProcessed = warnProcessed;
    }
  }

  /**
   * Energy figures for yesterday, this month and last month, held as Strings, so any arithmetic
   * such as a month-on-month change needs parsing first.
   */
  public static class EnergyMonitoringBean {

    private String yesterday;
    private String thisMonth;
    private String lastMonth;

    public String getYesterday() {
      return yesterday;
    }

    public void setYesterday(String yesterday) {
      this.yesterday = yesterday;
    }

    public String getThisMonth() {
      return thisMonth;
    }

    public void setThisMonth(String thisMonth) {
      this.thisMonth = thisMonth;
    }

    public String getLastMonth() {
      return lastMonth;
    }

    public void setLastMonth(String lastMonth) {
      this.lastMonth = lastMonth;
    }
  }

  /**
   * Average and peak load plus the time of the peak, all as text. The time is a String, not a date
   * type, so its format is set by whoever fills it.
   */
  public static class LoadMonitoringBean {

    private String avgValue;
    private String maxValue;
    private String maxValueTime;

    public String getAvgValue() {
      return avgValue;
    }

    public void setAvgValue(String avgValue) {
      this.avgValue = avgValue;
    }

    public String getMaxValue() {
      return maxValue;
    }

    public void setMaxValue(String maxValue) {
      this.maxValue = maxValue;
    }

    public String getMaxValueTime() {
      return maxValueTime;
    }

    public void setMaxValueTime(String maxValueTime) {
      this.maxValueTime = maxValueTime;
    }
  }

  /**
   * Top-five ranking held as five fixed slots, one to five, rather than a list. A ranking with
   * fewer entries leaves the later slots null, and a sixth entry has nowhere to go.
   */
  public static class ThisMonthRankingBean {

    private RankingBean one;
    private RankingBean two;
    private RankingBean three;
    private RankingBean four;
    private RankingBean five;

    public RankingBean getOne() {
      return one;
    }

    public void setOne(RankingBean one) {
      this.one = one;
    }

    public RankingBean getTwo() {
      return two;
    }

    public void setTwo(RankingBean two) {
      this.two = two;
    }

    public RankingBean getThree() {
      return three;
    }

    public void setThree(RankingBean three) {
      this.three = three;
    }

    public RankingBean getFour() {
      return four;
    }

    public void setFour(RankingBean four) {
      this.four = four;
    }

    public RankingBean getFive() {
      return five;
    }

    public void setFive(RankingBean five) {
      this.five = five;
    }
  }

  /**
   * Same shape as ThisMonthRankingBean but a separate type, so an instance of one cannot be
   * assigned where the other is expected; a change to one needs repeating in the other.
   */
  public static class YesterdayRankingBean {

    private RankingBean one;
    private RankingBean two;
    private RankingBean three;
    private RankingBean four;
    private RankingBean five;

    public RankingBean getOne() {
      return one;
    }

    public void setOne(RankingBean one) {
      this.one = one;
    }

    public RankingBean getTwo() {
      return two;
    }

    public void setTwo(RankingBean two) {
      this.two = two;
    }

    public RankingBean getThree() {
      return three;
    }

    public void setThree(RankingBean three) {
      this.three = three;
    }

    public RankingBean getFour() {
      return four;
    }

    public void setFour(RankingBean four) {
      this.four = four;
    }

    public RankingBean getFive() {
      return five;
    }

    public void setFive(RankingBean five) {
      this.five = five;
    }
  }

  /**
   * One ranking entry: a name with its value as text. Ranking order comes from the slot an entry
   * sits in, not from comparing values here.
   */
  public static class RankingBean {

    private String name;
    private String value;

    public String getName() {
      return name;
    }

    public void setName(String name) {
      this.name = name;
    }

    public String getValue() {
      return value;
    }

    public void setValue(String value) {
      this.value = value;
    }
  }
}
