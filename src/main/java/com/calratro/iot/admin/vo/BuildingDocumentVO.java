/*
 * Bean describing one stored document: the building and image-type names, a file name and path, a
 * description and a creation time, each behind a getter and setter with no checks.
 */
package com.calratro.iot.admin.vo;

/**
 * Not Serializable, unlike BuildingVO and the other building beans in this package.
 */
public class BuildingDocumentVO {

    private String buildingName;
    private String buildingImgTypeName;
    private String fileName;
    private String filePath;
    private String description;
    /**
     * A Long wrapper, so it is null when absent; the class keeps the number as given and doesn't
     * convert or format it.
     */
    private Long createTime;

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getBuildingImgTypeName() {
        return buildingImgTypeName;
    }

    public void setBuildingImgTypeName(String buildingImgTypeName) {
        this.buildingImgTypeName = buildingImgTypeName;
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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
