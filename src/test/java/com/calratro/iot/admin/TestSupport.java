package com.calratro.iot.admin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.calratro.iot.admin.activity.CompanyListActivity;
import com.calratro.iot.admin.activity.LoginActivity;
import com.calratro.iot.admin.server.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Shared by the tests and the start driver: the stand-in server, waiting, and the real login path. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Starts the stand-in server with a data file (path from the project folder) and points the proxy at it. */
    public static StandInServer server(String dataFile) throws Exception {
        return StandInServer.start(new File(dataFile)).useAsProxy();
    }

    /** Sleeps and runs the main looper until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Whether a showing view of the activity has this text. */
    public static boolean hasText(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text) != null;
    }


    /** Clicks the showing view of the activity that has this text. */
    public static void clickText(Activity activity, String text) {
        View v = find(activity.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no view with text " + text);
        }
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Waits until the list shows a row with this text, then clicks that row as the user does. */
    public static void clickRow(AdapterView<?> list, String text) {
        int[] position = {-1};
        waitUntil(() -> {
            for (int i = 0; i < list.getCount(); i++) {
                if (find(list.getAdapter().getView(i, null, list), text) != null) {
                    position[0] = i;
                    return true;
                }
            }
            return false;
        });
        list.performItemClick(list.getAdapter().getView(position[0], null, list), position[0],
                list.getItemIdAtPosition(position[0]));
    }

    /** Picks the current unit in CompanyListActivity (job 16), as the screens that need one do. */
    public static void pickUnit(String name) {
        Activity companies = Robolectric.buildActivity(CompanyListActivity.class).setup().get();
        clickRow((AdapterView<?>) companies.findViewById(R.id.listView), name);
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    /** Logs in through LoginActivity as a user does; returns the intent of the screen it opens. */
    public static Intent login(String name, String password) {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText(name);
        ((EditText) login.findViewById(R.id.etPassword)).setText(password);
        View button = login.findViewById(R.id.btnLogin);
        button.performClick();
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null
                && shadowOf(login).peekNextStartedActivity().getComponent() != null);
        return shadowOf(login).getNextStartedActivity();
    }
}
