package cn.dorvebex.palmneuro;

import static cn.dorvebex.palmneuro.AppTestSupport.*;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        until("the login form", () -> login.findViewById(login.getResources()
                .getIdentifier("et_user_name", "id", login.getPackageName())) != null);
        System.out.println(screen(login));
    }
}
