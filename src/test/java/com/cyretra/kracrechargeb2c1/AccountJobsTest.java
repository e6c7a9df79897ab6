package com.cyretra.kracrechargeb2c1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;

import com.cyretra.kracrechargeb2c1.beans.ResponseString;

import org.junit.Test;

import standin.AccountMethods;
import standin.State;

/** Start, account and home: login, registration, password, toolbar, home page, profile, notifications, push, referral. */
public class AccountJobsTest extends AppTestBase {

    private static SharedPreferences appPrefs() {
        return app().getSharedPreferences("PREF_NAME_RECHARGEWALE", Context.MODE_PRIVATE);
    }

    private static String balance(String mobile) {
        try {
            return State.money(SERVER.state().balance(mobile));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static LoginScreen typeLogin(String user, String password) {
        grantAll();
        LoginScreen login = start(LoginScreen.class);
        type(login, R.id.etusername, user);
        type(login, R.id.etpassword, password);
        return login;
    }

    // A2: login with remember-me opens the home page with the member's balance and firm.
    @Test
    public void loginOpensHomePage() {
        LoginScreen login = typeLogin(USER, PASSWORD);
        login.<android.widget.Switch>findViewById(R.id.chkRem).setChecked(true);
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
}
