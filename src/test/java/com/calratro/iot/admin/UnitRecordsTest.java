/*
 * Checks the current unit's record screens against a local server loaded from unit_records.json. A
 * single static server serves the whole class, and each test logs in and picks the same unit
 * before it runs. A test starts a screen with a bare intent, just as a tile would, and waits for
 * rows to load. It then taps a row and checks the detail screen that the tap starts. The
 * TestSupport helpers click, poll and follow started intents. Sort and search results are read
 * from the adapter's VO items, while detail content is read as rendered text.
 */
package com.calratro.iot.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.calratro.iot.admin.activity.GSYVideoPlayerActivity;
import com.calratro.iot.admin.activity.PicMultiTouchActivity;
import com.calratro.iot.admin.activity.index.BuildingDocumentActivity;
import com.calratro.iot.admin.activity.index.FireAlarmAcceptActivity;
import com.calratro.iot.admin.activity.index.FireFightingDeviceActivity;
import com.calratro.iot.admin.activity.index.FireInfoManagementActivity;
import com.calratro.iot.admin.activity.index.ImportantPartActivity;
import com.calratro.iot.admin.activity.index.MiniFireStationActivity;
import com.calratro.iot.admin.activity.index.UsersActivity;
import com.calratro.iot.admin.activity.index.buildings.BuildingsActivity;
import com.calratro.iot.admin.activity.index.jiance.EZRealPlayActivity;
import com.calratro.iot.admin.server.StandInServer;
import com.calratro.iot.admin.vo.FireAlarmAcceptVO;
import com.calratro.iot.admin.vo.FireInfoManagementVO;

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

/** The current unit's records opened from the map card's tiles. */
@RunWith(RobolectricTestRunner.class)
public class UnitRecordsTest {
    /**
     * Static, so one instance serves every test in the class; startServer creates it and
     * stopServer closes it.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.server("src/test/resources/data/unit_records.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    /**
     * Logging in comes before choosing the unit, so every extra-less screen below loads that
     * unit's records.
     */
    @Before
    public void pickUnit() {
        TestSupport.login("demo", "demo1234");
        TestSupport.pickUnit("第一示范大厦");
    }

