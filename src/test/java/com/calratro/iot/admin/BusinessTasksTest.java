/*
 * Drives the app's 业务 tab under Robolectric against a local server loaded from a JSON data file,
 * one test per flow: patrol plans, hazards, training and drill tasks, facility tests and
 * rectification notices. A single server serves the whole class. It is started once before all
 * tests and closed after them, so records one test posts stay visible to the others. Each test
 * logs in and picks the same unit before it runs. Screens are reached by tapping tiles and
 * following the intent each tap starts, so every step works on the activity the previous step
 * launched.
 */
package com.calratro.iot.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calratro.iot.admin.activity.MainActivity;
import com.calratro.iot.admin.activity.business.trainingduties.TrainingDutiesAddActivity;
import com.calratro.iot.admin.server.StandInServer;
import com.calratro.iot.admin.vo.ExtraListsVo;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The 业务 tiles: patrol, hazards, training, drills, tests, rectification. */
@RunWith(RobolectricTestRunner.class)
public class BusinessTasksTest {
    /**
     * Static so every test reads and writes the same records; tests that post count or index
     * relative to what is already there.
     */
    private static StandInServer server;
    /**
     * Login intent set by logIn before each test and reused by tile to build MainActivity, so tile
     * only works after logIn has run.
     */
    private Intent main;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.server("src/test/resources/data/business_tasks.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Before
    public void logIn() {
        main = TestSupport.login("demo", "demo1234");
        TestSupport.pickUnit("第一示范大厦");
    }

    /** Taps a tile of the 业务 tab and opens the screen it starts. */
    private Activity tile(String title) {
        // A fresh MainActivity per call, taken through its lifecycle by setup.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        activity.findViewById(R.id.rbtnBusiness).performClick();
        // clickRow finds the row by its text, so the tile title must be on screen before the
        // click.
        TestSupport.waitUntil(() -> TestSupport.hasText(activity, title));
        TestSupport.clickRow((AdapterView<?>) activity.findViewById(R.id.gridView), title);
        return TestSupport.follow(activity);
    }

    /**
     * Reads the TextView with the given id inside the row at a list position; the sort tests use
     * it to check row order.
     */
    private static String rowText(ListView list, int position, int id) {
        return ((TextView) TestSupport.row(list, position).findViewById(id)).getText().toString();
    }

    /** Fills the add form: units from the multi-choice list, then the dates. */
    private static void pickUnitsAndDates(Activity add) {
        // Opens the unit picker, ticks one unit, completes, and hands the picker's result back to
        // the add form before the dates are set.
        add.findViewById(R.id.etExecuteDepName).performClick();
        Activity units = TestSupport.follow(add);
        TestSupport.clickRow((AdapterView<?>) units.findViewById(R.id.listView), "第一示范大厦");
        shadowOf(units).clickMenuItem(R.id.action_complete);
        TestSupport.returnResult(units, add);
        // Begin and end dates seven days apart by the arguments, so the end date comes after the
        // begin date.
        TestSupport.pickDate(add.findViewById(R.id.etBeginTime), 2024, 6, 1);
        TestSupport.pickDate(add.findViewById(R.id.etEndTime), 2024, 6, 8);
    }

    /** The unit multi-choice list as the training add form opens it, once it shows its unit. */
    private static Activity units() {
        // Built with no intent, so it relies on logIn having already run.
        Activity add = Robolectric.buildActivity(TrainingDutiesAddActivity.class).setup().get();
        add.findViewById(R.id.etExecuteDepName).performClick();
        Activity units = TestSupport.follow(add);
        // Exactly one row is the list as first loaded, before any search text is typed.
        TestSupport.waitUntil(() -> ((ListView) units.findViewById(R.id.listView)).getCount() == 1);
        return units;
    }

    @After
    public void settle() {
        TestSupport.settle();
    }

    @Test
    public void patrolPlanShowsDevicesRecordsAndValues() {
        Activity plans = tile("巡查任务");
        // Both percentages must show, meaning both plans have loaded before the list is scrolled.
        TestSupport.waitUntil(() -> TestSupport.hasText(plans, "50%") && TestSupport.hasText(plans, "25%"));
        ((RecyclerView) plans.findViewById(R.id.recyclerView)).scrollToPosition(1);
        TestSupport.waitUntil(() -> TestSupport.hasText(plans, "3F 感烟探测器"));
        ((ViewGroup) plans.findViewById(R.id.swipeLayout).getParent()).getChildAt(1).performClick(); // pinned next plan
        TestSupport.waitUntil(() -> ShadowToast.showedToast("该设备暂无巡检状态！"));

        TestSupport.clickRow((AdapterView<?>) plans.findViewById(R.id.gridView), "3F 感烟探测器");
        Activity records = TestSupport.follow(plans);
        ListView list = records.findViewById(R.id.listView);
        // Two records and the floor label must be on screen before the row buttons are tapped.
        TestSupport.waitUntil(() -> list.getCount() == 2 && TestSupport.hasText(records, "楼层号：3"));
        // The second record's button only toasts "正常提交", while the first record's button opens the
        // values screen followed below.
        TestSupport.row(list, 1).findViewById(R.id.btnContent).performClick();
        assertEquals("正常提交", TestSupport.toast());
        TestSupport.row(list, 0).findViewById(R.id.btnContent).performClick();
        Activity values = TestSupport.follow(records);
        TestSupport.waitUntil(() -> TestSupport.hasText(values, "外观完好") && TestSupport.hasText(values, "是"));
    }

    @Test
    public void hazardsSortByStateBothWays() {
        Activity hazards = tile("隐患管理");
        ListView list = hazards.findViewById(R.id.listView);
        // First sort tap puts 未处理 at row 0 and 已处理 at row 2; the second tap reverses it, with 已处理
        // first and 处理中 in the middle.
        TestSupport.waitUntil(() -> list.getCount() == 3);
        TestSupport.clickText(hazards, "排序");
        assertEquals("未处理", rowText(list, 0, R.id.tvState));
        assertEquals("已处理", rowText(list, 2, R.id.tvState));
        TestSupport.clickText(hazards, "排序");
        assertEquals("已处理", rowText(list, 0, R.id.tvState));
        assertEquals("处理中", rowText(list, 1, R.id.tvState));
    }

    @Test
    public void trainingTaskOpensWithItsUnitRates() {
        Activity tasks = tile("消防培训");
        TestSupport.clickRow((AdapterView<?>) tasks.findViewById(R.id.listView), "灭火器使用培训");
        Activity details = TestSupport.follow(tasks);
        TestSupport.waitUntil(() -> TestSupport.hasText(details, "第一示范大厦") && TestSupport.hasText(details, "60%"));
        assertTrue(TestSupport.hasText(details, "90%"));
    }

    @Test
    public void addedTrainingTaskIsPostedAndListed() {
        Activity tasks = tile("消防培训");
        shadowOf(tasks).clickMenuItem(R.id.action_training_duties_add);
        Activity add = TestSupport.follow(tasks);
        ((EditText) add.findViewById(R.id.etTitle)).setText("疏散培训");
        pickUnitsAndDates(add);
        ((EditText) add.findViewById(R.id.etContent)).setText("疏散路线讲解");
        shadowOf(add).clickMenuItem(R.id.action_complete);
        // The form finishing is the sign that the submission was answered; the toast is read only
        // after that.
        TestSupport.waitUntil(add::isFinishing);
        assertEquals("提交成功！", TestSupport.toast());
        // Passing the add form's result back lets the list show the new title, which clickRow must
        // then find.
        TestSupport.returnResult(add, tasks);
        TestSupport.clickRow((AdapterView<?>) tasks.findViewById(R.id.listView), "疏散培训");
        // Index 1 expects one train_tasks record ahead of the posted one; no other test posts
        // train_tasks.
        JSONObject task = server.records("train_tasks").get(1);
        assertEquals("疏散培训", task.getString("title"));
        // executeDepInfo maps the unit id "101" to its name, and orgId carries "100".
        assertEquals("第一示范大厦", task.getJSONObject("executeDepInfo").getString("101"));
        assertEquals("100", task.getString("orgId"));
    }

    @Test
    public void blankTrainingFieldIsRequired() {
        // Size read first, so the last assertion shows nothing was posted however many records
        // other tests added.
        int count = server.records("train_tasks").size();
        Activity add = Robolectric.buildActivity(TrainingDutiesAddActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.etTitle)).setText("疏散培训");
        shadowOf(add).clickMenuItem(R.id.action_complete);
        // Title filled, content blank: only content gets the required-field error, and the title
        // has none.
        assertEquals(add.getString(R.string.error_field_required),
                String.valueOf(((EditText) add.findViewById(R.id.etContent)).getError()));
        assertNull(((EditText) add.findViewById(R.id.etTitle)).getError());
        assertEquals(count, server.records("train_tasks").size());
    }

