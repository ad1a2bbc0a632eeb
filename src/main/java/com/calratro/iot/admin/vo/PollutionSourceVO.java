/*
 * Describes one pollution source: its id, number, name, address and owning organisation; its
 * pollution type and factor; its rated power; and several power-limit and outage thresholds with
 * their maximum alarm durations, plus create and update times. All fields are primitives or
 * strings behind plain accessors with no validation, so an unset threshold reads as 0. No
 * serialVersionUID is declared, so Java serialization derives one from the class shape. Adding or
 * removing a field therefore changes it, and copies serialized earlier no longer read back.
 */
package com.calratro.iot.admin.vo;

import java.io.Serializable;

/**
 * 污染源信息
 *
 */
public class PollutionSourceVO implements Serializable {
	/**
	 * 污染源地址
	 */
	private String address;
	/**
	 * 额定功率
	 */
	private int conRatedPower;
	/**
	 * 创建时间
	 */
	private long createTime;
	/**
	 * 污染源ID_PK
	 */
	private int id;
	/**
	 * 限电系数
	 */
	private int limitElectricCoefficient;
	/**
	 * 限电告警最大时长
	 */
	private int limitMaxTime;
	/**
	 * 污染源名称
	 */
	private String name;
	/**
	 * 污染源编号
	 */
	private String number;
	/**
	 * 所属单位
	 */
	private int orgId;
	/**
	 * 污染因子
	 */
	private String pollutionFactor;
	/**
	 * 污染源类型
	 */
	private String pollutionType;
	/**
	 * 停限电电流告警最大时长
	 */
	private int stopElectricMaxTime;
	/**
	 * 停限电最大电流
	 */
	private int stopMaxElectric;
	/**
	 * 停限电最大功率
	 */
	private int stopMaxPower;
	/**
	 * 停限电额定告警最大时长
	 */
	private int stopRatedMaxTime;
	/**
	 * 更新时间
	 */
	private long updateTime;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public int getConRatedPower() {
		return conRatedPower;
	}

	public void setConRatedPower(int conRatedPower) {
		this.conRatedPower = conRatedPower;
	}

	/**
	 * createTime and updateTime are plain longs. No unit is enforced here, and nothing checks that
	 * updateTime is not earlier than createTime.
	 */
	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getOrgId() {
		return orgId;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	/**
	 * id and orgId are ints that default to 0, so a 0 cannot separate an unset value from a stored
	 * zero.
	 */
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * limitElectricCoefficient is an int, so only whole-number coefficients fit.
	 */
	public int getLimitElectricCoefficient() {
		return limitElectricCoefficient;
	}

	public void setLimitElectricCoefficient(int limitElectricCoefficient) {
		this.limitElectricCoefficient = limitElectricCoefficient;
	}

	public int getLimitMaxTime() {
		return limitMaxTime;
	}

	public void setLimitMaxTime(int limitMaxTime) {
		this.limitMaxTime = limitMaxTime;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPollutionFactor() {
		return pollutionFactor;
	}

	public void setPollutionFactor(String pollutionFactor) {
		this.pollutionFactor = pollutionFactor;
	}

	public String getPollutionType() {
		return pollutionType;
	}

	public void setPollutionType(String pollutionType) {
		this.pollutionType = pollutionType;
	}

	public int getStopElectricMaxTime() {
		return stopElectricMaxTime;
	}

	public void setStopElectricMaxTime(int stopElectricMaxTime) {
		this.stopElectricMaxTime = stopElectricMaxTime;
	}

	/**
	 * stopMaxElectric, stopMaxPower and the max-time fields are independent ints. This class
	 * neither relates them nor checks their ranges, so negative values are stored as given.
	 */
	public int getStopMaxElectric() {
		return stopMaxElectric;
	}

	public void setStopMaxElectric(int stopMaxElectric) {
		this.stopMaxElectric = stopMaxElectric;
	}

	public int getStopMaxPower() {
		return stopMaxPower;
	}

	public void setStopMaxPower(int stopMaxPower) {
		this.stopMaxPower = stopMaxPower;
	}

	public int getStopRatedMaxTime() {
		return stopRatedMaxTime;
	}

	public void setStopRatedMaxTime(int stopRatedMaxTime) {
		this.stopRatedMaxTime = stopRatedMaxTime;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}
}
