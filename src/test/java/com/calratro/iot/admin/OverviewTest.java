/*
 * Follows the home overview from MainActivity's counts to OverviewListActivity's units and then
 * OverviewDetailActivity's records, using the overview JSON served by the StandInServer. Each step
 * is checked through the Intent the previous screen started, and the next screen is built from
 * that same Intent, so extras such as type and dateType must survive every hand-off. A fresh login
 * runs before every test and settle after it.
 */
package com.calratro.iot.admin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.Spinner;

import com.calratro.iot.admin.activity.MainActivity;
import com.calratro.iot.admin.activity.index.jiance.GSYVideoMonitorActivity;
import com.calratro.iot.admin.activity.overview.OverviewDetailActivity;
import com.calratro.iot.admin.activity.overview.OverviewListActivity;
import com.calratro.iot.admin.server.StandInServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The home overview and its drill-down to units and event records. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TestSupport.TALL)
public class OverviewTest {
    private static StandInServer server;
    private Intent main;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.server("src/test/resources/data/overview.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Before
    public void login() {
        main = TestSupport.login("demo", "demo1234");
    }

    @After
    public void settle() {
        TestSupport.settle();
    }

    @Test
    public void overviewShowsCountsAndOpensTheCategoryForTheChosenTime() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The count label and its value are both awaited, so the list is filled before the spinner
        // changes.
        TestSupport.waitUntil(() -> TestSupport.hasText(activity, "报警数") && TestSupport.hasText(activity, "3"));
        ((Spinner) activity.findViewById(R.id.sp_home_index)).setSelection(1);
        // Running the main looper lets the spinner's selection callback fire before the row is
        // clicked; without it the previous time range could still go into the Intent.
        shadowOf(Looper.getMainLooper()).idle();
        TestSupport.clickRow((ListView) activity.findViewById(R.id.listView), "报警数");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OverviewListActivity.class.getName(), next.getComponent().getClassName());
        // The alarm-count row maps to type 1, and spinner index 1 maps to the thisWeek date type.
        assertEquals("1", next.getStringExtra("type"));
        assertEquals("thisWeek", next.getStringExtra("dateType"));
    }

    @Test
    public void unitOpensItsRecordsAndFireShowsOnlyItsSources() {
        Intent intent = new Intent().putExtra("type", "1").putExtra("dateType", "thisWeek");
        OverviewListActivity units = Robolectric.buildActivity(OverviewListActivity.class, intent).setup().get();
        // Page 1 of the category pager holds the unit list for this type.
        TestSupport.clickRow((ListView) TestSupport.page(units, 1).findViewById(R.id.listView), "第一示范大厦");
        Intent next = shadowOf(units).getNextStartedActivity();
        // The time range is passed on under the key date, not dateType.
        assertEquals("thisWeek", next.getStringExtra("date"));
        // The detail screen is built from the captured Intent, so it sees exactly the extras the
        // unit list sent.
        OverviewDetailActivity detail = Robolectric.buildActivity(OverviewDetailActivity.class, next).setup().get();
        TestSupport.waitUntil(() -> TestSupport.hasText(detail, "1F 手动报警按钮"));
        ListView fire = TestSupport.page(detail, 0).findViewById(R.id.listView);
        // The fire page lists only this unit's own source, one row.
        TestSupport.waitUntil(() -> fire.getCount() == 1);
        TestSupport.row(fire, 0).findViewById(R.id.btnVideo).performClick();
        // The video button on a fire row starts GSYVideoMonitorActivity.
        assertEquals(GSYVideoMonitorActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void categorySwipedAwayAndBackListsItsUnitsAgain() {
        Intent intent = new Intent().putExtra("type", "1").putExtra("dateType", "thisWeek");
        OverviewListActivity units = Robolectric.buildActivity(OverviewListActivity.class, intent).setup().get();
        ViewPager pager = units.findViewById(R.id.viewpager);
        // Jumping straight to page 4, well outside ViewPager's default one-page offscreen range,
        // makes the pager drop page 1; idling lets that happen before returning.
        pager.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.setCurrentItem(1, false);
        // The click only succeeds if the rebuilt page loaded its units again; there is no separate
        // assertion.
        TestSupport.clickRow((ListView) TestSupport.page(units, 1).findViewById(R.id.listView), "第一示范大厦");
    }
}
