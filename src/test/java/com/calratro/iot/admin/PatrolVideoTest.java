/*
 * Checks the patrol-card list and the camera screens of ShiShiJianCeActivity and VideoListActivity
 * against the patrol_video JSON. Before each test the demo account logs in and the first demo
 * building is picked as the current unit, which fixes the four cards the cards helper waits for.
 * Tests reach list pages through TestSupport.page by fragment class. They then drive search boxes,
 * the letter side bar, the unit menu and row clicks, following the started activity to check what
 * it shows.
 */
package com.calratro.iot.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.admin.activity.MainActivity;
import com.calratro.iot.admin.activity.business.VideoListActivity;
import com.calratro.iot.admin.activity.index.jiance.ShiShiJianCeActivity;
import com.calratro.iot.admin.activity.index.jiance.fragment.Fragment_DevicesList;
import com.calratro.iot.admin.activity.index.jiance.fragment.Fragment_VideoList;
import com.calratro.iot.admin.server.StandInServer;
import com.calratro.iot.admin.util.GdcPreferUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Fire patrol cards and their records; the unit's cameras. */
@RunWith(RobolectricTestRunner.class)
public class PatrolVideoTest {
    private static StandInServer server;
    private Intent main;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.server("src/test/resources/data/patrol_video.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Before
    public void login() {
        main = TestSupport.login("demo", "demo1234");
        TestSupport.pickUnit("第一示范大厦");
    }

    /**
     * Waits for the four cards of the first unit, so later row reads never see a half-filled list.
     */
    private static ListView cards(View page) {
        ListView list = page.findViewById(R.id.listView);
        TestSupport.waitUntil(() -> list.getCount() == 4);
        return list;
    }

    /**
     * Reads the title text of row i as the list laid it out.
     */
    private static String row(ListView list, int i) {
        return ((TextView) TestSupport.row(list, i).findViewById(R.id.title)).getText().toString();
    }

    @After
    public void settle() {
        TestSupport.settle();
    }

    @Test
    public void patrolCardIsOpenedToItsRecords() {
        ShiShiJianCeActivity jc = TestSupport.openTab("消防巡查");
        View page = TestSupport.page(jc, Fragment_DevicesList.class);
        ListView list = cards(page);
        // Cards come ordered by the initial letter of their name's pinyin, A, B, D, N, the same
        // order the side bar's sections assume.
        assertEquals("安全出口 北门消防栓 东区灭火器 南门喷淋", row(list, 0) + " " + row(list, 1) + " " + row(list, 2) + " " + row(list, 3));
        TestSupport.clickRow(list, "东区灭火器");
        Activity records = TestSupport.follow(jc);
        TestSupport.waitUntil(() -> TestSupport.hasText(records, "压力不足"));
        // The records page shows the chosen card's fault text and not the normal status.
        assertFalse(TestSupport.hasText(records, "正常"));
    }

    @Test
    public void cardsFollowANewUnitAfterThePageViewIsMadeAgain() {
        ShiShiJianCeActivity jc = TestSupport.openTab("消防巡查");
        cards(TestSupport.page(jc, Fragment_DevicesList.class));
        TestSupport.clickText(jc, "火灾报警"); // a far page: the pager destroys the patrol page's view
        TestSupport.clickText(jc, "消防巡查");
        // The unit menu opens the company list, whose chosen row is returned to the patrol
        // activity as a result.
        shadowOf(jc).clickMenuItem(R.id.menu_company);
        Activity companies = TestSupport.follow(jc);
        TestSupport.clickRow((AdapterView<?>) companies.findViewById(R.id.listView), "第二示范大厦");
        TestSupport.returnResult(companies, jc);
        // The page is looked up again because the pager rebuilt its view; a list reference kept
        // from before would be stale.
        ListView list = TestSupport.page(jc, Fragment_DevicesList.class).findViewById(R.id.listView);
        // The second building has a single card.
        TestSupport.waitUntil(() -> list.getCount() == 1);
        assertEquals("西门水泵", row(list, 0));
    }

    @Test
    public void sideBarLetterJumpsToItsCards() {
        ShiShiJianCeActivity jc = TestSupport.openTab("消防巡查");
        View page = TestSupport.page(jc, Fragment_DevicesList.class);
        ListView list = cards(page);
        View bar = page.findViewById(R.id.sidrbar);
        // Touches the middle of section 13 of 15, which is N: on a 1500-pixel bar y is 1500 × 13.5
        // / 15 = 1350, inside the band from 1300 to 1400.
        float y = bar.getHeight() * (13 + 0.5f) / 15; // sections 0-9, A, B, D, N, #
        bar.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 5, y, 0));
        // The dialog view echoes the letter under the finger.
        assertEquals("N", ((TextView) page.findViewById(R.id.dialog)).getText().toString());
        // Either selection or scrolling counts, as long as the list reaches row 3, the first N
        // card.
        TestSupport.waitUntil(() -> list.getSelectedItemPosition() == 3 || list.getFirstVisiblePosition() == 3);
    }

    @Test
    public void cardsAreSearchedByPinyinInitials() {
        ShiShiJianCeActivity jc = TestSupport.openTab("消防巡查");
        View page = TestSupport.page(jc, Fragment_DevicesList.class);
        ListView list = cards(page);
        ((EditText) page.findViewById(R.id.edtSearch)).setText("dqm");
        // dqm are the pinyin initials of the third card's name, so only that card is left.
        TestSupport.waitUntil(() -> list.getCount() == 1);
        assertEquals("东区灭火器", row(list, 0));
    }

    @Test
    public void dutyCheckOpensTheLiveCamera() {
        Robolectric.buildActivity(MainActivity.class, main).setup();
        // MainActivity stores the access token it obtains at startup; the grid is opened only once
        // GdcPreferUtil holds it.
        TestSupport.waitUntil(() -> "stand-in-token".equals(BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getString("accessToken")));
        Activity grid = Robolectric.buildActivity(VideoListActivity.class).setup().get();
        TestSupport.clickRow((AdapterView<?>) grid.findViewById(R.id.gridView), "1F 大堂");
        Activity live = TestSupport.follow(grid);
        // The live page shows the chosen camera's stream address once it has loaded.
        TestSupport.waitUntil(() -> TestSupport.hasText(live, "ezopen://open.example/C001/1.live"));
        assertTrue(TestSupport.hasText(live, "1F 大堂"));
    }

    @Test
    public void videoTabSearchesCamerasByName() {
        ShiShiJianCeActivity jc = TestSupport.openTab("消防视频");
        // Waiting for a camera name means the grid is filled before the search narrows it.
        TestSupport.waitUntil(() -> TestSupport.hasText(jc, "B1 车库"));
        View page = TestSupport.page(jc, Fragment_VideoList.class);
        AdapterView<?> grid = page.findViewById(R.id.gridView);
        ((EditText) page.findViewById(R.id.edtSearch)).setText("车库");
        // The name search keeps only cameras whose name contains the text, one here.
        TestSupport.waitUntil(() -> grid.getCount() == 1);
        TestSupport.clickRow(grid, "B1 车库");
        Activity live = TestSupport.follow(jc);
        assertTrue(TestSupport.hasText(live, "B1 车库"));
    }
}