    @Test
    public void unitTickedBeforeASearchStaysTicked() {
        Activity units = units();
        ListView list = units.findViewById(R.id.listView);
        // The row object shown before searching, kept so the wait below can tell when the search's
        // own rows have replaced it.
        Object shown = list.getItemAtPosition(0);
        TestSupport.clickRow(list, "第一示范大厦");
        ((EditText) units.findViewById(R.id.edtSearch)).setText("第一");
        TestSupport.waitUntil(() -> list.getCount() == 1 && list.getItemAtPosition(0) != shown); // the search's own rows
        shadowOf(units).clickMenuItem(R.id.action_complete);
        // The unit ticked before the search is still counted: the result extra holds one selected
        // unit.
        assertEquals(1, ((ExtraListsVo<?>) shadowOf(units).getResultIntent().getSerializableExtra("extra_datas")).getSize());
    }

    @Test
    public void searchTypedWhileTheFirstSearchRunsShowsTheLastText() throws Exception {
        Activity units = units();
        // Lets the initial list load finish before typing, so the first search is the only request
        // in flight.
        TestSupport.settle();
        EditText search = units.findViewById(R.id.edtSearch);
        // The first search is answered, then a second text is typed; the list must end empty,
        // matching the last text and not the earlier result.
        TestSupport.typeAndAwaitAnswer(search, "第一");
        search.setText("无此单位");
        TestSupport.waitUntil(() -> ((ListView) units.findViewById(R.id.listView)).getCount() == 0);
    }

