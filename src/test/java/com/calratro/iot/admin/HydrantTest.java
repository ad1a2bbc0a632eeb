/*
 * UI tests for hydrants under a tall screen qualifier, backed by a server loaded from hydrant.json
 * and a demo login before each test. StatisticsActivity is checked for its totals, the alarm type
 * grids, the online and offline popups and the alarm popups. The search box is checked in two
 * places: on the main list, and inside the offline popup, where clearing it must stop it from
 * narrowing what the popup shows. The map test switches CompanyMapDetailsActivity to hydrant mode
 * and picks a hydrant. It then follows the navigation intent into InstallPositionActivity and
 * opens statistics from the map. The helpers find views by their text and wait on the UI.
 */
package com.calratro.iot.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.baidu.mapapi.map.MapView;
import com.calratro.iot.admin.activity.index.CompanyMapDetailsActivity;
import com.calratro.iot.admin.activity.index.StatisticsActivity;
import com.calratro.iot.admin.activity.messagecenter.position.InstallPositionActivity;
import com.calratro.iot.admin.server.StandInServer;
import com.calratro.iot.admin.vo.PositionVO;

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
import org.robolectric.shadows.ShadowDialog;

/** Hydrants: the map's hydrant mode and its navigation, hydrant statistics and their popups. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = TestSupport.TALL)
public class HydrantTest {
    /**
     * One server for the whole class; startServer and stopServer open and close it once.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.server("src/test/resources/data/hydrant.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Before
    public void login() {
        // Each test starts from a fresh login with the demo account.
        TestSupport.login("demo", "demo1234");
    }

    /**
     * Waits until any view under root shows the text. The tests call this before asserting that
     * some other text is absent, so that the absence check means something.
     */
    private static void waitFor(View root, String text) {
        TestSupport.waitUntil(() -> TestSupport.find(root, text) != null);
    }

    /** Taps the row or tile that holds this text. */
    private static void tap(View root, String text) {
        // Waits first so the text view exists before it is searched for.
        waitFor(root, text);
        View v = TestSupport.find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /**
     * Returns the latest dialog, so it relies on the click showing its dialog synchronously.
     */
    private static Dialog popup(Activity activity, int tile) {
        activity.findViewById(tile).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** Types the text and picks its one suggestion. */
    private static void pick(AutoCompleteTextView search, String text) {
        // Setting the text starts the adapter's filtering; the test waits until exactly one
        // suggestion remains.
        search.setText(text);
        TestSupport.waitUntil(() -> search.getAdapter().getCount() == 1);
        // Calls the item listener directly with a null parent and view at position 0, so that
        // listener must not use those arguments.
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    @After
    public void settle() {
        TestSupport.settle();
    }

    @Test
    public void statisticsShowTotalsAndTypeGrids() {
        Activity stats = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        // Both alarm type labels appearing shows that the type grids have loaded, not just the
        // totals.
        TestSupport.waitUntil(() -> TestSupport.hasText(stats, "撞击报警") && TestSupport.hasText(stats, "电池电压低故障"));
        // The fixture holds three hydrants, one of them offline.
        assertEquals("3", TestSupport.text(stats, R.id.tvTotal));
        assertEquals("1", TestSupport.text(stats, R.id.tvOff));
        waitFor(stats.getWindow().getDecorView(), "仓库门口");
    }

    @Test
    public void statePopupsListTheMatchingHydrants() {
        Activity stats = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        View offline = popup(stats, R.id.llOffline).getWindow().getDecorView();
        waitFor(offline, "离线设备");
        waitFor(offline, "2号消防栓");
        // Checked only after hydrant 2 appears, so an empty list cannot pass by accident.
        assertTrue(TestSupport.find(offline, "1号消防栓") == null);
        View online = popup(stats, R.id.llOnline).getWindow().getDecorView();
        waitFor(online, "3号消防栓");
        waitFor(online, "1号消防栓");
        assertTrue(TestSupport.find(online, "2号消防栓") == null);
    }

    @Test
    public void clearedSearchListsEveryHydrantAgainOnRefresh() {
        StatisticsActivity stats = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        RecyclerView devices = stats.findViewById(R.id.deviceRec);
        // All three hydrants must be listed before filtering.
        TestSupport.waitUntil(() -> devices.getAdapter().getItemCount() == 3);
        AutoCompleteTextView search = stats.findViewById(R.id.searchText);
        pick(search, "2号");
        // Picking the suggestion for hydrant 2 narrows the list to one row.
        TestSupport.waitUntil(() -> devices.getAdapter().getItemCount() == 1);
        search.setText("");
        // After the search is cleared, a refresh must list all three again rather than keep the
        // picked hydrant.
        stats.onRefresh();
        TestSupport.waitUntil(() -> devices.getAdapter().getItemCount() == 3);
    }

    @Test
    public void clearedSearchNoLongerHoldsThePopupToThePickedHydrant() {
        Activity stats = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        View offline = popup(stats, R.id.llOffline).getWindow().getDecorView();
        waitFor(offline, "2号消防栓");
        AutoCompleteTextView search = offline.findViewById(R.id.searchText);
        pick(search, "2号");
        // Lets the pick's work finish before the search is cleared, so the clearing is not
        // overtaken by it.
        TestSupport.settle();
        search.setText("");
        // Opens the system type menu as a PopupWindow; it is read from the application shadow, not
        // from a dialog.
        offline.findViewById(R.id.tvSystemForm).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(menu, "报警");
        // Hydrant 3 appearing proves the popup no longer holds to the hydrant 2 that was picked
        // earlier.
        waitFor(offline, "3号消防栓");
    }

    @Test
    public void alarmPopupsListAllOrOneType() {
        Activity stats = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        // The alarm tile opens a popup of every alarm, so two different alarm texts both show.
        View all = popup(stats, R.id.tvBj).getWindow().getDecorView();
        waitFor(all, "受到撞击");
        waitFor(all, "水压低于下限");
        // Tapping one type on the main statistics screen opens a new dialog that lists only that
        // type's alarms.
        tap(stats.getWindow().getDecorView(), "撞击报警");
        View one = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        waitFor(one, "受到撞击");
        assertTrue(TestSupport.find(one, "水压低于下限") == null);
    }

    @Test
    public void hydrantModeFindsAHydrantAndNavigatesToIt() {
        CompanyMapDetailsActivity map = Robolectric.buildActivity(CompanyMapDetailsActivity.class).setup().get();
        // Waits for exactly one overlay on the map, so the map has loaded before the mode changes.
        TestSupport.waitUntil(() -> ((MapView) map.findViewById(R.id.bmapView)).getMap().getOverlays().size() == 1);
        TestSupport.clickText(map, "消防栓");
        // The unit info panel showing marks hydrant mode as active.
        TestSupport.waitUntil(() -> map.findViewById(R.id.llFireOrgInfo).isShown());
        AutoCompleteTextView search = map.findViewById(R.id.searchText);
        pick(search, "2号");
        assertEquals("仓库门口", TestSupport.text(map, R.id.tvFireAddress));

        map.findViewById(R.id.tvNavigation).performClick();
        Intent nav = shadowOf(map).getNextStartedActivity();
        // The navigation intent carries a PositionVO in extra_data whose position string is
        // longitude, then latitude.
        assertEquals("113.34,23.14", ((PositionVO) nav.getSerializableExtra("extra_data")).getPosition());
        // Location permissions are granted before InstallPositionActivity is set up, since it is
        // built with them already in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity position = Robolectric.buildActivity(InstallPositionActivity.class, nav).setup().get();
        assertEquals("导航", position.getTitle().toString());
        assertEquals("仓库门口", TestSupport.text(position, R.id.tvInstallationSite));
        // The phone row stays hidden when the position screen navigates to a hydrant.
        assertFalse(position.findViewById(R.id.llPhone).isShown());

        map.findViewById(R.id.rbStatistics).performClick();
        // The statistics radio button starts StatisticsActivity from the map.
        assertEquals(StatisticsActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }
}
