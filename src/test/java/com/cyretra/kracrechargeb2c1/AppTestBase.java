package com.cyretra.kracrechargeb2c1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.cyretra.kracrechargeb2c1.data.DatabaseClient;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.squareup.picasso.PicassoProvider;

import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Shared test set-up: one stand-in server per test JVM, started before the app's classes load,
 * with BaseActivity.URL pointed at it; and small drivers that act as a user and as the host.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static final StandInServer SERVER = startServer();

    private static StandInServer startServer() {
        try {
            StandInServer server = StandInServer.start(0);
            System.setProperty("server.url", "http://127.0.0.1:" + server.port() + "/");
            return server;
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }
    protected static final String USER = "9876543210";
    protected static final String PASSWORD = "pass123";

    /** The device's part that Robolectric leaves out: the manifest's Picasso provider, and mounted shared storage. */
    @Before
    public void setUpDevice() {
        Robolectric.setupContentProvider(PicassoProvider.class, "com.cyretra.kracrechargeb2c1.com.squareup.picasso");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected static void grantAll() {
        shadowOf(app()).grantPermissions("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.CAMERA", "android.permission.READ_CONTACTS");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, and so what background work posts to it, until the condition holds (30 s at most). */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached in 30 s");
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The intent of the next screen that the given one started, waiting for it. */
    protected static Intent nextIntent(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts, as the host does, the next screen that the given one asked for. */
    @SuppressWarnings("unchecked")
    protected static Activity startNext(Activity from) {
        Intent intent = nextIntent(from);
        try {
            return start((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    protected static void click(Dialog d, int id) {
        d.findViewById(id).performClick();
        idle();
    }

    /** Lays a list out so that its rows exist, and returns it. */
    protected static <T extends ViewGroup> T rows(T list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        return list;
    }

    /** The first view in the tree that shows exactly this text (null if none does). */
    protected static View find(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lays a list out so that its rows exist, and returns the row that shows the text (null if none does). */
    protected static View row(ViewGroup list, String text) {
        View v = find(rows(list), text);
        while (v != null && v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String error(Activity a, int id) {
        CharSequence e = ((EditText) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static String dialogMessage() {
        AlertDialog d = dialog();
        return d == null ? null : shadowOf(d).getMessage().toString();
    }

    /** The text of the QR code that the bitmap shows. */
    protected static String qrText(Bitmap b) throws Exception {
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return qrText(b.getWidth(), b.getHeight(), pixels);
    }

    /** The text of the QR code in these ARGB pixels (zxing). */
    protected static String qrText(int width, int height, int[] pixels) throws Exception {
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
    }

    /** The host's part for services: creates and starts each service that the app asked for. */
    @SuppressWarnings("unchecked")
    protected static void runStartedServices() {
        Intent intent;
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            try {
                Robolectric.buildService((Class<? extends Service>) Class.forName(intent.getComponent().getClassName()), intent)
                        .create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
        }
        idle();
    }

    /** Waits until the service list that HomePage loads is in the app's Room database. */
    protected static void waitForServiceList() {
        waitFor(() -> {
            try {
                return Executors.newSingleThreadExecutor().submit(() ->
                        DatabaseClient.getInstance(app()).getAppDatabase().serviceListModel().getAll().size()).get() > 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Opens the login screen, with the permissions granted, and types the user and password in. */
    protected static LoginScreen typeLogin(String user, String password) {
        grantAll();
        LoginScreen login = start(LoginScreen.class);
        type(login, R.id.etusername, user);
        type(login, R.id.etpassword, password);
        return login;
    }

    /** Logs in through the login screen, as a user does, and starts the screen that login opens (and the services it starts). */
    protected static Activity login(String user, String password) {
        LoginScreen login = typeLogin(user, password);
        click(login, R.id.btn_sumbit);
        Activity next = startNext(login);
        runStartedServices();
        return next;
    }

    protected static Activity login() {
        return login(USER, PASSWORD);
    }
}
