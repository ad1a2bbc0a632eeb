/*
 * Request parameters that extend BaseParams with one comMouldCodes string, stored as given.
 */
package com.calratro.iot.admin.vo.params;

public class GatewayParams extends BaseParams {

    private String comMouldCodes;

    public String getComMouldCodes() {
        return comMouldCodes;
    }

    public void setComMouldCodes(String comMouldCodes) {
        this.comMouldCodes = comMouldCodes;
    }
}
