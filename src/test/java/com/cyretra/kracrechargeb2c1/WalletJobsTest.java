/*
 * Exercises the wallet, commission, KYC and UPI screens end to end against SERVER, checking both
 * what the screens show and what the server's state records. The helpers find the last alert while
 * skipping progress dialogs, read its message and press its buttons, and they open a screen
 * through a menu tile and the submenu dialog that tile shows. Other helpers feed gallery or camera
 * results and dates into dialogs, pick a bank from an autocomplete drop-down, and pull the order
 * ID out of a result message. Most tests log in, open a screen, act on it, and then compare the
 * alert text and the server's balances or stored JSON with what was typed. Balances are read
 * before an action so that each test checks a change rather than a fixed total.
 */
package com.cyretra.kracrechargeb2c1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;

import standin.State;

/** Wallet, commission, KYC and UPI: top-up request, UPI load, transfers, reports, ledgers, own banks, vouchers, KYC. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WalletJobsTest extends AppTestBase {
    /** The recharge area's own member, whose recharges (seeded and made by its tests) the ledgers show. */
    private static final String RECHARGER = "9876543219";

    /**
     * Returns the server's wallet area as JSON; tests read top-up requests, transfers, KYC
     * submissions and own banks from it.
     */
    private static JSONObject wallet() throws Exception {
        return SERVER.state().area("wallet");
    }

    /**
     * Reads a member's main wallet balance from the server state by mobile number; for a member
     * with two wallets, the second balance is the DMRBALANCE field.
     */
    private static double balance(String mobile) throws Exception {
        return SERVER.state().balance(mobile);
    }

    /** The alert shown last (a framework or an AppCompat one), passing over progress dialogs. */
    private static Dialog alert() {
        // The shown dialogs are scanned from newest to oldest, so the most recent alert wins.
        // Returns null when only progress dialogs have been shown.
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            // ProgressDialog extends the framework AlertDialog, so it must be skipped here, or
            // shown() would read a spinner's message as the alert.
            if (!(all.get(i) instanceof ProgressDialog)) {
                return all.get(i);
            }
        }
        return null;
    }

    /** The message of the alert shown last. */
    private static String shown() {
        Dialog d = alert();
        // A framework alert's message comes from its shadow, and any other dialog is read through
        // the android.R.id.message view, which an AppCompat alert also uses. An alert must be
        // showing, since a null dialog fails here.
        if (d instanceof android.app.AlertDialog) {
            return shadowOf((android.app.AlertDialog) d).getMessage().toString();
        }
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses a button of the alert shown last. */
    private static void press(int which) {
        Dialog d = alert();
        // Any dialog that is not a framework alert is cast to the AppCompat AlertDialog, so only
        // those two kinds can be pressed.
        if (d instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) d).getButton(which).performClick();
        } else {
            ((androidx.appcompat.app.AlertDialog) d).getButton(which).performClick();
        }
        // The click usually posts work such as a server call or the next alert, so the looper is
        // drained before the caller reads what follows.
        idle();
    }

    /**
     * Reads the text of the TextView with the given id inside one list row.
     */
    private static String cell(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps a menu (a home-page tile or one of the page's own menus), then the item of the submenu it shows, and starts the screen. */
    private static Activity open(Activity home, View menu, int item) {
        // A tile or menu shows a dialog whose rvsubmenulist holds the submenu. The item is found
        // there by its string-resource text, tapped, and the activity it starts is launched from
        // home.
        menu.performClick();
        idle();
        // The latest dialog has to be the submenu that the tap just showed; the assert below names
        // the missing item if no row carries that text.
        View r = row(ShadowDialog.getLatestDialog().findViewById(R.id.rvsubmenulist), app().getString(item));
        assertNotNull("no submenu item " + app().getString(item), r);
        r.performClick();
        idle();
        return startNext(home);
    }

    /** A tile of the home page's grid. */
    private static View tile(Activity home, int title) {
        // Finds the grid row by its title text, so the result is null when no tile has that title.
        return row(home.findViewById(R.id.rvmainmenu), app().getString(title));
    }

    /** A real image file (PNG or JPEG by the name's ending) that the user picks from the gallery. */
    private static File picture(String name, int width, int height) throws Exception {
        // The file is a solid-colour bitmap of the given size, so tests can check how the app
        // rescales an upload by its width and height alone.
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF1E88E5);
        File f = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A name ending in .png gives a PNG, and any other name, such as aadhaar.jpg, gives a
            // JPEG at quality 90. The file is written to the cache directory and overwrites an
            // earlier file of the same name.
            b.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /** Taps an image slot, chooses "Image" and returns the picked file from the gallery, as Android does. */
    private static void pickFromGallery(Activity a, int slot, File file) {
        click(a, slot);
        // The slot shows a chooser whose item 1 is the gallery; item 0 is the camera, which the
        // camera test below uses.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // The screen must start a pick intent for a result. The file's Uri is sent back as the
        // result data with RESULT_OK, just as a gallery app would return it.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    /** Opens a report's filter dialog. */
    private static Dialog filter(Activity report) {
        // Every report here opens its filter through the floating filter button, and the filter is
        // taken to be the latest dialog afterwards.
        click(report, R.id.fab_filter);
        return ShadowDialog.getLatestDialog();
    }

    /** Picks a day in a filter dialog's date field. */
    private static void pickDate(Dialog filter, int field, LocalDate day) {
        filter.findViewById(field).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, so LocalDate's month value is lowered by one; for
        // example, 15 March becomes year, 2, 15.
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // Pressing OK sends the date to the filter's field, and idle lets the field update before
        // the next step.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String orderId(String message) {
        // Keeps only the digits after "Order ID"; for example, "Rs 40.00 transferred ... Order ID
        // 5123" gives "5123". When the message has no "Order ID", it comes back unchanged, and
        // since ".*" stops at line breaks, the message has to be one line.
        return message.replaceAll(".*Order ID (\\d+).*", "$1");
    }

    /** Login -> home page -> Send Balance. */
    private static SendBalance openSendBalance(String user, String password) {
        // Logs in as the given member and opens Send Balance through the send-balance menu and its
        // submenu item.
        Activity home = login(user, password);
        return (SendBalance) open(home, home.findViewById(R.id.sendbalance_menu), R.string.lbl_sendbalance);
    }

    /** Types the member's number (the screen looks the member up) and the amount, and taps Submit. */
    private static void fillTransfer(SendBalance send, String to, String amount) {
        // The screen looks up the member as the number is typed, so the looper is drained before
        // the amount is entered. The amount checks and the confirm dialog follow the Submit tap.
        type(send, R.id.pCustomermobile, to);
        idle();
        type(send, R.id.pAmount, amount);
        click(send, R.id.button4);
    }

    /** Login -> home page -> Report -> Statement. */
    private static Activity openStatement(String user, String password) {
        // Logs in as the given member, then opens the Report tile and its Statement submenu item.
        Activity home = login(user, password);
        return open(home, tile(home, R.string.lbl_report), R.string.lbl_statment);
    }

    /** Types the start of a bank's name in the bank field and taps the bank in the list it drops down. */
    private static void chooseBank(SelfBankMaster banks, String name) {
        AutoCompleteTextView field = banks.findViewById(R.id.selectbank);
        // The bank list arrives from the server after start, so the test waits for the adapter
        // before typing. Typing the first three letters makes the field filter the list, so the
        // name must be at least three characters long.
        waitFor(() -> field.getAdapter() != null);
        field.requestFocus();
        field.setText(name.substring(0, 3));
        waitFor(() -> field.getAdapter().getCount() > 0);
        // The drop-down may already be open after filtering; showDropDown is only called when it
        // is not, so the popup is not opened twice.
        if (!field.isPopupShowing()) {
            field.showDropDown();
        }
        idle();
        ListView list = shadowOf(app()).getLatestListPopupWindow().getListView();
        View bank = row(list, name);
        assertNotNull("no bank " + name + " in the drop-down", bank);
        // performItemClick needs the row's position and id in the list, so both are taken from the
        // row view that was found by its name.
        int position = list.getPositionForView(bank);
        list.performItemClick(bank, position, list.getItemIdAtPosition(position));
        idle();
    }

    // ---- top-up request to the admin -------------------------------------------------------

    @Test
    public void topupRequestWithAReceiptGoesToTheAdminAndShowsInTheLoadBalanceReport() throws Exception {
        // Selects payment mode index 3, which the assertions show is sent as PAYMODE 3 with bank
        // id 11 and listed as NEFT in the report. The expected receipt sizes fit the longer side
        // to 400 pixels: the 800 by 600 PNG must arrive as a 400 by 300 JPEG.
        Activity home = login();
        TopupRequest topup = start(TopupRequest.class);
        Spinner modes = topup.findViewById(R.id.paymentOption);
        // The modes arrive asynchronously; eight of them are expected, with UPI Transfer selected
        // first, and in that mode the bank spinner stays hidden.
        waitFor(() -> modes.getAdapter() != null && modes.getAdapter().getCount() == 8);
        assertEquals("UPI Transfer", modes.getSelectedItem().toString());
        assertEquals(View.GONE, topup.findViewById(R.id.bankOption).getVisibility());

        modes.setSelection(3);
        idle();
        Spinner banks = topup.findViewById(R.id.bankOption);
        assertEquals(View.VISIBLE, banks.getVisibility());
        // Choosing a bank mode shows the bank spinner, which loads two entries and must select the
        // first one by default.
        waitFor(() -> banks.getAdapter() != null && banks.getAdapter().getCount() == 2);
        assertEquals(0, banks.getSelectedItemPosition());
        pickFromGallery(topup, R.id.receipt_image, picture("receipt.png", 800, 600));
        type(topup, R.id.amount, "1500");
        type(topup, R.id.refno, "NEFT7788");
        type(topup, R.id.remarks, "Paid from current account");
        click(topup, R.id.btnSubmit);
        // Submit first shows a confirmation that repeats the amount; pressing OK sends the
        // request, and the result alert carries the order ID.
        assertTrue(shown(), shown().contains("Topup Amount : 1500"));
        press(DialogInterface.BUTTON_POSITIVE);

        assertTrue(shown(), shown().matches("Your topup request of Rs 1500\\.00 has been sent to Admin\\. Order ID \\d+"));
        JSONArray requests = wallet().getJSONObject("topupRequests").getJSONArray(USER);
        // The request just sent is the last entry of this member's list of top-up requests.
        JSONObject sent = requests.getJSONObject(requests.length() - 1);
        assertEquals(3, sent.getInt("PAYMODE"));
        assertEquals(11, sent.getInt("BID"));
        assertEquals("NEFT7788", sent.getString("REFNO"));
        JSONObject receipt = sent.getJSONObject("RECEIPT");
        assertEquals("jpg", receipt.getString("FORMAT"));
        assertEquals(400, receipt.getInt("WIDTH"));
        assertEquals(300, receipt.getInt("HEIGHT"));
        // Closing the result alert resets the form: the mode goes back to UPI Transfer and the
        // amount is emptied.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("UPI Transfer", modes.getSelectedItem().toString());
        assertEquals("", text(topup, R.id.amount));

        // The new request must show up straight away in the load-balance report, still pending.
        Activity report = open(home, home.findViewById(R.id.loadbalance_menu), R.string.lbl_loadbalancereport);
        RecyclerView rows = report.findViewById(R.id.trnreport);
        View request = row(rows, "1500.00");
        assertNotNull(request);
        assertEquals("NEFT", cell(request, R.id.pmode));
        assertEquals("Pending", cell(request, R.id.tstatus));
    }

    // ---- load balance through a UPI app ----------------------------------------------------

    @Test
    public void loadBalanceOpensAUpiAppWithTheAmountInTheMembersLink() {
        // The UPI button must start a chooser for a result that wraps a VIEW intent. The pay link
        // carries the member's UPI address, name, the typed amount and INR.
        Activity home = login();
        Activity load = open(home, home.findViewById(R.id.loadbalance_menu), R.string.lbl_loadbalance);
        type(load, R.id.pAmount, "250");
        click(load, R.id.btn_upi);
        Intent chooser = shadowOf(load).getNextStartedActivityForResult().intent;
        Intent pay = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        assertEquals("upi://pay?pa=kracpay.9876543210@upi&pn=Ravi Telecom&am=250&cu=INR&tn=Wallet load 9876543210",
                pay.getData().toString());
        // A result from the UPI app, even with no data, clears the amount field.
        shadowOf(load).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals("", text(load, R.id.pAmount));
    }

    // ---- load-balance complaint (UTR check) --------------------------------------------------

    @Test
    public void loadBalanceComplaintCreditsAUpiPaymentFoundByItsUtr() throws Exception {
        // The balance is read before the complaint so that the credit can be checked as an exact
        // rise of 750.
        double before = balance(USER);
        Activity home = login();
        Activity complaint = open(home, home.findViewById(R.id.loadbalance_menu), R.string.lbl_loadbalancecomplain);
        type(complaint, R.id.editutrno, "412345678901");
        type(complaint, R.id.pAmount, "750");
        click(complaint, R.id.button4);
        assertEquals("Rs 750.00 credited to your wallet against UTR 412345678901", shown());
        assertEquals(before + 750, balance(USER), 0.001);
    }

    // ---- load-balance report -------------------------------------------------------------------

    @Test
    public void loadBalanceReportListsTodaysTopupsAndFiltersByDateAndStatus() {
        // By default the report shows today's requests, such as the pending Rs 500 cash one, and
        // not the older accepted Rs 2000 one.
        Activity home = login();
        Activity report = open(home, home.findViewById(R.id.loadbalance_menu), R.string.lbl_loadbalancereport);
        RecyclerView rows = report.findViewById(R.id.trnreport);
        View pending = row(rows, "500.00");
        assertNotNull(pending);
        assertEquals("Cash", cell(pending, R.id.pmode));
        assertEquals("Pending", cell(pending, R.id.tstatus));
        assertNull(row(rows, "2000.00"));

        Dialog filter = filter(report);
        // From four days ago with status index 1, the report must show only accepted entries: the
        // admin's NEFT top-up and a transfer received from another member. The pending and
        // rejected ones are gone, and the dialog closes after the search.
        pickDate(filter, R.id.setTrndate, LocalDate.now().minusDays(4));
        ((Spinner) filter.findViewById(R.id.trn_status)).setSelection(1);
        filter.findViewById(R.id.btn_trnreport).performClick();
        idle();
        assertTrue(!filter.isShowing());
        View admin = row(rows, "2000.00");
        assertEquals("NEFT", cell(admin, R.id.pmode));
        assertEquals("Admin", cell(admin, R.id.tby));
        assertEquals("Accepted", cell(admin, R.id.tstatus));
        View received = row(rows, "300.00");
        assertEquals("Balance Transfer", cell(received, R.id.pmode));
        assertEquals("Mehta Communication", cell(received, R.id.tby));
        assertNull(row(rows, "500.00"));
        assertNull(row(rows, "Rejected"));
    }

    // ---- send balance to a member ----------------------------------------------------------

    @Test
    public void sendBalanceMovesTheAmountToTheMemberAndShowsInBothStatements() throws Exception {
        // Both balances are read first so the test can check that exactly 100 leaves one wallet
        // and reaches the other.
        double mine = balance(USER);
        double theirs = balance("9123456780");
        SendBalance send = openSendBalance(USER, PASSWORD);
        type(send, R.id.pCustomermobile, "9123456780");
        idle();
        // Typing the number makes the screen look up the member and show the name panel before
        // anything is sent.
        assertEquals(View.VISIBLE, send.findViewById(R.id.topup_layout2).getVisibility());
        assertEquals("Amit Shah", text(send, R.id.topup_name));
        type(send, R.id.pAmount, "100");
        type(send, R.id.remarks, "Festival stock");
        click(send, R.id.button4);
        // The confirm alert repeats the number and amount; the result alert that follows names the
        // firm and carries the order ID.
        assertEquals("Mobile No : 9123456780\nAmount : 100", shown());
        press(DialogInterface.BUTTON_POSITIVE);

        String done = shown();
        assertTrue(done, done.matches("Rs 100\\.00 transferred to Shah Recharge Point \\(9123456780\\)\\. Order ID \\d+"));
        assertEquals(mine - 100, balance(USER), 0.001);
        assertEquals(theirs + 100, balance("9123456780"), 0.001);
        // After a transfer the number field is emptied, and the balance shown is refreshed to the
        // new server balance formatted by State.money.
        assertEquals("", text(send, R.id.pCustomermobile));
        assertEquals(State.money(balance(USER)), text(send, R.id.tvbal));

        // The same order ID must appear on the sender's statement as a debit and on the receiver's
        // as a credit, and the receiver's running balance must end at their new server balance.
        RecyclerView sent = openStatement(USER, PASSWORD).findViewById(R.id.ledgerreport);
        View debit = row(sent, "Balance transferred to Shah Recharge Point (9123456780) Order ID " + orderId(done));
        assertEquals("100.00", cell(debit, R.id.debit));
        RecyclerView received = openStatement("9123456780", "amit321").findViewById(R.id.ledgerreport);
        View credit = row(received, "Balance received from Ravi Telecom (9876543210) Order ID " + orderId(done));
        assertEquals("100.00", cell(credit, R.id.credit));
        assertEquals(State.money(balance("9123456780")), cell(credit, R.id.bal));
    }

    // ---- send-balance report ---------------------------------------------------------------

    @Test
    public void sendBalanceReportShowsTheTransfersAndFiltersByMember() throws Exception {
        SendBalance send = openSendBalance(USER, PASSWORD);
        // A transfer of 75 is made first so the report has a row for this test alongside the
        // seeded transfer to Shah Recharge Point.
        fillTransfer(send, "9876543211", "75");
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shown(), shown().startsWith("Rs 75.00 transferred to Sunita Mobiles (9876543211)."));

        Activity home = login();
        Activity report = open(home, home.findViewById(R.id.sendbalance_menu), R.string.lbl_sendbalancereport);
        RecyclerView rows = report.findViewById(R.id.ledgerreport);
        View transfer = row(rows, "75.00");
        assertNotNull(transfer);
        assertEquals("Sunita Mobiles", cell(transfer, R.id.firmname));
        assertEquals("Success", cell(transfer, R.id.tstatus));
        assertNotNull(row(rows, "Shah Recharge Point"));

        Dialog filter = filter(report);
        ((EditText) filter.findViewById(R.id.pCustomermobile)).setText("9876543211");
        filter.findViewById(R.id.btn_trnreport).performClick();
        idle();
        assertNotNull(row(rows, "75.00"));
        assertNull(row(rows, "Shah Recharge Point"));
    }

    // ---- own bank accounts -----------------------------------------------------------------

    @Test
    public void ownBankAccountIsSavedAndShowsInTheList() throws Exception {
        login();
        // The bank is chosen from the autocomplete list and the other fields are typed, then the
        // screen must confirm the save and clear the form.
        SelfBankMaster banks = start(SelfBankMaster.class);
        chooseBank(banks, "Axis Bank");
        type(banks, R.id.branch, "Preet Vihar");
        type(banks, R.id.acno, "917020012345678");
        type(banks, R.id.acname, "Ravi Kumar");
        type(banks, R.id.ifsc, "UTIB0000123");
        type(banks, R.id.accounttype, "Current");
        click(banks, R.id.btn_sumbit);
        assertEquals("Bank account saved successfully", shown());
        assertEquals("", text(banks, R.id.branch));

        // The saved accounts open in a dialog list; the new account is found by its full number,
        // and the seeded account must still be there.
        click(banks, R.id.selfbanklist);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rvselfbanklist);
        View saved = row(list, "917020012345678");
        assertEquals("Axis Bank", cell(saved, R.id.txtBankName));
        assertEquals("UTIB0000123", cell(saved, R.id.txtIFSCCode));
        assertNotNull(row(list, "20012345678"));
    }

    // ---- statement -------------------------------------------------------------------------

    @Test
    public void statementShowsTheRechargesWithRefundsAndTheRunningBalance() throws Exception {
        // Each of today's recharges by this member must show as a debit, and a recharge with
        // STATUS 3 must also have a refund credit shown in magenta. Dates are compared as prefixes
        // in State.DATE format.
        RecyclerView rows = openStatement(RECHARGER, "recharge9").findViewById(R.id.ledgerreport);
        JSONArray recharges = SERVER.state().transactions(RECHARGER);
        int shown = 0;
        for (int i = 0; i < recharges.length(); i++) {
            JSONObject t = recharges.getJSONObject(i);
            if (t.getString("TRNDATE").startsWith(LocalDate.now().format(State.DATE))) {
                View r = row(rows, "Recharge " + t.getString("SERVICENAME") + " " + t.getString("CUSTOMERMOBILE") + " Txn " + t.getString("TRNNO"));
                assertEquals(t.getString("AMOUNT"), cell(r, R.id.debit));
                if (t.getString("STATUS").equals("3")) {
                    View refund = row(rows, "Refund of Txn " + t.getString("TRNNO"));
                    assertEquals(t.getString("AMOUNT"), cell(refund, R.id.credit));
                    assertEquals(Color.MAGENTA, ((TextView) refund.findViewById(R.id.particulars)).getCurrentTextColor());
                }
                shown++;
            }
        }
        // At least one recharge must fall on today, so the loop cannot pass without checking
        // anything. The last row's running balance must equal the member's current server balance.
        assertTrue(shown > 0);
        assertEquals(State.money(balance(RECHARGER)), cell(rows.getChildAt(rows(rows).getChildCount() - 1), R.id.bal));
    }

    // ---- commission ledger ---------------------------------------------------------------

    @Test
    public void commissionLedgerShowsTheCommissionOfEachSuccessfulRecharge() throws Exception {
        Activity home = login(RECHARGER, "recharge9");
        // The filter start is moved ten days back so that older seeded recharges are included as
        // well.
        Activity ledger = open(home, tile(home, R.string.lbl_commission), R.string.lbl_commissionledger);
        Dialog filter = filter(ledger);
        pickDate(filter, R.id.setTrndate, LocalDate.now().minusDays(10));
        filter.findViewById(R.id.btn_trnreport).performClick();
        idle();
        RecyclerView rows = ledger.findViewById(R.id.ledgerreport);
        JSONArray recharges = SERVER.state().transactions(RECHARGER);
        int shown = 0;
        for (int i = 0; i < recharges.length(); i++) {
            JSONObject t = recharges.getJSONObject(i);
            String particulars = "Commission on " + t.getString("SERVICENAME") + " recharge Txn " + t.getString("TRNNO");
            // Only recharges with STATUS 1 earn a commission row, credited with the RTDR amount;
            // rows for any other status must be absent.
            if (t.getString("STATUS").equals("1")) {
                assertEquals(t.getString("RTDR"), cell(row(rows, particulars), R.id.credit));
                shown++;
            } else {
                assertNull(row(rows, particulars));
            }
        }
        assertTrue(shown > 0);
        // The last row's running balance must equal the COMMISSION field of the member on the
        // server.
        assertEquals(State.money(SERVER.state().member(RECHARGER).getDouble("COMMISSION")), cell(rows.getChildAt(rows(rows).getChildCount() - 1), R.id.bal));
    }

    // ---- commission matrix --------------------------------------------------------------

    @Test
    public void commissionMatrixShowsEachServicesCommission() {
        Activity home = login();
        Activity matrix = open(home, tile(home, R.string.lbl_commission), R.string.lbl_commission);
        ViewGroup list = matrix.findViewById(R.id.list_report);
        // Each rate is shown with two decimals and a percent sign, such as 2.50 %, in green.
        assertEquals("2.50 %", cell(row(list, "AIRTEL"), R.id.discount));
        assertEquals("3.00 %", cell(row(list, "TATA SKY"), R.id.discount));
        assertEquals(Color.GREEN, ((TextView) row(list, "AIRTEL").findViewById(R.id.discount)).getCurrentTextColor());
    }

    // ---- slab commission ------------------------------------------------------------------

    @Test
    public void slabCommissionListsTheSlabs() {
        Activity home = login();
        Activity slabs = open(home, tile(home, R.string.lbl_commission), R.string.lbl_slabcommissiion);
        RecyclerView list = slabs.findViewById(R.id.slab_report_list);
        // Exactly three slabs are expected; the middle one, found by its minimum of 500.00, runs
        // to 1999.00 with both a percent and a rupee commission.
        assertEquals(3, rows(list).getChildCount());
        View middle = row(list, "500.00");
        assertEquals("1999.00", cell(middle, R.id.txtmavamount));
        assertEquals("2.50", cell(middle, R.id.txtdiscp));
        assertEquals("5.00", cell(middle, R.id.txtdiscr));
    }

    // ---- voucher report and delete --------------------------------------------------------

    @Test
    public void aDeletedVoucherIsGoneFromTheNextReport() throws Exception {
        login();
        VoucherReportsInput vouchers = start(VoucherReportsInput.class);
        RecyclerView rows = vouchers.findViewById(R.id.ledgerreport);
        View voucher = row(rows, "Voucher No. V880001");
        assertEquals("Sunita Mobiles", cell(voucher, R.id.firmname));
        assertEquals("Rs. 150.00", cell(voucher, R.id.amount));
        // Deleting asks for confirmation first; after OK the row must leave the list at once while
        // other vouchers stay.
        voucher.findViewById(R.id.cancel_voucher).performClick();
        idle();
        assertEquals("Are you sure you want to delete this?", shown());
        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(row(rows, "Voucher No. V880001"));
        assertNotNull(row(rows, "Voucher No. V880002"));

        // Starting the report afresh reloads from the server, so the voucher must also have been
        // deleted there, not only from the list on screen.
        RecyclerView again = start(VoucherReportsInput.class).findViewById(R.id.ledgerreport);
        assertNull(row(again, "Voucher No. V880001"));
        assertNotNull(row(again, "Voucher No. V880002"));
    }

    // ---- KYC upload -----------------------------------------------------------------------

    @Test
    public void kycUploadSendsTheNumbersAndThePickedImages() throws Exception {
        Activity profile;
        Activity home = login();
        click(home, R.id.profile_menu);
        // The KYC screen is reached through the profile screen's KYC menu, not started directly.
        profile = startNext(home);
        click(profile, R.id.kyc_menu);
        KYCUpload kyc = (KYCUpload) startNext(profile);
        type(kyc, R.id.proof_memberno, "REG1001");
        type(kyc, R.id.proof_pancard_no, "ABCDE1234F");
        type(kyc, R.id.proof_aadhaarcard_no, "123412341234");
        // The expected uploads fit the longer side to 400 pixels as JPEG: 800 by 600 must become
        // 400 by 300, and 300 by 600 must become 200 by 400.
        pickFromGallery(kyc, R.id.proof_pancard_image, picture("pan.png", 800, 600));
        pickFromGallery(kyc, R.id.proof_aadhaarcard_image, picture("aadhaar.jpg", 300, 600));
        click(kyc, R.id.btn_sumbit);

        assertEquals("KYC documents submitted successfully. Verification is pending.", shown());
        assertEquals("", text(kyc, R.id.proof_pancard_no));
        JSONObject sent = wallet().getJSONObject("kyc").getJSONObject(USER);
        assertEquals("ABCDE1234F", sent.getString("PAN"));
        assertEquals("123412341234", sent.getString("ACN"));
        assertEquals("REG1001", sent.getString("MREGNO"));
        JSONObject images = sent.getJSONObject("IMAGES");
        assertEquals("jpg", images.getJSONObject("PAN").getString("FORMAT"));
        assertEquals(400, images.getJSONObject("PAN").getInt("WIDTH"));
        assertEquals(300, images.getJSONObject("PAN").getInt("HEIGHT"));
        assertEquals(200, images.getJSONObject("AADHAAR").getInt("WIDTH"));
        assertEquals(400, images.getJSONObject("AADHAAR").getInt("HEIGHT"));
        // No GST image was picked, so the upload must leave that key out rather than send an empty
        // image.
        assertTrue(!images.has("GST"));

        // A success clears the picked images as well as the fields, so retyping the fields alone
        // fails at the first image check.
        type(kyc, R.id.proof_memberno, "REG1001");
        type(kyc, R.id.proof_pancard_no, "ABCDE1234F");
        type(kyc, R.id.proof_aadhaarcard_no, "123412341234");
        click(kyc, R.id.btn_sumbit);
        assertEquals("Please Select Pan Card Image", shown());
    }

    // ---- UPI ATM QR -----------------------------------------------------------------------

    @Test
    public void upiAtmShowsTheMembersQrImage() throws Exception {
        Activity home = login();
        Activity atm = open(home, tile(home, R.string.lbl_upiatm), R.string.lbl_upiatm);
        Drawable qr = ((ImageView) atm.findViewById(R.id.qrrcode)).getDrawable();
        assertTrue(qr instanceof BitmapDrawable);
        assertEquals("upi://pay?pa=kracpay.9876543210@upi&pn=Ravi Telecom&am=&cu=INR&tn=Wallet load 9876543210",
                qrText(((BitmapDrawable) qr).getBitmap()));
    }

    // ---- the rules the jobs rest on -----------------------------------------------------------

    @Test
    public void topupRequestChecksTheModeAndTheAmountAndSendsCashWithoutABank() throws Exception {
        login();
        TopupRequest topup = start(TopupRequest.class);
        Spinner modes = topup.findViewById(R.id.paymentOption);
        waitFor(() -> modes.getAdapter() != null && modes.getAdapter().getCount() == 8);
        // Index 0 is no real payment mode, so submitting with it only shows the choose-a-method
        // alert.
        modes.setSelection(0);
        idle();
        click(topup, R.id.btnSubmit);
        assertEquals(app().getString(R.string.plsselectpaymethod), shown());

        // Index 1 hides both the bank spinner and the receipt upload. The amount checks then run
        // in order, first an empty amount and then zero, each shown as a field error.
        modes.setSelection(1);
        idle();
        assertEquals(View.GONE, topup.findViewById(R.id.bankOption).getVisibility());
        assertEquals(View.GONE, topup.findViewById(R.id.upload_layout).getVisibility());
        click(topup, R.id.btnSubmit);
        assertEquals(app().getString(R.string.plsenteramnt), error(topup, R.id.amount));
        type(topup, R.id.amount, "0");
        click(topup, R.id.btnSubmit);
        assertEquals(app().getString(R.string.plsentercrectamnt), error(topup, R.id.amount));

        type(topup, R.id.amount, "300");
        click(topup, R.id.btnSubmit);
        // The cash request is confirmed and must reach the server as PAYMODE 1 with bank id 0 and
        // no receipt.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(shown(), shown().startsWith("Your topup request of Rs 300.00 has been sent to Admin."));
        JSONArray requests = wallet().getJSONObject("topupRequests").getJSONArray(USER);
        JSONObject sent = requests.getJSONObject(requests.length() - 1);
        assertEquals(1, sent.getInt("PAYMODE"));
        assertEquals(0, sent.getInt("BID"));
        assertTrue(!sent.has("RECEIPT"));
    }

    @Test
    public void aMemberWithTwoWalletsChoosesTheWalletThatPaysAndItsStatement() throws Exception {
        // This member has a second wallet in the DMRBALANCE field, so both balances are read first
        // to show which one pays.
        String dmr = "9811122233";
        double regular = balance(dmr);
        double second = SERVER.state().member(dmr).getDouble("DMRBALANCE");
        double theirs = balance("9123456780");
        SendBalance send = openSendBalance(dmr, "dmr2024");
        fillTransfer(send, "9123456780", "40");
        // For this member, Submit first asks which wallet pays; pressing the negative button
        // abandons the transfer, and the second wallet must stay untouched.
        assertEquals("Wallet Selection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(second, SERVER.state().member(dmr).getDouble("DMRBALANCE"), 0.001);

        click(send, R.id.button4);
        // Item 1 chooses the second wallet. The first OK confirms that choice and the second OK
        // confirms the transfer, so only DMRBALANCE drops by 40 and the main balance is unchanged.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        press(DialogInterface.BUTTON_POSITIVE);
        press(DialogInterface.BUTTON_POSITIVE);
        String done = shown();
        assertTrue(done, done.startsWith("Rs 40.00 transferred to Shah Recharge Point (9123456780)."));
        assertEquals(second - 40, SERVER.state().member(dmr).getDouble("DMRBALANCE"), 0.001);
        assertEquals(regular, balance(dmr), 0.001);
        assertEquals(theirs + 40, balance("9123456780"), 0.001);

        Activity statement = openStatement(dmr, "dmr2024");
        // The statement also asks which wallet to show; item 1 gives the second wallet's ledger,
        // whose running balance after the debit is the old second balance minus 40.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        press(DialogInterface.BUTTON_POSITIVE);
        RecyclerView rows = statement.findViewById(R.id.ledgerreport);
        View debit = row(rows, "Balance transferred to Shah Recharge Point (9123456780) Order ID " + orderId(done));
        assertEquals("40.00", cell(debit, R.id.debit));
        assertEquals(State.money(second - 40), cell(debit, R.id.bal));
    }

    @Test
    public void sendBalanceLooksTheMemberUpAndSendsOnlyToTheMemberFound() throws Exception {
        double mine = balance(USER);
        // The count of transfers and the balance are kept so the test can prove that no refused
        // attempt reached the server.
        int transfers = wallet().getJSONArray("transfers").length();
        SendBalance send = openSendBalance(USER, PASSWORD);
        // The member's own number is refused with a field error, and no name panel is shown.
        type(send, R.id.pCustomermobile, USER);
        idle();
        assertEquals(app().getString(R.string.pleaseentercorrectmobileno), error(send, R.id.pCustomermobile));
        assertEquals(View.GONE, send.findViewById(R.id.topup_layout2).getVisibility());

        type(send, R.id.pCustomermobile, "9876543211");
        idle();
        assertEquals("Sunita Devi", text(send, R.id.topup_name));
        // An unknown number gives the server's not-found alert and hides the name panel, so a
        // later Submit is refused on the number field and nothing is sent.
        type(send, R.id.pCustomermobile, "9000000009");
        idle();
        assertEquals("Member not found for 9000000009", shown());
        assertEquals(View.GONE, send.findViewById(R.id.topup_layout2).getVisibility());
        type(send, R.id.pAmount, "10");
        click(send, R.id.button4);
        assertEquals(app().getString(R.string.pleaseentercorrectmobileno), error(send, R.id.pCustomermobile));
        assertEquals(transfers, wallet().getJSONArray("transfers").length());
        assertEquals(mine, balance(USER), 0.001);
    }

    @Test
    public void sendBalanceChecksTheAmountAndTheServerRefusesMoreThanTheBalance() throws Exception {
        SendBalance send = openSendBalance(USER, PASSWORD);
        type(send, R.id.pCustomermobile, "9876543211");
        idle();
        // With no amount and then with zero, the screen shows field errors and sends nothing.
        click(send, R.id.button4);
        assertEquals(app().getString(R.string.plsenteramnt), error(send, R.id.pAmount));
        type(send, R.id.pAmount, "0");
        click(send, R.id.button4);
        assertEquals(app().getString(R.string.plsentercrectamnt), error(send, R.id.pAmount));

        double mine = balance(USER);
        // An amount above the balance passes the screen's checks but is refused by the server
        // after the confirm alert, which quotes the available balance; the balance must stay the
        // same.
        type(send, R.id.pAmount, "99999999");
        click(send, R.id.button4);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Insufficient balance. Available balance Rs " + State.money(mine), shown());
        assertEquals(mine, balance(USER), 0.001);
    }

    @Test
    public void eachTransferCarriesItsOwnRemarksAndVoucherChoice() throws Exception {
        SendBalance send = openSendBalance(USER, PASSWORD);
        // The first transfer carries a remark and a voucher, and its voucher number must be V
        // followed by its order ID.
        type(send, R.id.remarks, "Diwali stock");
        click(send, R.id.generate_voucher);
        fillTransfer(send, "9876543211", "20");
        press(DialogInterface.BUTTON_POSITIVE);
        String first = shown();
        assertTrue(first, first.endsWith(". Voucher No V" + orderId(first)));

        // The second tap on the voucher control and a remark that is not retyped must give a
        // transfer stored with an empty remark and no voucher number.
        click(send, R.id.generate_voucher);
        fillTransfer(send, "9876543211", "30");
        press(DialogInterface.BUTTON_POSITIVE);
        String second = shown();
        JSONArray all = wallet().getJSONArray("transfers");
        JSONObject last = all.getJSONObject(all.length() - 1);
        assertEquals(orderId(second), last.getString("ORDERID"));
        assertEquals("", last.getString("REMARK"));
        assertEquals("", last.getString("VOUCHERNO"));

        login();
        // Only the first transfer must show in the voucher report, with its remark.
        RecyclerView vouchers = start(VoucherReportsInput.class).findViewById(R.id.ledgerreport);
        View voucher = row(vouchers, "Voucher No. V" + orderId(first));
        assertEquals("Diwali stock", cell(voucher, R.id.remarks));
        assertNull(row(vouchers, "Voucher No. V" + orderId(second)));
    }

    @Test
    public void voucherFilterClosesAfterASearchAndARangeWithoutVouchersEmptiesTheList() {
        login();
        VoucherReportsInput vouchers = start(VoucherReportsInput.class);
        RecyclerView rows = vouchers.findViewById(R.id.ledgerreport);
        assertNotNull(row(rows, "Voucher No. V880002"));

        Dialog filter = filter(vouchers);
        // A range from 30 to 20 days ago holds no vouchers: the screen alerts, empties the list
        // and keeps the filter open.
        pickDate(filter, R.id.setTrndate, LocalDate.now().minusDays(30));
        pickDate(filter, R.id.setToTrndate, LocalDate.now().minusDays(20));
        filter.findViewById(R.id.btn_trnreport).performClick();
        idle();
        assertEquals("Voucher Not Found", shown());
        assertEquals(0, rows(rows).getChildCount());
        assertTrue(filter.isShowing());

        // Moving the end date to today brings back the seeded voucher, and a search with results
        // closes the filter.
        pickDate(filter, R.id.setToTrndate, LocalDate.now());
        filter.findViewById(R.id.btn_trnreport).performClick();
        idle();
        assertNotNull(row(rows, "Voucher No. V880002"));
        assertTrue(!filter.isShowing());
    }

    @Test
    public void ownBankFormChecksItsFieldsAndNeedsABankAgainAfterASave() throws Exception {
        login();
        // The member's saved-account list is taken before the form is used; its length is compared
        // later to show whether a save reached the server.
        JSONArray saved = wallet().getJSONObject("selfBanks").getJSONArray(USER);
        SelfBankMaster banks = start(SelfBankMaster.class);
        // The checks run in order: bank first as an alert, then branch as a field error, then IFSC
        // as a field error. A short IFSC passes the screen but is refused by the server with an
        // alert.
        click(banks, R.id.btn_sumbit);
        assertEquals("Please Select Bank", shown());
        chooseBank(banks, "Canara Bank");
        click(banks, R.id.btn_sumbit);
        assertEquals("Please Enter Branch Name", error(banks, R.id.branch));
        type(banks, R.id.branch, "Sector 18");
        type(banks, R.id.acno, "0981101002345");
        type(banks, R.id.acname, "Ravi Kumar");
        click(banks, R.id.btn_sumbit);
        assertEquals("Please Enter IFSC Code", error(banks, R.id.ifsc));
        type(banks, R.id.ifsc, "CNRB123");
        click(banks, R.id.btn_sumbit);
        assertEquals("Invalid IFSC code CNRB123", shown());
        type(banks, R.id.ifsc, "CNRB0004567");
        click(banks, R.id.btn_sumbit);
        assertEquals("Bank account saved successfully", shown());
        // The saved count is taken after the successful save, so the refused second attempt must
        // leave it unchanged.
        int count = saved.length();

        type(banks, R.id.branch, "Sector 62");
        type(banks, R.id.acno, "0981101009999");
        type(banks, R.id.acname, "Ravi Kumar");
        type(banks, R.id.ifsc, "CNRB0004567");
        // A save clears the chosen bank even though the other fields can be typed again, so this
        // second attempt is refused with "Please Select Bank".
        click(banks, R.id.btn_sumbit);
        assertEquals("Please Select Bank", shown());
        assertEquals(count, saved.length());
    }

    @Test
    public void editingASavedAccountUpdatesItAndTheNextSaveAddsANewOne() throws Exception {
        login();
        JSONArray saved = wallet().getJSONObject("selfBanks").getJSONArray(USER);
        SelfBankMaster banks = start(SelfBankMaster.class);
        click(banks, R.id.selfbanklist);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rvselfbanklist);
        // The edit button on the saved row fills the form with that account, including its bank,
        // and the next Submit updates it rather than adding one.
        row(list, "20012345678").findViewById(R.id.edit).performClick();
        idle();
        assertEquals("State Bank of India", text(banks, R.id.selectbank));
        type(banks, R.id.branch, "Mayur Vihar");
        click(banks, R.id.btn_sumbit);
        assertEquals("Bank account updated successfully", shown());
        // An update keeps the number of accounts the same and changes the branch of the first
        // saved entry in place.
        int count = saved.length();
        assertEquals("Mayur Vihar", saved.getJSONObject(0).getString("BRNM"));

        // After an update the form is back in add mode: a new account raises the count by one, and
        // the first entry keeps its account number.
        chooseBank(banks, "ICICI Bank");
        type(banks, R.id.branch, "Karol Bagh");
        type(banks, R.id.acno, "123405001234");
        type(banks, R.id.acname, "Ravi Kumar");
        type(banks, R.id.ifsc, "ICIC0001234");
        click(banks, R.id.btn_sumbit);
        assertEquals("Bank account saved successfully", shown());
        assertEquals(count + 1, saved.length());
        assertEquals("20012345678", saved.getJSONObject(0).getString("ACNO"));
    }

    @Test
    public void loadBalanceComplaintChecksUtrAndAmountAndTheServerMatchesThePayment() throws Exception {
        double before = balance(USER);
        Activity home = login();
        Activity complaint = open(home, home.findViewById(R.id.loadbalance_menu), R.string.lbl_loadbalancecomplain);
        // The checks run in order with field errors: UTR first, then amount, then an amount of
        // zero.
        click(complaint, R.id.button4);
        assertEquals(app().getString(R.string.plsenterutr), error(complaint, R.id.editutrno));
        type(complaint, R.id.editutrno, "412345678902");
        click(complaint, R.id.button4);
        assertEquals(app().getString(R.string.plsenteramnt), error(complaint, R.id.pAmount));
        type(complaint, R.id.pAmount, "0");
        click(complaint, R.id.button4);
        assertEquals(app().getString(R.string.plsentercrectamnt), error(complaint, R.id.pAmount));
        type(complaint, R.id.pAmount, "250");
        // Amount 250 is refused by the server as not matching the payment for this UTR, and the
        // balance must stay the same.
        click(complaint, R.id.button4);
        assertEquals("The amount does not match the payment for UTR 412345678902", shown());
        assertEquals(before, balance(USER), 0.001);
    }

    @Test
    public void aMemberWithoutUpiLoadIsRefusedTheComplaint() {
        Activity home = login("9123456780", "amit321");
        Activity complaint = open(home, home.findViewById(R.id.loadbalance_menu), R.string.lbl_loadbalancecomplain);
        // For this member, opening the screen already shows that UPI load is off, and any submit
        // then gets the lbl_authorize alert.
        assertEquals("UPI load is not enabled for your account. Please contact your distributor.", shown());
        type(complaint, R.id.editutrno, "412345678903");
        type(complaint, R.id.pAmount, "100");
        click(complaint, R.id.button4);
        assertEquals(app().getString(R.string.lbl_authorize), shown());
    }

    @Test
    public void kycChecksItsFieldsAndImageFormatInOrderAndTheServerChecksThePan() throws Exception {
        login();
        KYCUpload kyc = start(KYCUpload.class);
        // The checks run in order: member number as a field error, then PAN, one of the other IDs
        // and the PAN image as alerts. A GST number is enough in place of Aadhaar.
        click(kyc, R.id.btn_sumbit);
        assertEquals("Please Enter Member Registration No", error(kyc, R.id.proof_memberno));
        type(kyc, R.id.proof_memberno, "REG2002");
        click(kyc, R.id.btn_sumbit);
        assertEquals("Enter Pan Number", shown());
        type(kyc, R.id.proof_pancard_no, "ABCD1234");
        click(kyc, R.id.btn_sumbit);
        assertEquals("Please Enter Details Of Aadhaar Card OR Driving License OR Election Card OR GST No.", shown());
        type(kyc, R.id.proof_gst_no, "07ABCDE1234F1Z5");
        click(kyc, R.id.btn_sumbit);
        assertEquals("Please Select Pan Card Image", shown());
        // A file holding PDF header bytes is offered as the PAN image and must be refused as not a
        // JPG or PNG.
        File notAnImage = new File(app().getCacheDir(), "pan.pdf");
        Files.write(notAnImage.toPath(), "%PDF-1.4".getBytes());
        pickFromGallery(kyc, R.id.proof_pancard_image, notAnImage);
        assertEquals("Support Only Image Formats(JPG,PNG)", shown());
        pickFromGallery(kyc, R.id.proof_pancard_image, picture("pan.jpg", 600, 400));
        // With a real image picked, the screen sends the form, and the server refuses the PAN
        // format.
        click(kyc, R.id.btn_sumbit);
        assertEquals("Invalid PAN number ABCD1234", shown());
        // Passes when there is no KYC entry for this member, or when the stored one is not this
        // refused REG2002 submission.
        assertTrue(!wallet().getJSONObject("kyc").has(USER) || !wallet().getJSONObject("kyc").getJSONObject(USER).getString("MREGNO").equals("REG2002"));
    }

    @Test
    public void aCameraPictureIsTakenOnceThePermissionIsGrantedAndSentAsJpeg() throws Exception {
        login();
        // Camera permission starts denied, so item 0 of the chooser, the camera, must first
        // request the permission.
        shadowOf(app()).denyPermissions(Manifest.permission.CAMERA);
        KYCUpload kyc = start(KYCUpload.class);
        click(kyc, R.id.proof_aadhaarcardback_image);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(kyc).getNextStartedActivityForResult().intent.getAction());
        ShadowActivity.PermissionsRequest ask = shadowOf(kyc).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, ask.requestedPermissions[0]);
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        // Granting the permission and calling the result callback directly lets the screen go on
        // to start the camera for a result.
        kyc.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        Intent camera = shadowOf(kyc).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        // The camera returns a 640 by 480 bitmap in the data extra; it must show in the slot and
        // be uploaded as a 400 by 300 JPEG.
        shadowOf(kyc).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        idle();
        assertTrue(((ImageView) kyc.findViewById(R.id.proof_aadhaarcardback_image)).getDrawable()
                instanceof BitmapDrawable);

        type(kyc, R.id.proof_memberno, "REG3003");
        type(kyc, R.id.proof_pancard_no, "ABCDE1234F");
        type(kyc, R.id.proof_aadhaarcard_no, "123412341234");
        pickFromGallery(kyc, R.id.proof_pancard_image, picture("pan.png", 500, 500));
        click(kyc, R.id.btn_sumbit);
        JSONObject images = wallet().getJSONObject("kyc").getJSONObject(USER).getJSONObject("IMAGES");
        assertEquals("jpg", images.getJSONObject("AADHAARBACK").getString("FORMAT"));
        assertEquals(400, images.getJSONObject("AADHAARBACK").getInt("WIDTH"));
        assertEquals(300, images.getJSONObject("AADHAARBACK").getInt("HEIGHT"));
    }
}
