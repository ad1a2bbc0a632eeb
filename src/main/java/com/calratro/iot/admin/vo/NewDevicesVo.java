/*
 * Carries one completed device's listing data as a mutable bean: ids, owner organisation, building
 * and floor, device type, service and use state, fire-protection system, location, model and a
 * list of its parts. Getters and setters store and return values without checks or copies.
 * Primitive fields default to 0 and references to null, so an unset id, orgId, buildingId, floor
 * or dataType reads as 0.
 */
package com.calratro.iot.admin.vo;

import java.util.List;

/**
 * 竣工设备 value object
 */
public class NewDevicesVo {

  /**
   * Numeric id beside the String sid below; the two are separate fields, and setting one never
   * fills the other.
   */
  private int id; // 大系统设备id
  /**
   * Time as a long number, as is serviceTime; the unit is set by whoever fills them, and both read
   * 0 when never set.
   */
  private long createTime;// 设备完工时间
  private int orgId; // 责任人
  private String orgName; // 责任人名称
  private int buildingId; // 建筑id
  private String buildingName; // 建筑名称
  private String deviceTypeSid; // 设备大类Sid
  private String deviceTypeCode; // 设备大类code
  private String deviceTypeName; // 设备类型名称
  /**
   * Code half of a code/name pair with serverStateName. The use state pairs useStateCode with
   * useStateCodeName in the same way, and each half is set on its own.
   */
  private String serverStateCode;// 服务状态(正常离线)
  private String serverStateName;
  private String useStateCode;// 使用状况(正常故障)
  private String useStateCodeName;
  private String name; // 设备名称
  private String position; // 设备位置
  private String sid; // 大系统设备SID
  private String systemForm;// 消防系统ID
  private String systemFormName;// 消防系统名称
  private String installPlace;// 设备放置位置
  private int floor; // 楼层
  /**
   * Model text kept apart from deviceTypeCode and deviceTypeName; nothing links them.
   */
  private String model;// 设备型号
  /**
   * Wildcard list, so elements come back as Object and must be cast. The getter returns the very
   * list that was set, so changes made through either reference are shared.
   */
  private List<?> lstDevicePart;

  /**
   * Text-only field with no code partner, unlike the server and use states.
   */
  private String eventStateName; // 设备使用情况


  /**
   * Plain int that defaults to 0; this class stores it without interpreting it.
   */
  private int dataType;
  private long serviceTime;

  public String getModel() {
    return model;
  }

  public void setModel(String model) {
    this.model = model;
  }

  public int getId() {
    return id;
  }

  public void setId(int id) {
    this.id = id;
  }

  public long getServiceTime() {
    return serviceTime;
  }

  public void setServiceTime(long serviceTime) {
    this.serviceTime = serviceTime;
  }

  public String getBuildingName() {
    return buildingName;
  }

  public void setBuildingName(String buildingName) {
    this.buildingName = buildingName;
  }

  public String getUseStateCodeName() {
    return useStateCodeName;
  }

  public void setUseStateCodeName(String useStateCodeName) {
    this.useStateCodeName = useStateCodeName;
  }

  public String getServerStateCode() {
    return serverStateCode;
  }

  public void setServerStateCode(String serverStateCode) {
    this.serverStateCode = serverStateCode;
  }

  public int getOrgId() {
    return orgId;
  }

  public void setOrgId(int orgId) {
    this.orgId = orgId;
  }

  public String getDeviceTypeCode() {
    return deviceTypeCode;
  }

  public void setDeviceTypeCode(String deviceTypeCode) {
    this.deviceTypeCode = deviceTypeCode;
  }

  public String getInstallPlace() {
    return installPlace;
  }

  public void setInstallPlace(String installPlace) {
    this.installPlace = installPlace;
  }

  public int getBuildingId() {
    return buildingId;
  }

  public void setBuildingId(int buildingId) {
    this.buildingId = buildingId;
  }

  public long getCreateTime() {
    return createTime;
  }

  public void setCreateTime(long createTime) {
    this.createTime = createTime;
  }

  public String getDeviceTypeSid() {
    return deviceTypeSid;
  }

  public void setDeviceTypeSid(String deviceTypeSid) {
    this.deviceTypeSid = deviceTypeSid;
  }

  public String getSystemFormName() {
    return systemFormName;
  }

  public void setSystemFormName(String systemFormName) {
    this.systemFormName = systemFormName;
  }

  public String getOrgName() {
    return orgName;
  }

  public void setOrgName(String orgName) {
    this.orgName = orgName;
  }

  public int getDataType() {
    return dataType;
  }

  public void setDataType(int dataType) {
    this.dataType = dataType;
  }

  public String getDeviceTypeName() {
    return deviceTypeName;
  }

  public void setDeviceTypeName(String deviceTypeName) {
    this.deviceTypeName = deviceTypeName;
  }

  public String getUseStateCode() {
    return useStateCode;
  }

  public void setUseStateCode(String useStateCode) {
    this.useStateCode = useStateCode;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getPosition() {
    return position;
  }

  public void setPosition(String position) {
    this.position = position;
  }

  public String getSid() {
    return sid;
  }

  public void setSid(String sid) {
    this.sid = sid;
  }

  public String getSystemForm() {
    return systemForm;
  }

  public void setSystemForm(String systemForm) {
    this.systemForm = systemForm;
  }

  public int getFloor() {
    return floor;
  }

  public void setFloor(int floor) {
    this.floor = floor;
  }

  public String getEventStateName() {
    return eventStateName;
  }

  public void setEventStateName(String eventStateName) {
    this.eventStateName = eventStateName;
  }

  public String getServerStateName() {
    return serverStateName;
  }

  public void setServerStateName(String serverStateName) {
    this.serverStateName = serverStateName;
  }

  public List<?> getLstDevicePart() {
    return lstDevicePart;
  }

  /**
   * Stores the given reference, including null, without copying it.
   */
  public void setLstDevicePart(List<?> lstDevicePart) {
    this.lstDevicePart = lstDevicePart;
  }

}
