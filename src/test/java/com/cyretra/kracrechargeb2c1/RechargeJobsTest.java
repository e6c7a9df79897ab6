/*
 * Drives the app as a logged-in member under Robolectric. Each test logs in through
 * AppTestBase.login, waits out the background work that start queued, then opens a screen by
 * tapping a home tile and an item of the submenu it shows. It then types, picks spinner entries
 * and taps buttons as a user would, and checks the outcome both on screen (toasts, alert messages,
 * field errors, report rows) and in SERVER's state, where MEMBER's balance, transactions and
 * complaints show what the requests changed. Amount checks compare against a balance read just
 * before the action, so they test the change rather than a fixed figure.
 */
package com.cyretra.kracrechargeb2c1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.cyretra.kracrechargeb2c1.beans.ResponseString;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;

import standin.State;

/** Recharges, bills, reports and complaints, from login through the home menu. */
public class RechargeJobsTest extends AppTestBase {
    /** The member of seed-recharge.json, whose balance these jobs spend. */
    private static final String MEMBER = "9876543219";

    /**
     * Runs before every test, so each home page starts with BaseActivity.reqire set whatever a
     * previous test in the same JVM left in that static field.
     */
    @Before
    public void freshStart() {
        // A new process enters HomePage with its first-entry loads (the service list) still due.
        BaseActivity.reqire = true;
    }

    /**
     * Reads the balance from the server's state rather than from the app, so it reflects what the
     * requests actually charged; tests take it before acting and subtract the amount for the
     * expected value.
     */
    private static double balance() throws Exception {
        return SERVER.state().balance(MEMBER);
    }

    /**
     * Complaints are kept per member number as an array, and the newest is the last element, so a
     * test reads the complaint its submit just added; an absent or empty array makes this throw.
     */
    private static JSONObject lastComplaint() throws Exception {
        JSONArray all = SERVER.state().area("recharge").getJSONObject("complaints").getJSONArray(MEMBER);
        return all.getJSONObject(all.length() - 1);
    }

