package com.calratro.iot.admin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.calratro.iot.admin.activity.FirstActivity;
import com.calratro.iot.admin.activity.LoginActivity;
import com.calratro.iot.admin.activity.MainActivity;
import com.calratro.iot.admin.activity.comm.dialog.UserServiceAgreementDialog;
import com.calratro.iot.admin.server.StandInServer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start path: splash and version check, permissions, login, the main screen and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    /**
     * Started once for the whole class, because the tests read and write its records.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestSupport.server("src/test/resources/data/start.json");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    /**
     * Five permissions; firstStart checks that FirstActivity asks for exactly this many.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_CONTACTS};

    /** Starts FirstActivity and grants its permissions as the user would; returns the screen it opens. */
    private static Intent firstStart() {
        Activity first = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // Only the count is compared, not which permissions were asked for.
        assertEquals(PERMISSIONS.length, shadowOf(first).getLastRequestedPermission().requestedPermissions.length);
        // Consumes the permission request's intent, so TestSupport.next below returns the screen
        // opened after the grant and not the request.
        shadowOf(first).getNextStartedActivity(); // the system's permission dialog
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // A fresh int array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
        // permission reads as granted.
        first.onRequestPermissionsResult(10000, PERMISSIONS, new int[PERMISSIONS.length]);
        return TestSupport.next(first);
    }

    @After
    public void settle() {
        // Waits for pending requests and the main looper to finish, so a late answer is not
        // delivered to a screen of the next test.
        TestSupport.settle();
    }

    @Test
    public void newUserLogsInAndSeesTheFourTabs() {
        // With no stored account, the start path ends on the login screen.
        assertEquals(LoginActivity.class.getName(), firstStart().getComponent().getClassName());
        Intent main = TestSupport.login("demo", "demo1234");
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        // Built with the intent from the login, so the main screen gets the extras that login
        // passed.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The view may not exist until its fragment is laid out, hence the null check before the
        // text is read.
        TestSupport.waitUntil(() -> activity.findViewById(R.id.tvNumber) != null
                && "4".equals(TestSupport.text(activity, R.id.tvNumber)));
        // Each tab is clicked and then checked for a text that appears only once that tab's page
        // has loaded from the server.
        activity.findViewById(R.id.rbtnBusiness).performClick();
        TestSupport.waitUntil(() -> TestSupport.hasText(activity, "隐患管理"));
        activity.findViewById(R.id.rbtnAnalysis).performClick();
        TestSupport.waitUntil(() -> TestSupport.hasText(activity, "月报"));
        activity.findViewById(R.id.rbtnMine).performClick();
        TestSupport.waitUntil(() -> TestSupport.hasText(activity, "演示管理员"));
    }

    @Test
    public void blankAccountReturnsToLoginAndCloses() {
        // Only create() is called: the test expects MainActivity with no stored account to start
        // LoginActivity while it is being created.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
        assertEquals(LoginActivity.class.getName(), TestSupport.next(main.get()).getComponent().getClassName());
        main.destroy();
    }

    @Test
    public void storedAccountLogsInByItself() {
        // A successful login stores the account, so the next start skips the login screen.
        TestSupport.login("demo", "demo1234");
        assertEquals(MainActivity.class.getName(), firstStart().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordIsToldAndStaysOnLogin() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText("demo");
        ((EditText) login.findViewById(R.id.etPassword)).setText("nope");
        login.findViewById(R.id.btnLogin).performClick();
        // The wrong-password answer comes back from the server in the background, so the toast is
        // polled. String.valueOf turns a missing toast into "null" rather than throwing.
        TestSupport.waitUntil(() -> "用户名或密码错误！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyFieldIsRequired() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText("demo");
        // The password is left empty. The error is checked right after the click, so it is set
        // without waiting for the server.
        login.findViewById(R.id.btnLogin).performClick();
        EditText password = login.findViewById(R.id.etPassword);
        assertEquals(login.getString(R.string.error_field_required), String.valueOf(password.getError()));
    }

    @Test
    public void unsetAgreementIsAskedAndRecorded() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText("newbie");
        ((EditText) login.findViewById(R.id.etPassword)).setText("nb123456");
        login.findViewById(R.id.btnLogin).performClick();
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof UserServiceAgreementDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnOk).performClick();
        assertEquals(MainActivity.class.getName(), TestSupport.next(login).getComponent().getClassName());
        // The second users record in start.json belongs to this new user, and accepting the dialog
        // must have saved its flag on the server.
        assertEquals("1", server.records("users").get(1).getString("agreementFlag"));
        // With the flag saved and the account stored, a new start goes straight to the main
        // screen.
        assertEquals(MainActivity.class.getName(), firstStart().getComponent().getClassName());
    }
}
