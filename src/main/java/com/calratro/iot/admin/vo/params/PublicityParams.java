/*
 * Adds a dataStateCode filter to PaginationParams; the no-arg constructor leaves the paging fields
 * null.
 */
package com.calratro.iot.admin.vo.params;

public class PublicityParams extends PaginationParams{

    private String dataStateCode;

    public PublicityParams(){

    }

    public PublicityParams(int currentPage, int pageSize){
        super(currentPage, pageSize);
    }

    public String getDataStateCode() {
        return dataStateCode;
    }

    public void setDataStateCode(String dataStateCode) {
        this.dataStateCode = dataStateCode;
    }
}
