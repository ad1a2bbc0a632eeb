/*
 * Robolectric tests that drive the admin app's 智能空开 screens against a server loaded from a JSON
 * fixture, then check both the UI and the records that server holds. One server starts before the
 * class and closes after it. Each test logs in first and calls TestSupport.settle afterwards.
 * Helpers open the tab for a unit, reach either the timing-task list or a breaker's config screen,
 * and look up a stored task by one field. The tests cover adding, editing, disabling and deleting
 * tasks, the guards on the timing button, the order of voltage commands, and lock handling.
 */
package com.calratro.iot.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calratro.iot.admin.activity.index.jiance.ShiShiJianCeActivity;
import com.calratro.iot.admin.activity.index.jiance.fragment.FragmentJianCeAir;
import com.calratro.iot.admin.server.StandInServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Air-switch timing tasks and thresholds, from the 智能空开 tab. */
@RunWith(RobolectricTestRunner.class)
public class AirSwitchTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Every test in the class uses this one server, so records written by one test remain for
        // later tests.
        server = TestSupport.server("src/test/resources/data/airswitch.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Before
    public void login() {
        TestSupport.login("demo", "demo1234");
    }

    private static ShiShiJianCeActivity airTab(String unit) {
        TestSupport.pickUnit(unit);
        return TestSupport.openTab("智能空开");
    }

    private static JSONObject task(String field, String value) {
        // Scans the switch records in stored order and returns the first whose field, read as a
        // string, equals value, or null. Calling value.equals keeps a missing field (null) from
        // matching.
        for (JSONObject r : server.records("control/device_part/switch")) {
            if (value.equals(r.getString(field))) return r;
        }
        return null;
    }

    private static Activity timingTasks() {
        ShiShiJianCeActivity jc = airTab("第一示范大厦");
        // Waits for breaker 1号空开 to be listed before tapping timing, since with no breakers the
        // button only toasts 暂无数据 (see timingNeedsBreakersAndASelectedDevice). It then waits for
        // the 09:30 task so the list has loaded.
        TestSupport.waitUntil(() -> TestSupport.hasText(jc, "1号空开"));
        jc.findViewById(R.id.tvTiming).performClick();
        Activity tasks = TestSupport.follow(jc);
        TestSupport.waitUntil(() -> TestSupport.hasText(tasks, "09:30"));
        return tasks;
    }

    /** The view with this id in the task row showing this time. */
    private static View taskRow(Activity tasks, String time, int id) {
        // Rows are matched on their tvTime text, and TestSupport.row supplies row i. A time that
        // is not listed fails the test at once.
        ListView list = tasks.findViewById(R.id.lvTask);
        for (int i = 0; i < list.getCount(); i++) {
            View row = TestSupport.row(list, i);
            if (time.equals(((TextView) row.findViewById(R.id.tvTime)).getText().toString())) return row.findViewById(id);
        }
        throw new AssertionError("no task at " + time);
    }

    private static CheckBox weekDay(Activity add, int i) {
        // Day i is child i of llWeekSelect, counted from 0. The add test expects that checking
        // child 6 alone saves weeks "7".
        return (CheckBox) ((LinearLayout) add.findViewById(R.id.llWeekSelect)).getChildAt(i);
    }

    /** The config screen opened from a breaker row of 第一示范大厦's 智能空开 tab, once its values show. */
    private static Activity configScreen(String breaker, int group) {
        ShiShiJianCeActivity jc = airTab("第一示范大厦");
        TestSupport.waitUntil(() -> TestSupport.hasText(jc, breaker));
        // The group view is built straight from the adapter rather than found on screen, so group
        // is the adapter position of the breaker's row. Clicking its tvConfig opens the config
        // screen.
        ExpandableListView list = TestSupport.page(jc, FragmentJianCeAir.class).findViewById(R.id.eListView);
        list.getExpandableListAdapter().getGroupView(group, false, null, list).findViewById(R.id.tvConfig).performClick();
        Activity config = TestSupport.follow(jc);
        // 170-270 is the voltage range the config screen shows once its values arrive. Waiting for
        // it keeps the assertions off a screen that is not yet filled.
        TestSupport.waitUntil(() -> TestSupport.hasText(config, "170-270"));
        return config;
    }

    @After
    public void settle() {
        TestSupport.settle();
    }

    @Test
    public void timingTaskIsAddedForTheSelectedBreaker() {
        Activity tasks = timingTasks();
        // The add screen opens from the menu. rlOff plus day child 6 should produce one new
        // record, which is then found by its weeks value "7".
        shadowOf(tasks).clickMenuItem(R.id.action_add);
        Activity add = TestSupport.follow(tasks);
        add.findViewById(R.id.rlOff).performClick();
        weekDay(add, 6).setChecked(true);
        shadowOf(add).clickMenuItem(R.id.action_save);
        // Records are read only after the add screen finishes, because saving is checked through
        // what the server stored.
        TestSupport.waitUntil(add::isFinishing);
        JSONObject saved = task("weeks", "7");
        // The new task must belong to the breaker chosen on the list (pointId 501) and be stored
        // with switchStatus "0" and jobStatus "1".
        assertEquals("501", saved.getString("pointId"));
        assertEquals("0", saved.getString("switchStatus"));
        assertEquals("1", saved.getString("jobStatus"));
    }

    @Test
    public void tappedTaskIsEditedInPlace() {
        Activity tasks = timingTasks();
        assertTrue(TestSupport.hasText(tasks, "周一,周二"));
        // The 08:00 row opens an editor on task 601. Unchecking day child 1 and choosing rlOn must
        // update that same record rather than add a new one.
        taskRow(tasks, "08:00", R.id.viewItem).performClick();
        Activity edit = TestSupport.follow(tasks);
        assertTrue(weekDay(edit, 2).isChecked());
        weekDay(edit, 1).setChecked(false);
        edit.findViewById(R.id.rlOn).performClick();
        shadowOf(edit).clickMenuItem(R.id.action_save);
        TestSupport.waitUntil(edit::isFinishing);
        JSONObject task = task("id", "601");
        assertEquals("3", task.getString("weeks"));
        assertEquals("0", task.getString("switchStatus"));
    }

    @Test
    public void taskIsDisabledThenDeleted() {
        Activity tasks = timingTasks();
        // The switch icon toggles task 602, which shows at 09:30. The wait needs both the server
        // change to jobStatus "0" and the 成功 toast before the same row is deleted.
        taskRow(tasks, "09:30", R.id.ivSwitch).performClick();
        TestSupport.waitUntil(() -> "0".equals(task("id", "602").getString("jobStatus")) && ShadowToast.showedToast("成功"));
        taskRow(tasks, "09:30", R.id.tvDelete).performClick();
        TestSupport.waitUntil(() -> ShadowToast.showedToast("删除成功"));
        // The record must be gone from the server. The row must also leave the list, which can
        // trail the toast, so it gets a wait of its own.
        assertEquals(null, task("id", "602"));
        TestSupport.waitUntil(() -> !TestSupport.hasText(tasks, "09:30"));
    }

    @Test
    public void timingNeedsBreakersAndASelectedDevice() {
        // 第二示范大厦 has no breakers, so timing stops with a 暂无数据 toast. 第三示范大厦 has 3号空开, but its task
        // screen refuses to add while no device is selected and starts nothing.
        ShiShiJianCeActivity empty = airTab("第二示范大厦");
        empty.findViewById(R.id.tvTiming).performClick();
        assertEquals("暂无数据", TestSupport.toast());

        ShiShiJianCeActivity jc = airTab("第三示范大厦");
        TestSupport.waitUntil(() -> TestSupport.hasText(jc, "3号空开"));
        jc.findViewById(R.id.tvTiming).performClick();
        Activity tasks = TestSupport.follow(jc);
        TestSupport.waitUntil(() -> TestSupport.hasText(tasks, "3号空开"));
        shadowOf(tasks).clickMenuItem(R.id.action_add);
        assertEquals("缺少选中的设备", TestSupport.toast());
        assertEquals(null, shadowOf(tasks).getNextStartedActivity());
    }

    @Test
    public void voltageIsSentOverFirstThenUnder() {
        // The last two commands sent must be overvoltage and then undervoltage for partSid S501.
        // The result handed back joins the two values as under-over, which gives 180-260.
        Activity config = configScreen("1号空开", 0);
        assertTrue(TestSupport.hasText(config, "63"));
        config.findViewById(R.id.llVoltageAlarm).performClick();
        Activity input = TestSupport.follow(config);
        assertEquals("270", ((EditText) input.findViewById(R.id.etOver)).getText().toString());
        ((EditText) input.findViewById(R.id.etOver)).setText("260");
        ((EditText) input.findViewById(R.id.etUnder)).setText("180");
        input.findViewById(R.id.btnSave).performClick();
        TestSupport.waitUntil(input::isFinishing);
        List<JSONObject> sent = server.records("commands");
        assertEquals("PUT overvoltage 260 S501", line(sent.get(sent.size() - 2)));
        assertEquals("PUT undervoltage 180 S501", line(sent.get(sent.size() - 1)));
        assertEquals("180-260", shadowOf(input).getResultIntent().getStringExtra("extra_data"));
    }

    /**
     * Formats a command record as method, type, value and partSid separated by single spaces, for
     * example PUT overvoltage 260 S501.
     */
    private static String line(JSONObject c) {
        return c.getString("method") + " " + c.getString("type") + " " + c.getString("value") + " " + c.getString("partSid");
    }

    @Test
    public void lockedBreakerCannotBeEdited() {
        // 2号空开 is group 1 and locked, so tapping the voltage setting shows a notice dialog and
        // starts no screen.
        Activity config = configScreen("2号空开", 1);
        config.findViewById(R.id.llVoltageAlarm).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("设备已锁定，不能修改参数", ((TextView) notice.findViewById(R.id.tvDialogMessage)).getText().toString());
        assertEquals(null, shadowOf(config).getNextStartedActivity());
    }

    @Test
    public void manualLockTurnsOnlyOnConfirm() {
        // The first dialog is cancelled and the lock is tapped again, so only the confirmed second
        // tap can turn the lock. After it the icon must be icon_kai and the dialog closed.
        ImageView lock = configScreen("1号空开", 0).findViewById(R.id.ivLockManually);
        lock.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        lock.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btnConfirm).performClick();
        assertEquals(R.drawable.icon_kai, shadowOf(lock.getDrawable()).getCreatedFromResId());
        assertFalse(confirm.isShowing());
    }
}
