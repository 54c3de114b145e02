package cn.dorvebex.palmneuro;

import static cn.dorvebex.palmneuro.AppTestSupport.*;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.CoreRoutes;
import stub.StubServer;

/**
 * The start: the launcher in Robolectric with the stand-in server running; prints each screen it
 * reaches. Run it with the README's start command (it is not part of the test suite).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        StubServer.start();
        Activity launcher = launch(launcherIntent());
        System.out.println(screen(launcher));
        Activity guide = launch(nextStarted(launcher));
        System.out.println(screen(guide));
        Activity login = launch(launcherIntent());
        until("the login form", () -> has(login, "et_user_name"));
        System.out.println(screen(login));
        String[] user = registerUser("demo" + System.currentTimeMillis() % 100000);
        System.out.println("Logging in as " + user[0] + ", registered with the stand-in server");
        Activity home = loginToHome(user);
        until("the daily login credit", () -> CoreRoutes.creditsOf(user[0]) > 0 && AppTestSupport.<TextView>view(home, "tv_integral_score").getText().toString()
                .endsWith(String.valueOf(CoreRoutes.creditsOf(user[0]))));
        System.out.println(screen(home));
    }
}
