/*
 * Holds one patrol plan as a display row: plan name, time window, organisation, executing
 * department, patrol type, state, assigned user, and point and patrolled counts. It also serves as
 * a tree node. dataType marks it as parent or child, expand holds an open or closed flag, and
 * children holds DevicePatrolSateVO rows. The getters for these three tree members carry
 * @JSONField(serialize = false), which tells fastjson to skip those getters when writing JSON.
 */
package com.calratro.iot.admin.vo;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.Date;
import java.util.List;

/**
 * 巡检信息
 *
 */
public class PatrolPlanRecordVO extends BaseEntity {

	/**
	 * A fixed serialVersionUID lets instances serialized by one build still deserialize after
	 * compatible field changes.
	 */
	private static final long serialVersionUID = -3365400411088816738L;
	
	private String planName;
	private Date beginTime;
	private Date endTime;
	private String orgName;
	private String executeDepName;
	private String patrolType;
	private int state;
	private String patrolUserName;
	private int pointCount;
	private int patrolledCount;	
	private int orgId;
	
	 /**
	  * These are the two values dataType is meant to take, and it starts as TYPE_PARENT.
	  * setDataType accepts any int without a check.
	  */
	 public static final int TYPE_PARENT = 1;
	 public static final int TYPE_CHILD = 2;

	/*数据类型：1父级 2子级*/
	public int dataType = TYPE_PARENT;
	private boolean expand;
	/**
	 * children is null until setChildren runs. setChildren stores the caller's list reference, so
	 * later changes to that list show through this object.
	 */
	private List<DevicePatrolSateVO> children;


	public String getPlanName() {
		return planName;
	}

	public void setPlanName(String planName) {
		this.planName = planName;
	}

	public Date getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(Date beginTime) {
		this.beginTime = beginTime;
	}

	public Date getEndTime() {
		return endTime;
	}

	public void setEndTime(Date endTime) {
		this.endTime = endTime;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getExecuteDepName() {
		return executeDepName;
	}

	public void setExecuteDepName(String executeDepName) {
		this.executeDepName = executeDepName;
	}

	public String getPatrolType() {
		return patrolType;
	}

	public void setPatrolType(String patrolType) {
		this.patrolType = patrolType;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getPatrolUserName() {
		return patrolUserName;
	}

	public void setPatrolUserName(String patrolUserName) {
		this.patrolUserName = patrolUserName;
	}

	public int getPointCount() {
		return pointCount;
	}

	public void setPointCount(int pointCount) {
		this.pointCount = pointCount;
	}

	public int getPatrolledCount() {
		return patrolledCount;
	}
	
	public int getOrgId() {
		return orgId;
	}

	public void setOrgId(int orgId) {
		this.orgId = orgId;
	}

	/**
	 * patrolledCount is not tied to pointCount; each setter stores its value as given, so a
	 * patrolled count above the point count is kept.
	 */
	public void setPatrolledCount(int patrolledCount) {
		this.patrolledCount = patrolledCount;
	}

	@JSONField(serialize = false)
	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	@JSONField(serialize = false)
	public boolean isExpand() {
		return expand;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}

	@JSONField(serialize = false)
	public List<DevicePatrolSateVO> getChildren() {
		return children;
	}

	public void setChildren(List<DevicePatrolSateVO> children) {
		this.children = children;
	}

}
