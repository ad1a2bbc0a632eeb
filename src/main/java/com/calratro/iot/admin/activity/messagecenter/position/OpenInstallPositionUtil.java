/*
 * Looks up a device's installation position on the server and, when one comes back, opens
 * InstallPositionActivity with it. openInstallPosition keeps one static QueryDataCallback and one
 * static CommRespTask shared by all callers, refreshing the callback's context, device id and
 * result callback on each call. The callback then parses the response and either starts the
 * activity or reports a message through the ProcessCallback.
 */
package com.calratro.iot.admin.activity.messagecenter.position;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.android.third.util.StringUtils;
import com.calratro.iot.admin.activity.messagecenter.position.baidu.util.ProcessCallback;
import com.calratro.iot.admin.process.common.CommRespCallback;
import com.calratro.iot.admin.process.common.CommRespTask;
import com.calratro.iot.admin.vo.PositionVO;
import com.calratro.iot.admin.vo.ResData;

/**
 * 消息中心打开安装位置信息导航
 */
public class OpenInstallPositionUtil {

    private static CommRespTask queryTasks;

    private static QueryDataCallback queryCallback;

    public static void openInstallPosition(Context context, String deviceId, ProcessCallback processCallback){
        if(queryCallback==null){
            queryCallback = new QueryDataCallback(context,deviceId,processCallback);
        }else{
            queryCallback.setContext(context);
            queryCallback.setDeviceId(deviceId);
            queryCallback.setProcessCallback(processCallback);
        }
        // The task is created once. A request still running is cancelled, so the newest caller's
        // request runs with the callback fields set above.
        if(queryTasks == null){
            queryTasks = new CommRespTask(context, queryCallback);
        }else if(!queryTasks.isFinished()) {
            queryTasks.cancelTasks();
        }
        // The request body holds only the device id, for example {"deviceId":"d1"}.
        JSONObject params = new JSONObject();
        params.put("deviceId", deviceId);
        queryTasks.execute("http://mcaw.example/mcaw/message_center/position",params.toJSONString());
    }

    /**
     * Returns null for blank input or any parse failure, so callers need only a null check.
     */
    protected static <T> T json4Obj(String data,Class<T> classType){
        if(StringUtils.isBlank(data)){
            return null;
        }
        try {
            return JSONObject.parseObject(data,classType);
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Its fields are plain and settable, so openInstallPosition can reuse one instance across
     * requests.
     */
    static class QueryDataCallback implements CommRespCallback {
        Context context;
        String deviceId;
        ProcessCallback processCallback;

        public void setContext(Context context) {
            this.context = context;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setProcessCallback(ProcessCallback processCallback) {
            this.processCallback = processCallback;
        }

        public QueryDataCallback(Context context,String deviceId,ProcessCallback processCallback){
            this.context = context;
            this.deviceId = deviceId;
            this.processCallback = processCallback;
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onPostExecute(ResData respData) {
            // Code 201 means data arrived; data lacking a comma counts as no position and is not
            // parsed.
            if (respData.getCode() == 201) {
                if(StringUtils.isBlank(respData.getData()) || !respData.getData().contains(",")){
                    processCallback.showToast("无位置信息！");
                }else {
                    PositionVO positionVO = json4Obj(respData.getData(), PositionVO.class);
                    if(positionVO==null){
                        processCallback.showToast("无位置信息！");
                        return;
                    }
                    // The parsed PositionVO travels under extra_data, the key
                    // InstallPositionActivity.initData reads.
                    Intent it = new Intent(context,InstallPositionActivity.class);
                    it.putExtra("extra_data",positionVO);
                    context.startActivity(it);
                }
            } else {
                // Code -7 is reported as no position; any other code shows the server's own
                // message.
                if(respData.getCode() == -7){
                    processCallback.showToast("无位置信息！");
                }else{
                    processCallback.showToast(respData.getMessage());
                }
            }
        }
    }
}
