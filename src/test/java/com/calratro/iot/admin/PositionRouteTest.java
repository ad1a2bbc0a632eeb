/*
 * Drives the alarm-position flow. A message in MsgCenterActivity opens InstallPositionActivity,
 * which shows the device's place, a walking distance from the phone's fix, a call to the
 * custodian, and navigation or bus routes. Before each test, location and call permissions are
 * granted and a fix is set through a system property; the property is cleared after each test, and
 * tests that need no fix clear it themselves. Most checks read the Intent the screen started
 * through TestSupport.next, and failures show up as toasts or dialogs.
 */
package com.calratro.iot.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.calratro.iot.admin.activity.messagecenter.MsgCenterActivity;
import com.calratro.iot.admin.activity.messagecenter.position.InstallPositionActivity;
import com.calratro.iot.admin.activity.messagecenter.position.amp.NavigationByAmapActivity;
import com.calratro.iot.admin.activity.messagecenter.position.baidu.BaiduBusRouteActivity;
import com.calratro.iot.admin.server.StandInServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Locating the device of an alarm, its routes and calling its custodian. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TestSupport.TALL)
public class PositionRouteTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.server("src/test/resources/data/position_route.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Before
    public void login() {
        TestSupport.login("demo", "demo1234");
        // Granting these up front keeps permission prompts out of the flow; CALL_PHONE is needed
        // for the ACTION_CALL intent checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE);
        System.setProperty("baidu.location", "23.10,113.30"); // the phone's fix (stand-in location SDK)
    }

    @After
    public void noFix() {
        TestSupport.settle();
        // Clearing the property stops one test's fix from reaching the next.
        System.clearProperty("baidu.location");
    }

    /** Presses 位置 on the alarm with this text in the message centre; returns the message centre. */
    private static Activity locate(String alarm) {
        Activity messages = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        TestSupport.waitUntil(() -> TestSupport.hasText(messages, alarm));
        // The position button is found inside the row that shows this alarm's text, so each
        // alarm's own button is pressed.
        TestSupport.inRow(messages, alarm, R.id.btnPosition).performClick();
        return messages;
    }

    private static Activity positionOf(String alarm) {
        // Follows the InstallPositionActivity started from the message centre and returns it
        // built.
        return TestSupport.follow(locate(alarm), InstallPositionActivity.class);
    }

    @Test
    public void alarmPositionShowsTheWalkAndCallsTheCustodian() {
        Activity position = positionOf("3F 感烟探测器报警");
        assertEquals("安装位置", position.getTitle().toString());
        assertTrue(TestSupport.hasText(position, "3F 走廊"));
        TextView walk = position.findViewById(R.id.tvInfo);
        // The info line ends in kilometres once the distance from the fix has been worked out.
        TestSupport.waitUntil(() -> walk.getText().toString().endsWith("公里"));

        position.findViewById(R.id.ibtnCall).performClick();
        Dialog call = ShadowDialog.getLatestDialog();
        // The dialog shows the custodian's name on one line and the phone number on the next.
        assertEquals("张三\n13800000001", ((TextView) call.findViewById(R.id.tvDialogMessage)).getText().toString());
        call.findViewById(R.id.btnCall).performClick();
        Intent dial = TestSupport.next(position);
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The dial Intent calls that same number directly, without a dialler step.
        assertEquals("tel:13800000001", dial.getDataString());

        position.findViewById(R.id.fabNavigation).performClick();
        // With both a fix and a position, the navigation button starts the map navigation
        // activity.
        assertEquals(NavigationByAmapActivity.class.getName(), TestSupport.next(position).getComponent().getClassName());
    }

    @Test
    public void busPlanOpensItsRoute() {
        Activity position = positionOf("3F 感烟探测器报警");
        // The bus tab lists route plans, and one plan is expected here.
        TestSupport.clickText(position, "公交");
        ListView plans = position.findViewById(R.id.listView);
        TestSupport.waitUntil(() -> plans.getCount() == 1);
        plans.performItemClick(TestSupport.row(plans, 0), 0, 0);
        Intent bus = TestSupport.next(position);
        Activity route = Robolectric.buildActivity(BaiduBusRouteActivity.class, bus).setup().get();
        // The route screen's duration text includes a walking part.
        TestSupport.waitUntil(() -> TestSupport.text(route, R.id.tvDuration).contains("步行"));
    }

    @Test
    public void deviceWithoutPositionIsTold() {
        // This device's alarm has no position, so only a toast follows and no screen opens.
        locate("传输装置报警");
        TestSupport.waitUntil(() -> "无位置信息！".equals(TestSupport.toast()));
    }

    @Test
    public void secondDeviceAskedWhileTheFirstLoadsIsShown() {
        Activity messages = locate("传输装置报警");
        // The second press comes while the first lookup is still loading; the screen that opens
        // belongs to the second device.
        TestSupport.inRow(messages, "3F 感烟探测器报警", R.id.btnPosition).performClick();
        assertTrue(TestSupport.hasText(TestSupport.follow(messages, InstallPositionActivity.class), "3F 走廊"));
    }

    @Test
    public void noCustodianAndNoFixAreTold() {
        // Removing the fix makes route finding fail, which the navigation button then reports.
        System.clearProperty("baidu.location");
        Activity position = positionOf("配电房温度报警");
        position.findViewById(R.id.ibtnCall).performClick();
        // No emergency contact is set for this device, so a toast replaces the call dialog.
        assertEquals("暂未设置紧急联系人", TestSupport.toast());
        position.findViewById(R.id.fabNavigation).performClick();
        assertEquals("未找到路线", TestSupport.toast());
    }

    @Test
    public void refusedLocationIsExplainedAndRefusingAgainCloses() {
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(location);
        // With the rationale flag set, the activity explains the refusal instead of closing at
        // once.
        for (String p : location) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        }
        Activity position = positionOf("3F 感烟探测器报警");
        // Both location permissions are reported denied (-1 is PERMISSION_DENIED) for request code
        // 10000.
        position.onRequestPermissionsResult(10000, location, new int[]{-1, -1});
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("拒绝定位权限，地图功能将不能使用", ((TextView) tip.findViewById(android.R.id.message)).getText().toString());
        // Confirming the explanation finishes the position screen.
        tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitUntil(position::isFinishing);
    }
}
