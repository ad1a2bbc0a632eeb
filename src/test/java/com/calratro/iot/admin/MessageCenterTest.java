/*
 * Tests the message centre under a tall screen qualifier, with a server loaded from
 * message_center.json and a demo login before each test. The tests cover the toolbar badge that
 * opens the centre, a centre limited to one unit, video playback, a notice attachment shared
 * through the FileProvider, and the history curve. The list helper waits for a pager page's
 * ListView to hold an exact number of rows, and the click helper taps a view inside one row.
 * Screens started from a row are built from the intent the centre last started.
 */
package com.calratro.iot.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;

import com.calratro.iot.admin.activity.MainActivity;
import com.calratro.iot.admin.activity.index.jiance.GSYVideoMonitorActivity;
import com.calratro.iot.admin.activity.messagecenter.GraphScreenActivity;
import com.calratro.iot.admin.activity.messagecenter.MsgCenterActivity;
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

import lecho.lib.hellocharts.view.LineChartView;

/** The message centre, its video and history curve. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TestSupport.TALL)
public class MessageCenterTest {
    private static StandInServer server;
    /**
     * The intent from login; only the badge test builds MainActivity from it.
     */
    private Intent main;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.server("src/test/resources/data/message_center.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Before
    public void login() {
        main = TestSupport.login("demo", "demo1234");
    }

    /** The list of a pager's page, once it holds rows. */
    private static ListView list(FragmentActivity activity, int position, int rows) {
        ListView list = TestSupport.page(activity, position).findViewById(R.id.listView);
        // Waits for an exact count, so a page that loads extra rows would never pass.
        TestSupport.waitUntil(() -> list.getCount() == rows);
        return list;
    }

    private static void click(ListView list, int position, int id) {
        TestSupport.row(list, position).findViewById(id).performClick();
    }

    @After
    public void settle() {
        TestSupport.settle();
    }

    @Test
    public void badgeAndIconOpenTheCentreWithNotices() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The new-message icon appears once unread messages have loaded, so the test waits for
        // that drawable.
        TestSupport.waitUntil(() -> shadowOf(toolbar.getMenu().findItem(R.id.action_message_center).getIcon())
                .getCreatedFromResId() == R.drawable.ic_menu_message_center_white_new);
        shadowOf(activity).clickMenuItem(R.id.action_message_center);
        MsgCenterActivity centre = Robolectric.buildActivity(MsgCenterActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        // The full centre has four pages; the last holds notices.
        assertEquals(4, ((ViewPager) centre.findViewById(R.id.viewpager)).getAdapter().getCount());
        list(centre, 0, 2);
        ((ViewPager) centre.findViewById(R.id.viewpager)).setCurrentItem(3);
        // Page 3 shows its empty-notice text for this account.
        TestSupport.waitUntil(() -> TestSupport.hasText(centre, "暂无系统公告"));
    }

    @Test
    public void centreForAUnitShowsOnlyItsAlarmsAndNoNotices() {
        MsgCenterActivity centre = Robolectric.buildActivity(MsgCenterActivity.class,
                new Intent().putExtra("dep", "101")).setup().get();
        assertEquals(3, ((ViewPager) centre.findViewById(R.id.viewpager)).getAdapter().getCount());
        ListView alarms = list(centre, 0, 1);
        assertTrue(TestSupport.hasText(centre, "第一示范大厦"));
        // The history view is hidden on this unit's alarm row.
        assertEquals(View.GONE, TestSupport.row(alarms, 0).findViewById(R.id.viewHistory).getVisibility());
    }

    @Test
    public void videoPlaysItsAddressAndAnEmptyAddressCloses() {
        MsgCenterActivity centre = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        click(list(centre, 0, 2), 0, R.id.btnVideo);
        Activity video = Robolectric.buildActivity(GSYVideoMonitorActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        // The service view is hidden for this video.
        assertEquals(View.GONE, video.findViewById(R.id.viewService).getVisibility());
        video.findViewById(R.id.ibtnUp).performClick();
        assertEquals("暂未开通！", TestSupport.toast());
        // The button only shows a toast and leaves the player open.
        assertFalse(video.isFinishing());
        Activity empty = Robolectric.buildActivity(GSYVideoMonitorActivity.class,
                new Intent().putExtra("extra_data", "")).setup().get();
        assertEquals("视频地址为空", TestSupport.toast());
        assertTrue(empty.isFinishing());
    }

    @Test
    public void noticeAttachmentIsDownloadedAndOpenedThroughTheFileProvider() {
        // Logs in again as the notice account, whose notices include one with an attachment.
        TestSupport.login("notice", "nt123456");
        MsgCenterActivity centre = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        ((ViewPager) centre.findViewById(R.id.viewpager)).setCurrentItem(3);
        click(list(centre, 3, 1), 0, R.id.tvLook);
        // The started intent's data is a content Uri, not a file path.
        Uri file = TestSupport.next(centre).getData();
        assertEquals("com.calratro.iot.admin.fileProvider", file.getAuthority());
        Cursor shared = centre.getContentResolver().query(file, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        assertTrue(shared.moveToFirst());
        // The provider reports the downloaded attachment under its original file name.
        assertEquals("plan.pdf", shared.getString(0));
    }

    @Test
    public void historyShowsTheCurveOrSaysThereIsNone() {
        MsgCenterActivity centre = Robolectric.buildActivity(MsgCenterActivity.class).setup().get();
        // The warnings page has three rows, each giving a different history outcome.
        ListView warnings = list(centre, 1, 3);
        click(warnings, 0, R.id.btnHistory);
        Activity graph = Robolectric.buildActivity(GraphScreenActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        LineChartView chart = graph.findViewById(R.id.power_state_chart);
        TestSupport.waitUntil(() -> chart.getVisibility() == View.VISIBLE);
        // The first row's history has two points on its first line.
        assertEquals(2, chart.getLineChartData().getLines().get(0).getValues().size());
        click(warnings, 2, R.id.btnHistory);
        // The third row reports that there is no point history through a toast without starting
        // the graph screen.
        assertEquals("无测点历史数据！", TestSupport.toast());
        click(warnings, 1, R.id.btnHistory);
        Robolectric.buildActivity(GraphScreenActivity.class, shadowOf(centre).getNextStartedActivity()).setup();
        // The second row does open the graph screen, which then reports through a toast that no
        // records were found.
        TestSupport.waitUntil(() -> "暂时没有查询到记录，请稍后重试".equals(TestSupport.toast()));
    }
}
