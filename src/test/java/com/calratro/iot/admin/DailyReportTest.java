/*
 * Opens the daily and monthly report screens through the 统计分析 tab against a data-file server
 * shared by the class. Each test checks KPI values, day stepping or the monthly web fallback.
 * report logs in and picks a unit per test, so the unit chosen decides which data the screen gets;
 * 第二示范商场 has no monthly report.
 */
package com.calratro.iot.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.calratro.iot.admin.activity.MainActivity;
import com.calratro.iot.admin.activity.analysis.DailyReportActivity;
import com.calratro.iot.admin.server.StandInServer;
import com.calratro.iot.admin.util.DateUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The daily and monthly report: KPIs, previous/next, and the monthly web fallback. */
@RunWith(RobolectricTestRunner.class)
public class DailyReportTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.server("src/test/resources/data/daily_report.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    /** Logs in, picks the unit and taps a tile of the 统计分析 tab. */
    private static Activity report(String unit, String title) {
        Intent main = TestSupport.login("demo", "demo1234");
        TestSupport.pickUnit(unit);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        activity.findViewById(R.id.rbtnAnalysis).performClick();
        TestSupport.waitUntil(() -> TestSupport.hasText(activity, title));
        TestSupport.clickRow((AdapterView<?>) activity.findViewById(R.id.gridView), title);
        // The class argument names the activity the tile is expected to start.
        return TestSupport.follow(activity, DailyReportActivity.class);
    }

    @After
    public void settle() {
        TestSupport.settle();
    }

    @Test
    public void dayReportShowsKpisAndMovesByDay() {
        Activity day = report("第一示范大厦", "日报");
        // Alarm count 3 and patrolled count 6 come from the data file; the wait covers the
        // asynchronous load.
        TestSupport.waitUntil(() -> "3".equals(TestSupport.text(day, R.id.tvAlarmCount)) && "6".equals(TestSupport.text(day, R.id.tvPatrolledCount)));
        assertEquals("设备能源管理日报", TestSupport.text(day, R.id.tvTitle));
        String today = DateUtil.getCurrDate();
        assertTrue(TestSupport.hasText(day, today));
        // Back one day shows the previous date. The assertion after two forward steps expects
        // today, so the screen must not step past the current date.
        day.findViewById(R.id.ivPreDate).performClick();
        assertTrue(TestSupport.hasText(day, DateUtil.getPreDDate(today, 1)));
        day.findViewById(R.id.ivNextDate).performClick();
        day.findViewById(R.id.ivNextDate).performClick();
        assertTrue(TestSupport.hasText(day, today));
    }

    @Test
    public void monthReportShowsKpisNatively() {
        Activity month = report("第一示范大厦", "月报");
        // Month KPI 3600 in tvYesterday shows the native layout was filled.
        TestSupport.waitUntil(() -> "3600".equals(TestSupport.text(month, R.id.tvYesterday)));
        assertEquals("设备能源管理月报", TestSupport.text(month, R.id.tvTitle));
        // With native data the web view stays hidden.
        assertFalse(month.findViewById(R.id.wvContent).isShown());
    }

    @Test
    public void monthWithoutDataFallsBackToTheWebReport() {
        Activity month = report("第二示范商场", "月报");
        // For a unit with no month data, the toast appears, the web view is shown, and the HTML it
        // loads carries the same message.
        TestSupport.waitUntil(() -> ShadowToast.showedToast("您所选择的月份没有月报。"));
        WebView web = month.findViewById(R.id.wvContent);
        assertTrue(web.isShown());
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("您所选择的月份没有月报。"));
    }
}
