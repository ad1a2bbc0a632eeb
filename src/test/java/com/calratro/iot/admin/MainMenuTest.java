/*
 * Drives MainActivity against a server loaded from mainmenu.json after logging in with the demo
 * account. The update test waits out the first resume without an update dialog. It then changes
 * the latest-version response, pauses and resumes, and expects the dialog. The suggestion test
 * submits once empty to get the required-field error, then sends real text and checks what the
 * server stored. The push test builds the app's registered push receiver and feeds it one message
 * per type. For each type it checks the broadcast, the notification, its sound and the screen the
 * notification opens.
 */
package com.calratro.iot.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.calratro.iot.admin.activity.MainActivity;
import com.calratro.iot.admin.activity.OpinionActivity;
import com.calratro.iot.admin.activity.messagecenter.MsgCenterActivity;
import com.calratro.iot.admin.server.StandInServer;
import com.calratro.iot.admin.service.alipush.AliyunPushReceiver;
import com.calratro.iot.admin.util.http.OkHttpUtil;
import com.calratro.iot.admin.vo.MsgVo;
import com.calratro.iot.admin.vo.enums.MessageType;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** MainActivity's update check on resume, its suggestion menu and push messages. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private static StandInServer server;
    /**
     * The controller is kept so the update test can pause and resume the same activity.
     */
    private ActivityController<MainActivity> main;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.server("src/test/resources/data/mainmenu.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Before
    public void signIn() {
        // login returns the intent that MainActivity is built from.
        main = Robolectric.buildActivity(MainActivity.class, TestSupport.login("demo", "demo1234")).setup();
    }

    private static boolean updateDialogShows() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only a showing dialog whose title starts with the upgrade prompt counts; other alert
        // dialogs are ignored.
        return dialog != null && dialog.isShowing() && String.valueOf(shadowOf(dialog).getTitle()).startsWith("是否升级到");
    }

    @After
    public void settle() {
        TestSupport.settle();
    }

    @Test
    public void everyResumeChecksForUpdates() {
        long end = System.currentTimeMillis() + 2000;
        // Waits two seconds so the check from the first resume has time to finish, then asserts it
        // showed no dialog.
        TestSupport.waitUntil(() -> System.currentTimeMillis() > end);
        assertFalse(updateDialogShows());
        // Calls OkHttpUtil.putResDataCommon with the latest_version URL and a versionCode 2 body;
        // the dialog after the next resume depends on this.
        OkHttpUtil.putResDataCommon(null, "http://easy.example/base/app_upgrade/latest_version", "{\"versionCode\":2,\"version\":\"2.0\"}");
        // Pause then resume triggers another update check.
        main.pause().resume();
        TestSupport.waitUntil(MainMenuTest::updateDialogShows);
        // Puts the versionCode 1 body back for the tests that follow.
        OkHttpUtil.putResDataCommon(null, "http://easy.example/base/app_upgrade/latest_version", "{\"versionCode\":1,\"version\":\"1.0\"}");
    }

    @Test
    public void suggestionIsSent() {
        shadowOf(main.get()).clickMenuItem(R.id.menu_suggest);
        Activity opinion = Robolectric.buildActivity(OpinionActivity.class, shadowOf(main.get()).getNextStartedActivity()).setup().get();
        opinion.findViewById(R.id.btnSubmit).performClick();
        // A submit with empty content sets the required-field error on the text box.
        assertEquals(opinion.getString(R.string.error_field_required), String.valueOf(((EditText) opinion.findViewById(R.id.etContent)).getError()));
        ((EditText) opinion.findViewById(R.id.etContent)).setText("希望增加夜间模式");
        opinion.findViewById(R.id.btnSubmit).performClick();
        TestSupport.waitUntil(() -> "提交成功！".equals(TestSupport.toast()));
        // The first suggest_feedback record holds the text that was sent.
        assertEquals("希望增加夜间模式", server.records("suggest_feedback").get(0).getString("content"));
    }

    @Test
    public void pushMessagesNotifyAndOpenTheirScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.alibaba.sdk.android.push.RECEIVE").setPackage(app.getPackageName());
        // Looks up the receiver that the manifest registers for the push action and builds it by
        // reflection, so the test uses the registered class.
        String name = app.getPackageManager().queryBroadcastReceivers(push, 0).get(0).activityInfo.name;
        AliyunPushReceiver receiver = (AliyunPushReceiver) Class.forName(name).newInstance();
        // Each case pairs a message type with the pager page its notification should open; -1
        // means it opens MainActivity instead.
        int[][] cases = {{0xCF, 0}, {0xC9, 1}, {0x25B, 2}, {0x69, 3}, {1, -1}};
        for (int[] c : cases) {
            CPushMessage message = new CPushMessage();
            // The time is the base value plus the type, so each case's notification gets its own
            // id.
            message.setContent("{\"type\":" + c[0] + ",\"title\":\"消息" + c[0] + "\",\"content\":\"内容\",\"time\":" + (1717200000000L + c[0]) + "}");
            receiver.onMessage(app, message);
            List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
            Intent broadcast = broadcasts.get(broadcasts.size() - 1);
            assertEquals("com.calratro.iot.admin.received.message.jpush", broadcast.getAction());
            assertEquals(MessageType.getType(c[0]), ((MsgVo) broadcast.getSerializableExtra("key_msgs")).getMtype());
            Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                    .getNotification((int) (1717200000000L + c[0]));
            assertEquals("消息" + c[0], shadowOf(notification).getContentTitle());
            // Only the first two page cases carry a sound. The sound Uri's last segment is parsed
            // as a resource id, and that resource must be raw/alarm for page 0 or raw/warning for
            // page 1.
            if (c[1] == 0 || c[1] == 1) assertEquals("raw/" + (c[1] == 0 ? "alarm" : "warning"), app.getResources().getResourceName(Integer.parseInt(notification.sound.getLastPathSegment())).split(":")[1]);
            // The PendingIntent's saved intent is the screen that tapping the notification opens.
            Intent open = shadowOf(notification.contentIntent).getSavedIntent();
            if (c[1] < 0) {
                assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
            } else {
                Activity centre = Robolectric.buildActivity(MsgCenterActivity.class, open).setup().get();
                // Built from that intent, the message centre must open on the expected pager page.
                assertEquals(c[1], ((ViewPager) centre.findViewById(R.id.viewpager)).getCurrentItem());
            }
        }
    }
}
