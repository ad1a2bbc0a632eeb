/*
 * Parameters that extend BaseParams with one date string, stored without parsing or format checks.
 */
package com.calratro.iot.admin.vo.params;

public class RiskReportParams extends BaseParams {

    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
