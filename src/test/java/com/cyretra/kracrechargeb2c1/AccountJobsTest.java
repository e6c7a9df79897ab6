/*
 * Drives the app's start, account and home-page features under Robolectric through their real
 * screens. It covers login, registration with OTP, forgotten and changed passwords, the toolbar
 * balance and logout, the home menus, profile viewing and editing, notifications, push messages
 * and refer-and-earn. Helpers from AppTestBase start screens, type, click and follow started
 * activities. Each test then checks the views and the server records read through SERVER.state().
 * Several tests set static fields of ResponseString, HomePage or BaseActivity directly to pick a
 * branch, such as clearing the last balance time so that a tap fetches the balance.
 */
package com.cyretra.kracrechargeb2c1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyretra.kracrechargeb2c1.PushNotification.MessagingService;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;
import com.cyretra.kracrechargeb2c1.beans.StateListGeSe;
import com.cyretra.kracrechargeb2c1.data.DatabaseClient;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import standin.AccountMethods;
import standin.State;

/** Start, account and home: login, registration, password, toolbar, home page, profile, notifications, push, referral. */
public class AccountJobsTest extends AppTestBase {

    /**
     * The app's own preferences file, separate from the default shared preferences. Remembered
     * credentials and the access token are read from here.
     */
    private static SharedPreferences appPrefs() {
        return app().getSharedPreferences("PREF_NAME_RECHARGEWALE", Context.MODE_PRIVATE);
    }

    /**
     * The server's record for a mobile as JSON. registrationRefusals expects null for a mobile
     * that never registered.
     */
    private static JSONObject member(String mobile) {
        return SERVER.state().member(mobile);
    }

