package com.cyretra.kracrechargeb2c1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.List;

import standin.State;

/** Wallet, commission, KYC and UPI: top-up request, UPI load, transfers, reports, ledgers, own banks, vouchers, KYC (C1-C14). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletJobsTest extends AppTestBase {

    @Before
    public void mountStorage() {
        // The device's shared storage, where the image picker keeps the picture it hands on.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static JSONObject wallet() throws Exception {
        return SERVER.state().area("wallet");
    }

    private static double balance(String mobile) throws Exception {
        return SERVER.state().balance(mobile);
    }

    /** The alert shown last (a framework or an AppCompat one), passing over progress dialogs. */
    private static Dialog alert() {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (!(all.get(i) instanceof ProgressDialog)) {
                return all.get(i);
            }
        }
        return null;
    }

    /** The message of the alert shown last. */
    private static String shown() {
        Dialog d = alert();
        if (d instanceof android.app.AlertDialog) {
            return shadowOf((android.app.AlertDialog) d).getMessage().toString();
        }
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses a button of the alert shown last. */
    private static void press(int which) {
        Dialog d = alert();
        if (d instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) d).getButton(which).performClick();
        } else {
            ((androidx.appcompat.app.AlertDialog) d).getButton(which).performClick();
        }
        idle();
    }

    private static View find(View v, String text) {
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
    private static View row(ViewGroup list, String text) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        View v = find(list, text);
        while (v != null && v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static String cell(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int rowCount(ViewGroup list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 20000);
        return list.getChildCount();
    }

    /** Taps a menu (a home-page tile or one of the page's own menus), then the item of the submenu it shows, and starts the screen. */
    private static Activity open(Activity home, View menu, int item) {
        menu.performClick();
        idle();
        View r = row(ShadowDialog.getLatestDialog().findViewById(R.id.rvsubmenulist), app().getString(item));
        assertNotNull("no submenu item " + app().getString(item), r);
        r.performClick();
        idle();
        return startNext(home);
    }

    /** A tile of the home page's grid. */
    private static View tile(Activity home, int title) {
        return row(home.findViewById(R.id.rvmainmenu), app().getString(title));
    }

    /** A real image file (PNG or JPEG by the name's ending) that the user picks from the gallery. */
    private static File picture(String name, int width, int height) throws Exception {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF1E88E5);
        File f = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Taps an image slot, chooses "Image" and returns the picked file from the gallery, as Android does. */
    private static void pickFromGallery(Activity a, int slot, File file) {
        click(a, slot);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    // ---- C1 top-up request to the admin -------------------------------------------------------

    @Test
    public void topupRequestWithAReceiptGoesToTheAdminAndShowsInTheLoadBalanceReport() throws Exception {
        Activity home = login();
        TopupRequest topup = start(TopupRequest.class);
        Spinner modes = topup.findViewById(R.id.paymentOption);
        waitFor(() -> modes.getAdapter() != null && modes.getAdapter().getCount() == 8);
        assertEquals("UPI Transfer", modes.getSelectedItem().toString());
        assertEquals(View.GONE, topup.findViewById(R.id.bankOption).getVisibility());

        modes.setSelection(3);
        idle();
        Spinner banks = topup.findViewById(R.id.bankOption);
        assertEquals(View.VISIBLE, banks.getVisibility());
        waitFor(() -> banks.getAdapter() != null && banks.getAdapter().getCount() == 2);
        assertEquals(0, banks.getSelectedItemPosition());
        pickFromGallery(topup, R.id.receipt_image, picture("receipt.png", 800, 600));
        type(topup, R.id.amount, "1500");
        type(topup, R.id.refno, "NEFT7788");
        type(topup, R.id.remarks, "Paid from current account");
        click(topup, R.id.btnSubmit);
        assertTrue(shown(), shown().contains("Topup Amount : 1500"));
        press(DialogInterface.BUTTON_POSITIVE);

        assertTrue(shown(), shown().matches("Your topup request of Rs 1500\\.00 has been sent to Admin\\. Order ID \\d+"));
        JSONArray requests = wallet().getJSONObject("topupRequests").getJSONArray(USER);
        JSONObject sent = requests.getJSONObject(requests.length() - 1);
        assertEquals(3, sent.getInt("PAYMODE"));
        assertEquals(11, sent.getInt("BID"));
        assertEquals("NEFT7788", sent.getString("REFNO"));
        JSONObject receipt = sent.getJSONObject("RECEIPT");
        assertEquals("jpg", receipt.getString("FORMAT"));
        assertEquals(400, receipt.getInt("WIDTH"));
        assertEquals(300, receipt.getInt("HEIGHT"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("UPI Transfer", modes.getSelectedItem().toString());
        assertEquals("", text(topup, R.id.amount));

        Activity report = open(home, home.findViewById(R.id.loadbalance_menu), R.string.lbl_loadbalancereport);
        RecyclerView rows = report.findViewById(R.id.trnreport);
        View row = row(rows, "1500.00");
        assertNotNull(row);
        assertEquals("NEFT", cell(row, R.id.pmode));
        assertEquals("Pending", cell(row, R.id.tstatus));
    }
}
