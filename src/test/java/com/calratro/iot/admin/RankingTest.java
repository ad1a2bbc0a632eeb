/*
 * Covers MainActivity's ranking tab and the screens it leads to, all against the ranking JSON.
 * NoResponseActivity shows overtime alarms and safety indices, PoliceRankingActivity the area and
 * industry rankings, and PoliceRankingDetailsActivity and InspectionActivity the charts and
 * training data. The ranking helper opens the tab and waits for a known unit, and pickRegion works
 * the region dialog that the search menu shows. Many tests open a screen from the Intent the
 * previous one started, so the key_type extra is checked at each hand-off. Sort order is checked
 * again after search and refresh, which rebuild the list.
 */
package com.calratro.iot.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calratro.iot.admin.activity.MainActivity;
import com.calratro.iot.admin.activity.index.CompanyMapDetailsActivity;
import com.calratro.iot.admin.activity.index.InspectionActivity;
import com.calratro.iot.admin.activity.index.NoResponseActivity;
import com.calratro.iot.admin.activity.index.PoliceRankingActivity;
import com.calratro.iot.admin.activity.index.PoliceRankingDetailsActivity;
import com.calratro.iot.admin.activity.index.adapter.InspectionAdapter;
import com.calratro.iot.admin.server.StandInServer;
import com.calratro.iot.admin.widget.webobj.AndroidToJs;
import com.github.mikephil.charting.charts.LineChart;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The home ranking page, overtime alarms, alarm ranking and task statistics. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TestSupport.TALL)
public class RankingTest {
    private static StandInServer server;
    private Intent main;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.server("src/test/resources/data/ranking.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Before
    public void login() {
        main = TestSupport.login("demo", "demo1234");
    }

    private MainActivity ranking() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        TestSupport.clickText(activity, "排名");
        // Waits for the third demo factory, the first overtime row, so charts and list are loaded
        // when the helper returns.
        TestSupport.waitUntil(() -> TestSupport.hasText(activity, "第三示范工厂"));
        return activity;
    }

