/*
 * Turns a version-update JSON response into the update library's UpdateEntity. Both parseJson
 * overloads hand the text to getParseResult, which deserializes it through json4Obj and copies the
 * data fields into the entity. isAsyncParser returns false, so the library takes the synchronous
 * overload. A blank or malformed response, or one without data, gives null instead of an
 * exception.
 */
package com.calratro.iot.admin.service;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.third.util.StringUtils;
import com.calratro.iot.admin.util.Utils;
import com.calratro.iot.admin.vo.UpdateVO2;
import com.xuexiang.xupdate.entity.UpdateEntity;
import com.xuexiang.xupdate.listener.IUpdateParseCallback;
import com.xuexiang.xupdate.proxy.IUpdateParser;
import com.xuexiang.xupdate.utils.UpdateUtils;

/**
 * 自定义版本更新解析
 *
 */
public class CustomUpdateParser implements IUpdateParser {
    /**
     * 用于解析版本更新json
     */
    @Override
    public UpdateEntity parseJson(String json) throws Exception {
        return getParseResult(json);
    }
    private UpdateEntity getParseResult(String json) {
        UpdateVO2 updateVO2 = this.json4Obj(json, UpdateVO2.class);
        if(updateVO2 != null && updateVO2.getData() != null) {
            // Only the exact string "0" turns a flag off, so a null, empty or "1" value makes the
            // update ignorable here and forced on the next line.
            boolean noIgnore = !"0".equals(updateVO2.getData().getIsIgnoreUpdate());
            boolean forceUpdate = !"0".equals(updateVO2.getData().getIsForceUpdate());
            // 是否有更新，如果当前版本号小于最新版则提示更新
            boolean hasUpdate = (UpdateUtils.getVersionCode(Utils.getContext()) < updateVO2.getData().getVersionCode());
            // hasUpdate compares the installed version code with the server's: installed 12 and
            // server 13 gives true, while equal codes give false, but the entity is still built
            // and returned with its other fields.
            return new UpdateEntity()
                    .setHasUpdate(hasUpdate)
                    .setForce(forceUpdate)
                    .setIsIgnorable(noIgnore)
                    .setVersionCode(updateVO2.getData().getVersionCode())
                    .setVersionName(updateVO2.getData().getVersion())
                    .setUpdateContent(updateVO2.getData().getUpgradeContents())
                    .setDownloadUrl(updateVO2.getData().getPackagePath())
                    .setSize(updateVO2.getData().getPackageSize()); // 设置apk大小
        }
        // Reached when json4Obj returned null or the response carried no data object.
        return null;
    }
    /**
     * 用于异步解析版本更新json
     */
    @Override
    public void parseJson(String json, @NonNull IUpdateParseCallback callback) throws Exception {
        callback.onParseResult(getParseResult(json));
    }
    /**
     * A blank input returns null without parsing, and parse errors are printed and swallowed, so
     * callers only ever see null for bad input.
     */
    protected <T extends Object> T json4Obj(String json, Class <T> clss) {
        if(StringUtils.isBlank(json)) {
            return null;
        }
        try {
            return JSONObject.parseObject(json, clss);
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * @return 返回true,将开启异步解析，执行parseJson(String json, IUpdateParseCallback callback)
     *         返回false，则调用parseJson(String json)进行解析
     */
    @Override
    public boolean isAsyncParser() {
        // Returning false makes the library call parseJson(String) rather than the callback
        // overload.
        return false;
    }
}
