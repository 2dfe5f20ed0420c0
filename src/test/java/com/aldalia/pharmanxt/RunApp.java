package com.aldalia.pharmanxt;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app the way its users do (the launcher activity of the manifest) under Robolectric, with
 * the web API's replacement (stubs/server) running in-process, prints what each screen shows and
 * writes a PNG of it. Not a unit test (no *Test name); run with
 *   mvn -q test -Dtest=RunApp [-Dapp.steps="type:et_email:asha@example.com,click:btn_login_button"]
 * Steps (comma-separated): type:ID:TEXT (an EditText; a Spinner or RatingBar takes a number),
 * click:ID (a view, or its nearest clickable parent, the link in a text, or an item of the drawer menu),
 * row:ID:N (row N of a list), scroll:ID (a list to its end), tab:N (tab N, from 0, of the screen's tabs),
 * back (closes an open dialog, else the screen), relaunch (starts the app again from its launcher).
 * IDs are view id names, looked up in an open dialog first; of several views with one id, the one that
 * shows is used, scrolled into view before the step. The job tests drive the app the same way.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The request code each open screen was started with (-1: not for a result). */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    /** Intents the app started for other apps (share, dial, mail, browser), newest last. */
    public final List<Intent> outside = new ArrayList<>();
    private final AtomicInteger running = new AtomicInteger();
    private Toast lastToast;

    @Test
    public void run() throws Exception {
        RunApp app = launch();
        int screen = 1;
        app.show(screen, true);
        String steps = System.getProperty("app.steps", "");
        for (String step : steps.isEmpty() ? new String[0] : steps.split(",")) {
            System.out.println("> " + step);
            app.step(step);
            app.show(++screen, true);
        }
    }

    /** Starts the API replacement, gives the device permissions and a location (none, with location off,
     * when app.location is "off"), opens the launcher. */
    public static RunApp launch() throws Exception {
        TestApi.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String[] ll = System.getProperty("app.location", "28.6139,77.2090").split(",");
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, ll.length == 2);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, ll.length == 2);
        if (ll.length == 2) {
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(Double.parseDouble(ll[0]));
            here.setLongitude(Double.parseDouble(ll[1]));
            here.setTime(System.currentTimeMillis());
            shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        }
        RunApp run = new RunApp();
        ExecutorService pool = Executors.newCachedThreadPool();
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            run.running.incrementAndGet();
            pool.execute(() -> {
                try {
                    task.run();
                } finally {
                    run.running.decrementAndGet();
                }
            });
        });
        run.start();
        return run;
    }

    /** Opens the launcher activity, as a tap on the app's icon does. */
    private void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        settle();
    }

    public Activity activity() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Runs the steps in turn and returns what the last screen shows. */
    public String steps(String... steps) throws Exception {
        for (String step : steps) {
            step(step);
        }
        return show(0, false);
    }

    public void step(String step) throws Exception {
        String[] p = step.split(":", 3);
        Activity activity = activity();
        if (p[0].equals("back")) {
            Dialog dialog = openDialog(activity);
            if (dialog != null) {
                dialog.onBackPressed();
            } else {
                activity.onBackPressed();
            }
            settle();
            return;
        }
        if (p[0].equals("relaunch")) {
            // Closes every screen; preferences, the database and the API replacement's data stay.
            while (!stack.isEmpty()) {
                requestCodes.remove(stack.peek().get());
                stack.pop().pause().stop().destroy();
            }
            start();
            return;
        }
        if (p[0].equals("tab")) {
            View root = activity.getWindow().getDecorView();
            ((TabLayout) shown(root, TabLayout.class, null)).getTabAt(Integer.parseInt(p[1])).select();
            // The host draws no frames, so the pager's slide to the page is stepped here as frames would.
            View pager = shown(root, ViewPager.class, null);
            for (int ms = 0; ms < 1000; ms += 16) {
                ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
                pager.computeScroll();
            }
            settle();
            return;
        }
        View v = find(activity, p[1]);
        if (v == null && p[0].equals("click")) {
            NavigationView nav =
                    (NavigationView) shown(activity.getWindow().getDecorView(), NavigationView.class, null);
            int id = activity.getResources().getIdentifier(p[1], "id", activity.getPackageName());
            if (nav != null && nav.getMenu().findItem(id) != null) {
                nav.getMenu().performIdentifierAction(id, 0);
                settle();
                return;
            }
        }
        if (v == null) {
            throw new IllegalArgumentException("no view " + p[1] + " on " + activity.getClass().getSimpleName());
        }
        scrollTo(v);
        if (p[0].equals("type") && v instanceof Spinner) {
            ((Spinner) v).setSelection(Integer.parseInt(p[2]));
        } else if (p[0].equals("type") && v instanceof RatingBar) {
            ((RatingBar) v).setRating(Float.parseFloat(p[2]));
        } else if (p[0].equals("type")) {
            ((EditText) v).setError(null);
            ((EditText) v).setText(p.length > 2 ? p[2] : "");
        } else if (p[0].equals("scroll")) {
            idle();
            AbsListView list = (AbsListView) v;
            list.setSelection(list.getCount() - 1);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        } else if (p[0].equals("row")) {
            idle();
            ListView list = (ListView) v;
            int n = Integer.parseInt(p[2]);
            list.performItemClick(list.getAdapter().getView(n, null, list), n, list.getItemIdAtPosition(n));
        } else if (!v.hasOnClickListeners() && v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) v).getText();
            text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(v);
        } else {
            while (!v.isClickable() && v.getParent() instanceof View) {
                v = (View) v.getParent();
            }
            v.performClick();
        }
        settle();
    }

    /** Waits for the app's background work and the main looper, then follows started and finished screens. */
    public void settle() throws Exception {
        while (true) {
            idle();
            for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
                if (c.get().isFinishing() && c != stack.peek()) {
                    stack.remove(c);
                    requestCodes.remove(c.get());
                    c.pause().stop().destroy();
                }
            }
            Activity top = activity();
            if (top == null) {
                return;
            }
            IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
            if (next != null) {
                if (next.intent.getComponent() != null
                        && next.intent.getComponent().getPackageName().equals(top.getPackageName())) {
                    stack.peek().pause().stop();
                    open(next.intent, next.requestCode);
                } else {
                    outside.add(next.intent);
                }
                continue;
            }
            if (!top.isFinishing()) {
                return;
            }
            ActivityController<? extends Activity> done = stack.pop();
            int code = requestCodes.remove(done.get());
            done.pause().stop().destroy();
            if (!stack.isEmpty()) {
                if (code >= 0) {
                    shadowOf(activity()).callOnActivityResult(code, shadowOf(done.get()).getResultCode(),
                            shadowOf(done.get()).getResultIntent());
                }
                stack.peek().restart().resume();
            }
        }
    }

    /** Lets background tasks finish and runs what they posted to the main thread. */
    public void idle() throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            if (running.get() == 0) {
                ShadowLooper.idleMainLooper();
                if (running.get() == 0) {
                    return;
                }
            }
            Thread.sleep(5);
        }
    }

    private void open(Intent intent, int requestCode) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        stack.push(Robolectric.buildActivity(cls, intent));
        requestCodes.put(stack.peek().get(), requestCode);
        stack.peek().setup().visible();
    }

    /** Where the view doesn't show whole, scrolls it to the top of its scrolling parent, so that it shows with
     * what follows it, as a user brings it up. */
    private static void scrollTo(View v) {
        Rect seen = new Rect();
        if (v.getLocalVisibleRect(seen) && seen.height() == v.getHeight()) {
            return;
        }
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            if (c.getParent() instanceof ScrollView) {
                ScrollView scroll = (ScrollView) c.getParent();
                Rect r = new Rect();
                scroll.offsetDescendantRectToMyCoords(v, r);
                scroll.scrollTo(0, r.top);
                return;
            }
        }
    }

    /** A view by id name, looked up in the activity's open dialog first, then in the activity. */
    private static View find(Activity activity, String idName) {
        View v = null;
        Dialog dialog = openDialog(activity);
        for (String pkg : new String[] {activity.getPackageName(), "android"}) {
            int id = activity.getResources().getIdentifier(idName, "id", pkg);
            if (id != 0 && dialog != null) {
                v = shown(dialog.getWindow().getDecorView(), null, id);
            }
            if (id != 0 && v == null) {
                v = shown(activity.getWindow().getDecorView(), null, id);
            }
            if (v != null) {
                break;
            }
        }
        return v;
    }

    /** Of the views under v of the type or id, the first that shows on screen, else the first that is not
     * hidden (scrolled out), else the first. */
    private static View shown(View v, Class<?> type, Integer id) {
        View best = null;
        if (type != null ? type.isInstance(v) : v.getId() == id) {
            best = v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = shown(((ViewGroup) v).getChildAt(i), type, id);
                if (c != null && (best == null || rank(c) > rank(best))) {
                    best = c;
                }
            }
        }
        return best;
    }

    private static int rank(View v) {
        return !v.isShown() ? 0 : v.getGlobalVisibleRect(new Rect()) ? 2 : 1;
    }

    private static Dialog openDialog(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        Context c = dialog.getContext();
        while (c != activity && c instanceof ContextWrapper) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        return c == activity ? dialog : null;
    }

    /** Prints (when print is set) and returns the visible texts of the screen, its dialog and a new toast. */
    public String show(int screen, boolean print) throws Exception {
        Activity activity = activity();
        StringBuilder out = new StringBuilder();
        if (activity == null) {
            out.append("=== the app has closed\n");
        } else {
            out.append("=== screen ").append(screen).append(": ").append(activity.getClass().getSimpleName())
                    .append(" \"").append(activity.getTitle()).append("\"\n");
            View root = activity.getWindow().getDecorView();
            dump(root, out);
            Dialog dialog = openDialog(activity);
            View dialogRoot = dialog == null ? null : dialog.getWindow().getDecorView();
            if (dialog != null) {
                out.append("--- dialog ").append(dialog.getClass().getSimpleName()).append('\n');
                dump(dialogRoot, out);
            }
            if (print) {
                png(activity, root, dialogRoot, screen, out);
            }
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            out.append("--- toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        for (Intent i : outside) {
            out.append("--- started: ").append(i).append('\n');
        }
        if (print) {
            outside.clear();
            System.out.print(out);
        }
        return out.toString();
    }

    private static void png(Activity activity, View root, View dialogRoot, int screen, StringBuilder out)
            throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialogRoot != null) {
            canvas.drawColor(0x99000000);
            canvas.translate((root.getWidth() - dialogRoot.getWidth()) / 2f,
                    (root.getHeight() - dialogRoot.getHeight()) / 2f);
            dialogRoot.draw(canvas);
        }
        File dir = new File(System.getProperty("app.screenshots", "target/screens"));
        dir.mkdirs();
        File png = new File(dir, String.format("%02d-%s.png", screen, activity.getClass().getSimpleName()));
        try (OutputStream o = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        out.append("(screenshot ").append(png).append(")\n");
    }

    private static void dump(View v, StringBuilder out) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString();
            if (text.isEmpty() && t.getHint() != null) {
                text = "[hint: " + t.getHint() + "]";
            }
            if (t.getError() != null) {
                text += " [error: " + t.getError() + "]";
            }
            if (!text.isEmpty()) {
                out.append("  ").append(v.getClass().getSimpleName()).append(": ").append(text).append('\n');
            }
        }
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            out.append("  (list of ").append(((AdapterView<?>) v).getAdapter().getCount()).append(" rows)\n");
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), out);
            }
        }
    }

    /** From its making, holds the app's background work (as a slow network does) until done() does it. */
    public static final class Slow implements Executor {
        private final List<Runnable> held = new ArrayList<>();
        private boolean holding = true;

        public Slow() {
            ShadowPausedAsyncTask.overrideExecutor(this);
        }

        @Override
        public void execute(Runnable work) {
            if (holding) {
                held.add(work);
            } else {
                work.run();
            }
        }

        /** Does the held work in the order it came (what it hands to the UI thread waits there); later work runs at once. */
        public void done() {
            holding = false;
            while (!held.isEmpty()) {
                held.remove(0).run();
            }
        }
    }
}
