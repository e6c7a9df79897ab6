/*
 * Drives the dashboard, its home grid fragment and the UPI id screen through Robolectric against
 * the shared test server, checking both what the screens show and which screen each click starts.
 * Each check builds a fresh dashboard with dashboard() or memberDashboard(), which settle the
 * background tasks and clear whatever the screen started on creation, so opened() afterwards reads
 * only the intent that a later click produced. Member state comes from the program's own login,
 * and a logout is expected to blank the stored user name so that the next dashboard is a guest's.
 * Expected balances, news and UPI ids are read back from SERVER.state() rather than fixed in the
 * test, so they follow whatever the server data holds.
 */
package com.cyretra.kracrechargeb2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretra.kracrechargeb2c.activity.AboutusActivity;
import com.cyretra.kracrechargeb2c.activity.AddUpiActivity;
import com.cyretra.kracrechargeb2c.activity.HomeActivity;
import com.cyretra.kracrechargeb2c.eazypaymoneytransfer.ValidateActivity;
import com.cyretra.kracrechargeb2c.util.Apputils;
import com.cyretra.kracrechargeb2c1.AppTestBase;
import com.cyretra.kracrechargeb2c1.DiscountLedger;
import com.cyretra.kracrechargeb2c1.DiscountMatrix;
import com.cyretra.kracrechargeb2c1.HomePage;
import com.cyretra.kracrechargeb2c1.LoadBalance;
import com.cyretra.kracrechargeb2c1.LoginScreen;
import com.cyretra.kracrechargeb2c1.MyLedger;
import com.cyretra.kracrechargeb2c1.MyProfile;
import com.cyretra.kracrechargeb2c1.NotificationList;
import com.cyretra.kracrechargeb2c1.Prepaid;
import com.cyretra.kracrechargeb2c1.RefferAndEarn;
import com.cyretra.kracrechargeb2c1.ReffrelComission;
import com.cyretra.kracrechargeb2c1.SendBalance;
import com.cyretra.kracrechargeb2c1.Settings;
import com.cyretra.kracrechargeb2c1.SlabCmomission;
import com.cyretra.kracrechargeb2c1.TopupReceiveList;
import com.cyretra.kracrechargeb2c1.TransactionReport;
import com.cyretra.kracrechargeb2c1.TransactionStatus;
import com.cyretra.kracrechargeb2c1.UPIAtm;
import com.cyretra.kracrechargeb2c1.UtilityServices;
import com.cyretra.kracrechargeb2c1.beans.TopupList;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.ImageIO;

import standin.State;

/** The other version's dashboard, its home grid and the UPI ids with the QR image. */
public class DashboardJobsTest extends AppTestBase {
    /**
     * Passed by upiScreen() as the url extra; the QR test passes its own names instead, so this
     * one only serves the list tests.
     */
    private static final String QR = "QR_9876543210.png";

    /** The host's part: the device has an id, and the user allowed the permissions the dashboard asks for. */
    @Before
    public void device() {
        // The dashboard reads the device id, and the OTP test below relies on the home grid having
        // stored it.
        shadowOf(app().getSystemService(TelephonyManager.class)).setDeviceId("356938035643809");
        grantAll();
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
    }

    /** Lets the screen's background tasks (AsyncTask, one after another) finish and deliver their results. */
    private static void settle() {
        AtomicBoolean done = new AtomicBoolean();
        // SERIAL_EXECUTOR runs one task only after the previous one ends, so once this marker
        // runs, every task queued before it has finished its background work.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
        waitFor(done::get);
    }

    /** The host starts HomeActivity; what it started on creation (the overlay settings) is set aside. */
    private static HomeActivity dashboard() {
        HomeActivity home = start(HomeActivity.class);
        // Settling before the clear means anything started once the creation tasks finish is set
        // aside too, instead of being read by the next opened().
        settle();
        shadowOf(app()).clearNextStartedActivities();
        return home;
    }

    /** Logs in through the program's login, then the host starts the dashboard. */
    private static HomeActivity memberDashboard() {
        // Fails here, before the dashboard is built, if the program's login did not reach
        // HomePage.
        assertTrue(login() instanceof HomePage);
        return dashboard();
    }

    private static NavigationView nav(HomeActivity home) {
        return home.findViewById(R.id.nav_view);
    }

    private static String header(HomeActivity home, int id) {
        // The name and balance texts live in the drawer's first header view.
        return ((TextView) nav(home).getHeaderView(0).findViewById(id)).getText().toString();
    }

