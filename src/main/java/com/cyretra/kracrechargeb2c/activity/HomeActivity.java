/*
 * Main drawer screen: it shows the home fragment and reads stored login values from the default
 * SharedPreferences to choose between guest and signed-in menus and toolbar links. It also
 * refreshes the wallet balance each time the drawer opens. On creation it saves any incoming
 * dynamic link under the "link" preference, asks for runtime permissions, opens the overlay
 * settings screen when needed, and starts a background check of the store page for a newer
 * version. Two AsyncTask subclasses do the network work off the main thread and write their
 * results into the drawer header or the toolbar in onPostExecute. Most drawer items finish this
 * activity and start another screen, while logout clears the stored username and password and goes
 * to the login screen.
 */
package com.cyretra.kracrechargeb2c.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.cyretra.kracrechargeb2c.R;
import com.cyretra.kracrechargeb2c.api.CustomHttpClient;
import com.cyretra.kracrechargeb2c.fragment.FragmentHome;
import com.cyretra.kracrechargeb2c.permissionutils.AskagainCallback;
import com.cyretra.kracrechargeb2c.permissionutils.FullCallback;
import com.cyretra.kracrechargeb2c.permissionutils.PermissionEnum;
import com.cyretra.kracrechargeb2c.permissionutils.PermissionManager;
import com.cyretra.kracrechargeb2c.permissionutils.PermissionUtils;
import com.cyretra.kracrechargeb2c.util.Apputils;
import com.cyretra.kracrechargeb2c1.DiscountMatrix;
import com.cyretra.kracrechargeb2c1.LoginScreen;
import com.cyretra.kracrechargeb2c1.MyLedger;
import com.cyretra.kracrechargeb2c1.MyProfile;
import com.cyretra.kracrechargeb2c1.NotificationList;
import com.cyretra.kracrechargeb2c1.RefferAndEarn;
import com.cyretra.kracrechargeb2c1.TopupReceiveList;
import com.cyretra.kracrechargeb2c1.TransactionReport;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class HomeActivity extends BaseNavigationActivity implements  NavigationView.OnNavigationItemSelectedListener, FullCallback{

    /**
     * Set to the running instance at the start of onCreate, before any permission call. It is the
     * Context for permission checks, permission dialogs and the logout preference edit.
     */
    public static Activity contMain;
    String TAG = "HomeActivity";
    private SharedPreferences mPrefs;
    /**
     * Static, so it refers to the views of whichever HomeActivity last ran onCreate.
     */
    public static TextView textViewToolBarTitle;
    ProgressBar progressBar;
    /**
     * onCreate shows tv_login only when signed out and tv_share only when signed in. tv_update is
     * switched visible or gone only by VersionChecker.onPostExecute.
     */
    public static TextView tv_login,tv_share,tv_update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_drawer);
        contMain = HomeActivity.this;


        // The dynamic link is resolved asynchronously. Listeners registered with an Activity are
        // removed when that activity stops, so a late result after this screen is gone is dropped.
        try {
            FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(getIntent())
                    .addOnSuccessListener(HomeActivity.this, new OnSuccessListener<PendingDynamicLinkData>() {
                        @Override
                        public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                            // Get deep link from result (may be null if no link is found)
                            Uri deepLink = null;
                            // pendingDynamicLinkData is null when the launching intent carries no
                            // link, so the null check must come before getLink.
                            if (pendingDynamicLinkData != null) {
                                deepLink = pendingDynamicLinkData.getLink();
                            }
                            if (deepLink != null) {
                                try {
                                    Log.e(TAG, "getDynamicLink:   "+deepLink.toString());
                                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(HomeActivity.this);
                                    SharedPreferences.Editor edd =prefs.edit();
                                    // The full link text is kept under "link" for later reading;
                                    // commit writes it before returning.
                                    edd.putString("link", deepLink.toString());
                                    edd.commit();
                                }catch (Exception e){
                                    Log.e(TAG, "getDynamicLink: Exception  "+e );
                                }
                            }else {
                                Log.e(TAG, "getDynamicLink: no link found");
                            }
                        }
                    })
                    .addOnFailureListener(HomeActivity.this, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.e(TAG, "getDynamicLink:onFailure", e);
                        }
                    });
        }catch (Exception e1){
            // Only exceptions thrown synchronously while starting the lookup reach this Toast;
            // failures of the lookup itself go to onFailure.
            Toast.makeText(this, "Out "+e1.toString(), Toast.LENGTH_SHORT).show();
        }


        // These finals are captured by the drawer listener below, so the header reflects the login
        // state read here, even if the preferences change while this activity lives.
        SharedPreferences prefssss = PreferenceManager.getDefaultSharedPreferences(this);
        final String userNamepref =prefssss.getString("usernamepref", "");
        final String pinpref = prefssss.getString("passwordpref","");
        final String imeipref =prefssss.getString("imeipref", "");
        final String usrnmm =prefssss.getString("usrnmpref", "");
        final String usrtypp  =prefssss.getString("usrtyppref", "");

        textViewToolBarTitle=(TextView)findViewById(R.id.textViewToolBarTitle);
        mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        String username =mPrefs.getString("usernamepref", "");
        String pin = mPrefs.getString("passwordpref","");
        String imei =mPrefs.getString("imeipref", "");
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_share = (TextView) findViewById(R.id.tv_share);
        tv_update = (TextView) findViewById(R.id.tv_update);
        // The signed-in test needs a non-empty username and pin and an imei longer than 4
        // characters; an imei of "1234" counts as signed out. The drawer listener and the menu
        // choice use the same test.
        if (username.length()>0 && pin.length()>0 && imei.length()>4){
            tv_login.setVisibility(View.GONE);
            tv_share.setVisibility(View.VISIBLE);
        }
        else {
            tv_login.setVisibility(View.VISIBLE);
            tv_share.setVisibility(View.GONE);
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        // onDrawerOpened runs on every opening, so the balance is fetched again each time a
        // signed-in user opens the drawer.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close){
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                if (userNamepref.length() > 0 && pinpref.length() > 0 && imeipref.length() > 4) {
                    getBalance();
                    tv_username.setText(usrnmm + "(" + usrtypp + ")");
                } else {
                    tv_username.setText("Guest");
                    // A guest never triggers a network call; the header just shows a fixed zero
                    // balance.
                    tv_balance.setText("₹ 0.0");
                }
            }
        };
        drawerLayout.addDrawerListener(toggle);
        // syncState aligns the toolbar's drawer indicator with the drawer's current open or closed
        // state.
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        // The menu resource follows the same signed-in test: activity_main_drawer2 for a signed-in
        // user, activity_main_drawer for a guest.
        if (username.length()>0 && pin.length()>0 && imei.length()>4){
            navigationView.inflateMenu(R.menu.activity_main_drawer2);
        }
        else {
            navigationView.inflateMenu(R.menu.activity_main_drawer);
        }

        View header = navigationView.getHeaderView(0);
        // A fresh header is inflated and appended. The name, balance and progress views below come
        // from this added view, and DownloadBalance writes to those same views.
        View view = LayoutInflater.from(HomeActivity.this).inflate(R.layout.nav_header_main, navigationView, false);
        navigationView.addHeaderView(view);

        tv_username = (TextView) view.findViewById(R.id.tv_username);
        tv_balance = (TextView) view.findViewById(R.id.tv_balance);
        // progressBar must be set here before any DownloadBalance runs, because onPreExecute and
        // onPostExecute use it; balance fetches start only from the drawer callback, which runs
        // after onCreate.
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);


        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, RefferAndEarn.class));
            }
        });


        tv_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, LoginScreen.class));
            }
        });

        tv_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                // Opens this app's listing through the store's market: scheme.
                i.setData(Uri.parse("market://details?id=com.cyretra.kracrechargeb2c"));
                startActivity(i);
            }
        });



        // Order: the home fragment is loaded first so the screen has content. Then come the
        // permission request and the overlay check, and last the version check, which only starts
        // a background task.
        openHomePage();
        askRequiredPermissions();
        // Settings.canDrawOverlays exists only from API 23, so older devices skip the overlay
        // step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                openOverlaySettings();
            }
        }

        checkUpdate();

    }

    /**
     * Without a network, no check runs and tv_update keeps the visibility set in the layout.
     */
    private void checkUpdate() {
        if (Apputils.isNetworkAvailable(HomeActivity.this)){
            new VersionChecker().execute();
        }
    }

    /**
     * Opens the system screen for the draw-over-other-apps permission, scoped to this package by
     * the "package:" URI, with request code 1. Devices without that screen throw
     * ActivityNotFoundException, which is only logged.
     */
    private void openOverlaySettings() {

        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + getPackageName()));
        try {
            startActivityForResult(intent, 1);
        } catch (ActivityNotFoundException e) {

            Log.e(TAG,e.getMessage());
        }

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the share item is handled here; any other item id falls through to the superclass.
        switch (item.getItemId()) {
            case R.id.action_share:

                // The store link is built from getPackageName, so it always names the running
                // package.
                final String appPackageName = getPackageName();
                String act = "https://play.google.com/store/apps/details?id=" + appPackageName;
                Intent whatsappIntent = new Intent(android.content.Intent.ACTION_SEND);
                whatsappIntent.setType("text/plain");
                // setPackage limits the send to one messaging app package; the chooser then offers
                // only the matching targets.
                whatsappIntent.setPackage("com.whatsapp");
                whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, "SamplePay (Open it in Google Play Store to Download the Application)");
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, "Checkout this new Android App \" \nSAMPLE RECHARGE\", Its awesome. Use this app for Mobile Recharge, Post paid Bill payment, DTH Recharge and Electricity Bill & Utility Payments. I highly recommend this app. please refer to following download link:\n\nWebsite: http://www.samplerecharge.example\nAndroid:\n" + act);
                startActivity(Intent.createChooser(whatsappIntent, "Share via"));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the balance URL by filling the <mob>, <pass> and <imei> placeholders of
     * Apputils.Balance_Url with URL-encoded stored values. replaceAll reads the pattern as a
     * regex, but these placeholders have no regex metacharacters, so they match literally.
     * URLEncoder turns "$" and "\" into "%24" and "%5C", so the replacement text is inserted
     * literally too; for example, a password "a b&c" becomes "a+b%26c".
     */
    private void getBalance() {
        SharedPreferences mPref = PreferenceManager.getDefaultSharedPreferences(HomeActivity.this);
        String userName = mPref.getString("usernamepref", "");
        String password = mPref.getString("passwordpref", "");
        String imei =mPref.getString("imeipref", "");
        String SendApi = new String(Apputils.Balance_Url).replaceAll("<mob>",URLEncoder.encode(userName));
                      SendApi = SendApi.replaceAll("<pass>", URLEncoder.encode(password));
                      SendApi = SendApi.replaceAll("<imei>",URLEncoder.encode(imei));


        // The request runs on the AsyncTask worker thread, and DownloadBalance.onPostExecute
        // writes the result into tv_balance.
        new HomeActivity.DownloadBalance().execute(SendApi);
    }

    /**
     * Loads FragmentHome into content_frame, tagged with its class name.
     */
    public void openHomePage() {
        replaceFragment(new FragmentHome(), R.id.content_frame, FragmentHome.class.getName());
    }
    /**
     * Fetches the balance with one HTTP GET in the background, then on the UI thread parses a
     * two-level JSON reply: an outer object with Status and Data, and a Data object with Balance.
     * The progress bar is shown before the request and hidden after it.
     */
    public class DownloadBalance extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        protected String doInBackground(String... params) {
            String response = "";
            // Only the last parameter's response is kept; getBalance passes exactly one URL. Any
            // exception leaves an empty string, which onPostExecute shows as a zero balance.
            for (String SendApi : params) {
                try {
                    response = CustomHttpClient.executeHttpGet(SendApi).toString();
                    System.out.println("balance="+response);
                } catch (Exception e) {
                    e.printStackTrace();
                    response = "";
                }
            }
            return response;
        }
        @Override
        protected void onPostExecute(String Responsestring) {
            progressBar.setVisibility(View.GONE);
            try {
                // An empty response from a failed request shows "₹ 0.00" at once and skips
                // parsing.
                if (Responsestring == null || Responsestring.equals("")) {
                    tv_balance.setText("₹"+" 0.00");
                    return;
                }

                // The response carries a Status flag and a nested Data object holding the balance
                Responsestring = "[" + Responsestring + "]";
                // Wrapping the reply in brackets lets a single JSON object parse as a one-element
                // array, e.g. {"Status":"True",...} becomes [{"Status":"True",...}].
                JSONArray jsonArray = null;
                JSONObject jobj = null;
                String stringdata = "";
                try {
                    String Echo = "";
                    String Status = "";
                    jsonArray = new JSONArray(Responsestring);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jobj = jsonArray.getJSONObject(i);
                        // A missing Status throws and lands in the catch below, which shows a zero
                        // balance. A missing Data only leaves Echo empty.
                        Status = jobj.getString("Status").trim();
                        try
                        {
                             // When Data holds a nested object, getString returns that object's
                             // JSON text, which the second pass parses again.
                             Echo = jobj.getString("Data").trim();
                        }
                        catch(Exception e)
                        {
                            Echo = "";
                        }
                        stringdata = Echo;
                    }

                    // A Status other than "True" (compared ignoring case) returns without touching
                    // tv_balance, so the balance shown before stays on screen.
                    if (!Status.equalsIgnoreCase("True")) {
                        return;
                    }


                } catch (Exception e) {
                    tv_balance.setText("₹"+" 0.00");
                    return;
                }


                try {
                    // Second pass: Data's JSON text is wrapped the same way. If Data was missing
                    // or empty, this yields "[]", the loop runs zero times and the balance text is
                    // left unchanged.
                    Responsestring = "[" + stringdata + "]";
                    jsonArray = new JSONArray(Responsestring);
                    String Balance = "";

                    for (int i = 0; i < jsonArray.length(); i++) {
                        jobj = jsonArray.getJSONObject(i);
                        // For Data {"Balance":"150.50"}, the view shows "₹ 150.50". A missing
                        // Balance key throws, and the catch shows "₹ 0.00".
                        Balance = jobj.getString("Balance").trim();
                        tv_balance.setText("₹ "+Balance);

                    }
                } catch (Exception e) {
                        tv_balance.setText("₹ 0.00");

                }

            } catch (Exception e) {
                    e.printStackTrace();
                    tv_balance.setText("₹ 0.00");

            }
        }
    }
    /**
     * super is not called, so back never finishes or pops anything by itself; each press shows the
     * exit dialog. If the drawer is open, it is closed behind the dialog.
     */
    @Override
    public void onBackPressed() {

        getInfoDialog1();

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }

    }

    /**
     * Most items call finish() before starting their target, so going back from the target screen
     * does not return here. Dashboard reloads the home fragment in place, update opens the store,
     * and logout asks for confirmation first.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_dashboard) {
            openHomePage();
        } else if (id == R.id.nav_lasttrans) {
            // finish() only schedules the end of this activity, so startActivity and
            // overridePendingTransition after it still work. overridePendingTransition must follow
            // startActivity to apply the slide animation to that transition.
            finish();
            startActivity(new Intent(HomeActivity.this, TransactionReport.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        } else if (id == R.id.nav_statement) {
            finish();
            startActivity(new Intent(HomeActivity.this, MyLedger.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (id == R.id.nav_topupreport) {
            finish();
            startActivity(new Intent(HomeActivity.this, TopupReceiveList.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (id == R.id.nav_dailyst) {
            finish();
            startActivity(new Intent(HomeActivity.this, MyLedger.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        } else if (id == R.id.nav_commission) {
            finish();
            startActivity(new Intent(HomeActivity.this, DiscountMatrix.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }else if(id ==R.id.nav_login){
            finish();
            startActivity(new Intent(HomeActivity.this, LoginScreen.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        else if (id == R.id.nav_myprofile) {
            finish();
            startActivity(new Intent(HomeActivity.this, MyProfile.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }else if(id==R.id.nav_reffer){
            finish();
            startActivity(new Intent(HomeActivity.this, RefferAndEarn.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
          else if(id==R.id.nav_notification){
            finish();
            startActivity(new Intent(HomeActivity.this, NotificationList.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
          }
        else if (id == R.id.nav_update) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("market://details?id=com.cyretra.kracrechargeb2c"));
            startActivity(i);
        }
        else if(id ==R.id.nav_changepassword){
            finish();
            startActivity(new Intent(HomeActivity.this, com.cyretra.kracrechargeb2c1.Settings.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        else if(id ==R.id.nav_abtus){
            finish();
            startActivity(new Intent(HomeActivity.this, AboutusActivity.class));
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        else if  (id==R.id.nav_logout) {

            getInfoDialog2();
           }


        // The drawer is closed for every item, including logout, whose dialog stays on screen.
        // Returning true marks the item as selected.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * The logout confirmation reuses customdialog1. Because it is not cancelable, only its two
     * buttons dismiss it. The button labels are set in code: BTN_OK1 shows CANCEL and only
     * dismisses, while BTN_CANCEL1 shows LOGOUT and logs out.
     */
    private void getInfoDialog2() {
        final Dialog dialogExit = new Dialog(this);
        final Window window = dialogExit.getWindow();
        dialogExit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogExit.setContentView(R.layout.customdialog1);
        dialogExit.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        final TextView tvMsg = (TextView) dialogExit.findViewById(R.id.textViewmsg1);
        tvMsg.setText("Are you sure you want to Logout?");
        tvMsg.setMovementMethod(new ScrollingMovementMethod());
        dialogExit.setCancelable(false);

        Button btnOk = (Button) dialogExit.findViewById(R.id.BTN_OK1);
        btnOk.setText("CANCEL");
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogExit.dismiss();

            }
        });
        Button btnCancel = (Button) dialogExit.findViewById(R.id.BTN_CANCEL1);
        btnCancel.setText("LOGOUT");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogExit.dismiss();
                // Only the username and password are cleared; imei, display name, user type and
                // "link" stay stored. An empty username is enough to fail the signed-in test, so
                // the next HomeActivity starts in guest mode.
                SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(HomeActivity.contMain);
                SharedPreferences.Editor edittt = mPrefs.edit();
                edittt.putString("usernamepref", "");
                edittt.putString("passwordpref","");
                edittt.commit();
                finish();
                startActivity(new Intent(HomeActivity.this, LoginScreen.class));
            }
        });
        dialogExit.show();
    }

    /**
     * The exit confirmation uses the same layout and button wiring as the logout dialog, with
     * BTN_CANCEL1 relabeled EXIT.
     */
    private void getInfoDialog1() {

        final Dialog dialogExit = new Dialog(this);
        final Window window = dialogExit.getWindow();
        dialogExit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogExit.setContentView(R.layout.customdialog1);
        dialogExit.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        final TextView tvMsg = (TextView) dialogExit.findViewById(R.id.textViewmsg1);
        tvMsg.setText("Are you sure want to Exit?");
        tvMsg.setMovementMethod(new ScrollingMovementMethod());
        dialogExit.setCancelable(false);

        Button btnOk = (Button) dialogExit.findViewById(R.id.BTN_OK1);
        btnOk.setText("CANCEL");
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogExit.dismiss();

            }
        });
        Button btnCancel = (Button) dialogExit.findViewById(R.id.BTN_CANCEL1);
        btnCancel.setText("EXIT");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogExit.dismiss();
                // finish() ends this activity, and moveTaskToBack(true) sends the whole task to
                // the background even when it is not the task's root.
                finish();
                moveTaskToBack(true);
            }
        });
        dialogExit.show();
    }
    /**
     * Requests five permissions only on API 23 and above, and only when at least one of them is
     * not yet granted. All five are always passed to PermissionManager in the same order.
     */
    private void askRequiredPermissions(){
        if((!PermissionUtils.isGranted(HomeActivity.contMain, PermissionEnum.READ_PHONE_STATE) ||
                !PermissionUtils.isGranted(HomeActivity.contMain, PermissionEnum.READ_CONTACTS) ||
                !PermissionUtils.isGranted(HomeActivity.contMain, PermissionEnum.WRITE_EXTERNAL_STORAGE) ||
                !PermissionUtils.isGranted(HomeActivity.contMain, PermissionEnum.CAMERA) ||
                !PermissionUtils.isGranted(HomeActivity.contMain, PermissionEnum.CALL_PHONE) )&&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

            ArrayList<PermissionEnum> requiredPermissions = new ArrayList<PermissionEnum>();
            requiredPermissions.add(PermissionEnum.READ_PHONE_STATE);
            requiredPermissions.add(PermissionEnum.READ_CONTACTS);
            requiredPermissions.add(PermissionEnum.WRITE_EXTERNAL_STORAGE);
            requiredPermissions.add(PermissionEnum.CAMERA);
            requiredPermissions.add(PermissionEnum.CALL_PHONE);

            // askagain(true) with askagainCallback routes each re-ask prompt through showDialog.
            // callback(this) sends the final outcome to result() below.
            PermissionManager.with(HomeActivity.contMain)
                    .permissions(requiredPermissions)
                    .askagain(true)
                    .askagainCallback(new AskagainCallback() {
                        @Override
                        public void showRequestPermission(UserResponse response) {
                            showDialog(response);
                        }
                    })
                    .callback(this)
                    .ask();

        }

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionManager.handleResult(requestCode,permissions,grantResults);
        if( PermissionUtils.isGranted(contMain, PermissionEnum.READ_PHONE_STATE) &&
                PermissionUtils.isGranted(contMain, PermissionEnum.READ_CONTACTS) &&
                PermissionUtils.isGranted(contMain, PermissionEnum.WRITE_EXTERNAL_STORAGE) &&
                PermissionUtils.isGranted(contMain, PermissionEnum.CAMERA) &&
                PermissionUtils.isGranted(contMain, PermissionEnum.CALL_PHONE)){


        }
    }
    /**
     * Passes true to the pending response when the user taps OK and false on CANCEL, dismissing
     * the dialog first in both cases.
     */
    private void showDialog(final AskagainCallback.UserResponse response){

        AlertDialog alertDialog = new AlertDialog.Builder(contMain)
                .setTitle("Permission Request")
                .setMessage("Application really needs this permission to run all function properly, Allow this permission?")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        response.result(true);
                    }
                }).setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        response.result(false);
                    }
                }).show();
    }

    /**
     * allowed is true only when permissionsAsked is empty, and shouldExit when permissionsDenied
     * has any entry. The dialog appears only when both lists are non-empty; for example, a denied
     * CAMERA request that is still in permissionsAsked shows it. "Allow" runs
     * askRequiredPermissions again, which can repeat the dialog, while "Exit" only dismisses it
     * and the activity keeps running.
     */
    @Override
    public void result(ArrayList<PermissionEnum> permissionsGranted, ArrayList<PermissionEnum> permissionsDenied, ArrayList<PermissionEnum> permissionsDeniedForever, ArrayList<PermissionEnum> permissionsAsked) {
        boolean allowed=permissionsAsked.isEmpty();
        boolean shouldExit=!permissionsDenied.isEmpty();

        String message="You haven't allowed all permission requested by "+getString(R.string.app_name);
        if(!allowed && shouldExit){
            new AlertDialog.Builder(contMain)
                    .setTitle("Permission Request")
                    .setMessage(message)
                    .setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            askRequiredPermissions();
                        }
                    }).setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }
    private void update() {}

     /**
      * Reads the version string shown on the app's store page in the background and compares it on
      * the UI thread with the installed version to show or hide tv_update.
      */
     public class VersionChecker extends AsyncTask<String, String , String > {

        /**
         * Starting at "" means any failed lookup returns an empty string.
         */
        private String newVersion="";

        @Override
        protected String doInBackground(String... strings) {

            // The request waits up to 10 seconds. It takes the last div containing "Current
            // Version", moves to its parent and takes the own text of the last span there. If a
            // select finds nothing, last() returns null and the next call throws; that case is
            // caught and newVersion stays "".
            try {

                // Reads the published version from the store page
                newVersion = Jsoup.connect("https://play.google.com/store/apps/details?id=com.cyretra.kracrechargeb2c1"+"&hl=en")
                        .timeout(10000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get()
                        .select("div:contains(Current Version)")
                        .last()
                        .parent()
                        .select("span")
                        .last()
                        .ownText();

            } catch (Exception e) {
                e.printStackTrace();

            }

            // An empty result is returned when scraping fails; onPostExecute takes it as no update.
            return newVersion;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.e(TAG,"newVersion... "+result);
            Log.e(TAG,"newVersion.123.. "+1);
            try {
                // Any difference from the installed version, not only a newer one, shows the
                // update link; an empty result (the store page could not be read) does not. If
                // getAppVersion1 throws, the link is hidden.
                if (result != null && result.trim().length() > 0 && !result.trim().equalsIgnoreCase(Apputils.getAppVersion1().trim())) {

                    // A non-empty store version that differs from the installed one, ignoring case
                    // and surrounding spaces, shows the update link.
                    tv_update.setVisibility(View.VISIBLE);
                }else
                {
                    tv_update.setVisibility(View.GONE);
                }
            }
            catch (Exception e)
            {
                tv_update.setVisibility(View.GONE);
            }


        }
    }


}