    @Test
    public void drillTaskOpensWithItsResult() {
        Activity tasks = tile("消防演练");
        TestSupport.clickRow((AdapterView<?>) tasks.findViewById(R.id.listView), "疏散演练");
        Activity details = TestSupport.follow(tasks);
        TestSupport.waitUntil(() -> TestSupport.hasText(details, "全员参加") && TestSupport.hasText(details, "合格"));
    }

    @Test
    public void addedDrillTaskIsTitledPostedAndListed() {
        Activity tasks = tile("消防演练");
        shadowOf(tasks).clickMenuItem(R.id.action_practice_tasks_add);
        Activity add = TestSupport.follow(tasks);
        // No title is typed; the assertion below expects the posted task to carry 演练任务 as its
        // title.
        pickUnitsAndDates(add);
        ((EditText) add.findViewById(R.id.etContent)).setText("夜间疏散");
        ((EditText) add.findViewById(R.id.etRequirements)).setText("两分钟内撤离");
        shadowOf(add).clickMenuItem(R.id.action_complete);
        TestSupport.waitUntil(add::isFinishing);
        TestSupport.returnResult(add, tasks);
        TestSupport.clickRow((AdapterView<?>) tasks.findViewById(R.id.listView), "夜间疏散");
        // Same index-1 expectation as for train_tasks, applied to drill_tasks.
        JSONObject task = server.records("drill_tasks").get(1);
        assertEquals("演练任务", task.getString("title"));
        assertEquals("两分钟内撤离", task.getString("requirements"));
    }

    @Test
    public void testRecordsSortByTimeAndOpen() {
        Activity tests = tile("设施检测");
        ListView list = tests.findViewById(R.id.listView);
        TestSupport.waitUntil(() -> list.getCount() == 2);
        // After one sort tap, 喷淋季检 is the first row.
        TestSupport.clickText(tests, "排序");
        assertEquals("喷淋季检", rowText(list, 0, R.id.tvName));
        TestSupport.clickRow(list, "喷淋季检");
        Activity details = TestSupport.follow(tests);
        TestSupport.waitUntil(() -> TestSupport.hasText(details, "合格"));
    }

    @Test
    public void testRecordWithoutTimeSortsLast() {
        // Removes testTime from the first record in the server's own store, so the list fetch
        // returns it without a time; finally puts it back for the other tests.
        JSONObject record = server.records("test_managements").get(0);
        Object time = record.remove("testTime");
        try {
            Activity tests = tile("设施检测");
            ListView list = tests.findViewById(R.id.listView);
            TestSupport.waitUntil(() -> list.getCount() == 2);
            TestSupport.clickText(tests, "排序");
            // The record without a time stays in the last row after both sort taps, whichever way
            // the order runs.
            assertEquals("烟感年检", rowText(list, 1, R.id.tvName));
            TestSupport.clickText(tests, "排序");
            assertEquals("烟感年检", rowText(list, 1, R.id.tvName));
        } finally {
            record.put("testTime", time);
        }
    }

    @Test
    public void rectificationNoticesSortByStateAndOpen() {
        Activity notices = tile("整改通知");
        ListView list = notices.findViewById(R.id.listView);
        TestSupport.waitUntil(() -> list.getCount() == 2);
        TestSupport.clickText(notices, "排序");
        // After sorting, notice ZG-002 (shown in tvDirector) comes first.
        assertEquals("ZG-002", rowText(list, 0, R.id.tvDirector));
        TestSupport.clickRow(list, "ZG-002");
        Activity details = TestSupport.follow(notices);
        TestSupport.waitUntil(() -> TestSupport.hasText(details, "7天") && TestSupport.hasText(details, "占用消防车道"));
    }
}