    private static View grid(HomeActivity home) {
        // The home grid is the fragment in content_frame; its view holds the tiles, shortcuts,
        // news and helpline.
        return home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    private static String gridText(HomeActivity home, int id) {
        return ((TextView) grid(home).findViewById(id)).getText().toString();
    }

    private static void openDrawer(HomeActivity home) {
        // Opened without animation and then idled, so the header texts can be read at once.
        home.<DrawerLayout>findViewById(R.id.drawer_layout).openDrawer(GravityCompat.START, false);
        idle();
    }

    /** The screen the given one opened: its class (registered in the manifest), or the action and address. */
    private static String opened(Activity from) {
        Intent next = nextIntent(from);
        // An implicit intent such as a dial or a store link has no component, so it is described
        // as its action and data, which is the form the expected strings use.
        if (next.getComponent() == null) {
            return next.getAction() + " " + next.getData();
        }
        // Resolving through the package manager fails the test when the target class is not
        // declared in the manifest, where a real start would throw.
        assertNotNull(next.getComponent() + " is registered", app().getPackageManager().resolveActivity(next, 0));
        return next.getComponent().getClassName();
    }

    private static String balance() throws JSONException {
        // The screens show the balance as a rupee sign, a space, then State.money of the server's
        // balance for USER.
        return "₹ " + State.money(SERVER.state().balance(USER));
    }

    /**
     * A member sees no login link, a share link and a logout item; the logout confirmed in its
     * dialog opens the login screen, and the next dashboard shows a guest with a login link.
     */
    @Test
    public void dashboardCountsTheLoginFromItsFirstStartUntilLogoutAndAGuestLogsIn() throws Exception {
        HomeActivity member = memberDashboard();
        assertEquals(View.GONE, member.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.VISIBLE, member.findViewById(R.id.tv_share).getVisibility());
        assertNotNull(nav(member).getMenu().findItem(R.id.nav_logout));
        assertNull(nav(member).getMenu().findItem(R.id.nav_login));
        openDrawer(member);
        assertEquals("Ravi Telecom(Retailer)", header(member, R.id.tv_username));
        String balance = balance();
        // The header balance arrives after a background fetch, so the test waits for it instead of
        // asserting it right away.
        waitFor(() -> header(member, R.id.tv_balance).equals(balance));

        nav(member).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to Logout?", ((TextView) confirm.findViewById(R.id.textViewmsg1)).getText().toString());
        // Clicking BTN_CANCEL1 is what carries out the logout here; the next two lines check its
        // effects.
        confirm.findViewById(R.id.BTN_CANCEL1).performClick();
        assertEquals(LoginScreen.class.getName(), opened(member));
        // A default of null tells apart a removed preference from one stored as the empty string;
        // the empty string is expected.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app()).getString("usernamepref", null));

        // A new dashboard reads the session after the logout.
        HomeActivity guest = dashboard();
        assertEquals(View.VISIBLE, guest.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, guest.findViewById(R.id.tv_share).getVisibility());
        assertNotNull(nav(guest).getMenu().findItem(R.id.nav_login));
        assertNull(nav(guest).getMenu().findItem(R.id.nav_logout));
        openDrawer(guest);
        assertEquals("Guest", header(guest, R.id.tv_username));
        click(guest, R.id.tv_login);
        assertTrue(startNext(guest) instanceof LoginScreen);
    }

    /**
     * A login that has stopped at the OTP step, with the OTP panel showing, must not count: the
     * next dashboard still shows the guest state.
     */
    @Test
    public void aMemberWhoseLoginAwaitsTheOtpIsStillAGuest() {
        dashboard(); // the home grid has stored the device id
        LoginScreen login = typeLogin("9876543212", "otp789");
        click(login, R.id.btn_sumbit);
        assertEquals(View.VISIBLE, login.findViewById(R.id.llotp).getVisibility());
        HomeActivity guest = dashboard();
        assertEquals(View.VISIBLE, guest.findViewById(R.id.tv_login).getVisibility());
        openDrawer(guest);
        assertEquals("Guest", header(guest, R.id.tv_username));
    }

    /**
     * Each drawer item must start the screen listed next to it, while the dashboard item starts
     * nothing and only retitles the toolbar.
     */
    @Test
    public void everyDrawerItemOpensItsScreen() {
        memberDashboard();
        Object[][] items = {
                {R.id.nav_myprofile, MyProfile.class}, {R.id.nav_lasttrans, TransactionReport.class},
                {R.id.nav_statement, MyLedger.class}, {R.id.nav_dailyst, MyLedger.class},
                {R.id.nav_topupreport, TopupReceiveList.class}, {R.id.nav_commission, DiscountMatrix.class},
                {R.id.nav_notification, NotificationList.class}, {R.id.nav_reffer, RefferAndEarn.class},
                {R.id.nav_changepassword, Settings.class}, {R.id.nav_abtus, AboutusActivity.class},
                {R.id.nav_update, "android.intent.action.VIEW market://details?id=com.cyretra.kracrechargeb2c"},
        };
        for (Object[] item : items) {
            // A new dashboard per item keeps each check to the single intent started by its own
            // click.
            HomeActivity home = dashboard();
            Menu menu = nav(home).getMenu();
            assertTrue(menu.performIdentifierAction((Integer) item[0], 0));
            String expected = item[1] instanceof Class ? ((Class<?>) item[1]).getName() : (String) item[1];
            // The item's title is the failure message, so a wrong target names the drawer entry.
            assertEquals(menu.findItem((Integer) item[0]).getTitle().toString(), expected, opened(home));
        }
        HomeActivity home = dashboard();
        nav(home).getMenu().performIdentifierAction(R.id.nav_dashboard, 0);
        idle();
        // Nothing may be started by the dashboard item; the toolbar title shows it was handled.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("DIRECT", home.<TextView>findViewById(R.id.textViewToolBarTitle).getText().toString());
    }

    /**
     * A guest gets placeholder name, zero balance, welcome news, the helpline dial and a login
     * prompt on the recharge button; a member gets the name, the server balance and the server's
     * news.
     */
    @Test
    public void homeGridShowsHelplineNewsAndBalanceForTheMemberAndAsksAGuestToLogin() throws Exception {
        HomeActivity guest = dashboard();
        assertEquals("Guest", gridText(guest, R.id.tv_username));
        assertEquals("₹ 0.0", gridText(guest, R.id.tv_balance));
        assertTrue(gridText(guest, R.id.news).startsWith("Welcome To KRAC Direct"));
        // The dial checked below takes its number from this static value.
        assertEquals("9000000002", Apputils.Service_NUMBER);
        grid(guest).findViewById(R.id.line_call).performClick();
        assertEquals("android.intent.action.DIAL tel:9000000002", opened(guest));

        grid(guest).findViewById(R.id.fab).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("You are not Login. To Recharge please Login first.", ((TextView) ask.findViewById(R.id.textViewmsg1)).getText().toString());
        // Clicking btnsmscancel in the prompt is expected to open the login screen.
        ask.findViewById(R.id.btnsmscancel).performClick();
        assertEquals(LoginScreen.class.getName(), opened(guest));

        HomeActivity member = memberDashboard();
        assertEquals("Ravi Telecom", gridText(member, R.id.tv_username));
        assertEquals(balance(), gridText(member, R.id.tv_balance));
        // The news line joins the server's news items, so only its start (the first item) and its
        // end (the last item) are checked, whatever lies between.
        JSONArray news = SERVER.state().list("news");
        String first = news.getJSONObject(0).getString("NEWS");
        String last = news.getJSONObject(news.length() - 1).getString("NEWS");
        assertTrue(gridText(member, R.id.news).startsWith(first));
        assertTrue(gridText(member, R.id.news).endsWith(last));
    }

    /**
     * Tiles are listed in adapter order: the tile at position i must open tiles[i], and a "Coming
     * Soon" entry instead expects that toast and no started screen.
     */
    @Test
    public void everyHomeTileAndShortcutOpensItsScreen() {
        memberDashboard();
        Object[] tiles = {
                Prepaid.class, UtilityServices.class, ValidateActivity.class, UPIAtm.class,
                "android.intent.action.VIEW market://details?id=com.krac.krac", "Coming Soon",
                TransactionReport.class, MyLedger.class, MyLedger.class, TransactionStatus.class,
                TopupReceiveList.class, TopupList.class, DiscountLedger.class, SlabCmomission.class, ReffrelComission.class,
        };
        for (int i = 0; i < tiles.length; i++) {
            // A fresh dashboard per tile, so each click starts from an untouched grid and leaves
            // just its own intent.
            HomeActivity home = dashboard();
            RecyclerView grid = rows(grid(home).findViewById(R.id.recyclerView));
            View tile = grid.findViewHolderForAdapterPosition(i).itemView;
            String label = ((TextView) tile.findViewById(R.id.text_grid)).getText().toString();
            // The click goes to the tile's line view, which is the part that reacts.
            tile.findViewById(R.id.line).performClick();
            idle();
            if ("Coming Soon".equals(tiles[i])) {
                assertEquals("Coming Soon", toast());
                assertNull(shadowOf(home).getNextStartedActivity());
                continue;
            }
            String expected = tiles[i] instanceof Class ? ((Class<?>) tiles[i]).getName() : (String) tiles[i];
            // The tile's label is the failure message, so a mismatch names the tile.
            assertEquals(label, expected, opened(home));
        }
        // Shortcuts outside the grid: profile, load, send and notifications, each checked on its
        // own fresh dashboard.
        Object[][] shortcuts = {
                {R.id.line_user, MyProfile.class}, {R.id.rltv_load, LoadBalance.class},
                {R.id.rltv_send, SendBalance.class}, {R.id.line_notification, NotificationList.class},
        };
        for (Object[] shortcut : shortcuts) {
            HomeActivity home = dashboard();
            grid(home).findViewById((Integer) shortcut[0]).performClick();
            assertEquals(((Class<?>) shortcut[1]).getName(), opened(home));
        }
    }

    /**
     * Only the resting state is checked: when the store page cannot be read, the update link must
     * stay GONE.
     */
    @Test
    public void updateLinkStaysHiddenWhenTheStorePageCannotBeRead() {
        HomeActivity home = dashboard();
        assertEquals(View.GONE, home.findViewById(R.id.tv_update).getVisibility());
    }

    // ---- UPI ids and QR

    private static AddUpiActivity upiScreen() {
        // Extras read by the UPI screen: the QR image name under "url" and a UPI id under "upiid".
        Intent host = new Intent(app(), AddUpiActivity.class).putExtra("url", QR).putExtra("upiid", "ravitelecom@okaxis");
        return start(AddUpiActivity.class, host);
    }

    /** The member's UPI ids on the server. */
    private static List<String> serverIds() throws JSONException {
        // The server keeps UPI ids under the dashboard area, in a "upi" object keyed by user, each
        // entry holding an UpiId.
        JSONArray list = SERVER.state().area("dashboard").getJSONObject("upi").getJSONArray(USER);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            ids.add(list.getJSONObject(i).getString("UpiId"));
        }
        return ids;
    }