    /** Picks a row of the showing region dialog and confirms. */
    private static void pickRegion(String name) {
        // The dialog is made by the menu action, so it is awaited before its rows are read.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rows = dialog.findViewById(R.id.recyclerView);
        // Rows are laid out only after the dialog shows; until then the RecyclerView has no
        // children.
        TestSupport.waitUntil(() -> rows.getChildCount() > 0);
        // Only laid-out children are scanned, so a region scrolled out of view is never clicked;
        // every row with a matching name is clicked, not just the first.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (name.equals(((TextView) rows.getChildAt(i).findViewById(R.id.tv_menu_item)).getText().toString())) {
                rows.getChildAt(i).performClick();
            }
        }
        // The choice takes effect only through the confirm button.
        dialog.findViewById(R.id.tvSure).performClick();
    }

    @After
    public void settle() {
        TestSupport.settle();
    }

    @Test
    public void rankingPageShowsTrendAndOvertimeListAndOpensTheUnit() {
        MainActivity activity = ranking();
        // The bar-chart container gets exactly one chart view, and the no-data label stays hidden.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.llTrendBarChart)).getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.tvNoData1).getVisibility());
        TestSupport.clickText(activity, "折线图");
        // Switching to the line chart fills it with two entries.
        assertEquals(2, ((LineChart) activity.findViewById(R.id.mTrendLineChart)).getData().getEntryCount());
        TestSupport.clickText(activity, "柱状图");
        // Switching back makes the bar container visible again.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llTrendBarChart).getVisibility());
        RecyclerView list = activity.findViewById(R.id.recyNoResponse);
        assertEquals("第三示范工厂", ((TextView) list.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        list.getChildAt(0).findViewById(R.id.llDetails).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CompanyMapDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The chosen row's key_type goes to CompanyMapDetailsActivity as a string extra, 103 here.
        assertEquals("103", next.getStringExtra("key_type"));
    }

    @Test
    public void areaTappedOnTheMapFiltersTheListAndUnknownAreaShowsNoData() {
        MainActivity activity = ranking();
        // Calling selectedArea on a new AndroidToJs, not one held by the activity, is enough to
        // filter the list, as the wait below expects.
        new AndroidToJs().selectedArea("新区", "click");
        TestSupport.waitUntil(() -> TestSupport.hasText(activity, "新区超时未响应警情")
                && !TestSupport.hasText(activity, "第一示范大厦"));
        // An area with no data puts back the generic region heading and shows the no-data label.
        new AndroidToJs().selectedArea("无此区", "click");
        TestSupport.waitUntil(() -> TestSupport.hasText(activity, "区域超时未响应警情"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoData1).getVisibility());
        assertFalse(TestSupport.hasText(activity, "第三示范工厂"));
        // The monthly safety list then loads under the generic region heading and lists the demo
        // mall.
        TestSupport.clickText(activity, "月安全");
        TestSupport.waitUntil(() -> TestSupport.hasText(activity, "区域月安全指数") && TestSupport.hasText(activity, "第二示范商场"));
    }

    @Test
    public void overtimeListIsSortedFilteredAndOpensTheUnit() {
        Activity activity = Robolectric.buildActivity(NoResponseActivity.class,
                new Intent().putExtra("key_type", 0)).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        // key_type 0 gives the overtime list, whose default order puts the third demo factory
        // first.
        TestSupport.waitUntil(() -> list.getCount() == 2);
        assertEquals("第三示范工厂", ((TextView) TestSupport.row(list, 0).findViewById(R.id.tvName)).getText().toString());
        ((EditText) activity.findViewById(R.id.edtSearch)).setText("第一");
        // Searching a name fragment leaves the one unit whose name contains it.
        TestSupport.waitUntil(() -> list.getCount() == 1);
        TestSupport.row(list, 0).findViewById(R.id.llDetails).performClick();
        // The detail Intent carries that unit's key_type, 101.
        assertEquals("101", shadowOf(activity).getNextStartedActivity().getStringExtra("key_type"));
    }

    @Test
    public void overtimeListStaysAscendingAfterRefresh() {
        NoResponseActivity activity = Robolectric.buildActivity(NoResponseActivity.class,
                new Intent().putExtra("key_type", 0)).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        TestSupport.waitUntil(() -> list.getCount() == 2);
        // The sort action flips the order, so the first demo building comes first.
        shadowOf(activity).clickMenuItem(R.id.action_sort);
        // A refresh reloads the rows, which must keep the chosen order instead of going back to
        // the default.
        activity.onRefresh();
        // Settling first lets the reload finish before row 0 is read.
        TestSupport.settle();
        assertEquals("第一示范大厦", ((TextView) TestSupport.row(list, 0).findViewById(R.id.tvName)).getText().toString());
    }

    @Test
    public void safetyIndexRowOpensItsUnit() {
        Activity activity = Robolectric.buildActivity(NoResponseActivity.class,
                new Intent().putExtra("key_type", 1)).setup().get();
        // key_type 1 switches the same activity to the weekly safety index, shown in its heading.
        assertTrue(TestSupport.hasText(activity, "区域周安全指数"));
        ListView list = activity.findViewById(R.id.listView);
        TestSupport.waitUntil(() -> list.getCount() == 1);
        TestSupport.row(list, 0).findViewById(R.id.llDetails).performClick();
        assertEquals("102", shadowOf(activity).getNextStartedActivity().getStringExtra("key_type"));
    }

    @Test
    public void areaRankingFiltersByRegionAndOpensItsCharts() {
        Activity activity = Robolectric.buildActivity(PoliceRankingActivity.class,
                new Intent().putExtra("key_type", 0)).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        TestSupport.waitUntil(() -> list.getCount() == 2);
        shadowOf(activity).clickMenuItem(R.id.action_search);
        // Picking a region leaves only that area's row, and the count is checked at once, without
        // waiting.
        pickRegion("新区");
        assertEquals(1, list.getCount());
        TestSupport.clickRow(list, "新区");
        Activity details = Robolectric.buildActivity(PoliceRankingDetailsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // Both charts have drawn once each no-data label is hidden.
        TestSupport.waitUntil(() -> details.findViewById(R.id.tvNoData1).getVisibility() == View.GONE
                && details.findViewById(R.id.tvNoData2).getVisibility() == View.GONE);
        assertTrue(TestSupport.hasText(details, "新区警情占比"));
        ((RadioGroup) details.findViewById(R.id.rgTrend)).check(R.id.rbLineChats);
        assertEquals(View.VISIBLE, details.findViewById(R.id.mLineChart).getVisibility());
    }

    /** Searches "示范" (one row), then "区" (both rows), and gives the first row's name. */
    private static String searchBoth(ListView list, EditText search) {
        search.setText("示范");
        TestSupport.waitUntil(() -> list.getCount() == 1);
        // Widening the search brings back both rows, whose order must still follow the sort chosen
        // earlier.
        search.setText("区");
        TestSupport.waitUntil(() -> list.getCount() == 2);
        return ((TextView) TestSupport.row(list, 0).findViewById(R.id.tvName)).getText().toString();
    }

    @Test
    public void areaRankingSearchKeepsTheChosenOrder() {
        PoliceRankingActivity activity = Robolectric.buildActivity(PoliceRankingActivity.class,
                new Intent().putExtra("key_type", 0)).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        EditText search = activity.findViewById(R.id.edtSearch);
        TestSupport.waitUntil(() -> list.getCount() == 2);
        shadowOf(activity).clickMenuItem(R.id.action_sort);
        assertEquals("新区", searchBoth(list, search));
        // A refresh made while a one-row search is active must bring both rows back and keep the
        // chosen order.
        search.setText("示范");
        TestSupport.waitUntil(() -> list.getCount() == 1);
        activity.onRefresh();
        TestSupport.waitUntil(() -> list.getCount() == 2);
        assertEquals("新区", searchBoth(list, search));
    }

    @Test
    public void industrySwitchOpensTheIndustryRanking() {
        MainActivity home = ranking();
        // rlRanking switches the home ranking to industries, and tvMore then opens the full
        // ranking for that choice.
        home.findViewById(R.id.rlRanking).performClick();
        home.findViewById(R.id.tvMore).performClick();
        Activity activity = Robolectric.buildActivity(PoliceRankingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // One industry row is listed, under the industry heading.
        TestSupport.waitUntil(() -> ((ListView) activity.findViewById(R.id.listView)).getCount() == 1);
        assertTrue(TestSupport.hasText(activity, "行业警情事件排名") && TestSupport.hasText(activity, "商业"));
    }

    @Test
    public void failedStatisticsShowZeroAndTrainingListFiltersByRegion() {
        MainActivity home = ranking();
        // When the statistics fail to load, the training rate and hidden-danger count show zero.
        assertEquals("0%", TestSupport.text(home, R.id.tvTrainRate));
        assertEquals("0", TestSupport.text(home, R.id.tvHiddenCount));
        home.findViewById(R.id.llTrain).performClick();
        // InspectionActivity, built from the Intent llTrain started, shows the training-rate
        // column and not the patrol-unit heading.
        Activity activity = Robolectric.buildActivity(InspectionActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TestSupport.waitUntil(() -> TestSupport.hasText(activity, "第三示范工厂"));
        assertTrue(TestSupport.hasText(activity, "培训完成率"));
        assertFalse(TestSupport.hasText(activity, "巡查单位"));
        shadowOf(activity).clickMenuItem(R.id.action_search);
        pickRegion("新区");
        RecyclerView areaList = activity.findViewById(R.id.recyclerView);
        // The region filter leaves one organisation, read from InspectionAdapter rather than from
        // the laid-out views.
        TestSupport.waitUntil(() -> areaList.getAdapter().getItemCount() == 1);
        assertEquals("第三示范工厂", ((InspectionAdapter) areaList.getAdapter()).getItem(0).getOrgName());
    }
}
