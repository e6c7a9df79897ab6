package com.cyretra.kracrechargeb2c1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;

import java.time.Duration;

/**
 * The start (not a test; `mvn test -Dtest=StartExample`): with the stand-in server running, the
 * host launches SplashActivity (or the screen named by -Dstart=<class>), lets a second pass, starts
 * the screen it asks for, if any, and prints which screen is showing.
 */
public class StartExample extends AppTestBase {
    @Test
    @SuppressWarnings("unchecked")
    public void run() throws ClassNotFoundException {
        Activity first = start((Class<? extends Activity>) Class.forName(System.getProperty("start", SplashActivity.class.getName())));
        System.out.println("Stand-in server on port " + SERVER.port() + "; showing: " + first.getClass().getName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(first).peekNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            System.out.println("Showing: " + startNext(first).getClass().getName());
        }
    }
}
