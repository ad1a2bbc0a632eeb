/*
 * Starts screens and fragments directly under Robolectric, supplying the intent extras each one
 * reads, against a local server loaded from unreachable.json. Each test begins signed in; the
 * login intent is kept so MainActivity can be built from it. Fragments are attached to a host
 * activity through host. The text helper flattens every TextView under a view, including adapter
 * rows it builds on demand, into one "|"-joined string, so waitText can poll for several fields in
 * order. Server-side effects are read back through server.records, and user input goes through
 * shadow menus, dialogs, popups and result intents.
 */
package com.calratro.iot.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.admin.activity.CompanyListActivity;
import com.calratro.iot.admin.activity.FirstActivity_20181225;
import com.calratro.iot.admin.activity.LoginActivity;
import com.calratro.iot.admin.activity.MainActivity;
import com.calratro.iot.admin.activity.SettingsActivityV1;
import com.calratro.iot.admin.activity.analysis.DailyReportActivity;
import com.calratro.iot.admin.activity.analysis.SmartFireFenxiActivity;
import com.calratro.iot.admin.activity.business.investigation.InvestigationInfoActivity;
import com.calratro.iot.admin.activity.business.investigation.OtherActivity;
import com.calratro.iot.admin.activity.business.investigation.RectificationOpinionsActivity;
import com.calratro.iot.admin.activity.business.patroltask.PatrolTaskAddActivity;
import com.calratro.iot.admin.activity.business.patroltask.PatrolTaskRecordDetailsActivity;
import com.calratro.iot.admin.activity.business.patroltask.PatrolTasksListActivity;
import com.calratro.iot.admin.activity.comm.adapter.MultiMediaAdapter;
import com.calratro.iot.admin.activity.index.OwnerDepMapActivity;
import com.calratro.iot.admin.activity.index.buildings.BuildingDetailsActivity_bak;
import com.calratro.iot.admin.activity.index.jiance.FireBoxActivity;
import com.calratro.iot.admin.activity.index.jiance.GSYVideoMonitorActivity;
import com.calratro.iot.admin.activity.index.jiance.PorotectionShiPinInfoActivity;
import com.calratro.iot.admin.activity.index.jiance.ShiShiJianCeActivity;
import com.calratro.iot.admin.activity.index.jiance.VideoMonitorActivity;
import com.calratro.iot.admin.activity.index.jiance.fragment.huozai.Fragment_SsjcHuoZai_ZhuangTai;
import com.calratro.iot.admin.activity.messagecenter.MessageInfoActivity;
import com.calratro.iot.admin.activity.messagecenter.MsgCenterActivity;
import com.calratro.iot.admin.activity.messagecenter.fragment.Fragment_HiddenHazard;
import com.calratro.iot.admin.database.CacheDao;
import com.calratro.iot.admin.database.vo.UserCacheType;
import com.calratro.iot.admin.fragment.Fragment_IndexV1;
import com.calratro.iot.admin.fragment.Fragment_IndexV2;
import com.calratro.iot.admin.fragment.index.Fragment_Index_Ranking;
import com.calratro.iot.admin.server.StandInServer;
import com.calratro.iot.admin.util.GdcPreferUtil;
import com.calratro.iot.admin.vo.BuildingVO;
import com.calratro.iot.admin.vo.CameraMonitorVO;
import com.calratro.iot.admin.vo.CheckStandardVo;
import com.calratro.iot.admin.vo.MsgVo;
import com.calratro.iot.admin.vo.PatrolPlanRecordVO;
import com.calratro.iot.admin.vo.SwitchroomVO;
import com.calratro.iot.admin.vo.enums.MessageType;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.Serializable;
import java.time.Duration;
import java.util.List;

