/*
 * Exercises the profile tab of MainActivity and the screens its rows open, each against responses
 * the StandInServer serves from the mine JSON. The helpers mine and open log in, switch to the tab
 * and follow the activity a row click started, so most tests begin one screen deep. The profile
 * tests instead seed or clear the user entry in CacheDao before the screen loads, which separates
 * a cached profile from a fetched one. A second account, whose profile cannot be read, checks the
 * failure toast.
 */
package com.calratro.iot.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.admin.activity.MainActivity;
import com.calratro.iot.admin.activity.SettingsActivity;
import com.calratro.iot.admin.database.CacheDao;
import com.calratro.iot.admin.database.vo.UserCacheType;
import com.calratro.iot.admin.server.StandInServer;
import com.calratro.iot.admin.widget.share.ShareClickDialog;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The 我的 tab: fire codes, fire-safety tips, fire news, sharing, the profile. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.server("src/test/resources/data/mine.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    /** Logs in, opens 我的 in MainActivity and returns it. */
    private static Activity mine(Intent login) {
        Activity main = Robolectric.buildActivity(MainActivity.class, login).setup().get();
        main.findViewById(R.id.rbtnMine).performClick();
        // Waiting for the fire-codes row label means the tab's rows are in place before any caller
        // clicks one.
        TestSupport.waitUntil(() -> TestSupport.hasText(main, "消防法规"));
        return main;
    }

    /**
     * Logs in, opens the profile tab, clicks the row with this label and returns the activity that
     * click started.
     */
    private static Activity open(String row) {
        Activity main = mine(TestSupport.login("demo", "demo1234"));
        TestSupport.clickText(main, row);
        return TestSupport.follow(main);
    }

    @After
    public void settle() {
        TestSupport.settle();
    }

    @Test
    public void fireCodesListPublishedCodesAndOpenDetails() {
        Activity list = open("消防法规");
        ListView listView = list.findViewById(R.id.listView);
        TestSupport.clickRow(listView, "中华人民共和国消防法");
        // Even after the row is clicked, the adapter still holds a single row, so exactly one
        // entry is listed.
        assertEquals(1, listView.getAdapter().getCount());
        Activity details = TestSupport.follow(list);
        assertTrue(TestSupport.hasText(details, "全国人民代表大会常务委员会"));
        assertTrue(TestSupport.hasText(details, "2019-04-23"));
    }

    @Test
    public void commonSensesOpenDetails() {
        Activity list = open("消防常识");
        TestSupport.clickRow((ListView) list.findViewById(R.id.listView), "灭火器的使用");
        Activity details = TestSupport.follow(list);
        assertTrue(TestSupport.hasText(details, "宣传科"));
        assertTrue(TestSupport.hasText(details, "2020-01-01"));
    }

    @Test
    public void fireNewsOpensTheWebPage() {
        Activity web = open("消防动态");
        // The news row opens a WebView page that loads the address given by the server and hides
        // its toolbar.
        assertEquals("http://203.0.113.10", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(View.GONE, web.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void shareShowsQrCodeVersionAndShareDialog() {
        Activity share = open("分享");
        // The QR image is awaited before the version text is checked, since the drawable is set
        // only once loading ends.
        TestSupport.waitUntil(() -> ((ImageView) share.findViewById(R.id.imageView)).getDrawable() != null);
        assertTrue(TestSupport.hasText(share, "当前版本号为: V1.0"));
        // The share action in the menu must open a ShareClickDialog that is showing, not merely
        // created.
        shadowOf(share).clickMenuItem(R.id.action_share);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareClickDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void profileShowsMaskedAccountAndCachedUser() {
        Intent login = TestSupport.login("demo", "demo1234");
        // Seeding the cache before the tab opens, with a name unlike the one the server returns,
        // shows the company line is read from CacheDao rather than fetched.
        BFactoryHelper.getBFactory().getBean(CacheDao.class).insertOrUpdate("demo", UserCacheType.USERS, "{\"userName\":\"缓存的用户\"}");
        Activity main = mine(login);
        // The account line keeps the first and last letters of the login name and stars the rest:
        // demo becomes d**o.
        assertEquals("账号：d**o", TestSupport.text(main, R.id.tvAccount));
        assertEquals("缓存的用户", TestSupport.text(main, R.id.tvCompany));
    }

    @Test
    public void profileIsFetchedWhenNotCached() {
        TestSupport.login("demo", "demo1234");
        CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
        // Deleting the cached user forces SettingsActivity to ask the server, whose name for this
        // account is awaited below.
        cacheDao.delete("demo", UserCacheType.USERS);
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TestSupport.waitUntil(() -> TestSupport.hasText(settings, "演示管理员"));
        assertTrue(TestSupport.hasText(settings, "账号：d**o"));
        // The fetched profile is written back to the cache under the same account and type.
        assertNotNull(cacheDao.getUserCache("demo", UserCacheType.USERS));
    }

    @Test
    public void unreadableProfileIsTold() {
        // This account's profile response cannot be read, so SettingsActivity must show the
        // failure toast instead of any field from it.
        TestSupport.login("broken", "br123456");
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TestSupport.waitUntil(() -> "个人信息获取失败！".equals(TestSupport.toast()));
        // No text from the unreadable response reaches the screen.
        assertFalse(TestSupport.hasText(settings, "坏数据"));
    }
}