    /**
     * The balance is formatted with State.money so it can be compared as text with what the
     * screens show. A checked exception becomes an AssertionError.
     */
    private static String balance(String mobile) {
        try {
            return State.money(SERVER.state().balance(mobile));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Reads the TextView with the given id in attached child number row. Only rows the
     * RecyclerView has laid out can be read.
     */
    private static String rowText(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Opens a home-page menu (a tile of the grid or one of the page's own menus): the submenu items of the dialog it shows. */
    private static RecyclerView submenu(View menu) {
        // Each call clicks the menu again and reads the latest dialog, so every call opens a fresh
        // submenu.
        menu.performClick();
        idle();
        return rows(ShadowDialog.getLatestDialog().findViewById(R.id.rvsubmenulist));
    }

    private static void tapItem(View menu, String title) {
        // The item is found by title in a freshly opened submenu. The assertion message names a
        // missing title.
        View item = row(submenu(menu), title);
        assertNotNull("no submenu item " + title, item);
        item.performClick();
        idle();
    }

    private static Activity openProfile(Activity home) {
        click(home, R.id.profile_menu);
        return startNext(home);
    }

    /** Login -> home page -> toolbar refer-and-earn. */
    private static RefferAndEarn openReferAndEarn(String user, String password) {
        // login returns the screen that login lands on. The cast fails if the refer icon opens
        // anything other than RefferAndEarn.
        Activity home = login(user, password);
        click(home, R.id.ivreferandearn);
        return (RefferAndEarn) startNext(home);
    }

    private static String stateShown(Spinner states) {
        // The spinner holds StateListGeSe items, so the visible state is the selected item's name.
        return ((StateListGeSe) states.getSelectedItem()).getStateName();
    }

    /**
     * The month is zero-based, as with Calendar constants. The positive button applies the date to
     * the field that was clicked.
     */
    private static void pickDate(Dialog filter, int field, int year, int month, int day) {
        click(filter, field);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void push(MessagingService service, String body) {
        // Builds a RemoteMessage from a Bundle with title and body keys and hands it straight to
        // the service. idle then lets any UI work posted by the service run.
        Bundle message = new Bundle();
        message.putString("title", "KracRecharge");
        message.putString("body", body);
        service.onMessageReceived(new RemoteMessage(message));
        idle();
    }

    // Login with remember-me opens the home page with the member's balance.
    @Test
    public void loginOpensHomePage() {
        LoginScreen login = typeLogin(USER, PASSWORD);
        // With remember-me on, the credentials go into the app preferences and, together with the
        // firm name, into the default preferences.
        login.<Switch>findViewById(R.id.chkRem).setChecked(true);
        click(login, R.id.btn_sumbit);
        Activity home = startNext(login);

        assertTrue(home instanceof HomePage);
        assertEquals(balance(USER), text(home, R.id.tvbalance));
        assertEquals(USER, appPrefs().getString("PREF_KEY_CURRENT_USER_NAME", ""));
        assertEquals(PASSWORD, appPrefs().getString("PREF_KEY_CURRENT_USER_PASSWORD", ""));
        SharedPreferences other = PreferenceManager.getDefaultSharedPreferences(app());
        assertEquals(USER, other.getString("usernamepref", ""));
        assertEquals(PASSWORD, other.getString("passwordpref", ""));
        assertEquals("Ravi Telecom", other.getString("usrnmpref", ""));
    }

    @Test
    public void loginRefusesBadInputAndWrongPassword() {
        // The refusals are checked in order. Empty username and empty password give field errors,
        // and a password with a space gives error_password. A username with a dash is refused in a
        // dialog. Only the wrong password reaches the server, whose message is shown.
        LoginScreen login = typeLogin("", PASSWORD);
        click(login, R.id.btn_sumbit);
        assertEquals(app().getString(R.string.empty_username), error(login, R.id.etusername));

        type(login, R.id.etusername, USER);
        type(login, R.id.etpassword, "");
        click(login, R.id.btn_sumbit);
        assertEquals(app().getString(R.string.empty_password), error(login, R.id.etpassword));

        type(login, R.id.etpassword, "pass 123");
        click(login, R.id.btn_sumbit);
        assertEquals(app().getString(R.string.error_password), error(login, R.id.etpassword));

        type(login, R.id.etusername, "98765-43210");
        type(login, R.id.etpassword, PASSWORD);
        click(login, R.id.btn_sumbit);
        assertEquals(app().getString(R.string.error_uid), dialogMessage());

        type(login, R.id.etusername, USER);
        type(login, R.id.etpassword, "wrong1");
        click(login, R.id.btn_sumbit);
        assertEquals("Invalid User ID or Password", dialogMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginWithoutConnectionSaysSo() {
        LoginScreen login = typeLogin(USER, PASSWORD);
        // With no active default network, the login shows the checkinternet message and no screen
        // starts.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
        click(login, R.id.btn_sumbit);
        assertEquals(app().getString(R.string.checkinternet), dialogMessage());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginAsksForOtpWhenServerDoes() {
        // This member's login is answered with an OTP request: the OTP section becomes visible and
        // no screen starts yet.
        String user = "9876543212";
        LoginScreen login = typeLogin(user, "otp789");
        click(login, R.id.btn_sumbit);
        assertEquals(View.VISIBLE, login.findViewById(R.id.llotp).getVisibility());
        assertNull(shadowOf(login).getNextStartedActivity());

        // A one-digit OTP is refused. The code that lastOtp returns for the mobile then opens the
        // home page on the next submit.
        type(login, R.id.etotp, "1");
        click(login, R.id.btn_sumbit);
        assertEquals("Invalid OTP", dialogMessage());

        type(login, R.id.etotp, AccountMethods.lastOtp(user));
        click(login, R.id.btn_sumbit);
        assertTrue(startNext(login) instanceof HomePage);

        // This device is now verified: the next login goes straight in.
        assertTrue(login(user, "otp789") instanceof HomePage);
    }

    @Test
    public void deviceTokenIsMappedOnFirstLoginAndKept() throws Exception {
        // Blanking DEVID makes the server record look unmapped, so login maps the stored access
        // token there and shows a toast.
        member(USER).put("DEVID", "");
        login();
        String token = appPrefs().getString("PREF_KEY_ACCESS_TOKEN", "");
        assertTrue(token.length() > 0);
        assertEquals(token, member(USER).getString("DEVID"));
        assertEquals("Token Updated Successfully", toast());
        // A second login leaves DEVID as it was.
        login();
        assertEquals(token, member(USER).getString("DEVID"));
    }

    @Test
    public void loginWithBlankPincodeOpensEditProfileFilledFromLogin() {
        // For this member, login lands on EditProfile instead of the home page. The state is read
        // only after the spinner's adapter is set, because the state list arrives later.
        EditProfile edit = (EditProfile) login("9876543211", "pass456");
        Spinner states = edit.findViewById(R.id.sState);
        waitFor(() -> states.getAdapter() != null);
        assertEquals("7 Station Road", text(edit, R.id.editpro_address1));
        assertEquals("9876543211", text(edit, R.id.pCustomermobile));
        assertEquals("Jaipur", text(edit, R.id.pro_city));
        assertEquals("Rajasthan", stateShown(states));
    }

    private static Registration openRegistration() {
        // Grants permissions first, then goes from FirstScreen through sign-up. The cast fails if
        // sign-up opens another screen.
        grantAll();
        FirstScreen first = start(FirstScreen.class);
        click(first, R.id.tv_signup);
        return (Registration) startNext(first);
    }

    /**
     * Fills only the fields every registration here needs. Firm, address, city and state are left
     * to the caller.
     */
    private static void fillRegistration(Registration reg, String name, String mobile) {
        type(reg, R.id.editpro_name, name);
        type(reg, R.id.pCustomermobile, mobile);
        type(reg, R.id.emailid, "new@mail.example");
        type(reg, R.id.pincode, "110001");
        type(reg, R.id.password, "secret1");
    }

    // Registration, OTP resend and OTP, then the new member is logged in, with the firm, address, city and state typed.
    @Test
    public void registrationWithOtpLogsTheNewMemberIn() throws Exception {
        String mobile = "9555500001";
        Registration reg = openRegistration();
        Spinner states = reg.findViewById(R.id.sState);
        waitFor(() -> states.getAdapter() != null);
        // The spinner holds one more entry than the server's states list, so it has one item
        // besides the states.
        assertEquals(SERVER.state().list("states").length() + 1, states.getCount());
        fillRegistration(reg, "Neha Gupta", mobile);
        type(reg, R.id.editpro_fname, "Pooja Mobile Point");
        type(reg, R.id.editpro_address, "12 Station Road");
        type(reg, R.id.pro_city, "Jaipur");
        selectState(states, "Rajasthan");
        click(reg, R.id.btn_sumbit);
        // The dialog shown after submit is identified as the OTP step by its otpverify title.
        Dialog otp = ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.otpverify), ((TextView) otp.findViewById(R.id.dilogtitle)).getText().toString());

        // Resend answers with a message naming the mobile. The code typed next is whatever lastOtp
        // returns after the resend.
        click(otp, R.id.resendotp);
        assertEquals("OTP sent again to " + mobile, dialogMessage());

        ((EditText) otp.findViewById(R.id.etotp)).setText(AccountMethods.lastOtp(mobile));
        click(otp, R.id.btnSubmit);
        Activity home = startNext(reg);
        assertTrue(home instanceof HomePage);
        // The new member is logged in: ResponseString holds the new mobile as login id.
        assertEquals(mobile, ResponseString.getLoginId());
        Activity profile = openProfile(home);
        idle();
        assertEquals("Pooja Mobile Point", text(profile, R.id.pro_firm));
        assertEquals("Neha Gupta", text(profile, R.id.pro_name));
        assertEquals("12 Station Road", text(profile, R.id.pro_address));
        // The profile shows the city and the pincode joined by a hyphen.
        assertEquals("Jaipur-110001", text(profile, R.id.pro_city));
        assertEquals("Rajasthan", text(profile, R.id.pro_state));
    }

    @Test
    public void registrationRefusals() {
        Registration reg = openRegistration();
        click(reg, R.id.btn_sumbit);
        assertEquals(app().getString(R.string.pleaseenterfmname), error(reg, R.id.editpro_name));

        fillRegistration(reg, "Ravi", USER);
        click(reg, R.id.btn_sumbit);
        // A mobile that already has an account is refused in a dialog.
        assertEquals("Mobile number " + USER + " is already registered", dialogMessage());

        fillRegistration(reg, "Ravi", "9555500002");
        click(reg, R.id.btn_sumbit);
        Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.etotp)).setText("1");
        click(otp, R.id.btnSubmit);
        assertEquals("Invalid OTP", dialogMessage());
        assertNull(member("9555500002"));
    }

    private static ForgotPwdActivity openForgotPassword() {
        FirstScreen first = start(FirstScreen.class);
        click(first, R.id.btn_forgot);
        return (ForgotPwdActivity) startNext(first);
    }

    // Forgot password.
    @Test
    public void forgotPasswordIsSent() {
        ForgotPwdActivity forgot = openForgotPassword();
        type(forgot, R.id.mobileno, USER);
        click(forgot, R.id.btn_forgot);
        assertEquals("Your password has been sent to your registered mobile number " + USER, dialogMessage());
        // On success the mobile field is cleared.
        assertEquals("", text(forgot, R.id.mobileno));
    }

    @Test
    public void forgotPasswordRefusals() {
        ForgotPwdActivity forgot = openForgotPassword();
        // Empty input and a five-digit number give field errors. An unregistered ten-digit number
        // gets the server's refusal in a dialog.
        click(forgot, R.id.btn_forgot);
        assertEquals(app().getString(R.string.plsentermobileno), error(forgot, R.id.mobileno));
        type(forgot, R.id.mobileno, "98765");
        click(forgot, R.id.btn_forgot);
        assertEquals(app().getString(R.string.plsenterdigitmobno), error(forgot, R.id.mobileno));
        type(forgot, R.id.mobileno, "9999999999");
        click(forgot, R.id.btn_forgot);
        assertEquals("Mobile number 9999999999 is not registered", dialogMessage());
    }

    // The toolbar of a screen: balance refresh (no balance fetched yet in this process) and logout.
    @Test
    public void toolbarRefreshesBalanceAndLogsOut() throws Exception {
        String user = "9000000013";
        Activity profile = openProfile(login(user, "red333"));
        // Adding 1 to the server balance makes a refresh visible. Setting the last balance time to
        // null means no fetch has happened yet, so the tap fetches.
        SERVER.state().addBalance(user, 1);
        ResponseString.setlastbaltime(null);
        click(profile, R.id.tvbal);
        assertEquals(balance(user), text(profile, R.id.tvbal));

        // The session id is read before logout so the server can be checked afterwards: it no
        // longer maps the session to a mobile.
        String session = ResponseString.getLoginlogId();
        click(profile, R.id.iv_logout);
        Intent next = nextIntent(profile);
        assertEquals(LoginScreen.class.getName(), next.getComponent().getClassName());
        // Logout starts LoginScreen with FLAG_ACTIVITY_CLEAR_TOP set.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertNull(SERVER.state().sessionMobile(session));
    }

    @Test
    public void balanceTapRefreshesOnlyTwoMinutesAfterTheLastFetch() throws Exception {
        String user = "9000000013";
        Activity home = login(user, "red333");
        String shown = text(home, R.id.tvbalance);
        SERVER.state().addBalance(user, 1);
        // With the last fetch just now, the tap keeps the old text. With it 61 minutes back, the
        // tap shows the new server balance.
        ResponseString.setlastbaltime(new Date());
        click(home, R.id.balance_menu);
        assertEquals(shown, text(home, R.id.tvbalance));

        ResponseString.setlastbaltime(new Date(System.currentTimeMillis() - 61 * 60000L));
        click(home, R.id.balance_menu);
        assertEquals(balance(user), text(home, R.id.tvbalance));

        Activity profile = openProfile(home);
        String before = text(profile, R.id.tvbal);
        SERVER.state().addBalance(user, 1);
        // The profile toolbar follows the same rule: a fetch one minute back keeps the old text,
        // and one 61 minutes back refreshes it.
        ResponseString.setlastbaltime(new Date(System.currentTimeMillis() - 60000L));
        click(profile, R.id.tvbal);
        assertEquals(before, text(profile, R.id.tvbal));
        ResponseString.setlastbaltime(new Date(System.currentTimeMillis() - 61 * 60000L));
        click(profile, R.id.tvbal);
        assertEquals(balance(user), text(profile, R.id.tvbal));
    }

    // The home page's lists, and the service list stored by the service it starts.
    @Test
    public void homePageLoadsNewsBannersProductsAndServices() throws Exception {
        // BaseActivity.reqire is set before login. The home page is then expected to show the news
        // ticker, two banners and three e-commerce products.
        BaseActivity.reqire = true;
        HomePage home = (HomePage) login();
        assertTrue(text(home, R.id.newssticker).contains("Customer care is open from 9 AM to 9 PM."));
        assertEquals(2, home.<ViewPager>findViewById(R.id.vpslider).getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.llecommerce).getVisibility());
        assertEquals(3, home.<RecyclerView>findViewById(R.id.rvecommerce).getAdapter().getItemCount());
        // The service list reaches the local database later, so the test waits until the stored
        // count equals the server's services list.
        int services = SERVER.state().list("services").length();
        waitFor(() -> storedServices() == services);
    }

    private static int storedServices() {
        // A lambda cannot assign a captured local variable, so the count goes through a
        // one-element array. join makes the test wait for the query thread and see the value it
        // wrote.
        int[] count = new int[1];
        Thread t = new Thread(() -> count[0] = DatabaseClient.getInstance(app()).getAppDatabase().serviceListModel().getAll().size());
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return count[0];
    }

    @Test
    public void everyHomeMenuItemOpensItsScreen() throws Exception {
        Activity home = login();
        RecyclerView tiles = rows(home.findViewById(R.id.rvmainmenu));
        List<View> menus = new ArrayList<>();
        for (int i = 0; i < tiles.getChildCount(); i++) {
            menus.add(tiles.getChildAt(i));
        }
        // The grid must have exactly eight tiles. The four menus of the page itself are added
        // after them.
        assertEquals(8, menus.size());
        for (int id : new int[]{R.id.customercare_menu, R.id.loadbalance_menu, R.id.sendbalance_menu, R.id.tvmore}) {
            menus.add(home.findViewById(id));
        }
        String callback = app().getString(R.string.lbl_callback);
        String daily = app().getString(R.string.lbl_dailystatement);
        int opened = 0;
        for (View menu : menus) {
            // A fresh submenu is opened to read each title and another one to tap it, so every
            // item is reached from a newly shown dialog.
            int count = submenu(menu).getChildCount();
            assertTrue(count > 0);
            for (int i = 0; i < count; i++) {
                String title = rowText(submenu(menu), i, R.id.menu_name);
                // The call-back item asks for confirmation instead of starting anything, and is
                // covered by its own test.
                if (title.equals(callback)) {
                    continue;
                }
                tapItem(menu, title);
                Intent next = shadowOf(home).getNextStartedActivity();
                // The daily statement item starts nothing and only shows "Coming Soon".
                if (title.equals(daily)) {
                    assertNull(next);
                    assertEquals("Coming Soon", toast());
                } else if (next.getComponent() != null) {
                    assertNotNull(title, app().getPackageManager().getActivityInfo(next.getComponent(), 0));
                    opened++;
                } else {
                    assertTrue(title, Intent.ACTION_VIEW.equals(next.getAction()) || Intent.ACTION_DIAL.equals(next.getAction()));
                }
            }
        }
        // More than 25 items must open a declared activity.
        assertTrue(opened > 25);
    }

    @Test
    public void customerCareCallWhatsappAndCallBack() throws Exception {
        String user = "9000000013";
        Activity home = login(user, "red333");
        View care = home.findViewById(R.id.customercare_menu);
        tapItem(care, app().getString(R.string.lbl_call));
        // Call gives a tel: intent and WhatsApp a web link, each with the number this test
        // expects.
        assertEquals("tel:9000000002", nextIntent(home).getDataString());
        tapItem(care, app().getString(R.string.lbl_whatsapp));
        assertEquals("https://wa.me/919000000001", nextIntent(home).getDataString());

        // Call back first asks for confirmation, showing the remaining count, 3 here. Confirming
        // registers the request and raises the server's CTCUSED to 1.
        tapItem(care, app().getString(R.string.lbl_callback));
        assertEquals("You have 3 call back request(s) left. Do you want a call back on " + user + "?", dialogMessage());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Call back request registered. Our executive will call you on " + user + ".", dialogMessage());
        assertEquals(1, member(user).getInt("CTCUSED"));
    }

    @Test
    public void callBackRefusedWhenNotEnabled() {
        Activity home = login("9123456780", "amit321");
        // The call-back service is off for this member, so the item shows only a refusal message.
        tapItem(home.findViewById(R.id.customercare_menu), app().getString(R.string.lbl_callback));
        assertEquals("Call back service is not enabled for your account", dialogMessage());
    }

    // My profile.
    @Test
    public void myProfileShowsMemberDetails() {
        Activity profile = openProfile(login());
        idle();
        assertEquals("Ravi Telecom", text(profile, R.id.pro_firm));
        assertEquals("Ravi Kumar", text(profile, R.id.pro_name));
        assertEquals("45 Gandhi Nagar", text(profile, R.id.pro_address));
        assertEquals("New Delhi-110031", text(profile, R.id.pro_city));
        assertEquals("Delhi", text(profile, R.id.pro_state));
        assertEquals(USER, text(profile, R.id.pro_mobile));
    }

    private static EditProfile openEditProfile(String user, String password) {
        Activity profile = openProfile(login(user, password));
        click(profile, R.id.editprofile_menu);
        EditProfile edit = (EditProfile) startNext(profile);
        // Edit profile receives its state list later, so the screen is returned only after the
        // spinner has an adapter.
        waitFor(() -> edit.<Spinner>findViewById(R.id.sState).getAdapter() != null);
        return edit;
    }

    private static void selectState(Spinner states, String name) {
        // State names must match exactly. An absent name fails the test instead of leaving the
        // selection as it was.
        for (int i = 0; i < states.getCount(); i++) {
            if (((StateListGeSe) states.getItemAtPosition(i)).getStateName().equals(name)) {
                states.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no state " + name);
    }

    // Edit profile.
    @Test
    public void editProfileSavesAndShowsTheChanges() throws Exception {
        String user = "9000000011";
        EditProfile edit = openEditProfile(user, "edit111");
        Spinner states = edit.findViewById(R.id.sState);
        // The spinner starts on the member's saved state.
        assertEquals("Karnataka", stateShown(states));
        type(edit, R.id.editpro_address2, "Near Metro");
        type(edit, R.id.pro_city, "Mysuru");
        selectState(states, "Gujarat");
        // Saving writes ADD2, CITY and STID on the server, and STID becomes 24 for the state
        // chosen here.
        click(edit, R.id.btn_editpro);
        assertEquals("Profile updated successfully", dialogMessage());
        assertEquals("Near Metro", member(user).getString("ADD2"));
        assertEquals("Mysuru", member(user).getString("CITY"));
        assertEquals(24, member(user).getInt("STID"));

        // Confirming the message returns to the home page. Reopening edit profile through the
        // profile then shows the saved city, address line and state.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Activity home = startNext(edit);
        assertTrue(home instanceof HomePage);
        Activity profile = openProfile(home);
        click(profile, R.id.editprofile_menu);
        EditProfile again = (EditProfile) startNext(profile);
        Spinner shown = again.findViewById(R.id.sState);
        waitFor(() -> shown.getAdapter() != null);
        assertEquals("Mysuru", text(again, R.id.pro_city));
        assertEquals("Near Metro", text(again, R.id.editpro_address2));
        assertEquals("Gujarat", stateShown(shown));
    }

    @Test
    public void editProfileRequiresFirmAndEmail() throws Exception {
        EditProfile edit = openEditProfile(USER, PASSWORD);
        // Firm and email are each required. The refusal leaves the server's email unchanged.
        type(edit, R.id.editpro_fname, "");
        click(edit, R.id.btn_editpro);
        assertEquals(app().getString(R.string.plsenterfname), error(edit, R.id.editpro_fname));
        type(edit, R.id.editpro_fname, "Ravi Telecom");
        type(edit, R.id.emailid, "");
        click(edit, R.id.btn_editpro);
        assertEquals(app().getString(R.string.plsenteremail), error(edit, R.id.emailid));
        assertEquals("ravi@mail.example", member(USER).getString("EMAIL"));
    }

    @Test
    public void editProfileTakesAPictureWithTheCamera() {
        EditProfile edit = openEditProfile(USER, PASSWORD);
        click(edit, R.id.profile_pic);
        // The first item of the picture dialog starts the camera for a result. A 40×30 bitmap
        // under "data" stands in for the photo, and the screen saves it as the member id plus .jpg
        // in a folder under DCIM named after the app.
        shadowOf(dialog()).clickOnItem(0);
        idle();
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, photo);
        idle();
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
                app().getString(R.string.app_name) + "/" + ResponseString.getMemberId() + ".jpg");
        assertTrue(saved.exists());
    }

    private static Settings openSettings(String user, String password) {
        Activity profile = openProfile(login(user, password));
        click(profile, R.id.settings);
        return (Settings) startNext(profile);
    }

    // Change password, then log in with the new one.
    @Test
    public void changePasswordLogsOutAndTheNewOneWorks() throws Exception {
        String user = "9000000012";
        Settings settings = openSettings(user, "old222");
        type(settings, R.id.etoldpassword, "old222");
        type(settings, R.id.etnewpassword, "new222");
        // The new password is stored on the server. Confirming the message leads to LoginScreen,
        // and the new password then reaches the home page.
        click(settings, R.id.btnSubmit);
        assertEquals("Password changed successfully", dialogMessage());
        assertEquals("new222", member(user).getString("PASSWORD"));

        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(LoginScreen.class.getName(), nextIntent(settings).getComponent().getClassName());
        assertTrue(login(user, "new222") instanceof HomePage);
    }

    @Test
    public void changePasswordRefusals() throws Exception {
        Settings settings = openSettings(USER, PASSWORD);
        // A missing new password gives a field error, and a new password equal to the old one is
        // refused in a dialog. A wrong old password gives a field error, and the stored password
        // stays unchanged throughout.
        type(settings, R.id.etoldpassword, PASSWORD);
        click(settings, R.id.btnSubmit);
        assertEquals(app().getString(R.string.entrnewPassword), error(settings, R.id.etnewpassword));
        type(settings, R.id.etnewpassword, PASSWORD);
        click(settings, R.id.btnSubmit);
        assertEquals("New Password must not same as Old Password", dialogMessage());
        type(settings, R.id.etoldpassword, "guess1");
        type(settings, R.id.etnewpassword, "other1");
        click(settings, R.id.btnSubmit);
        assertEquals(app().getString(R.string.plsenteroldpwdcorrect), error(settings, R.id.etoldpassword));
        assertEquals(PASSWORD, member(USER).getString("PASSWORD"));
    }

    // Notifications, with the picture and its link only on the row that has them.
    @Test
    public void notificationsAreListed() {
        Activity home = login();
        click(home, R.id.messagemenu);
        Activity list = startNext(home);
        RecyclerView rows = rows(list.findViewById(R.id.list_report));
        // Of the three notifications only the middle one has a picture. Tapping that picture opens
        // its link.
        assertEquals(3, rows.getChildCount());
        assertEquals("Festival offer: 3% cashback on prepaid recharges.", rowText(rows, 1, R.id.textView2));
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.image).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.image).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(2).findViewById(R.id.image).getVisibility());
        rows.getChildAt(1).findViewById(R.id.image).performClick();
        assertEquals("https://recharge.example/offers/festival", nextIntent(list).getDataString());

        // A row scrolled away is reused for another notification: its picture goes with it.
        RecyclerView.ViewHolder reused = rows.getChildViewHolder(rows.getChildAt(1));
        // bindViewHolder runs the adapter's bind for item 2 on the holder that showed item 1.
        // Binding must therefore set the picture's visibility every time, not only when there is a
        // picture.
        rows.getAdapter().bindViewHolder(reused, 2);
        assertEquals(View.GONE, reused.itemView.findViewById(R.id.image).getVisibility());
    }

