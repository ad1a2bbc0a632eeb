package com.calratro.iot.admin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.calratro.iot.admin.activity.CompanyListActivity;
import com.calratro.iot.admin.activity.LoginActivity;
import com.calratro.iot.admin.activity.index.jiance.ShiShiJianCeActivity;
import com.calratro.iot.admin.server.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** Shared by the tests and the start driver: the stand-in server, waiting, the real login path, common steps. */
public final class TestSupport {
    /** Screen qualifiers for {@code @Config}: a tall screen, so every row of the lists and popups is laid out. */
    public static final String TALL = "h2000dp";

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

    /**
     * Types the text, then waits, without running the main looper, until its search has answered in the
     * background: the next text then arrives while that answer is still unhandled.
     */
    public static void typeAndAwaitAnswer(EditText search, String text) throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        long done = pool.getCompletedTaskCount();
        search.setText(text);
        for (int i = 0; i < 1000 && pool.getCompletedTaskCount() == done; i++) {
            Thread.sleep(10); // the search has answered; its result waits on the main looper
        }
    }

    /**
     * Waits until the app's requests have answered and the main looper has run their results, so that
     * no screen of this test is handed a result during the next one (Robolectric resets its windows between
     * tests, and a late result on an old screen then throws there). Called after each test.
     */
    public static void settle() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitUntil(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle());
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

    /** The visible view under v that has this text, or null. */
    public static View find(View v, String text) {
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

    /** Picks the current unit in CompanyListActivity, as the screens that need one do. */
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

    /** Waits until the activity has started another one; returns its intent. */
    public static Intent next(Activity activity) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Starts the activity that the given one started, with its intent. */
    public static Activity follow(Activity from) {
        Intent next = next(from);
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the activity that the given one started, checking that it is of this class. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = next(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Hands the finished screen's result back to the screen that started it. */
    public static void returnResult(Activity from, Activity to) {
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent, shadowOf(from).getResultCode(),
                shadowOf(from).getResultIntent());
    }

    /** ShiShiJianCeActivity as the 实时监测 tile starts it, on the tab with this title. */
    public static ShiShiJianCeActivity openTab(String tab) {
        ShiShiJianCeActivity activity = Robolectric.buildActivity(ShiShiJianCeActivity.class).setup().get();
        clickText(activity, tab);
        return activity;
    }

    /** The view of the activity's fragment (or child fragment) of this class, once it is made. */
    public static View page(FragmentActivity activity, Class<? extends Fragment> type) {
        Fragment[] found = {null};
        waitUntil(() -> {
            List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
            for (int i = 0; i < all.size() && found[0] == null; i++) {
                if (type.isInstance(all.get(i)) && all.get(i).getView() != null) {
                    found[0] = all.get(i);
                }
                if (all.get(i).isAdded()) {
                    all.addAll(all.get(i).getChildFragmentManager().getFragments());
                }
            }
            return found[0] != null;
        });
        return found[0].getView();
    }

    /** The view of the page at this position of the activity's R.id.viewpager. */
    public static View page(FragmentActivity activity, int position) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position).getView();
    }

    /** The row view that the list's adapter makes for this position. */
    public static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** The text of the activity's TextView with this id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The view with this id in the visible row (nearest enclosing view) that has this text. */
    public static View inRow(Activity activity, String text, int id) {
        View v = find(activity.getWindow().getDecorView(), text);
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        return v.findViewById(id);
    }

    /** Waits for the visible drop-down row with this text, then picks it. */
    public static void pick(Activity activity, String text) {
        waitUntil(() -> hasText(activity, text));
        View v = find(activity.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        clickRow((AdapterView<?>) v.getParent(), text);
    }

    /** Picks a date (month from 1) in the date dialog that the field opens, and confirms. */
    public static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        DatePicker picker = (DatePicker) ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0)).getChildAt(0);
        picker.updateDate(year, month - 1, day);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types the password into the showing MonitorControlPasswordDialog and confirms. */
    public static void enterPassword(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etPassword)).setText(password);
        dialog.findViewById(R.id.btnOk).performClick();
    }

    /** Gives the system three notification ringtones (铃声1-3) and a media player that opens them. */
    public static void ringtones() {
        Robolectric.setupContentProvider(Ringtones.class, MediaStore.AUTHORITY);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** The system's media store as far as the ringtone list reads it: three internal ringtones. */
    public static class Ringtones extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] columns = projection != null ? projection : new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE};
            MatrixCursor cursor = new MatrixCursor(columns);
            for (int i = 1; i <= 3 && uri.toString().startsWith(MediaStore.Audio.Media.INTERNAL_CONTENT_URI.toString()); i++) {
                if (uri.getLastPathSegment().matches("\\d+") && !uri.getLastPathSegment().equals(String.valueOf(i))) continue;
                Object[] row = new Object[columns.length];
                for (int c = 0; c < columns.length; c++) {
                    row[c] = columns[c].equals(MediaStore.Audio.Media._ID) ? (Object) i : "铃声" + i;
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /** A picture put in the store, as the share dialog does: it gets a number and a file. */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return uri.buildUpon().appendPath("1").build();
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            try {
                return ParcelFileDescriptor.open(File.createTempFile("media", null), ParcelFileDescriptor.MODE_READ_WRITE);
            } catch (IOException e) {
                throw new FileNotFoundException(e.toString());
            }
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
