/*
 * Exercises the real-time monitoring screens against a data-file server shared by the class. It
 * covers the sprinkler and extinguisher filters, the path from switch room to box to curves,
 * breaker and circuit controls, the environment screen and its camera, security arming and door
 * opening. Control tests read the server's commands list: they take its size before an action and
 * the entry at that index afterwards, so each test checks only its own command. Some screens are
 * built directly from intents carrying a SwitchroomVO or ids instead of going through the tabs.
 */
package com.calratro.iot.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.admin.activity.index.jiance.BoxInfoActivity;
import com.calratro.iot.admin.activity.index.jiance.ElecDefendActivity;
import com.calratro.iot.admin.activity.index.jiance.FireBoxPowerFullScreenActivity;
import com.calratro.iot.admin.activity.index.jiance.PowerNetActivity;
import com.calratro.iot.admin.activity.index.jiance.ShiShiJianCeActivity;
import com.calratro.iot.admin.activity.index.jiance.fragment.FireBoxPowerFullScreenFragment;
import com.calratro.iot.admin.activity.index.jiance.fragment.airswitch.AirSwitchTimingTaskActivity;
import com.calratro.iot.admin.server.StandInServer;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.vo.FireFightingDeviceVO;
import com.calratro.iot.admin.vo.SwitchroomVO;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.security.MessageDigest;

/** Device tabs of real-time monitoring: sprinklers, extinguishers, distribution boxes,
 * switch-room environment, security and doors. */
@RunWith(RobolectricTestRunner.class)
public class DeviceMonitorTest {
    /**
     * Static so records and commands persist across tests; tests that change a record put it back
     * in finally.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.server("src/test/resources/data/devices.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Before
    public void login() {
        // The login intent is not kept; tests open their screens through openTab or direct
        // intents.
        TestSupport.login("demo", "demo1234");
        TestSupport.pickUnit("第一示范大厦");
    }

    @After
    public void settle() {
        TestSupport.settle();
    }

    @Test
    public void sprinklersAreListedAndFilteredByState() {
        ShiShiJianCeActivity jc = TestSupport.openTab("简易喷淋");
        TestSupport.waitUntil(() -> TestSupport.hasText(jc, "2号喷淋"));
        assertTrue(TestSupport.hasText(jc, "1号喷淋"));
        // Choosing 离线 in the state filter drops 1号喷淋 and keeps 2号喷淋.
        TestSupport.clickText(jc, "所有状态");
        TestSupport.pick(jc, "离线");
        TestSupport.waitUntil(() -> !TestSupport.hasText(jc, "1号喷淋"));
        assertTrue(TestSupport.hasText(jc, "2号喷淋"));
    }

    @Test
    public void extinguishersAreListedAndFilteredByBuilding() {
        ShiShiJianCeActivity jc = TestSupport.openTab("灭火器");
        TestSupport.waitUntil(() -> TestSupport.hasText(jc, "2号灭火器"));
        assertTrue(TestSupport.hasText(jc, "25℃"));
        // The left menu opens a popup of buildings; the click goes to the parent row of the B栋
        // text.
        jc.findViewById(R.id.tvLeftMenu).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TestSupport.waitUntil(() -> TestSupport.find(menu, "B栋") != null);
        ((View) TestSupport.find(menu, "B栋").getParent()).performClick();
        TestSupport.waitUntil(() -> !TestSupport.hasText(jc, "1号灭火器"));
        assertTrue(TestSupport.hasText(jc, "2号灭火器"));
    }

    @Test
    public void extinguisherWithoutPressureReadingOrUnitIsListed() {
        // The second extinguisher gets "--" pressure and no temperature unit; it must still be
        // listed with its reading 24. finally restores 1.1 and ℃.
        JSONObject second = server.records("device_parts/extinguisher_statistic").get(1);
        second.put("pressValue", "--");
        second.remove("temUnit");
        try {
            ShiShiJianCeActivity jc = TestSupport.openTab("灭火器");
            TestSupport.waitUntil(() -> TestSupport.hasText(jc, "2号灭火器"));
            assertTrue(TestSupport.hasText(jc, "24"));
        } finally {
            second.put("pressValue", "1.1");
            second.put("temUnit", "℃");
        }
    }

    @Test
    public void boxIsFollowedToItsCurves() {
        ShiShiJianCeActivity jc = TestSupport.openTab("配电箱监测");
        TestSupport.waitUntil(() -> TestSupport.hasText(jc, "1号配电房"));
        TestSupport.inRow(jc, "1号配电房", R.id.viewItem).performClick();
        Activity net = TestSupport.follow(jc);
        TestSupport.waitUntil(() -> TestSupport.hasText(net, "1号配电箱") && TestSupport.hasText(net, "8"));
        TestSupport.inRow(net, "1号配电箱", R.id.viewItem).performClick();
        Activity box = TestSupport.follow(net);
        TestSupport.waitUntil(() -> TestSupport.hasText(box, "3.5kWh"));
        box.findViewById(R.id.iv).performClick();
        Activity curves = TestSupport.follow(box);
        assertTrue(TestSupport.hasText(curves, "电度"));
        LineChart load = curves.findViewById(R.id.chart);
        // One entry in the load curve once its data arrives.
        TestSupport.waitUntil(() -> load.getData() != null && load.getData().getEntryCount() == 1);
    }

    @Test
    public void negativeReadingIsShownInTheBox() {
        SwitchroomVO room = new SwitchroomVO();
        room.setId(41L);
        room.setOrgId("101");
        room.setName("1号配电房");
        // Box screen opened directly with model id "71" and room 41 in org "101", bypassing the
        // list path.
        Activity box = Robolectric.buildActivity(BoxInfoActivity.class,
                new Intent().putExtra("key_model_id", "71").putExtra("extra_data", room)).setup().get();
        TestSupport.waitUntil(() -> TestSupport.hasText(box, "3.5kWh"));
        // The negative reading -5 must appear as text.
        assertTrue(TestSupport.hasText(box, "-5"));
    }

    @Test
    public void currentCurveDrawsAPointWithoutValue() {
        FragmentActivity curves = Robolectric.buildActivity(FireBoxPowerFullScreenActivity.class,
                new Intent().putExtra("id", "81")).setup().get();
        TestSupport.page(curves, FireBoxPowerFullScreenFragment.class);
        // Page 1 of the curve pager; two entries means the point without a value is still drawn.
        LineChart current = TestSupport.page(curves, 1).findViewById(R.id.chart);
        TestSupport.waitUntil(() -> current.getData() != null && current.getData().getEntryCount() == 2);
    }

    private static Activity gateways() {
        SwitchroomVO room = new SwitchroomVO();
        room.setId(41L);
        room.setOrgId("101");
        room.setImportantPartType("65");
        room.setName("1号配电房");
        Activity net = Robolectric.buildActivity(PowerNetActivity.class,
                new Intent().putExtra("extra_data", room)).setup().get();
        TestSupport.waitUntil(() -> TestSupport.hasText(net, "2号断路器"));
        return net;
    }

    /** Taps the i-th control key of a device row; returns the commands sent before. */
    private static int control(Activity net, String device, int i) {
        RecyclerView keys = (RecyclerView) TestSupport.inRow(net, device, R.id.recyclerView2);
        TestSupport.waitUntil(() -> keys.getChildCount() > i);
        keys.getChildAt(i).performClick();
        return server.records("commands").size();
    }