/** Screens in the code that nothing in the app opens, started with the extras their code reads. */
@RunWith(RobolectricTestRunner.class)
public class UnreachableScreensTest {
    /**
     * Static and shared by every test in the class; startServer creates it and stopServer closes
     * it.
     */
    private static StandInServer server;
    /**
     * The intent that login returns; tests reuse it to build MainActivity in its logged-in form.
     */
    private Intent login;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.server("src/test/resources/data/unreachable.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Before
    public void signIn() {
        login = TestSupport.login("demo", "demo1234");
    }

    /**
     * A null key starts the screen with no extras. The value is Serializable so that VOs parsed
     * with fastjson can go in as extra_data.
     */
    private static <T extends Activity> T start(Class<T> type, String key, Serializable value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (key != null) intent.putExtra(key, value);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Adds a fragment that no screen hosts to the content of an app activity whose casts it satisfies. */
    private static View host(FragmentActivity activity, Fragment fragment) {
        // commitNow runs the transaction at once, so getView() already returns the inflated view.
        // The activity must be one that the fragment's casts accept.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /** All texts under a view, or in the rows of a list, joined by "|". */
    private static String text(View v) {
        // Depth-first: a row holding TextViews "A" and "B" yields "A|B|", so the expected strings
        // list fields in layout order.
        StringBuilder b = new StringBuilder();
        // AdapterView comes before ViewGroup because it is also a ViewGroup, and its children are
        // only the rows currently laid out.
        if (v instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v;
            // Each row is rebuilt through the adapter with no convertView, so off-screen rows are
            // read as well.
            for (int i = 0; i < list.getCount(); i++) b.append(text(list.getAdapter().getView(i, null, list)));
        } else if (v instanceof TextView) {
            // Also catches TextView subclasses such as Button and EditText, whose children are not
            // searched.
            b.append(((TextView) v).getText()).append('|');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    private static void waitText(View v, String part) {
        // Re-renders the whole tree on every poll, so rows that arrive later are picked up.
        TestSupport.waitUntil(() -> text(v).contains(part));
    }

    @After
    public void settle() {
        TestSupport.settle();
    }

    @Test
    public void addPatrolTaskOpensButCompletePostsNothing() {
        Activity add = start(PatrolTaskAddActivity.class, null, null);
        shadowOf(add).clickMenuItem(R.id.action_complete);
        // The screen still being open and no train_tasks record together show that the complete
        // action does nothing here.
        assertFalse(add.isFinishing());
        assertTrue(server.records("train_tasks").isEmpty());
    }

    @Test
    public void patrolRecordDetailsLeadToPointsAndStandards() {
        // With patrolledCount 3 and pointCount 8, the progress shows as "3/8"; state 2 is expected
        // to give the status label checked below.
        PatrolPlanRecordVO record = JSON.parseObject("{\"id\":7,\"planName\":\"日常防火巡查\",\"state\":2,\"pointCount\":8,\"patrolledCount\":3}", PatrolPlanRecordVO.class);
        Activity details = start(PatrolTaskRecordDetailsActivity.class, "extra_data", record);
        assertTrue(TestSupport.hasText(details, "3/8"));
        assertTrue(TestSupport.hasText(details, "已超期"));
        details.findViewById(R.id.btnPatrolPoints).performClick();
        // Each follow returns the screen started by the previous click, chaining record details to
        // points and then to standards.
        Activity points = TestSupport.follow(details);
        TestSupport.clickRow((AdapterView<?>) points.findViewById(R.id.listView), "1F 消防通道");
        Activity standards = TestSupport.follow(points);
        waitText(standards.findViewById(R.id.listView), "疏散指示标志|完好有效|损坏");
        // Started with no extras, so the list loads from the logged-in account alone.
        Activity tasks = start(PatrolTasksListActivity.class, null, null);
        waitText(tasks.findViewById(R.id.listView), "第一示范大厦|物业单位执行|日常巡查|每日一次");
    }

    @Test
    public void riskAnalysisShowsWeekAndMonthReports() {
        // The unit is chosen before the screen starts, because the screen reads the current unit
        // while loading.
        TestSupport.pickUnit("第一示范大厦");
        SmartFireFenxiActivity fenxi = start(SmartFireFenxiActivity.class, null, null);
        // Two pages must be attached before each is checked for the unit name and statistics date.
        TestSupport.waitUntil(() -> fenxi.getSupportFragmentManager().getFragments().size() == 2);
        for (Fragment page : fenxi.getSupportFragmentManager().getFragments()) {
            waitText(page.getView(), "86|第一示范大厦|统计时间：2024-06-03");
        }
        // Matched against the whole window's text because this sentence is not inside either
        // page's list.
        assertTrue(text(fenxi.getWindow().getDecorView()).contains("电气火灾监控设备报警数量 3 条，处理 1 条，处理中 1 条，未处理 1  条。"));
    }

    @Test
    public void unitMapShowsAlarmBannerAndOpensTheFunctionGrid() {
        TestSupport.pickUnit("第一示范大厦");
        Activity map = start(OwnerDepMapActivity.class, null, null);
        assertTrue(TestSupport.hasText(map, "单位名称：第一示范大厦"));
        MsgVo msg = new MsgVo(MessageType.ALARM.getType());
        msg.setContent("3F 感烟探测器报警");
        // Delivers a push message through the app's broadcast action, with the MsgVo under
        // key_msgs; an ALARM type is expected to fill the banner.
        map.sendBroadcast(new Intent("com.calratro.iot.admin.received.message.jpush").putExtra("key_msgs", msg));
        TestSupport.waitUntil(() -> TestSupport.hasText(map, "3F 感烟探测器报警"));
        // Closing the banner asks for confirmation in a dialog; only the confirm button hides it.
        map.findViewById(R.id.ibtnAlarmClose).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
        assertFalse(TestSupport.hasText(map, "3F 感烟探测器报警"));
        map.findViewById(R.id.btnMapDetails).performClick();
        Activity grid = TestSupport.follow(map);
        AdapterView<?> gridView = grid.findViewById(R.id.gridView);
        // The function grid is expected to hold nine entries.
        assertEquals(9, gridView.getCount());
        TestSupport.clickRow(gridView, "实时监测");
        Intent next = shadowOf(grid).getNextStartedActivity();
        assertEquals(ShiShiJianCeActivity.class.getName(), next.getComponent().getClassName());
        // The grid marks where it came from with the action extra, which the started screen can
        // read.
        assertEquals("IndexFunGrid", next.getStringExtra("action"));
    }

    @Test
    public void oldHomePagesShowTheLatestAlarmUntilIgnored() {
        // The cache is read through the app's bean factory, so the test sees the same store as the
        // pages.
        CacheDao cache = BFactoryHelper.getBFactory().getBean(CacheDao.class);
        for (Fragment page : new Fragment[]{new Fragment_IndexV1(), new Fragment_IndexV2()}) {
            // Cleared at the start of each pass, so each page starts with no stored read flag from
            // the pass before.
            cache.delete("demo", UserCacheType.INDEX_ALARM);
            MainActivity main = Robolectric.buildActivity(MainActivity.class, login).setup().get();
            TextView alarm = host(main, page).findViewById(R.id.mtvAlarm);
            // The banner text starts with the alarm prefix and message and is followed by more
            // text; the second condition waits until the activity shows that same full text.
            TestSupport.waitUntil(() -> alarm.getText().toString().startsWith("火警  3F 感烟探测器报警  ")
                    && TestSupport.hasText(main, alarm.getText().toString()));
            main.findViewById(R.id.ibtnAlarmClose).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
            assertFalse(TestSupport.hasText(main, alarm.getText().toString()));
            // Ignoring the alarm stores it in the cache with readed set to true.
            assertTrue(JSON.parseObject(cache.getUserCache("demo", UserCacheType.INDEX_ALARM).getContent()).getBooleanValue("readed"));
        }
    }

    @Test
    public void rankingShowsTheTopFiveAndOpensTheUnitsMessages() {
        // A second account, whose ranking data differs from the demo account's.
        TestSupport.login("top", "top12345");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AdapterView<?> list = host(main, new Fragment_Index_Ranking()).findViewById(R.id.listView);
        TestSupport.clickRow(list, "第二示范商场");
        // The ranking holds exactly five units.
        assertEquals(5, list.getCount());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MsgCenterActivity.class.getName(), next.getComponent().getClassName());
        // The dep extra carries the clicked unit's id from the fixture.
        assertEquals("102", next.getStringExtra("dep"));
    }

    @Test
    public void messageInfoListsOneTypeForOneUnit() {
        // dep picks the unit and key_type picks the message type; the list should hold only
        // entries that match both.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageInfoActivity.class).putExtra("dep", "101").putExtra("key_type", MessageType.WARNING.getType());
        Activity warnings = Robolectric.buildActivity(MessageInfoActivity.class, intent).setup().get();
        AdapterView<?> list = warnings.findViewById(R.id.listView);
        waitText(list, "配电房温度偏高");
        assertEquals(1, list.getCount());
        // putExtra replaces key_type in the same intent, so the second screen asks for the same
        // unit with another type.
        intent.putExtra("key_type", MessageType.NOTICE.getType());
        Activity notices = Robolectric.buildActivity(MessageInfoActivity.class, intent).setup().get();
        // With no notices, the screen shows its empty-state text.
        TestSupport.waitUntil(() -> TestSupport.hasText(notices, "暂无系统公告"));
    }

    @Test
    public void hazardListShowsTheOpenHazards() {
        View page = host(Robolectric.buildActivity(MainActivity.class, login).setup().get(), new Fragment_HiddenHazard());
        AdapterView<?> list = page.findViewById(R.id.listView);
        waitText(list, "消防通道堆放杂物");
        assertEquals(1, list.getCount());
    }

    @Test
    public void fireHostStateListsTheUnitsHosts() {
        TestSupport.pickUnit("第一示范大厦");
        // ShiShiJianCeActivity hosts the fragment so that the fragment's casts of its activity
        // succeed.
        View page = host(start(ShiShiJianCeActivity.class, null, null), new Fragment_SsjcHuoZai_ZhuangTai());
        AdapterView<?> list = page.findViewById(R.id.listView);
        waitText(list, "1号火灾报警控制器");
        assertEquals(1, list.getCount());
    }

    @Test
    public void fireBoxCommandsGoToTheServerWithThePassword() {
        SwitchroomVO room = JSON.parseObject("{\"id\":5,\"name\":\"配电房\"}", SwitchroomVO.class);
        Activity box = start(FireBoxActivity.class, "extra_data", room);
        waitText(box.getWindow().getDecorView(), "1号配电箱");
        assertTrue(TestSupport.hasText(box, "智能空开"));
        // Five top-level commands, sent one per loop pass.
        int[] buttons = {R.id.llXiao, R.id.llRestart, R.id.llRestoration, R.id.llZi, R.id.llDuan};
        for (int i = 0; i < buttons.length; i++) {
            box.findViewById(buttons[i]).performClick();
            // Six taps of the digit 1 fill the password. The dialog is expected to submit and
            // close on the sixth digit, since no confirm button is pressed.
            for (int k = 0; k < 6; k++) ShadowDialog.getLatestDialog().findViewById(R.id.btnNum1).performClick();
            // Copied into a final local so the lambda can capture it; pass i expects i + 1
            // commands in total.
            int n = i + 1;
            // Waits for both the post and the dialog closing before the toast is read.
            TestSupport.waitUntil(() -> server.records("commands").size() == n && !ShadowDialog.getLatestDialog().isShowing());
            assertEquals("您的操作已成功。请等待数据更新", TestSupport.toast());
        }
        // Expected pointId:type pairs in click order; for example, the first button, llXiao, sends
        // pointId p3 with type 3.
        String[] sent = {"p3:3", "p4:15", "p6:4", "p5:9", "p0:5"};
        List<JSONObject> commands = server.records("commands");
        for (int i = 0; i < sent.length; i++) {
            JSONObject c = commands.get(i);
            assertEquals(sent[i], c.getString("pointId") + ":" + c.getString("type"));
            // Every command carries the six digits that were typed.
            assertEquals("111111", c.getString("passWord"));
        }
        int[] rowButtons = {R.id.llRestart, R.id.llRestoration};
        // The same button ids inside the first RecyclerView row send that row's commands rather
        // than the box's.
        for (int i = 0; i < rowButtons.length; i++) {
            ((RecyclerView) box.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(rowButtons[i]).performClick();
            for (int k = 0; k < 6; k++) ShadowDialog.getLatestDialog().findViewById(R.id.btnNum1).performClick();
            // Continues the count after the five top-level commands: 6, then 7.
            int n = sent.length + i + 1;
            TestSupport.waitUntil(() -> server.records("commands").size() == n && !ShadowDialog.getLatestDialog().isShowing());
        }
        commands = server.records("commands");
        // Indices 5 and 6 are the two row commands, which carry r-prefixed pointIds.
        assertEquals("r4:15", commands.get(5).getString("pointId") + ":" + commands.get(5).getString("type"));
        assertEquals("r6:4", commands.get(6).getString("pointId") + ":" + commands.get(6).getString("type"));
        ((RecyclerView) box.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.viewItem).performClick();
        // Tapping the row item starts a screen with that row's model id.
        assertEquals("71", TestSupport.next(box).getStringExtra("key_model_id"));
    }

    @Test
    public void closingThePasswordDialogRightAfterTheSixthDigitReportsNoPassword() {
        SwitchroomVO room = JSON.parseObject("{\"id\":5,\"name\":\"配电房\"}", SwitchroomVO.class);
        Activity box = start(FireBoxActivity.class, "extra_data", room);
        waitText(box.getWindow().getDecorView(), "1号配电箱");
        box.findViewById(R.id.llXiao).performClick();
        for (int k = 0; k < 6; k++) ShadowDialog.getLatestDialog().findViewById(R.id.btnNum1).performClick();
        // The dialog is closed straight after the sixth digit, before any later step can run.
        ShadowDialog.getLatestDialog().findViewById(R.id.ibtnDialogClose).performClick();
        // Advances the paused main looper by 200 ms, so any work posted in that window runs before
        // the toast is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertFalse("请输入密码".equals(TestSupport.toast()));
    }

    @Test
    public void dutyChecksArePostedFromEveryCameraScreen() {
        TestSupport.pickUnit("第一示范大厦");
        CameraMonitorVO camera = JSON.parseObject("{\"code\":\"C001\",\"name\":\"1F 大堂\",\"hlsAddr\":\"http://video.example/live/c001.m3u8\"}", CameraMonitorVO.class);
        // The three screens submit in turn; index 1 uses the out-of-service button and a different
        // field name.
        Class<?>[] screens = {GSYVideoMonitorActivity.class, PorotectionShiPinInfoActivity.class, VideoMonitorActivity.class};
        for (int i = 0; i < screens.length; i++) {
            @SuppressWarnings("unchecked")
            Activity screen = start((Class<Activity>) screens[i], "extra_data", camera);
            // Index 1 taps out of service, the others in service, which gives the expected result
            // values of 0 and 1.
            screen.findViewById(i == 1 ? R.id.btnOutService : R.id.btnInService).performClick();
            // A successful submit finishes the screen.
            TestSupport.waitUntil(screen::isFinishing);
            assertEquals("提交成功！", TestSupport.toast());
            // Offset by one, because the first post made here is expected at index 1 of
            // inspect_records.
            JSONObject posted = server.records("inspect_records").get(i + 1);
            // Index 1 posts the camera under code, the others under cameraCode.
            assertEquals("C001", posted.getString(i == 1 ? "code" : "cameraCode"));
            assertEquals(i == 1 ? 0 : 1, posted.getIntValue("result"));
        }
        Activity gsy = start(GSYVideoMonitorActivity.class, "extra_data", camera);
        // The records list opens from the options menu of the GSY screen.
        shadowOf(gsy).clickMenuItem(R.id.action_inspect_records);
        Activity records = TestSupport.follow(gsy);
        waitText(records.findViewById(R.id.listView), "第一示范大厦|");
        assertEquals(3, ((AdapterView<?>) records.findViewById(R.id.listView)).getCount()); // PorotectionShiPinInfoActivity names no checked unit
    }

    @Test
    public void protectionCameraPlaysItsAddress() {
        // Only code and hlsAddr are given; the screen needs nothing else to start playback.
        CameraMonitorVO camera = JSON.parseObject("{\"code\":\"C001\",\"hlsAddr\":\"http://video.example/live/c001.m3u8\"}", CameraMonitorVO.class);
        Activity screen = start(PorotectionShiPinInfoActivity.class, "extra_data", camera);
        // Playback is expected to be in the playing state as soon as setup() returns.
        assertEquals(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING, ((GSYBaseVideoPlayer) screen.findViewById(R.id.video_player)).getCurrentState());
    }

    @Test
    public void problemEntryAndOpinionHandBackTheEditedItem() {
        assertTrue(TestSupport.hasText(start(InvestigationInfoActivity.class, null, null), "排查记录"));
        // score and rectificationSuggestion are already filled, so the checks below can show they
        // are kept or prefilled.
        CheckStandardVo item = JSON.parseObject("{\"score\":\"2\",\"rectificationSuggestion\":\"清理通道\"}", CheckStandardVo.class);
        Activity other = start(OtherActivity.class, "extra_data", item);
        ((EditText) other.findViewById(R.id.edProblemDescription)).setText("通道堵塞");
        AdapterView<?> photos = other.findViewById(R.id.gridView);
        // The last grid cell is the add tile; performItemClick at count - 1 opens the picker
        // popup.
        photos.performItemClick(null, photos.getCount() - 1, -1);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnTakeAlbum).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(other).getNextStartedActivityForResult();
        // The album pick is requested with code 117, which receiveResult sends back.
        assertEquals(117, pick.requestCode);
        // Returns a file URI as the album pick, as the system picker would.
        shadowOf(other).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.jpg")));
        shadowOf(other).clickMenuItem(R.id.action_save);
        CheckStandardVo back = (CheckStandardVo) shadowOf(other).getResultIntent().getSerializableExtra("extra_data");
        // The description comes from the edit box, the score "2" is kept from the input, and the
        // file path is the URI's path "/sdcard/a.jpg".
        assertEquals("通道堵塞|2|/sdcard/a.jpg", back.getProblemDescription() + "|" + back.getScore() + "|" + back.getFilePath());
        Activity opinion = start(RectificationOpinionsActivity.class, "extra_data", item);
        // The suggestion box is prefilled from the passed item.
        assertEquals("清理通道", ((EditText) opinion.findViewById(R.id.edRectificationSuggestion)).getText().toString());
        ((EditText) opinion.findViewById(R.id.edRectificationSuggestion)).setText("立即清理");
        shadowOf(opinion).clickMenuItem(R.id.action_save);
        // Saving sets RESULT_OK and returns the edited item in extra_data.
        assertEquals(Activity.RESULT_OK, shadowOf(opinion).getResultCode());
        assertEquals("立即清理", ((CheckStandardVo) shadowOf(opinion).getResultIntent().getSerializableExtra("extra_data")).getRectificationSuggestion());
    }

    @Test
    public void deletedPhotoLeavesNoUploadEntry() {
        // An empty VO is enough for the screen to start.
        Activity other = start(OtherActivity.class, "extra_data", new CheckStandardVo());
        AdapterView<?> photos = other.findViewById(R.id.gridView);
        photos.performItemClick(null, photos.getCount() - 1, -1);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btnTakeAlbum).performClick();
        shadowOf(other).receiveResult(shadowOf(other).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("file:///sdcard/a.jpg")));
        MultiMediaAdapter adapter = (MultiMediaAdapter) photos.getAdapter();
        // After one album pick, the adapter holds one entry in getOss().
        assertEquals(1, adapter.getOss().size());
        TestSupport.row(photos, 0).findViewById(R.id.lldelete).performClick();
        // Deleting the photo must also remove its entry from getOss(), so nothing is left to
        // upload.
        assertEquals(0, adapter.getOss().size());
    }

    @Test
    public void oldSettingsShowUserAndCheckVersion() {
        Activity settings = start(SettingsActivityV1.class, null, null);
        // The account name is masked, keeping only its first and last characters: "demo" shows as
        // "d**o".
        assertTrue(TestSupport.hasText(settings, "账号：d**o"));
        assertTrue(TestSupport.hasText(settings, "演示管理员"));
        settings.findViewById(R.id.viewCheckUpdate).performClick();
        // The version check answers asynchronously, so the toast is polled for.
        TestSupport.waitUntil(() -> "当前版本是最新版。".equals(TestSupport.toast()));
    }

    @Test
    public void oldLauncherGoesToLoginOrLogsInByItself() {
        // The first pass runs with the password saved by login and is expected to reach
        // MainActivity. The second runs after it is cleared and is expected to reach
        // LoginActivity.
        for (Class<?> next : new Class<?>[]{MainActivity.class, LoginActivity.class}) {
            Activity first = start(FirstActivity_20181225.class, null, null);
            assertEquals(next.getName(), TestSupport.next(first).getComponent().getClassName());
            // Clearing accPassword at the end of the pass changes what the next launcher start
            // does.
            BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).saveString("accPassword", "");
        }
    }

    @Test
    public void unitPickedForTheReportOpensItsDailyReport() {
        TestSupport.pickUnit("第一示范大厦");
        // key_type puts the list in report mode, and extra_type selects the daily report query.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompanyListActivity.class)
                .putExtra("key_type", CompanyListActivity.TYPE_REPORT).putExtra("extra_type", DailyReportActivity.QueryType.REPORT_DAY.getType());
        Activity companies = Robolectric.buildActivity(CompanyListActivity.class, intent).setup().get();
        assertTrue(TestSupport.hasText(companies, "选择单位"));
        TestSupport.clickRow((AdapterView<?>) companies.findViewById(R.id.listView), "第二示范商场");
        // In report mode, picking a unit opens the report instead of finishing the list.
        assertFalse(companies.isFinishing());
        Activity report = TestSupport.follow(companies);
        // The report's title is the unit that was picked.
        assertEquals("第二示范商场", report.getTitle().toString());
    }

    @Test
    public void oldBuildingDetailsListTheBuildingAndItsParts() {
        // Only id and name are given; the screen loads the rest for building id 1.
        Activity details = start(BuildingDetailsActivity_bak.class, "extra_data", JSON.parseObject("{\"id\":1,\"name\":\"主楼\"}", BuildingVO.class));
        AdapterView<?> list = details.findViewById(R.id.listView);
        waitText(list, "B1 东侧");
        // Three rows are expected, covering the building and its parts.
        assertEquals(3, list.getCount());
    }
}