    /** Waits until the background tasks queued so far (Room reads and writes) have delivered their results. */
    private static void drainBackground() {
        // A one-element array, so the lambda given to waitFor sees the flag that onPostExecute
        // sets.
        boolean[] done = new boolean[1];
        // AsyncTask.execute uses the serial default executor, so this empty task runs only after
        // tasks queued earlier through execute, and its result reaches the main looper behind
        // theirs.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                // Set on the main thread, when waitFor idles the looper and the posted result is
                // delivered.
                done[0] = true;
            }
        }.execute();
        // Fails the test after 30 s, as waitFor does, if the queue never reaches this task.
        waitFor(() -> done[0]);
    }

    /** Logs in; the home page's service list is stored before this returns. */
    private static Activity home() {
        // login has already started the screen that login opens and run the services it asked for,
        // so only work queued in the background is left.
        Activity home = login(MEMBER, "recharge9");
        // Without this wait, open could tap the home menu before the home page's first-entry data
        // had been stored.
        drainBackground();
        return home;
    }

    /** Taps a home tile, then an item of the submenu it shows, and starts the screen asked for. */
    private static Activity open(Activity home, int tile, int item) {
        // The tile's row is found by its label string, resolved from resources so the test follows
        // the app's own wording; tapping it shows a submenu dialog.
        tap(home.findViewById(R.id.rvmainmenu), app().getString(tile));
        // The submenu is the latest dialog shown, the one the tile tap just opened; tapping its
        // item makes home ask for the next screen.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.rvsubmenulist), app().getString(item));
        // startNext waits for the requested intent and builds that activity with it, as the host
        // would.
        Activity screen = startNext(home);
        idle();
        // idle first runs what the new screen posted while being set up; the drain then waits for
        // the loads it queued in the background.
        drainBackground();
        return screen;
    }

    /**
     * Clicks the row view itself, the direct child of the list that row returns, so the row's own
     * click listener fires; a missing row fails with the text in the message.
     */
    private static void tap(RecyclerView list, String text) {
        View r = row(list, text);
        assertNotNull("no row shows " + text, r);
        r.performClick();
        idle();
    }

    /**
     * Depth first in child order, v itself included; returns null when no TextView is found, which
     * label would then hit as a NullPointerException.
     */
    private static TextView firstText(View v) {
        if (v instanceof TextView) {
            return (TextView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = firstText(((ViewGroup) v).getChildAt(i));
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** The text a spinner shows for an entry. */
    private static String label(Spinner s, int position) {
        // Asks the adapter for a fresh view with no recycled view, then reads its first TextView,
        // since an entry's view may wrap the text in a layout.
        return firstText(s.getAdapter().getView(position, null, s)).getText().toString();
    }

    /** Picks the spinner entry that shows the text, as a user does. */
    private static void choose(Spinner s, String text) {
        // The first matching entry wins; idle after setSelection lets the selection's listener run
        // before the next step.
        for (int i = 0; i < s.getCount(); i++) {
            if (label(s, i).equals(text)) {
                s.setSelection(i);
                idle();
                return;
            }
        }
        // Fails the test when no entry shows the text, for example before the list has loaded.
        throw new AssertionError("no spinner entry " + text);
    }

    private static void choose(Activity a, int id, String text) {
        choose((Spinner) a.findViewById(id), text);
    }

    /** Types one key at a time, as a keyboard does. */
    private static void keys(Activity a, int id, String text) {
        // Clearing first, then appending each character, makes every intermediate length a
        // separate change: "1012345678" reaches a text watcher as "1", "10", "101" and so on up to
        // ten digits, whereas type sets the whole text in one change.
        EditText field = a.findViewById(id);
        field.setText("");
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
        idle();
    }

    /**
     * Null-safe, and the failure message is the actual text.
     */
    private static void assertStarts(String prefix, String actual) {
        assertTrue(actual, actual != null && actual.startsWith(prefix));
    }

    /**
     * Presses the positive button of the latest alert dialog; with no dialog shown this throws a
     * NullPointerException.
     */
    private static void positive() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Clicking the field opens a DatePickerDialog, which this casts; a different latest dialog
     * makes the cast fail.
     */
    private static void pickDate(TextView field, LocalDate d) {
        field.performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker's month is zero-based while LocalDate's runs 1 to 12, so March (3) is passed
        // as 2.
        picker.updateDate(d.getYear(), d.getMonthValue() - 1, d.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    // Prepaid recharge; the operator and circle come from the number, the balance falls and the recharge is listed.
    @Test
    public void prepaidRecharge() throws Exception {
        Activity prepaid = open(home(), R.string.lbl_recharge, R.string.lbl_prepaid);
        Spinner operators = prepaid.findViewById(R.id.oprList);
        Spinner circles = prepaid.findViewById(R.id.circlelist);
        // The operator and circle lists load asynchronously; the test waits until each has more
        // than one entry before using them.
        waitFor(() -> operators.getCount() > 1 && circles.getCount() > 1);
        // Read after the lists have loaded and before anything is charged.
        double before = balance();

        type(prepaid, R.id.pCustomermobile, "9876512345");
        // idle lets the number's lookup set both spinners, which the next two asserts check.
        idle();
        assertEquals("AIRTEL", label(operators, operators.getSelectedItemPosition()));
        assertEquals("Delhi NCR", label(circles, circles.getSelectedItemPosition()));
        type(prepaid, R.id.pAmount, "199");
        click(prepaid, R.id.button4);
        // The first press leads to the summary dialog checked next; the second press confirms it
        // and sends the recharge.
        positive();
        assertEquals("Operator : AIRTEL\nType : Topup\nMobile No : 9876512345\nAmount : 199", dialogMessage());
        positive();

        assertStarts("AIRTEL recharge of Rs 199.00 for 9876512345 is successful", toast());
        // The server's balance fell by exactly 199, with 0.001 allowed for double rounding.
        assertEquals(before - 199, balance(), 0.001);
        // The balance the app keeps must equal the server's, formatted by State.money.
        assertEquals(State.money(before - 199), ResponseString.getBal());
        // startNext(prepaid) starts the screen the recharge returned to, and opening the prepaid
        // screen again from it shows the new recharge among the last transactions.
        Activity again = open(startNext(prepaid), R.string.lbl_recharge, R.string.lbl_prepaid);
        View last = row(again.findViewById(R.id.lasttrn), "9876512345");
        assertNotNull(last);
        assertEquals("199.00", ((TextView) last.findViewById(R.id.trnamount)).getText().toString());
        assertEquals("Success", ((TextView) last.findViewById(R.id.status)).getText().toString());
    }

    // Postpaid bill.
    @Test
    public void postpaidBill() throws Exception {
        Activity postpaid = open(home(), R.string.lbl_recharge, R.string.lbl_postpaid);
        waitFor(() -> postpaid.<Spinner>findViewById(R.id.oprList).getCount() > 1);
        double before = balance();

        // The postpaid operator is picked by hand, unlike the prepaid form, where the number sets
        // it.
        choose(postpaid, R.id.oprList, "VI POSTPAID");
        type(postpaid, R.id.pCustomermobile, "9812000099");
        type(postpaid, R.id.pAmount, "640");
        click(postpaid, R.id.button4);
        positive();
        positive();

        assertStarts("VI POSTPAID bill payment of Rs 640.00 for 9812000099 is successful", toast());
        assertEquals(before - 640, balance(), 0.001);
        // After paying, the postpaid screen asks for HomePage next.
        assertEquals(HomePage.class.getName(), nextIntent(postpaid).getComponent().getClassName());
    }

    // DTH recharge; the operator comes from the customer id, the amount from the customer's info.
    @Test
    public void dthRecharge() throws Exception {
        Activity dth = open(home(), R.string.lbl_recharge, R.string.lbl_dth);
        Spinner operators = dth.findViewById(R.id.oprList);
        waitFor(() -> operators.getCount() > 1);
        double before = balance();

        // Typed key by key, so the operator is detected from the customer id as it grows.
        keys(dth, R.id.pCustomermobile, "1012345678");
        assertEquals("TATA SKY", label(operators, operators.getSelectedItemPosition()));
        click(dth, R.id.info_btn);
        assertStarts("Name : Mohan Lal\nPlan : Hindi Basic HD", dialogMessage());
        // The amount comes from the customer info that info_btn fetched, not from typing.
        assertEquals("349", text(dth, R.id.pAmount));
        click(dth, R.id.button4);
        positive();
        positive();

        assertStarts("TATA SKY recharge of Rs 349.00 for 1012345678 is successful", toast());
        assertEquals(before - 349, balance(), 0.001);
    }

    // DTH new connection; each choice loads the next list, the order is paid for and booked.
    @Test
    public void dthNewConnection() throws Exception {
        Activity form = open(home(), R.string.dth_activation, R.string.dth_activation);
        waitFor(() -> form.<Spinner>findViewById(R.id.oprList).getCount() > 1 && form.<Spinner>findViewById(R.id.sState).getCount() > 1);
        double before = balance();

        choose(form, R.id.oprList, "TATA SKY");
        choose(form, R.id.boxType, "HD Box");
        choose(form, R.id.connectionType, "New Connection");
        choose(form, R.id.languange, "Hindi");
        // Choosing a pack and then going back to "Select" leaves every other choice made, so the
        // submit check must catch the pack alone.
        choose(form, R.id.offerPack, "HD Hindi Value 1 Month");
        choose(form, R.id.offerPack, "Select");
        click(form, R.id.btn_submit);
        assertEquals("Please Select All Details", dialogMessage());
        choose(form, R.id.offerPack, "HD Hindi Value 1 Month");
        // Choosing the pack fills its price into the amount field.
        assertEquals("1999", text(form, R.id.oamount));
        // Picks a quantity of two: the booking message says "2 new connection(s)", and the charge
        // is 2 × 1999 = 3998.
        click(form, R.id.two);
        type(form, R.id.fname, "Kiran");
        type(form, R.id.lname, "Bedi");
        type(form, R.id.mobile, "9876500044");
        type(form, R.id.pincode, "110031");
        type(form, R.id.address, "12 Park Street");
        type(form, R.id.city, "New Delhi");
        choose(form, R.id.sState, "Delhi");
        click(form, R.id.btn_submit);

        assertStarts("2 new connection(s) of HD Hindi Value 1 Month booked for Kiran Bedi", dialogMessage());
        assertEquals(before - 3998, balance(), 0.001);
        // A successful booking clears the customer fields.
        assertEquals("", text(form, R.id.fname));

        // A second order right after, with nothing chosen again, is stopped on the screen.
        type(form, R.id.fname, "Kiran");
        click(form, R.id.btn_submit);
        assertEquals("Please Select All Details", dialogMessage());
        // The refused second order leaves the balance where the first order put it.
        assertEquals(before - 3998, balance(), 0.001);
    }

    // DTH activation report; today's connections show on opening.
    @Test
    public void dthActivationReport() {
        // On opening, the report shows today's activations only.
        Activity report = open(home(), R.string.dth_activation, R.string.lbl_dthactivationreport);
        View order = row(report.findViewById(R.id.trnreport), "DA10001");
        assertNotNull(order);
        assertEquals("SD Hindi Value 1 Month", ((TextView) order.findViewById(R.id.txtoffer)).getText().toString());
        assertEquals("Success", ((TextView) order.findViewById(R.id.status)).getText().toString());
        // DA10002 is missing from today's view; reportFilters finds it with status Pending and a
        // start date a week back.
        assertNull(row(report.findViewById(R.id.trnreport), "DA10002"));
    }

    /**
     * Opens a utility service, checks that no action button shows yet, then picks the operator
     * from the dialog that tapping oprList opens, which loads that operator's fields.
     */
    private static Activity utility(int item, String operator) {
        Activity bills = open(home(), R.string.lbl_utilityservices, item);
        // Neither Verify nor Pay shows before an operator's fields are loaded.
        assertEquals(View.GONE, bills.findViewById(R.id.ele_verify_btn).getVisibility());
        assertEquals(View.GONE, bills.findViewById(R.id.ele_recharge_btn).getVisibility());
        click(bills, R.id.oprList);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_operator), operator);
        return bills;
    }

    private static EditText field(Activity a, String fieldId) {
        // Fields built from the service's description are tagged "FIELD" plus their id;
        // findViewWithTag searches the container's subtree and returns null when none matches.
        return a.<LinearLayout>findViewById(R.id.detail_container).findViewWithTag("FIELD" + fieldId);
    }

    // Electricity bill: the fields and the district list come from the service, verify fetches the bill, pay settles it.
    @Test
    public void electricityBill() throws Exception {
        Activity bills = utility(R.string.lbl_electricity, "BSES RAJDHANI");
        // This operator has a verify step, so Verify shows and Pay waits for it.
        assertEquals(View.VISIBLE, bills.findViewById(R.id.ele_verify_btn).getVisibility());
        assertEquals(View.GONE, bills.findViewById(R.id.ele_recharge_btn).getVisibility());
        double before = balance();

        field(bills, "1511").setText("123456789");
        // Dropdown fields are tagged "spinner" plus their id, and their entries are the district
        // list the service loaded.
        choose(bills.<LinearLayout>findViewById(R.id.detail_container).findViewWithTag("spinner1512"), "South Delhi");
        click(bills, R.id.ele_verify_btn);
        assertStarts("Customer Name : Rakesh Sharma\nBill Number : BR2401187\nBill Amount : 845.00", dialogMessage());
        // Verifying copies the bill amount into field 1513.
        assertEquals("845.00", field(bills, "1513").getText().toString());
        // Pay appears only once a bill has been verified.
        assertEquals(View.VISIBLE, bills.findViewById(R.id.ele_recharge_btn).getVisibility());
        click(bills, R.id.ele_recharge_btn);

        assertStarts("Bill of Rs 845.00 paid for CA Number 123456789", dialogMessage());
        assertEquals(before - 845, balance(), 0.001);
    }

    // Transaction report; today's transactions show on opening, with their status and operator reference.
    @Test
    public void transactionReport() {
        Activity report = open(home(), R.string.lbl_report, R.string.lbl_transactionreport);
        RecyclerView rows = report.findViewById(R.id.trnreport);
        View ok = row(rows, "Trn No : 2300003");
        assertEquals("Success", ((TextView) ok.findViewById(R.id.trnstatus)).getText().toString());
        assertEquals("OprID: OP2300003", ((TextView) ok.findViewById(R.id.operatorid)).getText().toString());
        // The complaint icon shows on the successful row and is hidden on the failed one, as the
        // asserts below check.
        assertEquals(View.VISIBLE, ok.findViewById(R.id.cmplnt_image).getVisibility());
        View failed = row(rows, "Trn No : 2300004");
        assertEquals("Failed", ((TextView) failed.findViewById(R.id.trnstatus)).getText().toString());
        assertEquals(View.GONE, failed.findViewById(R.id.cmplnt_image).getVisibility());
        // 2300002 is not in today's view, yet transactionStatus finds it by number.
        assertNull(row(rows, "Trn No : 2300002"));
    }

    // Transaction status by number -> the status report.
    @Test
    public void transactionStatus() {
        Activity status = open(home(), R.string.lbl_report, R.string.lbl_transactionstatus);
        type(status, R.id.trnno, "2300002");
        click(status, R.id.btn_trnstatus);
        Activity report = startNext(status);
        View r = row(report.findViewById(R.id.trnreport), "Trn No : 2300002");
        assertEquals("1012345678", ((TextView) r.findViewById(R.id.mobNo)).getText().toString());
        assertEquals("OprID: OP2300002", ((TextView) r.findViewById(R.id.operatorid)).getText().toString());
    }

    /**
     * Taps the complaint icon on row 2300003, then reads the dialog of the CustomComplaintDialog
     * that the activity's framework fragment manager holds under the tag "dialog".
     */
    private static Dialog complaintDialog(Activity report) {
        row(report.findViewById(R.id.trnreport), "Trn No : 2300003").findViewById(R.id.cmplnt_image).performClick();
        idle();
        return ((CustomComplaintDialog) report.getFragmentManager().findFragmentByTag("dialog")).getDialog();
    }

    // Complaint on a transaction row, with the remark picked, from a dialog that the system has
    // re-created with its screen; a second complaint on the transaction is refused.
    @Test
    public void complaintOnTransaction() throws Exception {
        Activity report = open(home(), R.string.lbl_report, R.string.lbl_transactionreport);
        // Opens the complaint dialog only so that its fragment is part of the state saved next.
        complaintDialog(report);
        Bundle saved = new Bundle();
        // Saves the screen's state as the system does, then builds a new activity from it; its
        // fragment manager re-creates the complaint fragment, and the test goes on with the new
        // instance's dialog.
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(report, saved);
        report = Robolectric.buildActivity(report.getClass(), report.getIntent()).setup(saved).get();
        idle();
        Dialog d = ((CustomComplaintDialog) report.getFragmentManager().findFragmentByTag("dialog")).getDialog();
        // The re-created dialog still shows the transaction number it was opened for.
        assertEquals("2300003", ((TextView) d.findViewById(R.id.trnno)).getText().toString());
        choose((Spinner) d.findViewById(R.id.number_spinner), "Late Recharge Success");
        d.findViewById(R.id.btnSubmit).performClick();
        idle();

        JSONObject c = lastComplaint();
        // The stored description is the chosen remark followed by the transaction number.
        assertEquals("Late Recharge Success Trn No.: 2300003", c.getString("DESCRIPTION"));
        assertEquals("2300003", c.getString("TRNNO"));
        assertEquals("Complaint registered successfully. Your complaint id is " + c.getString("COMPLAINTID"), toast());
        // A registered complaint closes the dialog.
        assertFalse(d.isShowing());

        Dialog again = complaintDialog(report);
        again.findViewById(R.id.btnSubmit).performClick();
        idle();
        assertEquals("Complaint " + c.getString("COMPLAINTID") + " is already open for Transaction No 2300003", toast());
        // A refused complaint leaves the dialog open.
        assertTrue(again.isShowing());
    }

    // Register a complaint from the complaint menu.
    @Test
    public void registerComplaint() throws Exception {
        Activity form = open(home(), R.string.lbl_complain, R.string.txt_complaint);
        choose(form, R.id.compspinner, "Balance");
        // Both a type and details are needed; complaintFormChecks shows each one missing in turn.
        type(form, R.id.compdtls, "Top-up of 500 not credited");
        click(form, R.id.button1);

        JSONObject c = lastComplaint();
        assertEquals("Top-up of 500 not credited", c.getString("DESCRIPTION"));
        assertEquals("Balance", c.getString("COMPLAINTTYPE"));
        assertEquals("Complaint registered successfully. Your complaint id is " + c.getString("COMPLAINTID"), dialogMessage());
        // A successful registration clears the details field.
        assertEquals("", text(form, R.id.compdtls));
    }

    // Complaint status (all complaints) -> the report, with each complaint's status.
    @Test
    public void complaintStatus() {
        Activity status = open(home(), R.string.lbl_complain, R.string.txt_complaint_status);
        // "Don't remember" alone, with no id or date, asks for every complaint.
        status.<CheckBox>findViewById(R.id.chknotRem).setChecked(true);
        click(status, R.id.btn_cstatus);
        Activity report = startNext(status);
        RecyclerView rows = report.findViewById(R.id.listComplaintStatus);
        View closed = row(rows, "5001");
        assertEquals("Closed", ((TextView) closed.findViewById(R.id.status)).getText().toString());
        assertEquals("Reply :Amount refunded to your wallet", ((TextView) closed.findViewById(R.id.reply)).getText().toString());
        assertEquals("Open", ((TextView) row(rows, "5002").findViewById(R.id.status)).getText().toString());
    }

    // The recharge form's checks, in order, and an undetected number.
    @Test
    public void rechargeFormChecks() {
        Activity prepaid = open(home(), R.string.lbl_recharge, R.string.lbl_prepaid);
        Spinner operators = prepaid.findViewById(R.id.oprList);
        waitFor(() -> operators.getCount() > 1);

        // Each click meets the first rule still broken, in order: operator, mobile number present,
        // ten digits (the nine digits of "912345678" fail), amount present, amount above zero.
        click(prepaid, R.id.button4);
        assertEquals(app().getString(R.string.plsselectoperatoroption), dialogMessage());
        choose(operators, "JIO");
        click(prepaid, R.id.button4);
        assertEquals(app().getString(R.string.plsentermobileno), error(prepaid, R.id.pCustomermobile));
        type(prepaid, R.id.pCustomermobile, "912345678");
        click(prepaid, R.id.button4);
        assertEquals(app().getString(R.string.plsenterdigitmobno), error(prepaid, R.id.pCustomermobile));
        type(prepaid, R.id.pCustomermobile, "9123456789");
        click(prepaid, R.id.button4);
        assertEquals(app().getString(R.string.plsenteramnt), error(prepaid, R.id.pAmount));
        type(prepaid, R.id.pAmount, "0");
        click(prepaid, R.id.button4);
        assertEquals(app().getString(R.string.plsentercrectamnt), error(prepaid, R.id.pAmount));

        // A number for which no operator is detected asks the user to choose one by hand.
        type(prepaid, R.id.pCustomermobile, "8000000001");
        idle();
        assertEquals("Please Select Operator Manually", dialogMessage());
    }

    // A recharge above the balance is refused: nothing is taken or recorded, the screen stays.
    @Test
    public void rechargeAboveBalanceIsRefused() throws Exception {
        Activity dth = open(home(), R.string.lbl_recharge, R.string.lbl_dth);
        waitFor(() -> dth.<Spinner>findViewById(R.id.oprList).getCount() > 1);
        double before = balance();
        // Counted before the attempt, to prove the refusal records nothing.
        int records = SERVER.state().transactions(MEMBER).length();

        choose(dth, R.id.oprList, "DISH TV");
        type(dth, R.id.pCustomermobile, "3012345678");
        type(dth, R.id.pAmount, "900000");
        click(dth, R.id.button4);
        positive();
        positive();

        assertEquals("Insufficient balance. Your balance is Rs " + State.money(before), dialogMessage());
        assertEquals(before, balance(), 0.001);
        assertEquals(records, SERVER.state().transactions(MEMBER).length());
        // No next screen was asked for, so the form stays open.
        assertNull(shadowOf(dth).getNextStartedActivity());
    }

    // The report filters: status and dates narrow the transaction report; status the DTH activation report.
    @Test
    public void reportFilters() {
        Activity report = open(home(), R.string.lbl_report, R.string.lbl_transactionreport);
        RecyclerView rows = report.findViewById(R.id.trnreport);
        click(report, R.id.fab_filter);
        Dialog filter = ShadowDialog.getLatestDialog();
        // Waited so that the filter dialog's status list has loaded before choose searches it.
        drainBackground();
        choose((Spinner) filter.findViewById(R.id.trn_status), "Failed");
        filter.findViewById(R.id.btn_trnreport).performClick();
        idle();
        // Status Failed keeps 2300004 and drops the successful 2300003.
        assertNotNull(row(rows, "Trn No : 2300004"));
        assertNull(row(rows, "Trn No : 2300003"));

        click(report, R.id.fab_filter);
        filter = ShadowDialog.getLatestDialog();
        drainBackground();
        choose((Spinner) filter.findViewById(R.id.trn_status), "Refunded");
        filter.findViewById(R.id.btn_trnreport).performClick();
        idle();
        // No row is Refunded in today's range, so the report says none was found.
        assertEquals("No transaction found", dialogMessage());
        // The filter dialog keeps Refunded; a start date a week back brings in the older 2300001,
        // while Failed 2300004 stays out.
        pickDate(filter.findViewById(R.id.setTrndate), LocalDate.now().minusDays(7));
        filter.findViewById(R.id.btn_trnreport).performClick();
        idle();
        assertNotNull(row(rows, "Trn No : 2300001"));
        assertNull(row(rows, "Trn No : 2300004"));

        Activity dthReport = open(home(), R.string.dth_activation, R.string.lbl_dthactivationreport);
        click(dthReport, R.id.fab_filter);
        filter = ShadowDialog.getLatestDialog();
        drainBackground();
        // The DTH report's filter works the same way: Pending over the past week shows DA10002 and
        // hides the successful DA10001.
        choose((Spinner) filter.findViewById(R.id.trn_status), "Pending");
        pickDate(filter.findViewById(R.id.setTrndate), LocalDate.now().minusDays(7));
        filter.findViewById(R.id.btn_trnreport).performClick();
        idle();
        RecyclerView orders = dthReport.findViewById(R.id.trnreport);
        assertNotNull(row(orders, "DA10002"));
        assertNull(row(orders, "DA10001"));
    }

    // Transaction status takes exactly one of number or customer; an unknown one is refused.
    @Test
    public void transactionStatusChoices() {
        Activity status = open(home(), R.string.lbl_report, R.string.lbl_transactionstatus);
        click(status, R.id.btn_trnstatus);
        // With neither number nor customer given, the request is refused before being sent.
        assertEquals(app().getString(R.string.plsenteranyone), dialogMessage());
        type(status, R.id.trnno, "2300002");
        type(status, R.id.pCustomermobile, "1012345678");
        click(status, R.id.btn_trnstatus);
        // Giving both is refused as well; exactly one of the two is allowed.
        assertEquals(app().getString(R.string.plsenterone), dialogMessage());
        type(status, R.id.trnno, "");
        type(status, R.id.pCustomermobile, "9000000000");
        click(status, R.id.btn_trnstatus);
        assertEquals("No transaction found for customer number 9000000000", dialogMessage());
    }

    // Complaint status takes an id, or a date, or "don't remember" alone; a search by id finds that complaint only.
    @Test
    public void complaintStatusChoices() {
        Activity status = open(home(), R.string.lbl_complain, R.string.txt_complaint_status);
        click(status, R.id.btn_cstatus);
        // Neither id, date nor "don't remember" given.
        assertEquals("Please fill any one from Complaint ID  OR Complaint Date ", dialogMessage());
        type(status, R.id.complaint_id, "5001");
        status.<CheckBox>findViewById(R.id.chknotRem).setChecked(true);
        click(status, R.id.btn_cstatus);
        // "Don't remember" together with an id is refused.
        assertEquals("Please Remove the value of Complaint ID OR Complaint Date", dialogMessage());
        status.<CheckBox>findViewById(R.id.chknotRem).setChecked(false);
        type(status, R.id.complaint_id, "999");
        click(status, R.id.btn_cstatus);
        assertEquals("No complaint found with id 999", dialogMessage());

        type(status, R.id.complaint_id, "5001");
        click(status, R.id.btn_cstatus);
        // A known id opens the report with that complaint alone.
        RecyclerView rows = startNext(status).findViewById(R.id.listComplaintStatus);
        assertNotNull(row(rows, "5001"));
        assertNull(row(rows, "5002"));

        type(status, R.id.complaint_id, "");
        pickDate(status.findViewById(R.id.setstatusdate), LocalDate.now());
        // A from-date after the to-date is refused, and no report screen is started.
        pickDate(status.findViewById(R.id.setToTrndate), LocalDate.now().minusDays(1));
        click(status, R.id.btn_cstatus);
        assertEquals("Please enter proper date", dialogMessage());
        assertNull(shadowOf(status).getNextStartedActivity());
    }

    // Register complaint needs a type and details.
    @Test
    public void complaintFormChecks() {
        Activity form = open(home(), R.string.lbl_complain, R.string.txt_complaint);
        type(form, R.id.compdtls, "Top-up not credited");
        click(form, R.id.button1);
        // The type is checked before the details, so missing details alone show a field error
        // instead.
        assertEquals(app().getString(R.string.plsslctcmplnttype), dialogMessage());
        choose(form, R.id.compspinner, "Recharge");
        type(form, R.id.compdtls, "");
        click(form, R.id.button1);
        assertEquals(app().getString(R.string.plsslctcmplnt), error(form, R.id.compdtls));
    }

    // A service with no verify step can be paid at once; a verify whose fields don't match the bill is refused.
    @Test
    public void utilityBillRules() throws Exception {
        Activity water = utility(R.string.lbl_water, "DELHI JAL BOARD");
        // With no verify step, Pay shows at once and Verify stays hidden.
        assertEquals(View.GONE, water.findViewById(R.id.ele_verify_btn).getVisibility());
        assertEquals(View.VISIBLE, water.findViewById(R.id.ele_recharge_btn).getVisibility());
        double before = balance();
        click(water, R.id.ele_recharge_btn);
        // Pay checks the required fields first and marks the empty one with an error.
        assertEquals("Enter K Number", field(water, "1811").getError().toString());
        field(water, "1811").setText("4455667788");
        field(water, "1812").setText("250");
        click(water, R.id.ele_recharge_btn);
        assertStarts("Bill of Rs 250.00 paid for K Number 4455667788", dialogMessage());
        assertEquals(before - 250, balance(), 0.001);

        Activity power = utility(R.string.lbl_electricity, "BSES RAJDHANI");
        click(power, R.id.ele_verify_btn);
        // Verify checks its required fields the same way.
        assertEquals("Enter CA Number", field(power, "1511").getError().toString());
        field(power, "1511").setText("223344556");
        choose(power.<LinearLayout>findViewById(R.id.detail_container).findViewWithTag("spinner1512"), "West Delhi");
        click(power, R.id.ele_verify_btn);
        assertEquals("District does not match the bill of CA Number 223344556", dialogMessage());
        // A refused verify keeps Pay hidden.
        assertEquals(View.GONE, power.findViewById(R.id.ele_recharge_btn).getVisibility());
    }
}
