package cn.dorvebex.palmneuro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.dorvebex.palmlib.AppApplication;
import cn.dorvebex.palmlib.activity.HomeActivity;
import unnamed.AppPrefs;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.CoreRoutes;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Drives the app as a user would: waits on the main looper and the stand-in server, reads screens. */
public final class AppTestSupport {
    private static final AtomicInteger nextMobile = new AtomicInteger();

    private AppTestSupport() {
    }

    public static String http(String host, String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + host + path).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream os = c.getOutputStream()) {
                os.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Registers a user with the stand-in server as the app does: SMS code, then the form. */
    public static String[] registerUser(String name) throws Exception {
        String mobile = String.valueOf(13700000000L + (System.nanoTime() % 1000000) * 100 + (nextMobile.getAndIncrement()));
        http("api.example", "/api/v2/user/get_authcode.api.php?p_type=2&mobile=" + mobile + "&op_type=1", null);
        String code = CoreRoutes.lastAuthCode(mobile);
        assertNotNull(code);
        String answer = http("api.example", "/api/v3/user/new_register.api.php", "p_type=2&m_id=REGISTRAR&username="
                + name + "&mobile=" + mobile + "&op_type=1&auth_code=" + code + "&password=pw123&email=t%40t.example");
        assertTrue(answer, answer.contains("\"success\":true"));
        return new String[] {name, "pw123", mobile};
    }

    /** Runs the main looper (and real time, for the app's threads and HTTP calls) until the condition holds. */
    public static void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes a call as a page's script does, on its own thread, then runs what it posted to the main looper. */
    public static void fromPageThread(Runnable call) throws InterruptedException {
        Thread page = new Thread(call);
        page.start();
        page.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity the given one starts, waiting for it. */
    public static Intent nextStarted(Activity activity) {
        final Intent[] next = new Intent[1];
        until("an activity started by " + activity.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the activity an intent names, as the system would, and brings it to resumed. */
    @SuppressWarnings("unchecked")
    public static <A extends Activity> A launch(Intent intent) {
        try {
            Class<A> type = (Class<A>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The launcher's intent for this app, resolved through the manifest. */
    public static Intent launcherIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    public static <V extends View> V view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        V v = activity.findViewById(id);
        if (v == null) {
            throw new AssertionError("no view " + idName + " on " + activity.getClass().getSimpleName());
        }
        return v;
    }

    public static void type(Activity activity, String idName, String text) {
        EditText e = view(activity, idName);
        e.setText(text);
    }

    public static void click(Activity activity, String idName) {
        View v = view(activity, idName);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the screen shows: each shown view with an id or text, one a line. */
    public static String screen(Activity activity) {
        StringBuilder sb = new StringBuilder("== " + activity.getClass().getName() + "\n");
        dump(activity.getWindow().getDecorView(), sb, activity);
        return sb.toString();
    }

    private static void dump(View v, StringBuilder sb, Activity a) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = v.getId() > 0 && v.getId() >>> 24 == 0x7f ? a.getResources().getResourceEntryName(v.getId()) : null;
        String text = v instanceof TextView ? ((TextView) v).getText().toString() : null;
        if (id != null || (text != null && !text.isEmpty())) {
            sb.append("  ").append(v.getClass().getSimpleName());
            if (id != null) {
                sb.append(" #").append(id);
            }
            if (text != null && !text.isEmpty()) {
                sb.append(" \"").append(text.replace('\n', ' ')).append('"');
            }
            if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
                sb.append(" [image]");
            }
            sb.append('\n');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), sb, a);
            }
        }
    }

    /** Opens home (the user in the prefs) and taps a tile; returns the screen the tile starts. */
    public static <A extends Activity> A fromHomeTile(String tile) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, tile);
        return launch(nextStarted(home));
    }

    /** Registers a new user, logs in to home, waits for home's credit fetch and taps a tile; returns the screen it starts. */
    public static <A extends Activity> A fromHomeTileAs(String name, String tile) throws Exception {
        HomeActivity home = loginToHome(registerUser(name + System.nanoTime() % 1000000));
        until("home's credits", () -> AppPrefs.userConfig.contains("user.level"));
        click(home, tile);
        return launch(nextStarted(home));
    }

    public static boolean has(Activity a, String idName) {
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        return a.findViewById(id) != null;
    }

    /** Launches the app past the guide to the login form it shows when no one is logged in. */
    public static FragmentActivity launchToLoginForm() {
        AppPrefs.appConfig.edit().putBoolean("is_showed_guide_" + AppApplication.getVersionCode(
                RuntimeEnvironment.getApplication()), true).commit();
        FragmentActivity main = launch(launcherIntent());
        until("the login form", () -> has(main, "et_user_name"));
        return main;
    }

    /** Logs in through the launch screen's form; returns that screen once it shows the survey or has started home. */
    public static FragmentActivity loginFromLauncher(String[] user) {
        FragmentActivity main = launchToLoginForm();
        type(main, "et_user_name", user[0]);
        type(main, "et_user_pwd", user[1]);
        click(main, "btn_login");
        until("the survey or home", () -> has(main, "btn_skip_research")
                || shadowOf(main).peekNextStartedActivity() != null);
        return main;
    }

    /** Launches the app past the guide, logs in through the form, skips the survey, lands on home. */
    public static HomeActivity loginToHome(String[] user) {
        Activity main = loginFromLauncher(user);
        if (has(main, "btn_skip_research")) {
            click(main, "btn_skip_research");
        }
        Intent home = nextStarted(main);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        return (HomeActivity) launch(home);
    }
}
