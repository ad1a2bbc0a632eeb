/*
 * Holds one version stamp per message category (alarm, warning, repair, upkeep, notice) as longs,
 * offers a clock-based default or explicit values, and renders itself as JSON through fastjson in
 * toString.
 */
package com.calratro.iot.admin.vo;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 各消息类型版本号
 */
public class ReqMessageVersion implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 报警消息版本
	 */
	private long alarm;

	/**
	 * 告警消息版本
	 */
	private long warning;

	/**
	 * 报修消息版本
	 */
	private long repair;

	/**
	 * 维保消息版本
	 */
	private long upkeep;

	/**
	 * 公告消息版本
	 */
	private long notice;

	/**
	 * The clock is read once and copied, so all five stamps start identical; a reading of 1000
	 * gives 1000 for each.
	 */
	public ReqMessageVersion() {
		this.alarm = System.currentTimeMillis();
		this.warning = this.alarm;
		this.repair = this.alarm;
		this.upkeep = this.alarm;
		this.notice = this.alarm;
	}

	/**
	 * All five parameters are longs in the order alarm, warning, repair, upkeep, notice, so
	 * swapping two still compiles.
	 */
	public ReqMessageVersion(long alarm, long warning, long repair, long upkeep, long notice) {
		this.alarm = alarm;
		this.warning = warning;
		this.repair = repair;
		this.upkeep = upkeep;
		this.notice = notice;
	}

	public long getAlarm() {
		return alarm;
	}

	public void setAlarm(long alarm) {
		this.alarm = alarm;
	}

	public long getWarning() {
		return warning;
	}

	public void setWarning(long warning) {
		this.warning = warning;
	}

	public long getRepair() {
		return repair;
	}

	public void setRepair(long repair) {
		this.repair = repair;
	}

	public long getUpkeep() {
		return upkeep;
	}

	public void setUpkeep(long upkeep) {
		this.upkeep = upkeep;
	}

	public long getNotice() {
		return notice;
	}

	public void setNotice(long notice) {
		this.notice = notice;
	}

	@Override
	public String toString() {
		return JSONObject.toJSONString(this);
	}

}
