/*
 * Drives the real-time monitoring screens under Robolectric against a StandInServer loaded from a
 * JSON fixture, with each test logged in and a unit chosen first. A test opens a tab of
 * ShiShiJianCeActivity, finds rows by their visible text, clicks through to detail activities and
 * uses TestSupport.waitUntil to wait for lists that fill later. For device commands, command()
 * polls the requests the server recorded under "commands" for a path suffix and a type. The test
 * then asserts fields such as deviceNum, pointId, pointValue and passWord. One server serves the
 * whole class: it is started before the first test and closed after the last.
 */
package com.calratro.iot.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calratro.iot.admin.activity.CompanyListActivity;
import com.calratro.iot.admin.activity.index.jiance.ActivitySsjcHuoZai;
import com.calratro.iot.admin.activity.index.jiance.AssistLineActivity;
import com.calratro.iot.admin.activity.index.jiance.AssistMonitorActivity;
import com.calratro.iot.admin.activity.index.jiance.ElecOpticalFiberDetailsActivity;
import com.calratro.iot.admin.activity.index.jiance.PointRecFullScreenActivity;
import com.calratro.iot.admin.activity.index.jiance.PointRecordActivity;
import com.calratro.iot.admin.activity.index.jiance.ShiShiJianCeActivity;
import com.calratro.iot.admin.activity.index.jiance.UntreatedEventActivity;
import com.calratro.iot.admin.activity.index.jiance.fragment.ElecAssistMonitorFragment;
import com.calratro.iot.admin.activity.index.jiance.fragment.FragmentJianCeAir;
import com.calratro.iot.admin.activity.index.jiance.fragment.Fragment_FireHost2;
import com.calratro.iot.admin.activity.index.jiance.fragment.Fragment_MeasurePointCardView;
import com.calratro.iot.admin.activity.index.jiance.fragment.Fragment_MunicipalFireHydrant;
import com.calratro.iot.admin.activity.index.jiance.fragment.Fragment_RealTimeMonitor;
import com.calratro.iot.admin.server.StandInServer;
import com.github.mikephil.charting.charts.LineChart;
import com.calratro.iot.admin.vo.HostTransformerVO;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import lecho.lib.hellocharts.view.LineChartView;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/** Real-time monitoring: the tabs of ShiShiJianCeActivity, their screens and device commands. */
@RunWith(RobolectricTestRunner.class)
public class RealTimeMonitoringTest {
    /**
     * Shared by every test of the class; command() reads the requests it has recorded.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class, so every test reads the same fixture data.
        server = TestSupport.server("src/test/resources/data/monitoring.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Before
    public void logIn() {
        // Runs before each test so that it starts logged in with this unit chosen; the texts
        // asserted below come from that unit's data in the fixture.
        TestSupport.login("demo", "demo1234");
        TestSupport.pickUnit("第一示范大厦");
    }

    /** Opens the page's drop-down menu with this title and taps one of its options. */
    private static void pick(View page, String menu, String option) {
        // findViewsWithText collects every view under the page whose text contains the title;
        // title.get(0) throws if the page shows no such title.
        ArrayList<View> title = new ArrayList<>();
        page.findViewsWithText(title, menu, View.FIND_VIEWS_WITH_TEXT);
        title.get(0).performClick();
        // After the click, the first ListView that is shown under the page is taken to be the
        // opened drop-down, and the option is tapped in it.
        TestSupport.clickRow(shownList(page), option);
    }