    /** Starts a screen as CompanyMapDetailsActivity's tiles do (no extras). */
    private static Activity tile(Class<? extends Activity> screen) {
        // setup() runs create, start, post-create and resume and makes the activity visible, so
        // any load begun in onCreate is already under way. No extras are set, so the screen must
        // find its unit from what pickUnit stored.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Taps the row with this text and starts the screen it opens. */
    private static Activity open(Activity list, String row) {
        // Assumes the list uses the id listView; clickRow finds the row by its visible text, not
        // by its position.
        TestSupport.clickRow((AdapterView<?>) list.findViewById(R.id.listView), row);
        // follow returns the activity the tap started, so open only suits rows whose tap starts a
        // new screen.
        return TestSupport.follow(list);
    }

    private static void shows(Activity activity, String text) {
        // Polls instead of asserting once, because the text may appear only after an asynchronous
        // load finishes.
        TestSupport.waitUntil(() -> TestSupport.hasText(activity, text));
    }

    private static Intent next(Activity activity, Class<?> screen) {
        Intent next = TestSupport.next(activity);
        // Compares class names because a started intent carries a component name, not a Class. The
        // intent is returned so callers can check its extras.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @After
    public void settle() {
        TestSupport.settle();
    }

    @Test
    public void fireAlarmAcceptOpensItsDetails() {
        Activity details = open(tile(FireAlarmAcceptActivity.class), "3F 感烟报警");
        shows(details, "真实火警");
        shows(details, "已扑灭");
    }

    @Test
    public void fireAlarmAcceptsSortByTimeAndSearchLocally() {
        Activity activity = tile(FireAlarmAcceptActivity.class);
        ListView list = activity.findViewById(R.id.listView);
        // Both fixture rows must be present before sorting, or the sort would act on a partial
        // list.
        TestSupport.waitUntil(() -> list.getCount() == 2);
        TestSupport.clickText(activity, "排序");
        TestSupport.pick(activity, "时间");
        // The order is checked through the VO's description field, not through the row views.
        assertEquals("1F 手报误按", ((FireAlarmAcceptVO) list.getItemAtPosition(0)).getDescription());
        TestSupport.clickText(activity, "搜索");
        ((EditText) activity.getWindow().getDecorView().findViewWithTag("4_1_edittext")).setText("感烟");
        // The count dropping from 2 to 1 shows the keyword filtered the loaded rows down to the
        // single match.
        TestSupport.clickText(activity, "确定");
        TestSupport.waitUntil(() -> list.getCount() == 1);
    }

    /**
     * Runs under the TestSupport.TALL qualifiers instead of the default device configuration.
     */
    @Test
    @Config(qualifiers = TestSupport.TALL)
    public void buildingDetailsShowItsOwnSections() {
        Activity buildings = tile(BuildingsActivity.class);
        shows(buildings, "裙楼");
        TestSupport.clickText(buildings, "排序");
        TestSupport.pick(buildings, "名称");
        // Waits again because sorting rebuilds the list.
        shows(buildings, "裙楼");
        // These rows are expected to render blank text and a zero rating, which checks that blank
        // fields are shown empty.
        assertEquals("", ((TextView) TestSupport.inRow(buildings, "裙楼", R.id.tvBuildingName)).getText().toString());
        assertEquals("", ((TextView) TestSupport.inRow(buildings, "主楼", R.id.tvChargePersonTel)).getText().toString());
        assertEquals(0f, ((RatingBar) TestSupport.inRow(buildings, "车库", R.id.tvResistFireCode)).getRating(), 0f);
        Activity details = open(buildings, "主楼");
        shows(details, "高层");
        shows(details, "东侧疏散通道");
        shows(details, "北侧仓库");
        // Details must list only this building's sections; a section belonging to another building
        // must be absent.
        assertFalse(TestSupport.hasText(details, "南侧车库"));
    }

    @Test
    public void importantPartPlaysItsCamera() {
        Activity details = open(tile(ImportantPartActivity.class), "消防控制室");
        details.findViewById(R.id.ibtnBindCamera).performClick();
        // The key_url extra must carry the bound camera's HLS address.
        assertEquals("http://video.example/live/c001.m3u8", next(details, GSYVideoPlayerActivity.class).getStringExtra("key_url"));
    }

    @Test
    public void importantPartWithoutCameraSaysSo() {
        Activity details = open(tile(ImportantPartActivity.class), "配电房");
        details.findViewById(R.id.ibtnBindCamera).performClick();
        // With no camera bound, the button shows a toast and starts no screen.
        assertEquals("没有绑定摄像头", TestSupport.toast());
    }

    @Test
    public void facilityDetailsOpenPlanAndCamera() {
        Activity list = tile(FireFightingDeviceActivity.class);
        Activity details = open(list, "3F 感烟探测器");
        // The list must hold only the current unit's devices, so another unit's device is absent.
        assertFalse(TestSupport.hasText(list, "商场喷淋泵"));
        shows(details, "3F 感烟探测器消防设施信息");
        details.findViewById(R.id.ibtnFile).performClick();
        next(details, PicMultiTouchActivity.class);
        details.findViewById(R.id.ibtnBindCamera).performClick();
        next(details, EZRealPlayActivity.class);
    }

    @Test
    public void documentOpensItsPictureOrSaysThereIsNone() {
        Activity activity = tile(BuildingDocumentActivity.class);
        // Rows are clicked directly rather than through open, because a row without a picture
        // starts nothing.
        TestSupport.clickRow((AdapterView<?>) activity.findViewById(R.id.listView), "一层平面图");
        next(activity, PicMultiTouchActivity.class);
        TestSupport.clickRow((AdapterView<?>) activity.findViewById(R.id.listView), "消防设施图");
        assertEquals("没有图片！", TestSupport.toast());
    }

    @Test
    public void staffDetailsMarkEmptyFieldsUnregistered() {
        Activity details = open(tile(UsersActivity.class), "张三");
        shows(details, "张三信息");
        shows(details, "未登记");
        shows(details, "是");
    }

    @Test
    public void miniFireStationSearchAndDetails() {
        Activity activity = tile(MiniFireStationActivity.class);
        ListView list = activity.findViewById(R.id.listView);
        TestSupport.waitUntil(() -> list.getCount() == 2);
        ((EditText) activity.findViewById(R.id.edtSearch)).setText("一号");
        TestSupport.waitUntil(() -> list.getCount() == 1);
        shows(open(activity, "一号微型消防站"), "6人");
    }

    @Test
    public void fireRecordDetailsShowUnknownLoss() {
        Activity records = tile(FireInfoManagementActivity.class);
        shows(records, "1F 仓库");
        TestSupport.clickText(records, "排序");
        TestSupport.pick(records, "名称");
        // After a pick, the sort button shows the chosen label, so tapping that label reopens the
        // picker to choose the default order again.
        TestSupport.clickText(records, "名称");
        TestSupport.pick(records, "默认");
        // In the default order the first item is expected to be this fire position, read from the
        // VO.
        assertEquals("3F 配电房", ((FireInfoManagementVO) ((ListView) records.findViewById(R.id.listView)).getItemAtPosition(0)).getFirePosition());
        Activity details = open(records, "3F 配电房");
        shows(details, "12.5平方米");
        shows(details, "未知");
    }
}
