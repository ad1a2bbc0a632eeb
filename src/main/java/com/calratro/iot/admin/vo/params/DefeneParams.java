/*
 * Extends BaseParams with string fields for ids, a user id, two part ids and an important part
 * type.
 */
package com.calratro.iot.admin.vo.params;

public class DefeneParams extends BaseParams {

    private String ids;
    private String userId;
    /**
     * importId and impPartId are distinct fields; nothing here links them or checks that either is
     * set.
     */
    private String importId;
    private String impPartId;
    private String importantPartType;

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getImportId() {
        return importId;
    }

    public void setImportId(String importId) {
        this.importId = importId;
    }

    public String getImpPartId() {
        return impPartId;
    }

    public void setImpPartId(String impPartId) {
        this.impPartId = impPartId;
    }

    public String getImportantPartType() {
        return importantPartType;
    }

    public void setImportantPartType(String importantPartType) {
        this.importantPartType = importantPartType;
    }
}
