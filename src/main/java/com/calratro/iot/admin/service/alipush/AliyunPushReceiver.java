/*
 * Receives push messages from the Aliyun push SDK and turns custom messages into local
 * notifications. Delivery, click and removal callbacks only log. onMessage passes the content to
 * processCustomMessage, which parses one MsgVo, rebroadcasts it inside the app, and posts a
 * notification. The target activity, sound and icon depend on the message type. A notification
 * manager, builder and date format are created lazily in init and reused across later messages on
 * the same receiver instance.
 */
package com.calratro.iot.admin.service.alipush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.calratro.iot.admin.R;
import com.calratro.iot.admin.activity.MainActivity;
import com.calratro.iot.admin.activity.messagecenter.MsgCenterActivity;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.util.RingtoneUtils;
import com.calratro.iot.admin.vo.MsgVo;
import com.calratro.iot.admin.vo.enums.MessageType;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 阿里云推送
 */
public class AliyunPushReceiver extends MessageReceiver {
    public static final String REC_TAG = "AliyunPushReceiver";
    /** 自定义通知 */
    private NotificationCompat.Builder mBuilder;
    /** 日期格式 */
    private SimpleDateFormat sdf;
    /** 管理消息通知 */
    private NotificationManager messageNotificatioManager = null;

    /**
     * 参数初始化
     *
     * @param context
     */
    private void init(Context context) {
        // Each object is created only when still null, so calling init before every message is
        // cheap after the first time.
        if(messageNotificatioManager == null) {
            messageNotificatioManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if(mBuilder == null) {
            mBuilder = new NotificationCompat.Builder(context);
        }
        if(sdf == null) {
            sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        }
    }

    /**
     * 消息接收
     *
     * @param context     上下文
     * @param title       标题
     * @param summary     摘要
     * @param extraMap    附加键值对
     */
    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // Notifications that the push channel displays itself are only logged; only custom
        // messages arriving through onMessage reach the display logic.
        Log.d(REC_TAG, "Receive notification, title: " + title + ", summary: " + summary + ", extraMap: " + extraMap);
    }

