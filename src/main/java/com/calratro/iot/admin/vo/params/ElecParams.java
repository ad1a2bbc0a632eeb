/*
 * Extends PaginationParams with names, date strings, device and part ids, a point id string, a
 * temperature type and an important part type.
 */
package com.calratro.iot.admin.vo.params;

public class ElecParams extends PaginationParams {

    private String name;
    private String date;
    private String dateTime;
    private String deviceId;
    private String impPartId;
    private String pointIds;
    private String temperatureType;
    /**
     * importantPartType is a Long here, while fields with the same name in SwitchroomVO and
     * DefeneParams are strings.
     */
    private Long importantPartType;

    /**
     * The no-argument constructor leaves paging to the superclass's no-argument constructor; the
     * other constructor passes page and size on.
     */
    public ElecParams() {
    }

    public ElecParams(int page, int size) {
        super(page, size);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getImpPartId() {
        return impPartId;
    }

    public void setImpPartId(String impPartId) {
        this.impPartId = impPartId;
    }

    public String getPointIds() {
        return pointIds;
    }

    public void setPointIds(String pointIds) {
        this.pointIds = pointIds;
    }

    public String getTemperatureType() {
        return temperatureType;
    }

    public void setTemperatureType(String temperatureType) {
        this.temperatureType = temperatureType;
    }

    public Long getImportantPartType() {
        return importantPartType;
    }

    public void setImportantPartType(Long importantPartType) {
        this.importantPartType = importantPartType;
    }
}
