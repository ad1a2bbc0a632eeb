/*
 * Exercises the settings screen and its sub-screens under Robolectric against a StandInServer fed
 * from the settings fixture, with a login and a fresh SettingsActivity before each test.
 * Sub-screens are reached through open(), which clicks a view and builds the activity from the
 * intent that click started. Confirmation dialogs are checked and accepted through confirm(). The
 * tests read app state through BFactoryHelper beans (ACache, GdcPreferUtil), and read push
 * bindings from private fields by reflection.
 */
package com.calratro.iot.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.android.third.bcache.BFactoryHelper;
import com.calratro.iot.admin.activity.LoginActivity;
import com.calratro.iot.admin.activity.MainActivity;
import com.calratro.iot.admin.activity.SettingsActivity;
import com.calratro.iot.admin.activity.setting.MessageSettingActivity;
import com.calratro.iot.admin.activity.setting.MessageSettingAudioActivity;
import com.calratro.iot.admin.activity.setting.ModifyPasswordActivity;
import com.calratro.iot.admin.server.StandInServer;
import com.calratro.iot.admin.util.ACache;
import com.calratro.iot.admin.util.GdcPreferUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import cn.jpush.android.api.JPushInterface;

/** 设置: check for updates, clear the cache, message settings, change password, log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Shared by all tests of the class, started once before the first and closed after the last.
     */
    private static StandInServer server;
    /**
     * Rebuilt before each test, so every test starts on a new settings screen.
     */
    private Activity settings;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.server("src/test/resources/data/settings.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Before
    public void signIn() {
        TestSupport.login("demo", "demo1234");
        // Login runs first, so the screen is built for a logged-in account.
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /** Clicks the view and starts the activity it asked for. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        from.findViewById(id).performClick();
        // The intent comes from the shadow's queue of started activities, so the built activity
        // gets the extras the click put in it; reading it also removes it from the queue.
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String error(Activity activity, int id) {
        // String.valueOf turns a missing error into the text "null", so a failing check shows a
        // compared value instead of throwing.
        return String.valueOf(((EditText) activity.findViewById(id)).getError());
    }

    private static AlertDialog confirm(String message) {
        // Takes the latest AlertDialog, asserts its message, then presses the positive button.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return dialog;
    }

    @After
    public void settle() {
        TestSupport.settle();
    }

    @Test
    public void checkForUpdatesShowsTheForcedUpdate() {
        settings.findViewById(R.id.viewCheckUpdate).performClick();
        TestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The update dialog is titled with the new version and can't be dismissed, which marks the
        // update as forced.
        assertEquals("是否升级到2.0版本？", shadowOf(dialog).getTitle().toString());
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void clearCacheAsksThenClears() {
        ACache cache = BFactoryHelper.getBFactory().getBean(ACache.class);
        // A cache entry is stored first, so clearing can be checked by reading it back as null.
        cache.put("http://mcaw.example/mcaw/buildings", "{}", 600);
        settings.findViewById(R.id.viewClearCache).performClick();
        confirm("本次清除内容包括：\n1、网络数据缓存；\n2、所有图片缓存；\n3、消息中心缓存。");
        TestSupport.waitUntil(() -> "清除成功".equals(TestSupport.toast()));
        assertNull(cache.getAsString("http://mcaw.example/mcaw/buildings"));
    }

    @Test
    public void messageSettingRulesCheckRangesThenSave() {
        Activity rules = open(settings, R.id.viewMessageSetting, MessageSettingActivity.class);
        // Each case is {max, min, expected error}. An error starting with 50 belongs to the max
        // field, and any other error to the min field. For example, {"40","30"} puts max 40
        // outside 50~500; {"100","100"} has min not below 100; {"100","9"} has min under 10.
        String[][] cases = {{"40", "30", "50~500之间取值"}, {"100", "100", "必须小于100"}, {"100", "9", "10~300之间取值"}};
        for (String[] c : cases) {
            type(rules, R.id.etCleaningBranches, c[0]);
            type(rules, R.id.etCleaningBranchesMin, c[1]);
            rules.findViewById(R.id.btnSave).performClick();
            assertEquals(c[2], error(rules, c[2].startsWith("50") ? R.id.etCleaningBranches : R.id.etCleaningBranchesMin));
        }
        // The max is still 100 from the last case, so only a valid min is typed before saving.
        type(rules, R.id.etCleaningBranchesMin, "20");
        rules.findViewById(R.id.btnSave).performClick();
        assertEquals("保存成功！", TestSupport.toast());
        assertTrue(rules.isFinishing());
        // A successful save closes the screen and stores the new min in the message-setting cache.
        assertEquals(20, BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getMessageSettingCache().getBranchesMin());
    }

    @Test
    public void ringtoneListFollowsTheSystemByDefault() {
        Activity rules = open(settings, R.id.viewMessageSetting, MessageSettingActivity.class);
        rules.findViewById(R.id.viewMessageSettingAudio).performClick();
        Intent intent = shadowOf(rules).getNextStartedActivityForResult().intent;
        // With no ringtone chosen, the screen passes -1 as the current index, which follows the
        // system.
        assertEquals(-1, intent.getIntExtra("currentAudioIndex", 0));
        Activity audio = Robolectric.buildActivity(MessageSettingAudioActivity.class, intent).setup().get();
        TestSupport.clickRow((ListView) audio.findViewById(R.id.listView), "跟随系统");
        shadowOf(audio).clickMenuItem(R.id.action_save);
        assertEquals(-1, shadowOf(audio).getResultIntent().getIntExtra("AudioPosition", 0));
        assertTrue(TestSupport.hasText(rules, "跟随系统"));
    }

    @Test
    public void chosenRingtoneIsShownByName() {
        // Installs ringtones so the list has entries such as 铃声2.
        TestSupport.ringtones();
        Activity rules = open(settings, R.id.viewMessageSetting, MessageSettingActivity.class);
        rules.findViewById(R.id.viewMessageSettingAudio).performClick();
        Intent intent = shadowOf(rules).getNextStartedActivityForResult().intent;
        Activity audio = Robolectric.buildActivity(MessageSettingAudioActivity.class, intent).setup().get();
        TestSupport.clickRow((ListView) audio.findViewById(R.id.listView), "铃声2");
        shadowOf(audio).clickMenuItem(R.id.action_save);
        // The result is handed to the rules screen by hand, because the two activities are built
        // separately.
        shadowOf(rules).receiveResult(intent, Activity.RESULT_OK, shadowOf(audio).getResultIntent());
        assertTrue(TestSupport.hasText(rules, "铃声2"));
    }

    @Test
    public void chosenRingtoneStaysCheckedWhenTheScreenTurns() {
        TestSupport.ringtones();
        Activity rules = open(settings, R.id.viewMessageSetting, MessageSettingActivity.class);
        rules.findViewById(R.id.viewMessageSettingAudio).performClick();
        Intent intent = shadowOf(rules).getNextStartedActivityForResult().intent;
        ActivityController<MessageSettingAudioActivity> audio = Robolectric.buildActivity(MessageSettingAudioActivity.class, intent).setup();
        TestSupport.clickRow((ListView) audio.get().findViewById(R.id.listView), "铃声2");
        // recreate rebuilds the activity as a screen rotation would; the chosen row must be
        // restored, not reset.
        ListView list = audio.recreate().get().findViewById(R.id.listView);
        TestSupport.waitUntil(() -> list.getCount() > 1);
        for (int i = 0; i < list.getCount(); i++) {
            // getView is called with no recycled view for every position, so rows off screen are
            // checked too; only the 铃声2 row may be checked.
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(TestSupport.find(row, "铃声2") != null, ((RadioButton) row.findViewById(R.id.rbtnChecked)).isChecked());
        }
    }

    @Test
    public void passwordChangeSendsHashesAndLogsOut() {
        // Logs in again as an account used only here, so changing its password leaves the demo
        // account alone.
        TestSupport.login("pwuser", "old12345");
        Activity modify = open(settings, R.id.tvModifyPassword, ModifyPasswordActivity.class);
        type(modify, R.id.etPassword, "old12345");
        type(modify, R.id.etNewPassword, "new12345");
        type(modify, R.id.etReNewPassword, "new12345");
        modify.findViewById(R.id.btnModifyPassword).performClick();
        TestSupport.waitUntil(() -> "密码修改成功，请重新登录！".equals(TestSupport.toast()));
        assertEquals(LoginActivity.class.getName(), shadowOf(modify).getNextStartedActivity().getComponent().getClassName());
        // A successful change clears the stored account name and opens login.
        assertEquals("", BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getString("accName"));
        // Logging in with the new password shows that the server took the change.
        TestSupport.login("pwuser", "new12345");
    }

    @Test
    public void passwordChangeErrorsAreShown() {
        Activity modify = open(settings, R.id.tvModifyPassword, ModifyPasswordActivity.class);
        type(modify, R.id.etPassword, "wrong");
        type(modify, R.id.etNewPassword, "new12345");
        type(modify, R.id.etReNewPassword, "new54321");
        modify.findViewById(R.id.btnModifyPassword).performClick();
        // A mismatch between the two new passwords is caught on the screen, before any request
        // goes out.
        assertEquals("两次新密码输入不一致！", error(modify, R.id.etReNewPassword));
        type(modify, R.id.etReNewPassword, "new12345");
        modify.findViewById(R.id.btnModifyPassword).performClick();
        // The wrong old password is reported by the server as a toast, and the screen stays open.
        TestSupport.waitUntil(() -> "原密码错误！".equals(TestSupport.toast()));
        assertNull(shadowOf(modify).getNextStartedActivity());
    }

    @Test
    public void logoutAsksThenClearsAndOpensLogin() throws Exception {
        // Building MainActivity binds the push services to the logged-in account.
        Robolectric.buildActivity(MainActivity.class).setup(); // binds the push account, aliases and tags
        Object push = PushServiceFactory.getCloudPushService();
        assertEquals("demo demo", field(push, "account") + " " + field(JPushInterface.class, "alias"));
        settings.findViewById(R.id.btnLogout).performClick();
        confirm("确定要注销登录吗？");
        assertEquals(LoginActivity.class.getName(), TestSupport.next(settings).getComponent().getClassName());
        assertEquals("", BFactoryHelper.getBFactory().getBean(GdcPreferUtil.class).getString("accName"));
        // After logout the push account and JPush alias and tags are null, and the aliases are
        // empty.
        assertEquals("null [] null null", field(push, "account") + " " + field(push, "aliases") + " "
                + field(JPushInterface.class, "alias") + " " + field(JPushInterface.class, "tags"));
    }

    /** What a push stand-in holds (the SDKs have no getters for it). */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        // A Class is read as the owner of a static field and any other object as the owner of an
        // instance field; Field.get ignores the owner for static fields.
        Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