    /**
     * 接收推送过来的自定义消息
     *
     * @param context       上下文
     * @param cPushMessage  消息对象
     */
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        Log.d(REC_TAG,
                "onMessage, messageId: " + cPushMessage.getMessageId() +
                        ", title: " + cPushMessage.getTitle() +
                        ", content:" + cPushMessage.getContent());
        // Only the content is forwarded, and the push title is ignored; title and text come from
        // the parsed MsgVo.
        processCustomMessage(context, cPushMessage.getContent());
    }

    /**
     * 通知被点击时回调
     *
     * @param context       上下文
     * @param title         标题
     * @param summary       摘要
     * @param extraMap      附加键值对
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        Log.d(REC_TAG, "onNotificationOpened, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
    }
    /**
     * 当无动作通知被点击时调用
     *
     * @param context       上下文
     * @param title         标题
     * @param summary       摘要
     * @param extraMap      附加键值对
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.d(REC_TAG, "onNotificationClickedWithNoAction, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap);
    }
    /**
     * 通知送达时调用
     *
     * @param context       上下文
     * @param title         标题
     * @param summary       摘要
     * @param extraMap      附加键值对
     * @param openType      打开方式
     * @param openActivity  打开的 Activity
     * @param openUrl       打开的URL
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Log.d(REC_TAG, "onNotificationReceivedInApp, title: " + title + ", summary: " + summary + ", extraMap:" + extraMap + ", openType:" + openType + ", openActivity:" + openActivity + ", openUrl:" + openUrl);
    }
    /**
     * 通知删除回调
     *
     * @param context           上下文
     * @param notificationId    通知Id
     */
    @Override
    protected void onNotificationRemoved(Context context, String notificationId) {
        Log.d(REC_TAG, "onNotificationRemoved");
    }

    /**
     * 处理自定义消息
     *     报警、预警、故障及系统通知跳转到消息中心，其他消息跳转到主页
     */
    private void processCustomMessage(Context context, String message) {
        // Blank content is dropped before init, so nothing is built or shown for it.
        if(StringUtils.isNotBlank(message)) {
            init(context);
            MsgVo msgVo = null;
            try {
                // The text is parsed once to check its shape: an object maps directly to MsgVo, an
                // array supplies only its first element, and any other shape or a parse error
                // leaves msgVo null so nothing is sent or shown.
                Object obj = JSON.parse(message);
                if(obj instanceof JSONObject) {
                    msgVo = JSONObject.parseObject(message, MsgVo.class);
                } else if(obj instanceof JSONArray) {
                    List<MsgVo> msgs = JSONArray.parseArray(message, MsgVo.class);
                    if(msgs != null && msgs.size() > 0) {
                        msgVo = msgs.get(0);
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
            // 转发客户端更新程序
            if(msgVo != null) {
                // The in-app broadcast goes out for every parsed message, before and regardless of
                // the notification branch below.
                sendBroadcast(context, msgVo);
                // 设备报警
                if(msgVo.getMtype() == MessageType.ALARM || msgVo.getMtype() == MessageType.WARNING || msgVo.getMtype() == MessageType.FAILURE) {
                    // Alarm, warning and failure messages open the message center, notices do too
                    // in the next branch, and any other type, including a null type, opens the
                    // main activity.
                    notificationMsg(context, msgVo, MsgCenterActivity.class);
                }
                // 系统通知
                else if(msgVo.getMtype() == MessageType.NOTICE) {
                    notificationMsg(context, msgVo, MsgCenterActivity.class);
                }
                // 其他消息定义到主页
                else {
                    notificationMsg(context, msgVo, MainActivity.class);
                }
            }
        }
    }

    private void sendBroadcast(Context context, MsgVo msgVo) {
        // Receivers listen for this action string and read the message from the "key_msgs" extra,
        // the same key the notification intent uses.
        Intent msgIntent = new Intent("com.calratro.iot.admin.received.message.jpush");
        msgIntent.putExtra("key_msgs", msgVo);
        context.sendBroadcast(msgIntent);
    }
    /**
     * 通知消息
     */
    private void notificationMsg(Context context, MsgVo msgVo, Class<?> cls) {
        Intent resultIntent = new Intent(context, cls);
        resultIntent.putExtra("key_msgs", msgVo);// 增加附加消息
        // The message time, truncated to int, is the request code, so messages with different
        // times get separate PendingIntents. intValue keeps only the low 32 bits, so two times
        // that differ by a multiple of 2^32 collide, and FLAG_UPDATE_CURRENT then overwrites the
        // older extras.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, msgVo.getTime() == null ? (int) System.currentTimeMillis() : msgVo.getTime().intValue(), resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Uri defaultSoundUri;
        int smallIcon = R.mipmap.ic_launcher;
        // 报警通知
        if(msgVo.getMtype() == MessageType.ALARM) {
            // Alarms and warnings each play their own bundled raw sound, addressed by an
            // android.resource URI built from the package name and resource id, and both use the
            // alarm icon.
            defaultSoundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.alarm);
            smallIcon = R.drawable.ic_noti_alarm;
        } else if(msgVo.getMtype() == MessageType.WARNING) {
            defaultSoundUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.warning);
            smallIcon = R.drawable.ic_noti_alarm;
        } else {
            // Prefer值存的是铃声的序号，需要转成Uri类型
            int audioPosition = BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getMessageSettingCache().getAudioPosition();
            // The stored audio position of -1 selects the system's default notification ringtone;
            // any other value is treated as an index into RingtoneUtils' notification list.
            if(audioPosition == -1) {
                // The application context is preferred when available, with the receiver's context
                // as a fallback.
                defaultSoundUri = context.getApplicationContext() != null
                        ? RingtoneManager.getActualDefaultRingtoneUri(context.getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION)
                        : RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
            } else {
                defaultSoundUri = context.getApplicationContext() != null
                        ? RingtoneUtils.instance(context.getApplicationContext()).getRingtoneUri(RingtoneManager.TYPE_NOTIFICATION, audioPosition)
                        : RingtoneUtils.instance(context).getRingtoneUri(RingtoneManager.TYPE_NOTIFICATION, audioPosition);
            }
            // Among the remaining types, only notices switch from the launcher icon to the system
            // icon.
            if(msgVo.getMtype() == MessageType.NOTICE) {
                smallIcon = R.drawable.ic_noti_system;
            }
        }
        // mBuilder is shared between messages, so every field set here overwrites the previous
        // message's value; any field left unset would carry over from the last notification.
        mBuilder.setContentTitle(msgVo.getTitle())
                .setContentText(msgVo.getContent())
                .setWhen(msgVo.getTime() == null ? System.currentTimeMillis() : msgVo.getTime())
                .setSmallIcon(smallIcon)
                .setAutoCancel(true).setPriority(Notification.PRIORITY_DEFAULT).setOngoing(false).setSound(defaultSoundUri, AudioManager.STREAM_NOTIFICATION)
                .setContentIntent(resultPendingIntent);
        Notification notification = mBuilder.build();
        // The notification id is derived in the same way as the request code, so a later message
        // with the same time replaces the earlier notification instead of adding a new one.
        messageNotificatioManager.notify(msgVo.getTime() == null ? (int) System.currentTimeMillis() : msgVo.getTime().intValue(), notification);
    }
}
