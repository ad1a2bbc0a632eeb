// Stand-in for the EZVIZ open SDK (not served; native), see README. It holds the access token; no
// camera cloud is reached, so a device list is empty, or fails when no token is set.
package com.videogo.openapi;

import com.videogo.exception.BaseException;

import java.util.ArrayList;
import java.util.List;

public class EZOpenSDK {
    /** The cloud's code for a missing or expired access token. */
    private static final int ERROR_ACCESS_TOKEN = 110002;
    private static final EZOpenSDK INSTANCE = new EZOpenSDK();

    private String accessToken;

    public static EZOpenSDK getInstance() {
        return INSTANCE;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void logout() {
        accessToken = null;
    }

    public List<Object> getDeviceList(int pageIndex, int pageSize) throws BaseException {
        if (accessToken == null || accessToken.trim().isEmpty()) {
            throw new BaseException("accessToken invalid", ERROR_ACCESS_TOKEN);
        }
        return new ArrayList<>();
    }
}
