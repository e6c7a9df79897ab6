/*
 * Drives the money-transfer flow through the app's real screens under Robolectric and checks both
 * what the screens show and what the server recorded. Each test logs in, starts HomeActivity, taps
 * the third grid tile and reaches ValidateActivity. From there a known sender leads to the
 * beneficiary list host and an unknown one to registration. The helpers below wrap view lookups,
 * tab switches and dialog or toast checks. Steps whose answers come later are followed by waitFor
 * or waitForToast rather than by a direct assertion. Server data is read through SERVER.state(),
 * and reads that throw checked exceptions are turned into AssertionError.
 */
package com.cyretra.kracrechargeb2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyretra.kracrechargeb2c.activity.HomeActivity;
import com.cyretra.kracrechargeb2c.eazypaymoneytransfer.FragmentDMTBenifiListcby;
import com.cyretra.kracrechargeb2c.eazypaymoneytransfer.RegistrationcActivity;
import com.cyretra.kracrechargeb2c.eazypaymoneytransfer.ValidateActivity;
import com.cyretra.kracrechargeb2c1.AppTestBase;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.MoneyTransferMethods;
import standin.State;

/** Money transfer from the dashboard's tile: sender check, registration, beneficiaries, transfer, history and receipt. */
public class MoneyTransferJobsTest extends AppTestBase {