    /** The UPI ids the screen lists, once it has listed count of them. */
    private static List<String> listed(AddUpiActivity upi, int count) {
        RecyclerView list = upi.findViewById(R.id.recyclerview);
        // The list loads in the background; waiting for the exact count also waits out an add or
        // delete that is still in progress.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        rows(list);
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ids.add(((TextView) list.getChildAt(i).findViewById(R.id.text_grid)).getText().toString());
        }
        return ids;
    }

    private static Dialog addDialog(AddUpiActivity upi, String id) {
        // The add dialog is returned so that a caller can check that it stays open after a
        // refusal.
        click(upi, R.id.tv_addupi);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_upi)).setText(id);
        d.findViewById(R.id.btn_add).performClick();
        return d;
    }

    /**
     * The screen lists the server's UPI ids in the server's order; an added id is appended at the
     * end on both sides, and deleting it restores both lists.
     */
    @Test
    public void upiIdsAreListedAddedAndDeleted() throws Exception {
        login();
        AddUpiActivity upi = upiScreen();
        List<String> before = serverIds();
        assertEquals(before, listed(upi, before.size()));
        assertTrue(before.contains("ravitelecom@okaxis"));

        addDialog(upi, "ravi.shop@paytm");
        waitFor(() -> "UPI Id ravi.shop@paytm added successfully.".equals(toast()));
        List<String> added = listed(upi, before.size() + 1);
        // The new id is expected last, in the screen list and on the server alike.
        assertEquals("ravi.shop@paytm", added.get(added.size() - 1));
        assertEquals(added, serverIds());

        RecyclerView list = upi.findViewById(R.id.recyclerview);
        // The image of the last row is its delete control; the confirm text is read from the
        // dialog's et_upi view.
        list.getChildAt(added.size() - 1).findViewById(R.id.image_grid).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure want to delete Upi : ravi.shop@paytm ?", ((TextView) confirm.findViewById(R.id.et_upi)).getText().toString());
        confirm.findViewById(R.id.btn_delete).performClick();
        waitFor(() -> "UPI Id ravi.shop@paytm deleted successfully.".equals(toast()));
        // After the delete, both the screen and the server are back to the starting list.
        assertEquals(before, listed(upi, before.size()));
        assertEquals(before, serverIds());
    }

    /**
     * Real image decoding (native graphics); the login stops at the screen it opens, because the
     * program's home page reads a stored profile picture that this mode cannot open here.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void qrImageIsTheMembersUpiLinkShownAndSaved() throws Exception {
        LoginScreen login = typeLogin("9123456780", "amit321");
        click(login, R.id.btn_sumbit);
        // The login is checked only up to the HomePage intent, for the reason given above.
        assertEquals(HomePage.class.getName(), opened(login));
        // The text the QR must decode to: a UPI payment link built from the member's phone number,
        // name and a wallet-load note, with an empty amount.
        String link = "upi://pay?pa=kracpay.9123456780@upi&pn=Shah Recharge Point&am=&cu=INR&tn=Wallet load 9123456780";
        AddUpiActivity upi = start(AddUpiActivity.class, new Intent(app(), AddUpiActivity.class).putExtra("url", "QR_9123456780.png"));
        assertEquals(View.VISIBLE, upi.findViewById(R.id.lineqr).getVisibility());
        ImageView shown = upi.findViewById(R.id.imagebarcode);
        waitFor(() -> shown.getDrawable() instanceof BitmapDrawable);
        // The bitmap shown on screen must decode to the member's link.
        assertEquals(link, qrText(((BitmapDrawable) shown.getDrawable()).getBitmap()));

        // A share before any download reports no QR, so sharing uses the file that the download
        // saves.
        click(upi, R.id.btn_shareqr);
        assertEquals("QR Code not available.", toast());
        click(upi, R.id.btn_downloadqr);
        waitFor(() -> "Qr Code Saved...".equals(toast()));
        // The download lands under Android/data/<package>/Files in external storage; exactly one
        // file is expected there, decoding to the same link.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Android/data/" + app().getPackageName() + "/Files").listFiles();
        assertEquals(1, saved.length);
        assertEquals(link, qrText(ImageIO.read(saved[0])));

        // Shared through the app's file provider, so that the receiving app can read it.
        click(upi, R.id.btn_shareqr);
        // The started intent carries the actual share intent in EXTRA_INTENT, as a chooser does,
        // and that intent holds the image as EXTRA_STREAM.
        Intent shared = nextIntent(upi).getParcelableExtra(Intent.EXTRA_INTENT);
        Uri image = shared.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI, not a file path, is what lets another app read the image.
        assertEquals("content", image.getScheme());
        try (InputStream in = app().getContentResolver().openInputStream(image)) {
            assertEquals(link, qrText(ImageIO.read(in)));
        }

        // A QR name with no image behind it: the download reports the QR as not available.
        AddUpiActivity none = start(AddUpiActivity.class, new Intent(app(), AddUpiActivity.class).putExtra("url", "QR_0000000000.png"));
        click(none, R.id.btn_downloadqr);
        waitFor(() -> "QR Code not available.".equals(toast()));
    }

    private static String qrText(BufferedImage image) throws Exception {
        // Hands the pixels as ARGB ints in rows of width values (scan size equals width) to the
        // overload that takes width, height and pixels.
        return qrText(image.getWidth(), image.getHeight(), image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth()));
    }

    /**
     * The password holds & and #, which carry meaning in URLs and form bodies; the login and the
     * UPI list must still work.
     */
    @Test
    public void upiIdsAreListedWhateverThePasswordHolds() throws Exception {
        String password = "pass&12#";
        SERVER.state().member(USER).put("PASSWORD", password);
        try {
            login(USER, password);
            List<String> ids = serverIds();
            assertEquals(ids, listed(upiScreen(), ids.size()));
        } finally {
            SERVER.state().member(USER).put("PASSWORD", PASSWORD);
        }
    }

    /**
     * A guest gets an empty list and the textextra1 notice; for a member, an empty id and an id
     * already present are both refused and the server list stays as it was.
     */
    @Test
    public void upiIdsAreRefusedWhenEmptyOrDuplicateAndAGuestHasNone() throws Exception {
        AddUpiActivity guest = upiScreen();
        assertTrue(listed(guest, 0).isEmpty());
        assertEquals(View.VISIBLE, guest.findViewById(R.id.textextra1).getVisibility());

        login();
        List<String> before = serverIds();
        AddUpiActivity upi = upiScreen();
        listed(upi, before.size());
        Dialog empty = addDialog(upi, "");
        // The empty id is refused at once, without waiting, and the dialog stays open for a
        // correction.
        assertEquals("Invalid UPI.", toast());
        assertTrue(empty.isShowing());
        addDialog(upi, "ravitelecom@okaxis");
        // The duplicate refusal arrives asynchronously, hence the waitFor.
        waitFor(() -> "UPI Id ravitelecom@okaxis is already added.".equals(toast()));
        assertEquals(before, serverIds());
    }
}