    private static ListView shownList(View v) {
        // Depth-first search that returns the first shown ListView, or null if there is none. A
        // ListView that isn't shown is still searched, because it is also a ViewGroup.
        if (v instanceof ListView && v.isShown()) return (ListView) v;
        // The instanceof check in the loop condition gives views that aren't groups zero
        // iterations, so the cast never fails.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView list = shownList(((ViewGroup) v).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    /** The shown row of a list (ListView, RecyclerView) that has this text. */
    private static View row(ViewGroup list, String text) {
        ArrayList<View> found = new ArrayList<>();
        // Polled until a row matches, because lists are filled after their data arrives.
        TestSupport.waitUntil(() -> {
            for (int i = 0; i < list.getChildCount() && found.isEmpty(); i++) {
                // findViewsWithText searches the whole subtree of the child, so a match can be any
                // text view nested in the row.
                list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
                // Replaces the matched text view with the row that holds it, so callers can look
                // up the row's buttons by id. The non-empty list also ends the loop at the first
                // matching row.
                if (!found.isEmpty()) found.set(0, list.getChildAt(i));
            }
            return !found.isEmpty();
        });
        return found.get(0);
    }

    /** The command that reached the server at this path with this type. */
    private static JSONObject command(String path, String type) {
        // A one-element array, because the lambda can only capture effectively final locals.
        JSONObject[] found = {null};
        TestSupport.waitUntil(() -> {
            // Each poll scans every recorded command, and a later match overwrites an earlier one,
            // so the last matching command wins.
            for (JSONObject c : server.records("commands")) {
                // endsWith ignores the host and base path in front of the path; calling equals on
                // type copes with a record that has no type.
                if (c.getString("path").endsWith(path) && type.equals(c.getString("type"))) found[0] = c;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @After
    public void settle() {
        // Lets pending work finish before the next test starts.
        TestSupport.settle();
    }

    @Test
    public void tabsAreDraggedSavedAndJumpedTo() {
        ShiShiJianCeActivity activity = Robolectric.buildActivity(ShiShiJianCeActivity.class).setup().get();
        // Opens the tab editor, which shows the tabs as a draggable grid.
        activity.findViewById(R.id.ivEditViewOpen).performClick();
        GridView grid = activity.findViewById(R.id.dynamicGrid);
        TestSupport.waitUntil(grid::isShown);
        View from = grid.getChildAt(0);
        View to = grid.getChildAt(2);
        // All three events share this down time; only the kind of action and the position change.
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.getX() + 5, from.getY() + 5, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // a long press starts the drag
        // Moving to the third tile and lifting there drops the first tile at index 2.
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, to.getX() + 5, to.getY() + 5, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, to.getX() + 5, to.getY() + 5, 0));
        // Ends editing, which applies the new order to the pager.
        TestSupport.clickText(activity, "完成");
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // After the drop, the first page is 电气火灾, and no 报警 text is shown while the editor is
        // open.
        assertEquals("电气火灾", pager.getAdapter().getPageTitle(0));
        assertFalse(TestSupport.hasText(activity, "报警"));

        // Tapping a tile in the grid closes the editor and jumps the pager to that tab.
        TestSupport.clickRow(grid, "火灾报警");
        TestSupport.waitUntil(() -> TestSupport.hasText(activity, "报警") && !grid.isShown());
        assertEquals(2, pager.getCurrentItem());
        // A freshly built activity reads the saved order, which shows that the drag was stored and
        // not only shown.
        ViewPager again = Robolectric.buildActivity(ShiShiJianCeActivity.class).setup().get().findViewById(R.id.viewpager);
        assertEquals("火灾报警", again.getAdapter().getPageTitle(2));
    }

    @Test
    public void unitSwitchIsHiddenOnlyWhenOpenedFromTheMap() {
        // Built without extras, the screen shows the unit chooser; the action extra IndexFunGrid
        // hides it.
        assertTrue(TestSupport.hasText(Robolectric.buildActivity(ShiShiJianCeActivity.class).setup().get(), "选择单位"));
        Intent fromMap = new Intent().putExtra("action", "IndexFunGrid");
        assertFalse(TestSupport.hasText(Robolectric.buildActivity(ShiShiJianCeActivity.class, fromMap).setup().get(), "选择单位"));
    }

    @Test
    public void fireAlarmTabListsAlarmsFaultsShieldsAndFeedback() {
        ShiShiJianCeActivity activity = Robolectric.buildActivity(ShiShiJianCeActivity.class).setup().get();
        // Each filter tab replaces the list: the wait needs the new item shown and the previous
        // one gone, so it fails if the old list stays on screen.
        TestSupport.waitUntil(() -> TestSupport.hasText(activity, "3层烟感火警"));
        TestSupport.clickText(activity, "故障");
        TestSupport.waitUntil(() -> TestSupport.hasText(activity, "5层模块故障") && !TestSupport.hasText(activity, "3层烟感火警"));
        TestSupport.clickText(activity, "屏蔽");
        TestSupport.waitUntil(() -> TestSupport.hasText(activity, "2层喷淋屏蔽") && !TestSupport.hasText(activity, "喷淋泵启动反馈"));
        TestSupport.clickText(activity, "反馈");
        TestSupport.waitUntil(() -> TestSupport.hasText(activity, "喷淋泵启动反馈") && !TestSupport.hasText(activity, "2层喷淋屏蔽"));
    }

    @Test
    public void fireHostUnfoldsToSubHostPointsAndPointRecords() {
        ShiShiJianCeActivity activity = TestSupport.openTab("消防主机");
        RecyclerView hosts = TestSupport.page(activity, Fragment_FireHost2.class).findViewById(R.id.recyclerView);
        // The first click unfolds the host row and shows its nested list of loops.
        row(hosts, "1号传输装置").findViewById(R.id.viewItem).performClick();
        // The host row is looked up again after unfolding, and the loop row is searched inside the
        // host's own nested RecyclerView.
        row((RecyclerView) row(hosts, "1号传输装置").findViewById(R.id.recyclerView), "1号回路").findViewById(R.id.ll).performClick();
        ActivitySsjcHuoZai host = TestSupport.follow(activity, ActivitySsjcHuoZai.class);
        TestSupport.waitUntil(() -> TestSupport.hasText(host, "3层烟感"));
        TestSupport.clickText(host, "火警");
        // 3层烟感火警 contains 3层烟感, so this wait can only end if hasText compares whole texts.
        TestSupport.waitUntil(() -> TestSupport.hasText(host, "3层烟感火警") && !TestSupport.hasText(host, "3层烟感"));

        TestSupport.clickText(host, "点位");
        // In the 点位 view, tapping a point opens its record screen.
        row(host.findViewById(R.id.rec_police), "3层烟感").performClick();
        PointRecordActivity records = TestSupport.follow(host, PointRecordActivity.class);
        assertTrue(TestSupport.hasText(records, "3层走廊"));
        TestSupport.waitUntil(() -> TestSupport.hasText(records, "3层烟感报火警"));
    }

    @Test
    public void chosenGatewayStaysAfterPullToRefresh() {
        ShiShiJianCeActivity activity = TestSupport.openTab("消防主机");
        View page = TestSupport.page(activity, Fragment_FireHost2.class);
        TextView gateway = page.findViewById(R.id.tvGatewaySwitch);
        TestSupport.waitUntil(() -> "1号传输装置".equals(gateway.getText().toString()));
        gateway.performClick();
        // The gateway switch shows a PopupWindow, and the latest one is read from the application
        // shadow.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TestSupport.waitUntil(() -> TestSupport.find(menu, "2号传输装置") != null);
        ((View) TestSupport.find(menu, "2号传输装置").getParent()).performClick();
        TestSupport.settle();
        // Calling onRefresh on the fragment directly acts as the pull-to-refresh gesture.
        activity.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof Fragment_FireHost2)
                .forEach(f -> ((Fragment_FireHost2) f).onRefresh());
        TestSupport.settle();
        // The chosen gateway has to survive the refresh instead of falling back to the first one.
        assertEquals("2号传输装置", gateway.getText().toString());
        RecyclerView hosts = page.findViewById(R.id.recyclerView); // the list asked for by transmissionDeviceId
        assertTrue(TestSupport.find(hosts, "2号传输装置") != null && TestSupport.find(hosts, "1号传输装置") == null);
    }

    @Test
    public void hostEventIconOpensItsUntreatedEvents() {
        ShiShiJianCeActivity activity = TestSupport.openTab("消防主机");
        RecyclerView hosts = TestSupport.page(activity, Fragment_FireHost2.class).findViewById(R.id.recyclerView);
        // The host row's icon opens untreated events for that host only, so a point's event from
        // the fixture must not be listed.
        row(hosts, "1号传输装置").findViewById(R.id.iv).performClick();
        UntreatedEventActivity events = TestSupport.follow(activity, UntreatedEventActivity.class);
        TestSupport.waitUntil(() -> TestSupport.hasText(events, "1号传输装置报火警"));
        assertFalse(TestSupport.hasText(events, "3层烟感报火警"));
    }

    @Test
    public void cableMonitoringShowsStateAndPointRecords() {
        // The id, name and state extras are all the details screen needs; it loads the readings
        // from the server itself.
        Intent intent = new Intent().putExtra("id", "71").putExtra("name", "1号电缆").putExtra("state", 0);
        Activity details = Robolectric.buildActivity(ElecOpticalFiberDetailsActivity.class, intent).setup().get();
        TestSupport.waitUntil(() -> TestSupport.hasText(details, "28℃") && TestSupport.hasText(details, "在线"));
        assertTrue(TestSupport.hasText(details, "1号电缆监测"));
    }

    @Test
    public void hostCheckAsksForPasswordAndSendsType20() {
        ShiShiJianCeActivity activity = TestSupport.openTab("消防主机");
        RecyclerView hosts = TestSupport.page(activity, Fragment_FireHost2.class).findViewById(R.id.recyclerView);
        // The host check needs a password. An empty entry is rejected with a toast, and the check
        // is expected to go out only after a password is entered.
        row(hosts, "1号传输装置").findViewById(R.id.tvCha).performClick();
        TestSupport.enterPassword("");
        assertEquals("请输入密码", TestSupport.toast());
        TestSupport.enterPassword("1234");
        // The host check goes out as type 20, carrying the host's device number and the entered
        // password.
        JSONObject command = command("network_monitor/switch_control", "20");
        assertEquals("TD-7", command.getString("deviceNum"));
        assertEquals("1234", command.getString("passWord"));
        TestSupport.waitUntil(() -> "您的操作已成功。请等待数据更新".equals(TestSupport.toast()));
    }

    @Test
    public void pointListSoundAndLightNeedNoPassword() {
        // The host is built here and passed as an extra instead of being reached through the tab
        // list.
        HostTransformerVO host = new HostTransformerVO();
        host.setSid("TD-8");
        host.setGatewayType("3");
        Intent intent = new Intent().putExtra("key_tab_id", "31").putExtra("key_title", "1号回路").putExtra("extra_data", host);
        ActivitySsjcHuoZai activity = Robolectric.buildActivity(ActivitySsjcHuoZai.class, intent).setup().get();
        TestSupport.waitUntil(() -> TestSupport.hasText(activity, "主机控制"));
        // rlControl opens the host control panel, where the sound-and-light close action is shown.
        activity.findViewById(R.id.rlControl).performClick();
        View close = activity.findViewById(R.id.llLlacoustoOpticClose);
        assertTrue(close.isShown());
        close.performClick();
        // Sound-and-light close goes out as type 48 without a password prompt, so passWord is
        // absent from the command.
        JSONObject command = command("network_monitor/switch_control", "48");
        assertEquals("TD-8", command.getString("deviceNum"));
        assertNull(command.get("passWord"));
        // The success toast for commands without a password lacks the "请等待数据更新" part that follows
        // password commands.
        TestSupport.waitUntil(() -> "您的操作已成功。".equals(TestSupport.toast()));
    }

    @Test
    public void electricalFireDeviceShowsPointsAndTheirCurve() {
        ShiShiJianCeActivity activity = TestSupport.openTab("电气火灾");
        ExpandableListView devices = TestSupport.page(activity, Fragment_RealTimeMonitor.class).findViewById(R.id.eListView);
        // Tapping a point row both shows its device and value and starts the full-screen curve
        // activity that follow() then builds.
        TestSupport.clickRow(devices, "A相温度");
        assertTrue(TestSupport.hasText(activity, "1号配电柜") && TestSupport.hasText(activity, "36.5"));
        LineChartView chart = TestSupport.follow(activity, PointRecFullScreenActivity.class).findViewById(R.id.power_state_chart);
        TestSupport.waitUntil(chart::isShown);
        // The curve must hold exactly two plotted values on its first line.
        assertEquals(2, chart.getLineChartData().getLines().get(0).getValues().size());
    }

    @Test
    public void unitWithFewerDevicesOpensItsFirstDevice() {
        ShiShiJianCeActivity activity = TestSupport.openTab("电气火灾");
        ExpandableListView devices = TestSupport.page(activity, Fragment_RealTimeMonitor.class).findViewById(R.id.eListView);
        // Expands the second device group (index 1).
        TestSupport.clickRow(devices, "2号配电柜");
        TestSupport.waitUntil(() -> devices.isGroupExpanded(1));
        // Switching the unit goes through the options menu and CompanyListActivity, and the pick
        // comes back as an activity result.
        shadowOf(activity).clickMenuItem(R.id.menu_company);
        Activity companies = TestSupport.follow(activity, CompanyListActivity.class);
        TestSupport.clickRow((ListView) companies.findViewById(R.id.listView), "第二示范商场");
        TestSupport.returnResult(companies, activity);
        // The new unit has fewer devices, so the old expanded index can't be kept, and the first
        // group (index 0) is opened.
        TestSupport.waitUntil(() -> TestSupport.hasText(activity, "商场配电柜") && devices.isGroupExpanded(0));
    }

    @Test
    public void curveWithoutRecordsSaysSo() {
        ShiShiJianCeActivity activity = TestSupport.openTab("电气火灾");
        ExpandableListView devices = TestSupport.page(activity, Fragment_RealTimeMonitor.class).findViewById(R.id.eListView);
        // This point has no records in the fixture, so the curve screen only shows a toast.
        TestSupport.clickRow(devices, "B相温度");
        TestSupport.follow(activity, PointRecFullScreenActivity.class);
        TestSupport.waitUntil(() -> "暂时没有查询到记录，请稍后重试".equals(TestSupport.toast()));
    }

    @Test
    public void pointSilenceGoesOutAtOnceAndItsSwitchAsksForPassword() {
        ShiShiJianCeActivity activity = TestSupport.openTab("电气火灾");
        ExpandableListView devices = TestSupport.page(activity, Fragment_RealTimeMonitor.class).findViewById(R.id.eListView);
        // Silencing goes out at once as type 3 for the point's id, with no password prompt.
        row(devices, "消音").findViewById(R.id.ivControlled).performClick();
        assertEquals("602", command("measure_points/switch_control", "3").getString("pointId"));
        TestSupport.waitUntil(() -> "消音下发成功！".equals(TestSupport.toast()));

        // A loop switch needs a password and goes out as type 5 with pointValue "0".
        row(devices, "1号回路开关").findViewById(R.id.ivControlled).performClick();
        TestSupport.enterPassword("1234");
        JSONObject command = command("measure_points/switch_control", "5");
        assertEquals("0", command.getString("pointValue"));
        assertEquals("1234", command.getString("passWord"));
        TestSupport.waitUntil(() -> "您的操作已成功。请等待数据更新".equals(TestSupport.toast()));
    }

    @Test
    public void waterSourceCardsAreFilteredToPressure() {
        ShiShiJianCeActivity activity = TestSupport.openTab("消防水源");
        View page = TestSupport.page(activity, Fragment_MeasurePointCardView.class);
        TestSupport.waitUntil(() -> TestSupport.hasText(activity, "消防水池") && TestSupport.hasText(activity, "2.1 m"));
        // Filtering by detection type leaves only pressure cards, so the level card 消防水池 drops
        // out.
        pick(page, "所有检测类型", "水压");
        TestSupport.waitUntil(() -> TestSupport.hasText(activity, "喷淋管网") && !TestSupport.hasText(activity, "消防水池"));
    }

    @Test
    public void hydrantCardsAreFilteredByBuilding() {
        ShiShiJianCeActivity activity = TestSupport.openTab("市政消火栓");
        View page = TestSupport.page(activity, Fragment_MunicipalFireHydrant.class);
        TestSupport.waitUntil(() -> TestSupport.hasText(activity, "1号消火栓") && TestSupport.hasText(activity, "水压：0.28MPa"));
        // Picking a building reloads the cards, showing only that building's hydrants.
        pick(page, "所属建筑", "B栋");
        TestSupport.waitUntil(() -> TestSupport.hasText(activity, "2号消火栓") && !TestSupport.hasText(activity, "1号消火栓"));
    }

    @Test
    public void hydrantSearchRunsOverTheChosenBuildingsHydrants() {
        ShiShiJianCeActivity activity = TestSupport.openTab("市政消火栓");
        View page = TestSupport.page(activity, Fragment_MunicipalFireHydrant.class);
        TestSupport.waitUntil(() -> TestSupport.hasText(activity, "1号消火栓") && TestSupport.hasText(activity, "2号消火栓"));
        // The first search runs over the hydrants of the default building list.
        search(page, "1号");
        TestSupport.waitUntil(() -> !TestSupport.hasText(activity, "2号消火栓"));
        pick(page, "所属建筑", "B栋");
        TestSupport.waitUntil(() -> TestSupport.hasText(activity, "2号消火栓") && !TestSupport.hasText(activity, "1号消火栓"));
        // Searching again after the building changed has to run over that building's hydrants: 1号
        // is not in B栋, so neither hydrant remains.
        search(page, "1号");
        TestSupport.waitUntil(() -> !TestSupport.hasText(activity, "2号消火栓"));
        assertFalse(TestSupport.hasText(activity, "1号消火栓"));
    }

    /** Types this text into the page's search menu and confirms it. */
    private static void search(View page, String text) {
        ArrayList<View> title = new ArrayList<>();
        page.findViewsWithText(title, "搜索", View.FIND_VIEWS_WITH_TEXT);
        // The 搜索 menu title opens a search box. The EditText is found by its tag and the 确定 button
        // by its text, so a missing one fails with an exception.
        title.get(0).performClick();
        ((EditText) page.findViewWithTag("4_1_edittext")).setText(text);
        TestSupport.find(page, "确定").performClick();
    }

    @Test
    public void pumpIsStartedWithPasswordAndItsCurrentDrawn() {
        ShiShiJianCeActivity activity = TestSupport.openTab("风机水泵");
        // This screen lists pumps without the fan section.
        assertFalse(TestSupport.hasText(activity, "风机监测"));
        RecyclerView pumps = TestSupport.page(activity, ElecAssistMonitorFragment.class).findViewById(R.id.recyclerView);
        row(pumps, "1号喷淋泵").findViewById(R.id.viewItem).performClick();
        assertFalse(TestSupport.hasText(activity, "2号喷淋泵"));
        AssistMonitorActivity pump = TestSupport.follow(activity, AssistMonitorActivity.class);
        // The pump screen is ready once its remote-control state and start action are shown.
        TestSupport.waitUntil(() -> TestSupport.hasText(pump, "允许远控") && TestSupport.hasText(pump, "启动"));
        // llOne1 is the start action. As with the host check, an empty password is rejected before
        // any command is sent.
        pump.findViewById(R.id.llOne1).performClick();
        TestSupport.enterPassword("");
        assertEquals("请输入密码", TestSupport.toast());
        TestSupport.enterPassword("1234");
        JSONObject command = command("network_monitor/switch_control", "5");
        // Starting the pump goes out as type 5 for point 901 with value 1.
        assertEquals("901", command.getString("pointId"));
        assertEquals("1", command.getString("pointValue"));
        assertTrue(command.getBooleanValue("secure")); // the password goes through https
        TestSupport.waitUntil(() -> "您的操作已成功。请等待数据更新".equals(TestSupport.toast()));

        // Tapping a current reading opens its line chart, which must hold two entries.
        row(pump.findViewById(R.id.recyclerView1), "A相电流(A)").performClick();
        LineChart chart = TestSupport.follow(pump, AssistLineActivity.class).findViewById(R.id.chart);
        TestSupport.waitUntil(() -> chart.getData() != null);
        assertEquals(2, chart.getData().getEntryCount());
    }

    @Test
    public void airSwitchIsSwitchedWithSixDigitPassword() {
        ShiShiJianCeActivity activity = TestSupport.openTab("智能空开");
        ExpandableListView breakers = TestSupport.page(activity, FragmentJianCeAir.class).findViewById(R.id.eListView);
        View leak = row(breakers, "漏电电流");
        // Rows of an ExpandableListView are clicked through the list with performItemClick, so the
        // list's click listener handles them.
        breakers.performItemClick(leak, breakers.getPositionForView(leak), 0);
        TestSupport.follow(activity, PointRecFullScreenActivity.class);
        // llSeekbar on the main switch row opens a numeric keypad dialog.
        row(breakers, "总闸").findViewById(R.id.llSeekbar).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The keys 1 to 6 are pressed and nothing else; the command is expected to go out once the
        // sixth digit is entered, with 123456 as its password.
        for (int key : new int[]{R.id.btnNum1, R.id.btnNum2, R.id.btnNum3, R.id.btnNum4, R.id.btnNum5, R.id.btnNum6}) {
            dialog.findViewById(key).performClick();
        }
        JSONObject command = command("control/switch_control", "5");
        assertEquals("123456", command.getString("passWord"));
        assertEquals("0", command.getString("pointValue"));
        TestSupport.waitUntil(() -> "您的操作已成功。请等待数据更新".equals(TestSupport.toast()));
    }
}
