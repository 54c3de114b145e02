/*
 * Stand-in for Unity's com.unity3d.player.UnityPlayer (unity-classes.jar with its native engine),
 * which is not served. It is a plain view that runs no scene: it ignores the lifecycle calls it
 * gets and keeps every UnitySendMessage call in a static list a test can read. The game's result
 * file (temp/sendfile.json) is what a scene would write; nothing here writes it.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    /** Every UnitySendMessage call, each as {gameObject, method, argument}. */
    public static final List<String[]> sentMessages = new ArrayList<String[]>();

    public UnityPlayer(Activity activity) {
        super(activity);
        setFocusable(true);
    }

    public static void UnitySendMessage(String gameObject, String method, String argument) {
        synchronized (sentMessages) {
            sentMessages.add(new String[] { gameObject, method, argument });
        }
    }

    public View getView() {
        return this;
    }

    public void pause() {
    }

    public void resume() {
    }

    public void quit() {
    }

    public void lowMemory() {
    }

    public void configurationChanged(Configuration newConfig) {
    }

    public void windowFocusChanged(boolean hasFocus) {
    }

    /** No scene consumes input, so nothing is handled. */
    public boolean injectEvent(KeyEvent event) {
        return false;
    }

    public boolean injectEvent(MotionEvent event) {
        return false;
    }
}
