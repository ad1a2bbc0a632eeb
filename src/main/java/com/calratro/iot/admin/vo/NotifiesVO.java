/*
 * Carries one message-center entry, with its text, organization, device, media file, confirmation
 * and timing fields, to the views that list it. compareTo orders entries newest first by ctime, so
 * sorting a list of them puts the latest at the top. toString turns the whole bean into JSON
 * through fastjson, which is handy for logging or passing an entry along as text.
 */
package com.calratro.iot.admin.vo;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 消息中心的报警、预警、通知记录
 */
public class NotifiesVO implements Serializable, Comparable<NotifiesVO> {

    private String id;
    private String title;
    private String content;
    private String typeName;
    private String state;
    private String result;
    private String orgName;
    private String deviceId;
    private String deviceName;
    private String pointId;
    private String hlsAddr;
    private String fileName;
    private String filePath;
    private String msgConfirm;
    private String time;
    /**
     * Only ctime takes part in compareTo. createTime and acceptTime are carried but have no effect
     * on ordering.
     */
    private Long ctime;
    private Long createTime;
    private Long acceptTime;
    /**
     * A primitive boolean, so it starts false. It is exposed through isReaded, which bean-style
     * serializers such as fastjson map to a property named readed.
     */
    private boolean readed;

    // 按时间倒序，最新的在前
    @Override
    public int compareTo(NotifiesVO o) {
        // A missing ctime counts as 0 instead of failing on unboxing. Entries without a timestamp
        // therefore sort after every entry with a positive ctime.
        long t1 = ctime == null ? 0 : ctime;
        long t2 = o.ctime == null ? 0 : o.ctime;
        // Uses explicit comparisons, so long values never have to be narrowed to an int result.
        // For example, t1 = 2000 and t2 = 1000 gives -1, placing this entry before o. Equal times
        // give 0 and keep the two entries tied.
        return t1 == t2 ? 0 : (t1 > t2 ? -1 : 1);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getPointId() {
        return pointId;
    }

    public void setPointId(String pointId) {
        this.pointId = pointId;
    }

    public String getHlsAddr() {
        return hlsAddr;
    }

    public void setHlsAddr(String hlsAddr) {
        this.hlsAddr = hlsAddr;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getMsgConfirm() {
        return msgConfirm;
    }

    public void setMsgConfirm(String msgConfirm) {
        this.msgConfirm = msgConfirm;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Long getCtime() {
        return ctime;
    }

    public void setCtime(Long ctime) {
        this.ctime = ctime;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public Long getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(Long acceptTime) {
        this.acceptTime = acceptTime;
    }

    public boolean isReaded() {
        return readed;
    }

    public void setReaded(boolean readed) {
        this.readed = readed;
    }

    @Override
    public String toString() {
        // fastjson reads the bean through its getters, so every property with a getter appears in
        // the text. By default it leaves out properties whose value is null.
        return JSONObject.toJSONString(this);
    }
}