    /**
     * Waits for a new command, then joins path, pointId, type and passWord with spaces, for
     * example "network_monitor/switch_control 9001 3 123456".
     */
    private static String sent(int before) {
        TestSupport.waitUntil(() -> server.records("commands").size() > before);
        JSONObject c = server.records("commands").get(before);
        return c.getString("path") + " " + c.getString("pointId") + " " + c.getString("type") + " " + c.getString("passWord");
    }

    @Test
    public void circuitIsOpenedWithAPassword() {
        Activity net = gateways();
        int before = control(net, "1号配电箱", 0);
        TestSupport.enterPassword("123456");
        // Key 0 of 1号配电箱 sends point 9001 with type 3 and the entered password.
        assertEquals("network_monitor/switch_control 9001 3 123456", sent(before));
        TestSupport.waitUntil(() -> ShadowToast.showedToast("您的操作已成功。请等待数据更新"));
    }

    @Test
    public void blankPasswordSendsNothing() {
        Activity net = gateways();
        int before = control(net, "1号配电箱", 1);
        // A whitespace-only password is rejected with a toast, and the command count does not
        // change.
        TestSupport.enterPassword(" ");
        assertEquals("请输入密码", TestSupport.toast());
        assertEquals(before, server.records("commands").size());
    }

    @Test
    public void breakerSwitchSendsTheOtherState() {
        Activity net = gateways();
        int before = control(net, "2号断路器", 0);
        TestSupport.enterPassword("123456");
        // Key 0 of 2号断路器 sends point 9003 with type 1.
        assertEquals("network_monitor/switch_control 9003 1 123456", sent(before));
    }