    /**
     * Returns the server's "moneytransfer" area as JSON. A checked exception from the lookup
     * becomes an AssertionError, so a failed read fails the test and callers need no throws
     * clause.
     */
    private static JSONObject moneyTransfer() {
        try {
            return SERVER.state().area("moneytransfer");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Returns the user's balance as a double. Callers compare it only through State.money, so
     * floating-point noise does not decide the result.
     */
    private static double balance() {
        try {
            return SERVER.state().balance(USER);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logs in, then opens the dashboard as the host does and taps its Money Transfer tile: the sender check. */
    private static ValidateActivity openMoneyTransfer() {
        login();
        // Phone-state and call permissions, a fixed device id and the overlay setting are all in
        // place before HomeActivity starts, so the dashboard runs with them already granted.
        shadowOf(app()).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE");
        shadowOf(app().getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        ShadowSettings.setCanDrawOverlays(true);
        HomeActivity home = start(HomeActivity.class);
        idle();
        // rows lays out the grid so its children exist. The label of child 2, the third tile, is
        // checked before the click, so a reordered grid fails here instead of opening another
        // screen.
        RecyclerView grid = rows(home.findViewById(R.id.recyclerView));
        assertEquals("Money Transfer", text(grid.getChildAt(2), R.id.text_grid));
        grid.getChildAt(2).findViewById(R.id.line).performClick();
        // The cast fails if the tile opens anything other than ValidateActivity.
        return (ValidateActivity) startNext(home);
    }

    /** Checks a sender on the sender check screen and starts the screen it opens. */
    private static Activity checkSender(ValidateActivity check, String mobile) {
        // The mobile number is typed into the field with id input_amount. startNext then starts
        // whatever the check asked for.
        type(check, R.id.input_amount, mobile);
        click(check, R.id.validate);
        return startNext(check);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The list of a money-transfer screen, laid out so that its rows exist. */
    private static RecyclerView list(Activity host) {
        return rows(host.findViewById(R.id.recyclerView));
    }

    /** The list once its request has answered again: the list screen then gives it a new adapter. */
    private static RecyclerView reloaded(Activity host, RecyclerView.Adapter<?> before) {
        waitFor(() -> list(host).getAdapter() != before);
        return list(host);
    }

    /** The row whose text (the view textId) holds the given text, or null. */
    private static View row(RecyclerView list, int textId, String holds) {
        // getChildCount counts only attached rows, not every adapter item, so a row scrolled out
        // of view is not found. The first match wins, and matching uses contains, so a partial
        // name also matches a longer one.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), textId).contains(holds)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Waits for the list to show a row holding the given text, and returns the row. */
    private static View rowWith(Activity host, int textId, String holds) {
        // The null check comes first because the RecyclerView may not exist yet while the list
        // request is pending.
        waitFor(() -> host.findViewById(R.id.recyclerView) != null && row(list(host), textId, holds) != null);
        return row(list(host), textId, holds);
    }

    /** Opens the History tab and returns its rows once they have come. */
    private static RecyclerView history(Activity host) {
        tab(host, R.id.navigation_refund);
        waitFor(() -> list(host).getAdapter().getItemCount() > 0);
        return list(host);
    }

    private static void tab(Activity host, int item) {
        ((BottomNavigationView) host.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        idle();
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for a dialog showing the view with this id, and returns it. */
    private static Dialog dialogWith(int id) {
        // getLatestDialog returns the most recently created dialog. Requiring it to be showing and
        // to hold the given view skips an older message box that is still the latest.
        waitFor(() -> latestDialog() != null && latestDialog().isShowing() && latestDialog().findViewById(id) != null);
        return latestDialog();
    }

    private static void waitForToast(String text) {
        // showedToast looks at every toast shown so far, not only the last one, so the check still
        // passes if another toast follows.
        waitFor(() -> ShadowToast.showedToast(text));
    }

    @Test
    public void senderCheckOpensTheBeneficiariesOfAKnownSender() {
        ValidateActivity check = openMoneyTransfer();

        // Nine digits are refused on the screen with a snackbar, and no activity starts.
        type(check, R.id.input_amount, "982222222");
        click(check, R.id.validate);
        assertEquals("Invalid Mobile No", text(check.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
        assertNull(shadowOf(check).getNextStartedActivity());

        // A ten-digit seeded sender is known to the server, so the beneficiary list opens and the
        // checked mobile is stored under "valimob".
        Activity host = checkSender(check, "9822222222");
        assertTrue(host instanceof FragmentDMTBenifiListcby);
        assertEquals("Sender Pooja Nair (9822222222) is registered", toast());
        assertEquals("9822222222", PreferenceManager.getDefaultSharedPreferences(app()).getString("valimob", ""));
        assertEquals("Name: Suresh Nair\nBank: HDFC Bank\nAcc No: 50100123456789\nIFSC Code: HDFC0000123",
                text(rowWith(host, R.id.spinnerTarget1, "Suresh Nair"), R.id.spinnerTarget1));
        assertNotNull(row(list(host), R.id.spinnerTarget1, "Lata Menon"));
        // The seeded sender has exactly two beneficiaries.
        assertEquals(2, list(host).getAdapter().getItemCount());
    }

    @Test
    public void unknownSenderRegistersWithTheOtpTheServerSent() throws Exception {
        Activity registration = checkSender(openMoneyTransfer(), "9833333333");
        assertTrue(registration instanceof RegistrationcActivity);
        assertEquals("Sender 9833333333 is not registered. Please register.", toast());
        assertEquals("9833333333", text(registration.getWindow().getDecorView(), R.id.dmtedtmobileno));

        // An empty first name is refused before any OTP is requested.
        click(registration, R.id.dmtbtnsubmitreg);
        assertEquals("Invalid First Name.", toast());

        type(registration, R.id.dmtedtfirstname, "Neha Kapoor");
        click(registration, R.id.dmtbtnsubmitreg);
        Dialog otpDialog = dialogWith(R.id.edtotp);
        assertEquals("OTP sent to 9833333333", toast());
        // lastOtp gives the code issued for this mobile once the OTP dialog has appeared.
        String otp = MoneyTransferMethods.lastOtp("9833333333");
        assertNotNull(otp);

        ((EditText) otpDialog.findViewById(R.id.edtotp)).setText("12345");
        // The five-digit code is refused, and the test reads that toast at once, unlike the
        // asynchronous server refusal below.
        click(otpDialog, R.id.btnotpsend);
        assertEquals("Incorrect OTP.", toast());

        ((EditText) otpDialog.findViewById(R.id.edtotp)).setText(otp.equals("111111") ? "222222" : "111111");
        click(otpDialog, R.id.btnotpsend);
        waitForToast("Invalid OTP");
        assertNull(shadowOf(registration).getNextStartedActivity());
        assertFalse(moneyTransfer().getJSONObject("senders").has("9833333333"));

        ((EditText) otpDialog.findViewById(R.id.edtotp)).setText(otp);
        // The issued code registers the sender, and the name typed above is stored under NAME in
        // the server record.
        click(otpDialog, R.id.btnotpsend);
        Activity host = startNext(registration);
        assertTrue(host instanceof FragmentDMTBenifiListcby);
        assertTrue(ShadowToast.showedToast("Sender Neha Kapoor (9833333333) registered successfully"));
        assertEquals("Neha Kapoor", moneyTransfer().getJSONObject("senders").getJSONObject("9833333333").getString("NAME"));
    }

    @Test
    public void beneficiaryIsAddedValidatedAndDeleted() throws Exception {
        Activity host = checkSender(openMoneyTransfer(), "9811111111");
        // Waiting for a seeded row makes sure the list request has answered before the tab switch.
        rowWith(host, R.id.spinnerTarget1, "Asha Gupta");

        tab(host, R.id.navigation_report);
        assertEquals("9811111111", text(host.getWindow().getDecorView(), R.id.dmtedtmobilenoaddbb));
        type(host, R.id.dmtedtaccnamebbfirstlast, "Mohan Lal Sharma");
        // A five-digit account number is refused at once. With the full number, the malformed IFSC
        // is refused by a reply that arrives later.
        type(host, R.id.dmtedtaccnobb, "91701");
        type(host, R.id.dmtedtbankname, "Axis Bank");
        type(host, R.id.dmtedtifscbb, "UTIB789");
        click(host, R.id.dmtbtnsubmitaddbb);
        assertEquals("Invalid Account Number.", toast());
        type(host, R.id.dmtedtaccnobb, "917010045678");
        click(host, R.id.dmtbtnsubmitaddbb);
        waitForToast("Invalid IFSC code UTIB789");

        // The 11-character IFSC is accepted. The new row shows name, bank, account number and IFSC
        // on four lines.
        type(host, R.id.dmtedtifscbb, "UTIB0000789");
        click(host, R.id.dmtbtnsubmitaddbb);
        waitForToast("Beneficiary Mohan Lal Sharma added");
        View mohan = rowWith(host, R.id.spinnerTarget1, "Mohan Lal Sharma");
        assertEquals("Name: Mohan Lal Sharma\nBank: Axis Bank\nAcc No: 917010045678\nIFSC Code: UTIB0000789",
                text(mohan, R.id.spinnerTarget1));

        // The adapter must be captured before the click, because reloaded waits for a different
        // adapter instance. Captured after the reload, it would make reloaded wait for yet another
        // one.
        RecyclerView.Adapter<?> before = list(host).getAdapter();
        mohan.findViewById(R.id.btnvalidateacc).performClick();
        RecyclerView list = reloaded(host, before);
        assertEquals("Status : True\n Message : Account 917010045678 verified. Name at bank: MOHAN LAL SHARMA", dialogMessage());

        before = list.getAdapter();
        // txtvalidate on a row starts deletion, which asks for confirmation first. The positive
        // button sends the delete and reloads the list.
        row(list, R.id.spinnerTarget1, "Mohan Lal Sharma").findViewById(R.id.txtvalidate).performClick();
        idle();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        list = reloaded(host, before);
        assertTrue(ShadowToast.showedToast("Beneficiary Mohan Lal Sharma deleted"));
        assertNull(row(list, R.id.spinnerTarget1, "Mohan Lal Sharma"));
        assertNotNull(row(list, R.id.spinnerTarget1, "Asha Gupta"));
        // The server's BENEFICIARIES array for the sender no longer mentions the deleted account
        // number.
        JSONArray left = moneyTransfer().getJSONObject("senders").getJSONObject("9811111111").getJSONArray("BENEFICIARIES");
        assertFalse(left.toString().contains("917010045678"));
    }

    @Test
    public void transferTakesTheAmountAndChargeFromTheBalanceAndShowsInTheHistory() {
        Activity host = checkSender(openMoneyTransfer(), "9822222222");
        View suresh = rowWith(host, R.id.spinnerTarget1, "Suresh Nair");

        suresh.findViewById(R.id.btntransfer).performClick();
        idle();
        Dialog transfer = dialogWith(R.id.dmtedtamnt);
        ((EditText) transfer.findViewById(R.id.dmtedtamnt)).setText("0");
        click(transfer, R.id.dmtbtntfrproceed);
        assertEquals("Invalid Amount.", toast());
        ((EditText) transfer.findViewById(R.id.dmtedtamnt)).setText("24000");
        click(transfer, R.id.dmtbtntfrproceed);
        waitFor(() -> dialogMessage() != null && dialogMessage().startsWith("Balance is lower than Transfer Amount."));

        // The transfer button is pressed again to get a fresh dialog after the low-balance
        // message.
        suresh.findViewById(R.id.btntransfer).performClick();
        idle();
        transfer = dialogWith(R.id.dmtedtamnt);
        ((EditText) transfer.findViewById(R.id.dmtedtamnt)).setText("1000");
        // The charge button only quotes the cost: for an amount of 1000 the charge is 10, so the
        // total is 1010.
        click(transfer, R.id.dmtbtntfrdmrcharge);
        waitFor(() -> dialogMessage() != null && dialogMessage().startsWith("DMR Charges"));
        assertEquals("DMR Charges = Amount Rs. 1000.00, Charge Rs. 10.00, Total Charge is Rs. 1010.00", dialogMessage());

        // The balance is read now because the confirm dialog prints it by string concatenation of
        // a double, for example 5000.0.
        double before = balance();
        click(transfer, R.id.dmtbtntfrproceed);
        Dialog confirm = dialogWith(R.id.textViewmsg1);
        assertEquals("Main DMR Balance = " + before + "\nTransfer without Dmr Charges = 1000\nDmr Charges = 10"
                + "\nTotal Transfer with Dmr Charges = 1010.0", text(confirm.getWindow().getDecorView(), R.id.textViewmsg1));
        // OK sends the transfer, and the balance drops by 1000 + 10 = 1010.
        click(confirm, R.id.BTN_OK1);
        Dialog done = dialogWith(R.id.textViewtitle12);
        String message = text(done.getWindow().getDecorView(), R.id.textViewtitle12);
        assertTrue(message, message.startsWith("Rs. 1000.00 sent by IMPS to Suresh Nair. Txn Id DMT"));
        assertEquals(State.money(before - 1010), State.money(balance()));

        // The id runs from "DMT" to the first comma. This relies on no comma appearing before the
        // id, which holds for the asserted message start.
        String txnId = message.substring(message.indexOf("DMT"), message.indexOf(','));
        // History row 0 must be this transfer, so the history is expected newest first.
        String first = text(history(host).getChildAt(0), R.id.transTarget1);
        assertTrue(first, first.contains("Status: SUCCESS\nAmount: 1000.00\nName: SURESH NAIR\nMobile: 9822222222\nRechargeId: " + txnId));
    }

    @Test
    public void historyRowPrintsItsReceipt() throws Exception {
        Activity host = checkSender(openMoneyTransfer(), "9811111111");
        rowWith(host, R.id.spinnerTarget1, "Asha Gupta");
        View seeded = row(history(host), R.id.transTarget1, "TransactionId: DMT800001");
        assertTrue(text(seeded, R.id.transTarget1).contains("RechargeId: DMT800001"));

        seeded.findViewById(R.id.imgprint).performClick();
        idle();
        // listFiles returns null if the folder was never created, and the length check then
        // throws. Exactly one receipt file is expected.
        File[] receipts = new File(Environment.getExternalStorageDirectory(), "KRACDIRECT/ReceiptFolder").listFiles();
        assertEquals(1, receipts.length);
        // ISO_8859_1 maps each byte to one char, so binary PDF bytes decode without loss and can
        // be searched as text. The parentheses are PDF literal-string delimiters.
        String pdf = new String(Files.readAllBytes(receipts[0].toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF-"));
        assertTrue(pdf.contains("(Recharge Id : DMT800001)"));
        assertTrue(pdf.contains("(Amount : 1500.00)"));
        Intent share = nextIntent(host);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
