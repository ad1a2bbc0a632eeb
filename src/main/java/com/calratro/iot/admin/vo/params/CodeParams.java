/*
 * Adds a code filter to PaginationParams; its only constructor requires page and size, which are
 * stored as strings.
 */
package com.calratro.iot.admin.vo.params;

public class CodeParams extends PaginationParams {

    String code;

    public CodeParams(int currentPage, int pageSize) {
        super(currentPage, pageSize);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

}