    // Push messages: the token is kept, the balance is taken from the message, a notification is posted.
    @Test
    public void pushMessageUpdatesBalanceAndIsNotified() {
        Activity home = login();
        // The service is built and created by Robolectric. onNewToken stores the token under the
        // access-token key.
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        service.onNewToken("push-token-1");
        assertEquals("push-token-1", appPrefs().getString("PREF_KEY_ACCESS_TOKEN", ""));

        // The "(BAL:4950.00|0)" part of the body sets the shown balance to 4950.00. The
        // notification is posted with id 1 and the full body as its text.
        push(service, "Recharge of Rs 50 successful (BAL:4950.00|0)");
        assertEquals("4950.00", text(home, R.id.tvbalance));
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getNotification(1);
        assertEquals("Recharge of Rs 50 successful (BAL:4950.00|0)", posted.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void balancePushOnTheLoginScreenIsKeptAndNotified() {
        start(LoginScreen.class);
        // The static balance views are cleared and DMR is set to 0, so only the login screen is
        // open and no balance view exists. The pushed 251.00 is kept in ResponseString, and a
        // HomePage started later shows it.
        HomePage.tvbalance = null;
        BaseActivity.tvbal = null;
        ResponseString.setDMR(0);
        push(Robolectric.buildService(MessagingService.class).create().get(), "Top-up credited (BAL:251.00|0.00)");
        assertEquals("251.00", ResponseString.getBal());
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Top-up credited (BAL:251.00|0.00)", shadowOf(notifications).getNotification(1).extras.getString(Notification.EXTRA_TEXT));
        assertEquals("251.00", text(start(HomePage.class), R.id.tvbalance));
    }

    @Test
    public void pushWithoutBalanceKeepsANewerBalance() {
        Activity home = login();
        MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
        push(service, "Recharge of Rs 50 successful (BAL:4950.00|0)");
        // Setting the last balance time to null makes the tap fetch, so the shown balance becomes
        // the server's. A push without a BAL part then leaves both the stored and the shown
        // balance as they were.
        ResponseString.setlastbaltime(null);
        click(home, R.id.balance_menu);
        assertEquals(balance(USER), text(home, R.id.tvbalance));
        push(service, "Festival offer: 3% cashback today");
        assertEquals(balance(USER), ResponseString.getBal());
        assertEquals(balance(USER), text(home, R.id.tvbalance));
    }

    /** The text that refer-and-earn shares. */
    private static String sharedLink(RefferAndEarn refer) {
        click(refer, R.id.btn_sumbit);
        // Share starts a chooser that wraps an ACTION_SEND intent, and the link is that intent's
        // text.
        Intent chooser = nextIntent(refer);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    // Refer and earn shares a link that carries the member's referral number.
    @Test
    public void referAndEarnSharesTheReferralLink() {
        String link = sharedLink(openReferAndEarn(USER, PASSWORD));
        // The link's "link" query parameter is the app path, then "$ref_no=", then the member's
        // mobile.
        assertEquals(ResponseString.getPath() + "$ref_no=" + USER, Uri.parse(link).getQueryParameter("link"));
    }

    @Test
    public void registrationOpenedFromTheLinkRecordsTheReferrer() throws Exception {
        String link = sharedLink(openReferAndEarn(USER, PASSWORD));
        // Registration started from the shared link saves the referrer in the app preferences,
        // which happens later and so is awaited. The new member's server record then names that
        // referrer.
        Registration reg = start(Registration.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        waitFor(() -> USER.equals(appPrefs().getString("PREF_KEY_CURRENT_REF_NO", "")));
        fillRegistration(reg, "Referred Friend", "9555500003");
        click(reg, R.id.btn_sumbit);
        Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.etotp)).setText(AccountMethods.lastOtp("9555500003"));
        click(otp, R.id.btnSubmit);
        assertEquals(USER, member("9555500003").getString("REFERRER"));
    }

    // Referral members.
    @Test
    public void referralMembersAreListed() {
        RefferAndEarn refer = openReferAndEarn(USER, PASSWORD);
        click(refer, R.id.btn_memberlist);
        Activity members = startNext(refer);
        RecyclerView rows = rows(members.findViewById(R.id.refrralmemList));
        List<String> listed = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Each row becomes "mobile name", so the check does not depend on row order.
            listed.add(rowText(rows, i, R.id.txtrefmobno) + " " + rowText(rows, i, R.id.txtrefname));
        }
        assertTrue(listed.toString(), listed.contains("9876543212 Arjun Mehta"));
        assertTrue(listed.toString(), listed.contains("9123456780 Amit Shah"));
    }

    @Test
    public void referralMembersNoneFound() {
        RefferAndEarn refer = openReferAndEarn("9123456780", "amit321");
        click(refer, R.id.btn_memberlist);
        startNext(refer);
        // A member without referrals gets the list screen with only a refusal message.
        assertEquals("No referral member found", dialogMessage());
    }

    private static ReffrelComission openCommission() {
        RefferAndEarn refer = openReferAndEarn(USER, PASSWORD);
        click(refer, R.id.btn_commission);
        return (ReffrelComission) startNext(refer);
    }

    // Referral commission report: today's earnings, then a date filter.
    @Test
    public void referralCommissionReportAndDateFilter() {
        ReffrelComission report = openCommission();
        RecyclerView rows = report.findViewById(R.id.ledgerreport);
        // By default the report holds two entries totalling 20.50. With a from-date picked in the
        // filter it holds four entries totalling 55.50, and the filter closes.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("20.50", text(report, R.id.txt_totalamt));

        click(report, R.id.fab_filter);
        Dialog filter = ShadowDialog.getLatestDialog();
        pickDate(filter, R.id.setTrndate, 2025, Calendar.JANUARY, 1);
        click(filter, R.id.btn_trnreport);
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("55.50", text(report, R.id.txt_totalamt));
        assertTrue(!filter.isShowing());
    }

    @Test
    public void referralCommissionFilterRefusals() {
        ReffrelComission report = openCommission();
        click(report, R.id.fab_filter);
        Dialog filter = ShadowDialog.getLatestDialog();
        // A range with no records shows a message and leaves the filter open. A from-date after
        // the to-date is refused.
        pickDate(filter, R.id.setTrndate, 2024, Calendar.JANUARY, 1);
        pickDate(filter, R.id.setToTrndate, 2024, Calendar.JANUARY, 31);
        click(filter, R.id.btn_trnreport);
        assertEquals("No record found", dialogMessage());
        assertTrue(filter.isShowing());

        pickDate(filter, R.id.setTrndate, 2024, Calendar.FEBRUARY, 1);
        click(filter, R.id.btn_trnreport);
        assertEquals("Please enter proper date", dialogMessage());
    }

    // The registration-OTP dialog, shown over the login's OTP step.
    @Test
    public void registrationOtpDialogChecksTheOtp() {
        String user = "9876543212";
        LoginScreen login = typeLogin(user, "otp789");
        click(login, R.id.btn_sumbit);
        CustomDialogRegistationOtp otp = new CustomDialogRegistationOtp();
        // The dialog fragment uses the platform FragmentManager. executePendingTransactions makes
        // its view exist before it is used.
        otp.show(login.getFragmentManager(), "otp");
        login.getFragmentManager().executePendingTransactions();
        idle();
        ((EditText) otp.getView().findViewById(R.id.remarks)).setText("1");
        otp.getView().findViewById(R.id.btnReject).performClick();
        idle();
        assertEquals("Invalid OTP", dialogMessage());
        // The reply still opens the home page when the dialog is dismissed before it comes.
        ((EditText) otp.getView().findViewById(R.id.remarks)).setText(AccountMethods.lastOtp(user));
        otp.getView().findViewById(R.id.btnReject).performClick();
        // The dialog is dismissed right after submit. The reply must still start HomePage.
        otp.dismiss();
        login.getFragmentManager().executePendingTransactions();
        assertEquals(HomePage.class.getName(), nextIntent(login).getComponent().getClassName());
    }

    // The redeem dialog moves commission into the balance.
    @Test
    public void redeemDialogMovesCommissionToBalance() throws Exception {
        String user = "9000000013";
        Activity home = login(user, "red333");
        // The dialog takes the commission from ResponseString, so the value is set from the server
        // record first and must prefill the amount field.
        ResponseString.setCommision(State.money(member(user).getDouble("COMMISSION")));
        CustomDialogRedeemActivity redeem = new CustomDialogRedeemActivity();
        redeem.show(home.getFragmentManager(), "redeem");
        home.getFragmentManager().executePendingTransactions();
        idle();
        View v = redeem.getView();
        EditText amount = v.findViewById(R.id.remarks);
        assertEquals(ResponseString.getCommision(), amount.getText().toString());

        double commission = member(user).getDouble("COMMISSION");
        // An amount above the commission is refused in the TextInputLayout. The error prints the
        // commission as Java formats a double.
        amount.setText("100000");
        v.findViewById(R.id.btnReject).performClick();
        assertEquals("Amount not more than " + commission, ((TextInputLayout) v.findViewById(R.id.inputlayoutId)).getError().toString());

        // Redeeming 25 lowers the server commission by 25 and makes the home page show the server
        // balance. getDialog then returns null.
        amount.setText("25");
        v.findViewById(R.id.btnReject).performClick();
        idle();
        assertEquals(State.money(commission - 25), State.money(member(user).getDouble("COMMISSION")));
        assertEquals(balance(user), text(home, R.id.tvbalance));
        assertNull(redeem.getDialog());
    }
}
