/*
 * One Robolectric test that runs the app interactively, executing one text command per input line.
 * Screens sit on a stack of ActivityControllers. start pushes a screen and stops the one below it,
 * and settle, reached after every command through frames, pops finished screens and sorts newly
 * started intents. Intents for this app's screens go into next, which follow takes from; an intent
 * for another app that expects a result goes into handedOn, which result answers. Views are looked
 * up across the showing pop-up, dialog and screen, topmost first, preferring ones visible on
 * screen. The server, stack, queued intents, answered permission request and last posted
 * notification are state shared by all commands.
 */
package com.calratro.iot.admin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.calratro.iot.admin.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * Starts the app: the stand-in server with stubs/server/data.json, then the manifest's launcher activity,
 * then reads commands from standard input or the file named by -Dapp.script (see README). Not part of mvn test.
 * It plays the host's part: a finished screen hands its result to the one below, which resumes; intents for
 * other apps are printed; waiting draws frames.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppDriver {
    /** A screen on the back stack, with the intent and request code it was started with. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        /**
         * start.requestCode is -1 for screens started without asking for a result. settle hands a
         * result down only when the code is 0 or more.
         */
        final ShadowActivity.IntentForResult start;

        Screen(ActivityController<? extends Activity> controller, ShadowActivity.IntentForResult start) {
            this.controller = controller;
            this.start = start;
        }
    }

    /**
     * The deque's head is the current screen. current() peeks it, so every command needs at least
     * one screen, which run provides by relaunching before reading any line.
     */
    private final Deque<Screen> stack = new ArrayDeque<>();
    /** Screens of the app that were started and not yet followed. */
    private final Deque<ShadowActivity.IntentForResult> next = new ArrayDeque<>();
    /** The latest intent for another app that waits for a result, and the screen waiting. */
    private ShadowActivity.IntentForResult handedOn;
    /**
     * The screen that was current when the intent was seen. result compares it with the current
     * screen to decide whether to stop and restart a screen around the delivery.
     */
    private Activity handedOnBy;
    /**
     * The permission request already answered, so repeated grant or deny commands do not answer
     * the same request twice.
     */
    private ShadowActivity.PermissionsRequest answered;
    /**
     * Set by push to the notification it produced, or null. The notification command fires its
     * content intent.
     */
    private Notification posted;
    private StandInServer server;
    /**
     * Reused drawing target for frames, made again only when the window size changes.
     */
    private Bitmap frame;

    @Test
    public void run() throws Exception {
        // With no property, or with "-", commands come from standard input. Any other value is the
        // path of a script file.
        String script = System.getProperty("app.script", "-");
        try (StandInServer server = TestSupport.server("stubs/server/data.json");
             BufferedReader in = new BufferedReader("-".equals(script)
                     ? new InputStreamReader(System.in) : new FileReader(script))) {
            this.server = server;
            // Mounted external storage, the ringtone setup and a default notification sound are
            // all in place before the first screen starts, so the app finds them at launch.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            TestSupport.ringtones();
            Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.NOTIFICATION_SOUND,
                    MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "/1"); // the phone's default notification sound: 铃声1
            // Starts the launcher screen before the loop, since every command reads the current
            // screen.
            relaunch();
            System.out.println("started " + current().getClass().getSimpleName() + "; commands: dump, type ID TEXT, "
                    + "enter ID, click ID|\"text\", item ID N [ID N ...] [ID], tap ID X Y, drag ID N M, select ID N, date Y M D [Y M D], time H M, menu ID, wait MS, "
                    + "follow, back, grant, deny [forever], result OK|CANCELED [FILE], start CLASS [key=value ...], "
                    + "relaunch, webload ID, js ID NAME.METHOD [ARG ...], marker N, push JSON, notification, "
                    + "records PATH, shot FILE.png, quit");
            // Blank lines and # lines are skipped. quit ends the loop before anything else runs,
            // and a command that throws only prints its error, so the script goes on.
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) continue;
                System.out.println("> " + line);
                if (line.equals("quit")) break;
                try {
                    command(line);
                } catch (Throwable e) {
                    System.out.println("error: " + e);
                }
            }
        }
    }

    private void command(String line) throws Exception {
        // w holds the words, and rest is everything after the command word with inner spaces kept.
        // For example, "type etName Li Lei" types "Li Lei", and click can match text that contains
        // spaces.
        String[] w = line.split("\\s+");
        String rest = line.substring(w[0].length()).trim();
        Activity a = current();
        switch (w[0]) {
            case "dump":
                System.out.println("activity " + a.getClass().getName() + (a.isFinishing() ? " (finished)" : ""));
                dump(a.getWindow().getDecorView(), "  ");
                // dialog() and popup() return only windows owned by the current screen, so a
                // window left over from a screen underneath is not dumped.
                if (dialog() != null) {
                    System.out.println("dialog " + dialog().getClass().getName());
                    dump(dialog().getWindow().getDecorView(), "  ");
                }
                if (popup() != null) {
                    System.out.println("popup");
                    dump(popup().getContentView(), "  ");
                }
                System.out.println("toast " + ShadowToast.getTextOfLatestToast());
                break;
            case "type":
                TextView field = (TextView) find(w[1]);
                // The field takes focus first, as a tap would, and then its whole text is
                // replaced.
                field.requestFocus();
                field.setText(rest.substring(w[1].length()).trim());
                break;
            case "enter": // the keyboard's action key (search, done) on a field
                TextView input = (TextView) find(w[1]);
                // Only the action bits of imeOptions are passed, which is the action id a
                // keyboard's action key reports, such as IME_ACTION_SEARCH.
                input.onEditorAction(input.getImeOptions() & EditorInfo.IME_MASK_ACTION);
                break;
            case "click":
                click(find(rest));
                break;
            case "item": // a path of lists: the list ID2 in row N of ID, row N2 of it, ...
                View list = find(w[1]);
                int step = 2;
                // Each further pair of words steps into a nested list: row N of the current list,
                // then the view with id ID2 inside it. For "item lv 2 lvSub 0 tvName" the loop
                // moves to lvSub in row 2 of lv and stops, because no word follows tvName. item
                // then clicks tvName in row 0. "item lv 3" clicks row 3 itself.
                for (; step + 2 < w.length && w[step + 2].matches("\\d+"); step += 2) {
                    list = row(list, Integer.parseInt(w[step])).findViewById(id(w[step + 1]));
                }
                item(list, Integer.parseInt(w[step]), step + 1 < w.length ? w[step + 1] : null);
                break;
            case "tap": // a finger down, still and up at X,Y of the view (a side bar's letter, a chart's bar, a link)
                View touched = find(w[1]);
                long touch = SystemClock.uptimeMillis();
                // Down, move and up share one down time and the same point, so the view sees a tap
                // and not a drag.
                for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
                    touched.dispatchTouchEvent(MotionEvent.obtain(touch, SystemClock.uptimeMillis(), action,
                            Float.parseFloat(w[2]), Float.parseFloat(w[3]), 0));
                }
                break;
            case "drag": // a long press on row N of a list or grid, then a move onto row M
                AdapterView<?> grid = (AdapterView<?>) find(w[1]);
                // The row numbers are adapter positions. Subtracting the first visible position
                // turns them into child indexes, so both rows must be on screen.
                View from = grid.getChildAt(Integer.parseInt(w[2]) - grid.getFirstVisiblePosition());
                View to = grid.getChildAt(Integer.parseInt(w[3]) - grid.getFirstVisiblePosition());
                long down = SystemClock.uptimeMillis();
                grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from.getX() + 5, from.getY() + 5, 0));
                // A second of frames between down and move gives a long-press timeout time to fire
                // before the finger moves.
                frames(1000);
                grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, to.getX() + 5, to.getY() + 5, 0));
                grid.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, to.getX() + 5, to.getY() + 5, 0));
                break;
            case "select":
                ((AdapterView<?>) find(w[1])).setSelection(Integer.parseInt(w[2]));
                frames(200);
                break;
            case "date":
                List<View> dates = inWindows(DatePicker.class::isInstance); // under an error pop-up too
                // Each Y M D triple sets the next DatePicker in window order, and the loop stops
                // when a triple is incomplete. Months are 1-based in the command and 0-based for
                // updateDate, so month 3 becomes index 2.
                for (int i = 0; i * 3 + 3 < w.length; i++) {
                    ((DatePicker) dates.get(i)).updateDate(Integer.parseInt(w[i * 3 + 1]), Integer.parseInt(w[i * 3 + 2]) - 1,
                            Integer.parseInt(w[i * 3 + 3]));
                }
                confirm();
                break;
            case "time":
                // Only the first TimePicker found is set; hour and minute are taken as written.
                TimePicker picker = (TimePicker) inWindows(TimePicker.class::isInstance).get(0);
                picker.setHour(Integer.parseInt(w[1]));
                picker.setMinute(Integer.parseInt(w[2]));
                confirm();
                break;
            case "menu":
                shadowOf(a).clickMenuItem(id(w[1]));
                break;
            case "wait":
                frames(Long.parseLong(w[1]));
                break;
            case "follow":
                // Polls up to 100 times at 50 ms each, about five seconds, for a start that settle
                // has queued, then starts the oldest one.
                for (int t = 0; t < 100 && next.isEmpty(); t++) {
                    frames(50);
                }
                if (next.isEmpty()) throw new IllegalStateException("no activity was started");
                start(next.poll());
                break;
            case "back":
                PopupWindow popup = popup();
                Dialog d = dialog();
                // Only the topmost layer closes: a pop-up first, otherwise a dialog, otherwise the
                // screen itself.
                if (popup != null) popup.dismiss();
                else if (d != null) d.onBackPressed();
                else a.onBackPressed();
                break;
            case "grant":
            case "deny":
                PackageInfo info = a.getPackageManager().getPackageInfo(a.getPackageName(), PackageManager.GET_PERMISSIONS);
                // grant gives every permission the manifest requests at once. deny grants nothing
                // and only answers the pending request.
                if (w[0].equals("grant")) shadowOf((Application) a.getApplicationContext()).grantPermissions(info.requestedPermissions);
                ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
                // Only a request not yet answered gets a reply, with every permission in it
                // granted or every one denied. The rationale flag is true when there is no second
                // word and false for "deny forever", as a system reports after a permanent
                // refusal.
                if (request != null && request != answered) {
                    answered = request;
                    int[] results = new int[request.requestedPermissions.length];
                    for (String p : request.requestedPermissions) {
                        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(p, w.length < 2);
                    }
                    Arrays.fill(results, w[0].equals("grant") ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                    a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                }
                break;
            case "result":
                if (handedOn == null) throw new IllegalStateException("no screen waits for another app");
                Intent data = null;
                if (w.length > 2) {
                    // With a FILE, the result's data is that file's URI. If the request carried an
                    // EXTRA_OUTPUT URI, as a capture request does, the file's bytes are also
                    // copied there.
                    Uri file = Uri.fromFile(new File(w[2]).getAbsoluteFile());
                    data = new Intent().setData(file);
                    Uri output = handedOn.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                    if (output != null) {
                        try (OutputStream out = a.getContentResolver().openOutputStream(output)) {
                            Files.copy(Paths.get(w[2]), out);
                        }
                    }
                }
                boolean away = handedOnBy == a; // the screen was behind the other app and comes back
                // A screen that was on top is stopped before the result arrives, then restarted,
                // resumed and focused, which is the order a returning screen goes through. A
                // screen no longer on top only receives the result.
                if (away) stack.peek().controller.pause().stop();
                shadowOf(handedOnBy).receiveResult(handedOn.intent, w[1].equals("OK") ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
                if (away) stack.peek().controller.restart().resume().windowFocusChanged(true);
                handedOn = null;
                break;
            case "start":
                Intent intent = new Intent(a, named(w[1]));
                for (int i = 2; i < w.length; i++) {
                    // Extras are typed by form: -12 becomes an int, 12L a long, true or false a
                    // boolean, and Name{json} an object parsed as class Name. Anything else
                    // becomes a string, with one pair of surrounding quotes dropped.
                    String key = w[i].substring(0, w[i].indexOf('=')), value = w[i].substring(w[i].indexOf('=') + 1);
                    if (value.matches("-?\\d+")) intent.putExtra(key, Integer.parseInt(value));
                    else if (value.matches("-?\\d+L")) intent.putExtra(key, Long.parseLong(value.substring(0, value.length() - 1)));
                    else if (value.matches("true|false")) intent.putExtra(key, Boolean.parseBoolean(value));
                    else if (value.matches("\\w+\\{.*")) intent.putExtra(key, (Serializable) JSON.parseObject(
                            value.substring(value.indexOf('{')), named(value.substring(0, value.indexOf('{')))));
                    else intent.putExtra(key, value.replaceAll("^\"(.*)\"$", "$1"));
                }
                // A fragment class is shown on the current screen: the existing content children
                // are hidden, and the fragment, with the extras as its arguments, is added to
                // android.R.id.content and committed at once.
                if (Fragment.class.isAssignableFrom(named(w[1]))) { // a fragment no screen shows: on the current screen
                    Fragment f = (Fragment) named(w[1]).newInstance();
                    f.setArguments(intent.getExtras());
                    ViewGroup content = a.findViewById(android.R.id.content);
                    for (int i = 0; i < content.getChildCount(); i++) content.getChildAt(i).setVisibility(View.GONE);
                    ((FragmentActivity) a).getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
                } else {
                    // Request code -1 means that when this screen finishes, nothing is handed
                    // back.
                    start(new ShadowActivity.IntentForResult(intent, -1, null));
                }
                break;
            case "relaunch":
                relaunch();
                break;
            case "webload":
                // once, for the page shown (Robolectric's own switch would report every later load, scripts too)
                WebView web = (WebView) find(w[1]);
                shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
                break;
            case "js":
                // the page calls its JavaScript interface off the main thread
                Object bridge = shadowOf((WebView) find(w[1])).getJavascriptInterface(w[2].substring(0, w[2].indexOf('.')));
                // Every method with that name is called on a new thread with the remaining words
                // as string arguments, and the command waits for the thread to end. An overload
                // whose arity differs only prints an error, and work posted to the main thread
                // runs in the frames at the end of the command.
                String[] args = Arrays.copyOfRange(w, 3, w.length);
                for (Method m : bridge.getClass().getMethods()) {
                    if (m.getName().equals(w[2].substring(w[2].indexOf('.') + 1))) {
                        Thread t = new Thread(() -> {
                            try {
                                m.invoke(bridge, (Object[]) args);
                            } catch (Exception e) {
                                System.out.println("error: " + e);
                            }
                        });
                        t.start();
                        t.join();
                    }
                }
                break;
            case "marker":
                // The map is the first MapView on screen, and N indexes its markers in the overlay
                // order that markers() returns.
                MapView map = (MapView) onScreen(all(a.getWindow().getDecorView(), MapView.class::isInstance));
                map.getMap().performMarkerClick(markers(map).get(Integer.parseInt(w[1])));
                break;
            case "push":
                posted = null;
                NotificationManager nm = (NotificationManager) a.getSystemService(Context.NOTIFICATION_SERVICE);
                // Notifications posted earlier are kept aside so that only a new one is reported.
                // If several appear, the last one listed is kept.
                List<Notification> before = new ArrayList<>(shadowOf(nm).getAllNotifications());
                // as the system delivers a broadcast to a receiver of the manifest
                Intent push = new Intent("com.alibaba.sdk.android.push.RECEIVE").setPackage(a.getPackageName()).putExtra("content", rest);
                // Receivers are found through the manifest's intent filters and called directly.
                // The main looper is then idled so any work they post runs before notifications
                // are read.
                for (ResolveInfo r : a.getPackageManager().queryBroadcastReceivers(push, 0)) {
                    ((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(a.getApplicationContext(), push);
                }
                shadowOf(Looper.getMainLooper()).idle();
                for (Notification n : shadowOf(nm).getAllNotifications()) {
                    if (!before.contains(n)) posted = n;
                }
                if (posted != null) {
                    System.out.println("notification \"" + shadowOf(posted).getContentTitle() + "\" \"" + shadowOf(posted).getContentText() + "\", sound " + posted.sound);
                } else {
                    System.out.println("no notification posted");
                }
                break;
            case "notification":
                posted.contentIntent.send();
                break;
            case "records":
                for (Object r : server.records(w[1])) System.out.println(JSON.toJSONString(r));
                break;
            case "shot":
                View root = a.getWindow().getDecorView();
                // The bitmap takes the screen window's size. Each layer is shifted by its own
                // position on screen, so a dialog smaller than the screen is drawn where it shows.
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                List<View> layers = roots();
                for (int i = layers.size() - 1; i >= 0; i--) { // the screen, then a showing dialog and pop-up over it
                    int[] at = new int[2];
                    layers.get(i).getLocationOnScreen(at);
                    canvas.save();
                    canvas.translate(at[0], at[1]);
                    layers.get(i).draw(canvas);
                    canvas.restore();
                }
                try (FileOutputStream out = new FileOutputStream(w[1])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                break;
            default:
                System.out.println("unknown command");
        }
        // Every command ends with one pass of frames, so queued looper work runs and settle deals
        // with finished or started screens before the next line.
        frames(0);
    }

    /** Runs the main looper for ms (at least once), drawing frames as a screen does; then the host's part. */
    private void frames(long ms) throws InterruptedException {
        // Steps in 50 ms slices. With ms 200, it sleeps and advances the clock four times (t is
        // 200, 150, 100, then 50, where it returns). Any ms from 1 to 50 gives one slice, and 0
        // only idles, draws and settles once.
        for (long t = ms; ; t -= 50) {
            if (ms > 0) {
                // A real sleep alongside the looper clock, so work on other threads gets wall time
                // to reply.
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            shadowOf(Looper.getMainLooper()).idle();
            View root = current().getWindow().getDecorView();
            // Draws only once the window has a size. Drawing runs each view's draw code, as a
            // shown screen does every frame.
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                if (frame == null || frame.getWidth() != root.getWidth() || frame.getHeight() != root.getHeight()) {
                    frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                }
                root.draw(new Canvas(frame));
            }
            settle();
            if (t <= 50) return;
        }
    }

    /** Finished screens hand their result to the screen below, which resumes; started intents are sorted. */
    private void settle() {
        // Stops at one screen, so the bottom screen is never popped even while it is finishing.
        while (stack.size() > 1 && current().isFinishing()) {
            Screen top = stack.pop();
            // The finished screen is taken fully down before its result code, data and extras are
            // read. The extras are printed as JSON.
            Activity done = top.controller.pause().stop().destroy().get();
            int code = shadowOf(done).getResultCode();
            Intent back = shadowOf(done).getResultIntent();
            StringBuilder extras = new StringBuilder();
            if (back != null && back.getExtras() != null) {
                for (String key : back.getExtras().keySet()) extras.append(' ').append(key).append('=').append(JSON.toJSONString(back.getExtras().get(key)));
            }
            System.out.println("finished " + done.getClass().getSimpleName() + ": result " + (code == Activity.RESULT_OK ? "OK"
                    : code == Activity.RESULT_CANCELED ? "CANCELED" : code) + (back != null && back.getData() != null ? ", data " + back.getData() : "") + extras);
            // shown is false when the screen below is finishing too. That screen still gets the
            // result but is not restarted or resumed, and the loop pops it next.
            boolean shown = !current().isFinishing();
            if (shown) stack.peek().controller.restart();
            // Only a screen started with a request code of 0 or more hands back a result,
            // delivered between restart and resume.
            if (top.start.requestCode >= 0) {
                shadowOf(current()).receiveResult(top.start.intent, code, back);
            }
            if (shown) stack.peek().controller.resume().windowFocusChanged(true);
        }
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // Drains every start the current screen recorded. Intents for this app's components queue
        // for follow. Others are printed, and one that expects a result becomes what result
        // answers, a later one replacing an earlier one.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(current()).getNextStartedActivityForResult()) != null; ) {
            Intent i = started.intent;
            if (i.getComponent() != null && i.getComponent().getPackageName().equals(pkg)) {
                next.add(started);
            } else {
                System.out.println("handed on: action " + i.getAction() + ", data " + i.getData() + ", type " + i.getType()
                        + ", extras " + i.getExtras());
                if (started.requestCode >= 0) {
                    handedOn = started;
                    handedOnBy = current();
                }
            }
        }
    }

    private void start(ShadowActivity.IntentForResult started) throws ClassNotFoundException {
        if (!stack.isEmpty()) {
            // A finishing top screen is destroyed and dropped rather than only stopped, so it
            // cannot come back to the top.
            if (current().isFinishing()) stack.pop().controller.pause().stop().destroy();
            else stack.peek().controller.pause().stop();
        }
        Class<? extends Activity> type = Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs the screen from create through resume, and window focus follows, as a shown
        // screen has it.
        stack.push(new Screen(Robolectric.buildActivity(type, started.intent).setup().windowFocusChanged(true), started));
    }

    /** Closes every screen and starts the launcher activity again; what the app stored stays. */
    private void relaunch() throws Exception {
        while (!stack.isEmpty() && shadowOf(current()).getNextStartedActivityForResult() != null) {
            // what the closed screens started is dropped
        }
        // Only the top screen is running, so it is paused and stopped before being destroyed. The
        // screens below are already stopped and are only destroyed.
        for (boolean top = true; !stack.isEmpty(); top = false) {
            ActivityController<? extends Activity> c = stack.pop().controller;
            (top ? c.pause().stop() : c).destroy();
        }
        next.clear();
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The launch intent is taken from the package manager, so whatever the manifest marks as
        // launcher is started.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        start(new ShadowActivity.IntentForResult(launch, -1, null));
    }

    private Activity current() {
        return stack.peek().controller.get();
    }

    private int id(String name) {
        Activity a = current();
        // Resolves an id name within the app's package; an unknown name gives 0.
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    /** A class of the app by its simple name, or by its full name. */
    private static Class<?> named(String name) throws Exception {
        // A dotted name is loaded directly. Otherwise target/classes is walked for the first file
        // with that simple name, and its path becomes the class name, so a/b/C.class gives a.b.C.
        if (name.contains(".")) return Class.forName(name);
        Path classes = Paths.get("target/classes");
        try (Stream<Path> files = Files.walk(classes)) {
            Path file = files.filter(f -> f.getFileName().toString().equals(name + ".class")).findFirst()
                    .orElseThrow(() -> new ClassNotFoundException(name));
            return Class.forName(classes.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", ""));
        }
    }

    private static Activity owner(Context context) {
        // Unwraps ContextWrappers until an Activity is reached, or returns null when there is
        // none. This lets dialogs and pop-ups built on wrapped contexts still be matched to their
        // screen.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The showing pop-up window of the current screen, or null. */
    private PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Only the latest pop-up of the application is considered, and only while it shows and
        // belongs to the current screen.
        return p != null && p.isShowing() && owner(p.getContentView().getContext()) == current() ? p : null;
    }

    /** The latest showing dialog of the current screen, or null. */
    private Dialog dialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Searches newest first, so the dialog shown last wins.
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && owner(dialogs.get(i).getContext()) == current()) return dialogs.get(i);
        }
        return null;
    }

    /** The windows a touch can reach, topmost first: a pop-up window, a dialog, the screen. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        if (popup() != null) roots.add(popup().getContentView().getRootView());
        if (dialog() != null) roots.add(dialog().getWindow().getDecorView());
        roots.add(current().getWindow().getDecorView());
        return roots;
    }

    /** Confirms the showing picker: the dialog's positive button, or its 确定. */
    private void confirm() {
        Dialog d = dialog();
        // With no dialog, or no button with id button1 or the text 确定, nothing is clicked.
        List<View> ok = d == null ? new ArrayList<>() : all(d.getWindow().getDecorView(), v -> v instanceof TextView
                && (v.getId() == android.R.id.button1 || "确定".equals(((TextView) v).getText().toString())));
        if (!ok.isEmpty()) ok.get(0).performClick();
    }

    /** A view by id name or by "text": topmost window first, a view on screen before one that is not. */
    private View find(String key) {
        // A key in quotes matches a TextView whose whole text equals it, so "\"确定\"" finds a view
        // reading 确定. Any other key matches the id of that name or a tag equal to the key.
        List<View> found = inWindows(v -> key.startsWith("\"") ? v instanceof TextView
                && key.equals("\"" + ((TextView) v).getText() + "\"") : v.getId() == id(key) || key.equals(v.getTag()));
        if (found.isEmpty()) throw new IllegalArgumentException("no view " + key);
        return onScreen(found);
    }

    /** The shown views that pass the test in every window a touch can reach, topmost first. */
    private List<View> inWindows(Predicate<View> test) {
        List<View> found = new ArrayList<>();
        for (View root : roots()) found.addAll(all(root, test));
        return found;
    }

    /**
     * Takes the first view with a visible rectangle. If none has one, it falls back to the first
     * match, so the list must not be empty.
     */
    private static View onScreen(List<View> views) {
        for (View v : views) {
            if (v.getGlobalVisibleRect(new Rect())) return v;
        }
        return views.get(0);
    }

    private static List<View> all(View v, Predicate<View> test) {
        List<View> found = new ArrayList<>();
        // A view that is not VISIBLE is skipped along with its whole subtree. Otherwise the walk
        // is depth first, with a parent listed before its children.
        if (v.getVisibility() != View.VISIBLE) return found;
        if (test.test(v)) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) v).getChildAt(i), test));
            }
        }
        return found;
    }

    /** A touch on the view: the nearest clickable view up from it, or the list row it is in. */
    private static void click(View v) {
        // Walks up from the view. The first clickable one gets the click, or, if a list row is
        // reached first, that row gets an item click at its adapter position. A disabled clickable
        // view ends the walk without a click.
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            if (c.isClickable()) {
                if (enabled(c)) c.performClick();
                return;
            }
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int n = list.getPositionForView(c);
                list.performItemClick(c, n, list.getItemIdAtPosition(n));
                return;
            }
        }
        // Reached only when the walk hits the window root without deciding; the view itself is
        // then clicked if it is enabled.
        if (enabled(v)) v.performClick();
    }

    /** A finger on a disabled view does nothing: false, and the refusal printed. */
    private static boolean enabled(View v) {
        if (!v.isEnabled()) System.out.println("refused: " + v.getClass().getSimpleName() + name(v) + " is disabled");
        return v.isEnabled();
    }

    /** Clicks row n of a list or page n of a pager (or the view with this id in it), after bringing it on screen. */
    private void item(View list, int n, String id) throws InterruptedException {
        if (list instanceof AutoCompleteTextView) {
            // a suggestion as its tap does, less the text put back first: Robolectric filters at once, a phone later
            AutoCompleteTextView box = (AutoCompleteTextView) list;
            box.getOnItemClickListener().onItemClick(null, null, n, box.getAdapter().getItemId(n));
            box.dismissDropDown();
            return;
        }
        View row = row(list, n);
        // An AdapterView row with no inner id gets an item click. RecyclerView rows, pager pages
        // and inner views get a performClick instead.
        if (list instanceof AdapterView && id == null) {
            ((AdapterView<?>) list).performItemClick(row, n, ((AdapterView<?>) list).getItemIdAtPosition(n));
            return;
        }
        View target = id == null ? row : row.findViewById(id(id));
        // A target in a hidden part of the row stops the command, rather than being clicked out of
        // sight.
        if (!target.isShown()) throw new IllegalStateException(id + " is not shown in row " + n);
        if (enabled(target)) target.performClick();
    }

    /** Row n of a list or grid, or the innermost clickable view on page n of a pager, brought on screen. */
    private View row(View list, int n) throws InterruptedException {
        View row;
        // Each kind brings position n into view and runs 200 ms of frames, so the row is laid out
        // before it is fetched.
        if (list instanceof RecyclerView) {
            ((RecyclerView) list).scrollToPosition(n);
            frames(200);
            row = ((RecyclerView) list).findViewHolderForAdapterPosition(n).itemView;
        } else if (!(list instanceof AdapterView)) {
            // a pager, as an attachment banner: page n, then the innermost clickable view on it, as a touch
            ViewPager pager = (ViewPager) all(list, ViewPager.class::isInstance).get(0);
            pager.setCurrentItem(n, false);
            frames(200);
            row = null;
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                List<View> touched = all(page, View::isClickable);
                // The page whose left edge equals the pager's scroll offset is the one shown. The
                // last clickable view in depth-first order on it is taken.
                if (page.getLeft() == pager.getScrollX()) row = touched.get(touched.size() - 1);
            }
        } else {
            AdapterView<?> av = (AdapterView<?>) list;
            av.setSelection(n);
            frames(200);
            // getChildAt takes a child index, so the adapter position is offset by the first
            // visible position.
            row = av.getChildAt(n - av.getFirstVisiblePosition());
        }
        return row;
    }

    private static List<Marker> markers(MapView map) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay o : map.getMap().getOverlays()) {
            if (o instanceof Marker) markers.add((Marker) o);
        }
        return markers;
    }

    /** " #" and the view's id name, or its tag for a view without an id; "" for neither. */
    private static String name(View v) {
        // Ids with 0x7f in the top byte are looked up by entry name. Other ids, and lookups that
        // throw, fall through to the tag check.
        if (v.getId() >>> 24 == 0x7f) {
            try {
                return " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (Exception e) {
                // an id made in code
            }
        }
        return v.getId() == View.NO_ID && v.getTag() instanceof String ? " #" + v.getTag() : "";
    }

    private void dump(View v, String indent) {
        // Views that are not VISIBLE are left out together with their children.
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder s = new StringBuilder(indent).append(v.getClass().getSimpleName()).append(name(v));
        // After the class and name come the text, any error, disabled and checked marks, row
        // counts of lists, marker counts of maps, and a web view's last loaded URL.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            s.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (v instanceof TextView && ((TextView) v).getError() != null) s.append(" (error \"").append(((TextView) v).getError()).append("\")");
        if (!v.isEnabled()) s.append(" (disabled)");
        if (v instanceof CompoundButton && ((CompoundButton) v).isChecked()) s.append(" (checked)");
        if (v instanceof AdapterView) s.append(" (").append(((AdapterView<?>) v).getCount()).append(" rows)");
        if (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null) {
            s.append(" (").append(((RecyclerView) v).getAdapter().getItemCount()).append(" rows)");
        }
        if (v instanceof MapView) s.append(" (").append(markers((MapView) v).size()).append(" markers)");
        if (v instanceof WebView) s.append(" (").append(shadowOf((WebView) v).getLastLoadedUrl()).append(')');
        System.out.println(s);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
