package com.calratro.iot.admin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Starts the app: the stand-in server with stubs/server/data.json, then the manifest's launcher activity,
 * then reads commands from standard input or the file named by -Dapp.script (see README). Not part of mvn test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppDriver {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();

    @Test
    public void run() throws Exception {
        String script = System.getProperty("app.script", "-");
        try (StandInServer server = TestSupport.server("stubs/server/data.json");
             BufferedReader in = new BufferedReader("-".equals(script)
                     ? new InputStreamReader(System.in) : new FileReader(script))) {
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg));
            System.out.println("started " + current().getClass().getSimpleName() + "; commands: dump, type ID TEXT, "
                    + "click ID|\"text\", item ID N, menu ID, wait MS, follow, back, grant, shot FILE.png, quit");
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
        String[] w = line.split("\\s+", 3);
        Activity a = current();
        switch (w[0]) {
            case "dump":
                System.out.println("activity " + a.getClass().getName());
                dump(a.getWindow().getDecorView(), "  ");
                Dialog d = ShadowDialog.getLatestDialog();
                if (d != null && d.isShowing()) {
                    System.out.println("dialog " + d.getClass().getName());
                    dump(d.getWindow().getDecorView(), "  ");
                }
                System.out.println("toast " + ShadowToast.getTextOfLatestToast());
                break;
            case "type":
                ((TextView) find(w[1])).setText(w.length > 2 ? w[2] : "");
                break;
            case "click":
                find(line.substring(6).trim()).performClick();
                break;
            case "item":
                View list = find(w[1]);
                int n = Integer.parseInt(w[2]);
                if (list instanceof RecyclerView) {
                    ((RecyclerView) list).findViewHolderForAdapterPosition(n).itemView.performClick();
                } else {
                    AdapterView<?> av = (AdapterView<?>) list;
                    av.performItemClick(av.getAdapter().getView(n, null, av), n, av.getAdapter().getItemId(n));
                }
                break;
            case "menu":
                shadowOf(a).clickMenuItem(id(w[1]));
                break;
            case "wait":
                for (long t = Long.parseLong(w[1]); t > 0; t -= 50) {
                    Thread.sleep(50);
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                }
                break;
            case "follow":
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (next == null) throw new IllegalStateException("no activity was started");
                start(next);
                break;
            case "back":
                a.onBackPressed();
                shadowOf(Looper.getMainLooper()).idle();
                if (a.isFinishing() && stack.size() > 1) {
                    stack.pop().pause().stop().destroy();
                    stack.peek().resume();
                }
                break;
            case "grant":
                PackageInfo info = a.getPackageManager().getPackageInfo(a.getPackageName(), PackageManager.GET_PERMISSIONS);
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);
                ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
                if (request != null) {
                    int[] granted = new int[request.requestedPermissions.length];
                    a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
                }
                break;
            case "shot":
                View root = a.getWindow().getDecorView();
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(w[1])) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                break;
            default:
                System.out.println("unknown command");
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void start(Intent intent) {
        if (!stack.isEmpty()) stack.peek().pause().stop();
        stack.push(Robolectric.buildActivity(intentClass(intent), intent).setup());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> intentClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private Activity current() {
        while (stack.size() > 1 && stack.peek().get().isFinishing()) {
            stack.pop();
        }
        return stack.peek().get();
    }

    private int id(String name) {
        Activity a = current();
        return a.getResources().getIdentifier(name, "id", a.getPackageName());
    }

    /** A view by id name or by "text", in a showing dialog first, then in the activity. */
    private View find(String key) {
        Dialog d = ShadowDialog.getLatestDialog();
        View found = d != null && d.isShowing() ? find(d.getWindow().getDecorView(), key) : null;
        if (found == null) found = find(current().getWindow().getDecorView(), key);
        if (found == null) throw new IllegalArgumentException("no view " + key);
        return found;
    }

    private View find(View v, String key) {
        if (v.getVisibility() != View.VISIBLE) return null;
        boolean byText = key.startsWith("\"");
        if (byText ? v instanceof TextView && key.equals("\"" + ((TextView) v).getText() + "\"")
                : v.getId() == id(key)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), key);
                if (f != null) return f;
            }
        }
        return null;
    }

    private void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder s = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() >>> 24 == 0x7f) {
            try {
                s.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (Exception e) {
                // an id made in code
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            s.append(" \"").append(((TextView) v).getText()).append('"');
        }
        System.out.println(s);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}
