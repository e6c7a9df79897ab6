package com.cyretra.kracrechargeb2c1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;

import java.time.Duration;

/**
 * The start (not a test; `mvn test -Dtest=StartExample`): with the stand-in server running, the
 * host launches SplashActivity, lets its second pass, starts the screen it asks for, and prints
 * which screen is showing.
 */
public class StartExample extends AppTestBase {
    @Test
    public void run() {
        Activity splash = start(SplashActivity.class);
        System.out.println("Stand-in server on port " + SERVER.port() + "; showing: " + splash.getLocalClassName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Activity next = startNext(splash);
        System.out.println("Showing: " + next.getLocalClassName());
    }
}
