package com.calratro.iot.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.third.bcache.BFactoryHelper;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.calratro.iot.admin.activity.CompanyListActivity;
import com.calratro.iot.admin.activity.index.CompanyMapDetailsActivity;
import com.calratro.iot.admin.activity.index.buildings.BuildingsActivity;
import com.calratro.iot.admin.activity.messagecenter.MsgCenterActivity;
import com.calratro.iot.admin.server.StandInServer;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.vo.OwnerDepartmentVO;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Finding a unit on the map and choosing the current unit from the list. */
@RunWith(RobolectricTestRunner.class)
public class UnitMapTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.server("src/test/resources/data/unit_map.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Before
    public void login() {
        // Robolectric resets app state between tests, so each test logs in again to have a stored
        // account. The returned intent is not used.
        TestSupport.login("demo", "demo1234");
    }

    private static OwnerDepartmentVO currentUnit() {
        // Reads the stored current unit through the bean factory, the same store that the map and
        // list screens write to.
        return BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getOwnerDepartmentVo();
    }

    /** The map as the 地图 menu of MainActivity opens it, once its unit markers are drawn. */
    private static CompanyMapDetailsActivity map() {
        CompanyMapDetailsActivity map = Robolectric.buildActivity(CompanyMapDetailsActivity.class).setup().get();
        // Exactly three markers, one for each unit in the data file that has a position.
        TestSupport.waitUntil(() -> baidu(map).getOverlays().size() == 3);
        return map;
    }

    private static BaiduMap baidu(Activity map) {
        return ((MapView) map.findViewById(R.id.bmapView)).getMap();
    }

    /** Opens a filter tab and picks its rows in turn, as the user does. */
    private static void filter(Activity activity, String tab, String... rows) {
        // The tab is found by its current label, which changes once a filter is chosen (see
        // "新区（1）" below).
        TestSupport.clickText(activity, tab);
        for (String row : rows) {
            // Each pick waits for its row to appear, so every level of a cascading filter loads
            // before the next level is picked.
            TestSupport.pick(activity, row);
        }
    }

    @After
    public void settle() {
        // Drains pending requests and the main looper so a late answer is not delivered to the
        // next test's screens.
        TestSupport.settle();
    }

    @Test
    public void tappingAUnitMakesItCurrentAndShowsItsCard() {
        CompanyMapDetailsActivity map = map();
        // The card stays hidden until a unit is tapped.
        assertFalse(map.findViewById(R.id.llDepInfo).isShown());
        for (Overlay o : baidu(map).getOverlays()) {
            // Picks the marker by the exact latitude given in the data file; a double compared
            // with == must match that literal exactly.
            if (((Marker) o).getPosition().latitude == 23.12) baidu(map).performMarkerClick((Marker) o);
        }
        // Only the alarm count is awaited, so the other counts asserted next must already be
        // filled by the time it shows 5.
        TestSupport.waitUntil(() -> "5".equals(TestSupport.text(map, R.id.tvAlarmNumber)));
        assertTrue(map.findViewById(R.id.llDepInfo).isShown());
        assertEquals("第一示范大厦", TestSupport.text(map, R.id.tvOrgName));
        assertEquals("2", TestSupport.text(map, R.id.tvUntreatedNumber));
        assertEquals("4", TestSupport.text(map, R.id.tvHiddenHazardNumber));
        assertEquals("第一示范大厦", currentUnit().getOrgName());

        map.findViewById(R.id.llDepInfo).performClick();
        Intent msg = shadowOf(map).getNextStartedActivity();
        assertEquals(MsgCenterActivity.class.getName(), msg.getComponent().getClassName());
        // "101" is this unit's id in the data file; the message center is opened for that unit.
        assertEquals("101", msg.getStringExtra("dep"));
        map.findViewById(R.id.llBuildings).performClick();
        assertEquals(BuildingsActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unitWithoutPositionFirstLeavesTheOthersOnTheMap() {
        JSONObject first = server.records("departments").get(0);
        // The first department loses its position, so only two markers should be drawn.
        Object position = first.remove("position");
        try {
            CompanyMapDetailsActivity map = Robolectric.buildActivity(CompanyMapDetailsActivity.class).setup().get();
            TestSupport.waitUntil(() -> baidu(map).getOverlays().size() == 2);
        } finally {
            // Restored even if the wait times out, since later tests expect all three units on the
            // map.
            first.put("position", position);
        }
    }

    @Test
    public void searchingPicksAUnitToo() {
        CompanyMapDetailsActivity map = map();
        AutoCompleteTextView search = map.findViewById(R.id.searchText);
        search.setText("工厂");
        TestSupport.waitUntil(() -> search.getAdapter().getCount() == 1);
        // Called with null parent and view, so this check depends on the listener using only the
        // position.
        search.getOnItemClickListener().onItemClick(null, null, 0, 0); // its first suggestion
        TestSupport.waitUntil(() -> "第三示范工厂".equals(TestSupport.text(map, R.id.tvOrgName)));
        assertEquals("第三示范工厂", currentUnit().getOrgName());
        // The third unit has no alarms in the data file.
        TestSupport.waitUntil(() -> "0".equals(TestSupport.text(map, R.id.tvAlarmNumber)));
    }

    @Test
    public void switchingToHydrantsWithoutAnySaysSo() {
        CompanyMapDetailsActivity map = map();
        TestSupport.clickText(map, "消防栓");
        TestSupport.waitUntil(() -> "未查询到消防栓相关数据，请先安装消防栓智能监测终端！".equals(TestSupport.toast()));
        // With no hydrants the map stays on units: the title is unchanged and the statistics
        // button is still shown.
        assertEquals("单位", TestSupport.text(map, R.id.tvRightTitle));
        assertTrue(map.findViewById(R.id.rbStatistics).isShown());
    }

    @Test
    public void unitListSearchesFiltersAndCounts() {
        Activity companies = Robolectric.buildActivity(CompanyListActivity.class).setup().get();
        ListView list = companies.findViewById(R.id.listView);
        TestSupport.waitUntil(() -> list.getCount() == 3);
        // Province, then city, then district; after that only one unit is left and the tab label
        // shows the count.
        filter(companies, "区域", "示范省", "示范市", "新区");
        TestSupport.waitUntil(() -> list.getCount() == 1 && TestSupport.hasText(companies, "新区（1）"));
        // Clicks the tab by its new label; 不限 clears the region filter.
        filter(companies, "新区（1）", "不限");
        TestSupport.waitUntil(() -> list.getCount() == 3);
        filter(companies, "行业", "商业");
        // Both 商业 units remain, and the tab label shows the count.
        TestSupport.waitUntil(() -> list.getCount() == 2 && TestSupport.hasText(companies, "商业（2）"));
        ((EditText) companies.findViewById(R.id.edtSearch)).setText("商场");
        // The search applies on top of the industry filter, leaving one unit.
        TestSupport.waitUntil(() -> list.getCount() == 1);
    }

    @Test
    public void searchTypedWhileTheFirstSearchRunsShowsTheLastText() throws Exception {
        Activity companies = Robolectric.buildActivity(CompanyListActivity.class).setup().get();
        ListView list = companies.findViewById(R.id.listView);
        TestSupport.waitUntil(() -> list.getCount() == 3);
        EditText search = companies.findViewById(R.id.edtSearch);
        // Leaves the answer to 商场 unhandled on the main looper while the next text is typed.
        TestSupport.typeAndAwaitAnswer(search, "商场");
        search.setText("无此单位");
        // The list must follow the last text; the older answer to 商场 must not refill it.
        TestSupport.waitUntil(() -> list.getCount() == 0);
    }

    @Test
    public void pickingAUnitStoresItAndPickingItAgainCancels() {
        Activity companies = Robolectric.buildActivity(CompanyListActivity.class).setup().get();
        TestSupport.clickRow((AdapterView<?>) companies.findViewById(R.id.listView), "第二示范商场");
        assertEquals(Activity.RESULT_OK, shadowOf(companies).getResultCode());
        assertEquals("第二示范商场", ((OwnerDepartmentVO) shadowOf(companies).getResultIntent().getSerializableExtra("extra_data")).getOrgName());
        assertEquals("第二示范商场", currentUnit().getOrgName());
        // The first broadcast sent must be the unit-change action.
        assertEquals("com.calratro.iot.admin.update.company",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

        Activity again = Robolectric.buildActivity(CompanyListActivity.class).setup().get();
        TestSupport.clickRow((AdapterView<?>) again.findViewById(R.id.listView), "第二示范商场");
        // Picking the unit that is already current cancels instead of returning it again.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertTrue(again.isFinishing());
    }

    @Test
    public void unitListWithoutNetworkSaysSo() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity companies = Robolectric.buildActivity(CompanyListActivity.class).setup().get();
        // Read right after setup with no wait, so the network check and its toast happen while the
        // screen is being created.
        assertEquals("没有检测到可用网络，请检查网络是否开启！", TestSupport.toast());
    }
}
