/*
 * Drives the app from its splash screen and checks that the first screen and every other screen
 * can be opened. The first test starts SplashActivity and lets one second of main-looper time run
 * before following the screen it asks for. It then checks the first screen's menu, its
 * customer-care submenu and the intents that its three buttons start. The second test logs in and
 * waits for the service list before it starts each screen in turn, then starts UtilityServices
 * with the extras it reads.
 */
package com.cyretra.kracrechargeb2c1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The start: splash, then the first screen with its menu and its ways in; and every screen opens. */
public class StartJobsTest extends AppTestBase {

    @Test
    public void splashOpensFirstScreenWithItsMenuAndWaysIn() {
        // The splash screen only asks for the next screen after a delay, so the looper is advanced
        // by one second before startNext follows the started intent.
        Activity splash = start(SplashActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Activity first = startNext(splash);
        assertEquals(FirstScreen.class, first.getClass());

        RecyclerView menu = first.findViewById(R.id.rvmainmenu);
        // The main menu must hold exactly one row per entry of the FirstscreenMenu string array.
        assertEquals(first.getResources().getStringArray(R.array.FirstscreenMenu).length, menu.getAdapter().getItemCount());
        // Before login, tapping the first menu row only shows a toast asking the user to log in or
        // register.
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(first.getString(R.string.loginorregistation), toast());

        click(first, R.id.customercare_menu);
        Dialog care = ShadowDialog.getLatestDialog();
        RecyclerView careMenu = care.findViewById(R.id.rvsubmenulist);
        // The customer-care menu opens a dialog whose submenu list is expected to hold two rows.
        assertEquals(2, careMenu.getAdapter().getItemCount());

        // Each button is only checked for the intent it starts; nextIntent reads the next started
        // intent for the first screen without launching it.
        click(first, R.id.btn_sumbit);
        assertEquals(LoginScreen.class.getName(), nextIntent(first).getComponent().getClassName());
        click(first, R.id.tv_signup);
        assertEquals(Registration.class.getName(), nextIntent(first).getComponent().getClassName());
        click(first, R.id.btn_forgot);
        assertEquals(ForgotPwdActivity.class.getName(), nextIntent(first).getComponent().getClassName());
    }

    @Test
    public void everyScreenOfTheProgramOpens() {
        // The screens below read the logged-in member and the service list, so both must be ready
        // before any screen is started.
        login();
        waitForServiceList();
        Class<?>[] screens = {FirstScreen.class, LoginScreen.class, Registration.class, ForgotPwdActivity.class,
                HomePage.class, MyProfile.class, EditProfile.class, Settings.class, NotificationList.class,
                RefferAndEarn.class, RefferalMemberList.class, ReffrelComission.class, Prepaid.class, Postpaid.class,
                DTH.class, DTHActivation_connection.class, DTHActivationReport.class, TransactionReport.class,
                TransactionStatus.class, ComplaintRegister.class, ComplaintStatus.class,
                TopupRequest.class, LoadBalance.class, LoadBalanceComplain.class, TopupReceiveList.class,
                SendBalance.class, com.cyretra.kracrechargeb2c1.beans.TopupList.class, SelfBankMaster.class,
                MyLedger.class, DiscountLedger.class, DiscountMatrix.class, SlabCmomission.class,
                VoucherReportsInput.class, KYCUpload.class, UPIAtm.class,
                com.cyretra.kracrechargeb2c1.ecommerce.EcommHomePage.class,
                com.cyretra.kracrechargeb2c1.ecommerce.EcommReportInput.class};
        // Each screen only has to start and inflate a content view; the simple class name is used
        // as the failure message.
        for (Class<?> screen : screens) {
            @SuppressWarnings("unchecked") Activity a = start((Class<? extends Activity>) screen);
            assertNotNull(screen.getSimpleName(), a.findViewById(android.R.id.content));
        }
        // UtilityServices reads a title and an int array named src from its intent, so it is
        // started apart from the others with an electricity title and a source array of one
        // element.
        Intent utility = new Intent(app(), UtilityServices.class)
                .putExtra("title", app().getString(R.string.lbl_electricity)).putExtra("src", new int[]{15});
        assertNotNull(start(UtilityServices.class, utility).findViewById(R.id.oprList));
    }
}