    @Test
    public void breakerKeysOpenTimingTasksAndConfig() {
        Activity net = gateways();
        // Key 1 of the breaker starts the timing-task screen.
        control(net, "2号断路器", 1);
        assertEquals(AirSwitchTimingTaskActivity.class.getName(), shadowOf(net).getNextStartedActivity().getComponent().getClassName());
        // Key 2 opens a popup; picking the breaker starts a screen carrying its
        // FireFightingDeviceVO with sid S72, product P72 and state 1.
        control(net, "2号断路器", 2);
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TestSupport.waitUntil(() -> TestSupport.find(menu, "2号断路器") != null);
        ((View) TestSupport.find(menu, "2号断路器").getParent()).performClick();
        FireFightingDeviceVO device = (FireFightingDeviceVO) shadowOf(net).getNextStartedActivity().getSerializableExtra("extra_data");
        assertEquals("S72 P72 1", device.getSid() + " " + device.getProductNum() + " " + device.getPartStateCode());
    }

    @Test
    public void switchRoomShowsClimateCurveAndCamera() {
        ShiShiJianCeActivity jc = TestSupport.openTab("环境监测");
        TestSupport.waitUntil(() -> TestSupport.hasText(jc, "1号配电室"));
        TestSupport.inRow(jc, "1号配电室", R.id.viewItem).performClick();
        Activity env = TestSupport.follow(jc);
        TestSupport.waitUntil(() -> TestSupport.hasText(env, "26.5") && TestSupport.hasText(env, "1号摄像头"));
        env.findViewById(R.id.iv_full_temp).performClick();
        Activity curve = TestSupport.follow(env);
        LineChart chart = curve.findViewById(R.id.chart);
        TestSupport.waitUntil(() -> chart.getData() != null && chart.getData().getEntryCount() == 2);
        ((View) TestSupport.find(env.getWindow().getDecorView(), "1号摄像头").getParent()).performClick();
        Activity video = TestSupport.follow(env);
        assertEquals("http://video.example/1.m3u8", video.getIntent().getStringExtra("extra_data"));
        assertFalse(video.isFinishing());
    }

    @Test
    public void securityAreaIsArmedWithoutPassword() {
        ShiShiJianCeActivity jc = TestSupport.openTab("安防监测");
        TestSupport.waitUntil(() -> TestSupport.hasText(jc, "1号安防区"));
        TestSupport.inRow(jc, "1号安防区", R.id.viewItem).performClick();
        Activity defend = TestSupport.follow(jc);
        ImageView arm = defend.findViewById(R.id.ivButton);
        // The arm button is ready once its drawable is icon_bufang.
        TestSupport.waitUntil(() -> arm.getDrawable() != null && shadowOf(arm.getDrawable()).getCreatedFromResId() == R.drawable.icon_bufang);
        int before = server.records("commands").size();
        arm.performClick();
        TestSupport.waitUntil(() -> server.records("commands").size() > before);
        JSONObject c = server.records("commands").get(before);
        // Arming posts security/defence with importId 61, type 1 and user 11, with no password
        // prompt.
        assertEquals("POST security/defence 61 1 11", c.getString("method") + " " + c.getString("path") + " "
                + c.getString("importId") + " " + c.getString("type") + " " + c.getString("userId"));
        TestSupport.waitUntil(() -> ShadowToast.showedToast("操作成功"));
    }

    @Test
    public void doorOpensWithTheHashedPassword() throws Exception {
        // Action 61 and the owner department read from GdcPreferUtil.
        Intent intent = new Intent().putExtra("action", 61L).putExtra("extra_datas",
                BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo());
        Activity defend = Robolectric.buildActivity(ElecDefendActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> TestSupport.hasText(defend, "1号门") && TestSupport.hasText(defend, "刷卡"));
        TestSupport.clickText(defend, "开门");
        // An empty password is rejected with the same toast as a blank one.
        TestSupport.enterPassword("");
        assertEquals("请输入密码", TestSupport.toast());
        int before = server.records("commands").size();
        TestSupport.enterPassword("123456");
        TestSupport.waitUntil(() -> server.records("commands").size() > before);
        JSONObject c = server.records("commands").get(before);
        // The expected password is the SHA-256 of "123456" as hex; %064x pads it to 64 digits,
        // because BigInteger drops leading zeros.
        byte[] d = MessageDigest.getInstance("SHA-256").digest("123456".getBytes("UTF-8"));
        assertEquals("door/open_door D1 11 " + String.format("%064x", new BigInteger(1, d)),
                c.getString("path") + " " + c.getString("deviceId") + " " + c.getString("userId") + " " + c.getString("passWord"));
        assertTrue(c.getBooleanValue("secure")); // the hash goes through https
    }
}
