/*
 * Tests the hazard screening screens against a server loaded from investigation.json. Each test
 * logs in and picks a unit first. The list tests filter by a date and by operator name, then open
 * a record's report in a WebView. The new screening test walks from the list to the unit screen to
 * the order screen, saves, and then reads the record the server stored. The edit test marks one
 * record as created today and saves it unchanged. It then checks that the server updated that
 * record in place instead of adding one. The save helper shares the order-screen steps across
 * tests.
 */
package com.calratro.iot.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calratro.iot.admin.activity.business.investigation.InvestigationActivity;
import com.calratro.iot.admin.server.StandInServer;
import com.calratro.iot.admin.util.DateUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Hazard screening: the record list, a new screening of the current unit, editing today's record. */
@RunWith(RobolectricTestRunner.class)
public class InvestigationTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.server("src/test/resources/data/investigation.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Before
    public void logIn() {
        TestSupport.login("demo", "demo1234");
        // The unit picked here becomes the ownerOrgId that the new screening test later expects.
        TestSupport.pickUnit("第一示范大厦");
    }

    /**
     * Row count of the list's adapter; the tests poll it to know when data has arrived.
     */
    private static int rows(Activity list) {
        return ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /** Opens the order screen's category, taps a result of its first item when given, and saves. */
    private static void save(Activity order, String result) {
        // The category label must show before its row can be opened.
        TestSupport.waitUntil(() -> TestSupport.hasText(order, "安全疏散"));
        ((View) TestSupport.find(order.getWindow().getDecorView(), "安全疏散").getParent()).performClick();
        TestSupport.waitUntil(() -> TestSupport.hasText(order, "疏散通道畅通"));
        // With null, nothing is tapped and the items keep their loaded results, which is how the
        // edit test saves a record unchanged.
        if (result != null) {
            TestSupport.clickText(order, result);
        }
        shadowOf(order).clickMenuItem(R.id.action_save);
        // Waits until the order screen finishes, which happens after the save completes.
        TestSupport.waitUntil(order::isFinishing);
    }

    @After
    public void settle() {
        TestSupport.settle();
    }

    @Test
    public void listFiltersByDateAndOpensTheReport() {
        Activity list = Robolectric.buildActivity(InvestigationActivity.class).setup().get();
        // Waits for at least two records before filtering, so a shorter list afterwards shows the
        // filter took effect.
        TestSupport.waitUntil(() -> rows(list) >= 2);
        // Picks a date on which only one of the fixture's records falls.
        TestSupport.pickDate(list.findViewById(R.id.ivDate), 2024, 6, 1);
        TestSupport.waitUntil(() -> rows(list) == 1 && TestSupport.hasText(list, "张三"));
        assertFalse(TestSupport.hasText(list, "李四"));

        list.findViewById(R.id.llItemView).performClick();
        // Follows the started intent into the report screen.
        Activity report = TestSupport.follow(list);
        assertEquals("排查", report.getTitle().toString());
        // The report URL ends with the id of the record shown.
        assertTrue(shadowOf((WebView) report.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("screeningReport?id=1"));
    }

    @Test
    public void searchKeepsTheOperatorsRecords() {
        Activity list = Robolectric.buildActivity(InvestigationActivity.class).setup().get();
        TestSupport.waitUntil(() -> rows(list) >= 2);
        ((EditText) list.findViewById(R.id.etSearch)).setText("李四");
        TestSupport.waitUntil(() -> rows(list) == 1 && TestSupport.hasText(list, "李四"));
    }

    @Test
    public void newScreeningIsSavedAndRefreshesTheList() {
        Activity list = Robolectric.buildActivity(InvestigationActivity.class).setup().get();
        // Waits until the list matches the server's record count, so the later equality is a real
        // check.
        TestSupport.waitUntil(() -> rows(list) == server.records("enforce_check_doc").size());
        list.findViewById(R.id.llStart).performClick();
        Activity unit = TestSupport.follow(list);
        TestSupport.waitUntil(() -> TestSupport.hasText(unit, "示范路1号") && TestSupport.hasText(unit, "张三"));
        unit.findViewById(R.id.llNext).performClick();
        // Saves with the first item's result tapped, so the first and second items end up with
        // different results.
        save(TestSupport.follow(unit), "不合格");

        assertTrue(ShadowToast.showedToast("保存成功！"));
        // Runs the main looper's pending tasks so the unit screen can finish after the save.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(unit.isFinishing());
        TestSupport.waitUntil(() -> rows(list) == server.records("enforce_check_doc").size());
        // The newest record is the last one the server stores.
        JSONObject doc = server.records("enforce_check_doc").get(server.records("enforce_check_doc").size() - 1);
        // 101 is the picked unit's organisation and 11 the logged-in operator.
        assertEquals(101, doc.getIntValue("ownerOrgId"));
        assertEquals(11, doc.getIntValue("operatorUserId"));
        JSONArray items = doc.getJSONArray("enforceCheckStandardVOList");
        assertEquals("不合格", items.getJSONObject(0).getString("recordResult"));
        // The second item was left alone, so it keeps the result it had before.
        assertEquals("合格", items.getJSONObject(1).getString("recordResult"));
    }

    @Test
    @Config(qualifiers = TestSupport.TALL)
    public void onlyTodaysRecordIsEditedInPlace() {
        // Makes the second record the one created today, the only kind that can be edited.
        server.records("enforce_check_doc").get(1).put("createTime", DateUtil.getCurrDate());
        Activity list = Robolectric.buildActivity(InvestigationActivity.class).setup().get();
        TestSupport.waitUntil(() -> rows(list) >= 2);
        // Edit is hidden on the other operator's row, whose record was not created today.
        assertEquals(View.GONE, TestSupport.inRow(list, "张三", R.id.ivEdit).getVisibility());
        TestSupport.inRow(list, "李四", R.id.ivEdit).performClick();
        // Record count taken before saving; it is compared after the save.
        int count = server.records("enforce_check_doc").size();
        save(TestSupport.follow(list), null);
        JSONObject doc = server.records("enforce_check_doc").get(1);
        // An unchanged count shows the edit overwrote the record instead of appending a new one.
        assertEquals(count, server.records("enforce_check_doc").size());
        assertEquals(11, doc.getIntValue("operatorUserId"));
        // The first item keeps the result stored in the existing record, since the save tapped
        // nothing.
        assertEquals("不合格", doc.getJSONArray("enforceCheckStandardVOList").getJSONObject(0).getString("recordResult"));
    }
}
