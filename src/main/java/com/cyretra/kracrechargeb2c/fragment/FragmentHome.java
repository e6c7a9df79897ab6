/*
 * Builds the home screen: a header with the user name and wallet balance, a scrolling news ticker,
 * contact shortcuts, and a three-column grid of service tiles that each open another screen.
 * Credentials cached in the default SharedPreferences (user name, password and a device ID) decide
 * what is shown. onResume shows guest values when any of them is missing, and otherwise starts
 * background requests for the balance and the news. A helpline request runs on every resume and
 * stores its answer in the shared Apputils.Service_NUMBER, which the call and chat shortcuts read
 * when tapped. Many navigations finish the host activity held in HomeActivity.contMain before
 * starting the next screen.
 */
package com.cyretra.kracrechargeb2c.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretra.kracrechargeb2c.CustomViews.CircleImageView;
import com.cyretra.kracrechargeb2c.CustomViews.MovableFloatingActionButton;
import com.cyretra.kracrechargeb2c.R;
import com.cyretra.kracrechargeb2c.activity.HomeActivity;
import com.cyretra.kracrechargeb2c1.DiscountLedger;
import com.cyretra.kracrechargeb2c1.LoadBalance;
import com.cyretra.kracrechargeb2c1.LoginScreen;
import com.cyretra.kracrechargeb2c1.MyLedger;
import com.cyretra.kracrechargeb2c1.MyProfile;
import com.cyretra.kracrechargeb2c1.NotificationList;
import com.cyretra.kracrechargeb2c1.Prepaid;
import com.cyretra.kracrechargeb2c1.ReffrelComission;
import com.cyretra.kracrechargeb2c1.SendBalance;
import com.cyretra.kracrechargeb2c1.SlabCmomission;
import com.cyretra.kracrechargeb2c1.TopupReceiveList;
import com.cyretra.kracrechargeb2c1.TransactionStatus;
import com.cyretra.kracrechargeb2c1.TransactionReport;
import com.cyretra.kracrechargeb2c1.UPIAtm;
import com.cyretra.kracrechargeb2c1.UtilityServices;
import com.cyretra.kracrechargeb2c1.beans.TopupList;
import com.cyretra.kracrechargeb2c.api.CustomHttpClient;
import com.cyretra.kracrechargeb2c.eazypaymoneytransfer.ValidateActivity;
import com.cyretra.kracrechargeb2c.model.ModelOptCommission;
import com.cyretra.kracrechargeb2c.util.Apputils;
import com.cyretra.kracrechargeb2c.util.NetworkCheck;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the header and shortcut views. The grid tiles get their own
 * listeners from the inner adapter instead.
 */
public class FragmentHome extends BaseFragment implements View.OnClickListener {
    /**
     * Context taken from the static HomeActivity.contMain rather than from getActivity().
     * Preference reads, system services and the login dialog all go through it, so it must be set
     * before they run.
     */
    private Context contfrggrech;
    private View rootView;
    SharedPreferences mPrefs;

    TextView tv_balance, textViewnews, tv_username;
    RecyclerView recyclerView;
    MovableFloatingActionButton movableFloatingActionButton;

    private String TAG = FragmentHome.class.getSimpleName();
    private DatabaseReference mFirebaseDatabase;
    private FirebaseDatabase mFirebaseInstance;


    private ImageView user_profile_iv;
    LinearLayout line_call, line_notification, line_user, line_whatsapp;
    RelativeLayout rltv_load, rltv_send;

    private List<ModelOptCommission> commofferlist = new ArrayList<ModelOptCommission>();


    /**
     * Parallel to Name2: index i of both arrays describes grid tile i. getItemCount uses this
     * array's length, and the adapter's click handler switches on the same indices 0 to 14, so all
     * three must stay in the same order and length.
     */
    int Images2[] = {
            R.drawable.ic_recharge,
            R.drawable.electricity,
            R.drawable.moneytransfer,
            R.drawable.bhimuppi,
            R.drawable.microatm,
            R.drawable.aadhar,
            R.drawable.ic_rechargereport,
            R.drawable.ic_statements,
            R.drawable.dailystatement,
            R.drawable.serch,
            R.drawable.ic_loadreport,
            R.drawable.ic_sendreport,
            R.drawable.earning,
            R.drawable.earnings,
            R.drawable.ic_commissionreport,
    };

    /**
     * Labels in the same order as Images2 and the position checks in onBindViewHolder. For
     * example, index 9 shows "Recharge Status", uses the ninth-from-zero drawable, and opens
     * TransactionStatus.
     */
    String Name2[] = {
            "Recharge",
            "Electricity",
            "Money Transfer",
            "UPI ATM",
            "Micro ATM",
            "Adhaar ATM",
            "Recharge Report",
            "Statement",
            "Daily Statement",
            "Recharge Status",
            "Load Report",
            " Send Report",
            "My Commission",
            "Slab Commission",
            "Referal Commission"
    };

    /**
     * Inflates the layout, sets the shared toolbar title and wires the views. It then warns when
     * there is no connection and makes sure a device ID is cached before the first onResume reads
     * it.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.home, container, false);

        // Must come before initComponent and the checks below, since every preference and
        // system-service call in this class uses this context.
        contfrggrech = HomeActivity.contMain;
        HomeActivity.textViewToolBarTitle.setText("DIRECT");
        initComponent();

        // Lets the main thread do blocking work such as network I/O without StrictMode penalties
        // for the current thread.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        ConnectivityManager conMgr = (ConnectivityManager) contfrggrech.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        // The no-network dialog appears in two cases: when there is no active network at all
        // (null), and when a network exists but is neither connected nor connecting.
        if(activeNetwork!=null){
            if (activeNetwork.isConnectedOrConnecting() == false) {
                NetworkCheck.onCreateDialog(contfrggrech);
            }
        }else{
            NetworkCheck.onCreateDialog(contfrggrech);
        }

        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
        String imei = sPref.getString("imeipref", "");
        // A cached ID of four characters or fewer counts as missing. onClick and onResume use the
        // same threshold when deciding whether the user is logged in.
        if (imei.length() <= 4) {
            // getDeviceId needs phone-state permission. If it throws SecurityException, an empty
            // string is stored, so the length test keeps failing and the user is treated as a
            // guest.
            try {
                TelephonyManager telephonyManager = (TelephonyManager) contfrggrech.getSystemService(Context.TELEPHONY_SERVICE);
                String deviceid = telephonyManager.getDeviceId();
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(contfrggrech).edit();
                editor.putString("imeipref", deviceid);
                // commit writes synchronously, so the value is already readable when onResume runs
                // right after this view is created.
                editor.commit();
            } catch (SecurityException e) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(contfrggrech).edit();
                editor.putString("imeipref", "");
                editor.commit();
            }
        }

        return rootView;
    }


    /**
     * Swaps the fragment shown in the given container with a slide animation. It records the swap
     * on the back stack under strTag, so Back restores the previous fragment.
     */
    void replaceFragment(Fragment toFragment, int layout, String strTag) {

        FragmentTransaction activeTransaction = getActivity().getSupportFragmentManager().beginTransaction();

        activeTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);

        activeTransaction.replace(layout, toFragment);

        Log.e(TAG, "TAG::" + strTag);

        activeTransaction.addToBackStack(strTag);

        activeTransaction.commit();
    }


    /**
     * Looks every view up in rootView, so it must run after the inflate in onCreateView. It also
     * attaches this fragment as the click listener for the seven header and shortcut views.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initComponent() {

        movableFloatingActionButton = (MovableFloatingActionButton) rootView.findViewById(R.id.fab);
        textViewnews = (TextView) rootView.findViewById(R.id.news);

        user_profile_iv = (ImageView) rootView.findViewById(R.id.user_profile_iv);
        rltv_load = (RelativeLayout) rootView.findViewById(R.id.rltv_load);
        rltv_send = (RelativeLayout) rootView.findViewById(R.id.rltv_send);

        tv_username = (TextView) rootView.findViewById(R.id.tv_username);
        tv_balance = (TextView) rootView.findViewById(R.id.tv_balance);
        line_notification = (LinearLayout) rootView.findViewById(R.id.line_notification);
        line_call = (LinearLayout) rootView.findViewById(R.id.line_call);
        line_user = (LinearLayout) rootView.findViewById(R.id.line_user);
        line_whatsapp = (LinearLayout) rootView.findViewById(R.id.line_whatsapp);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        // Three columns over the 15 tiles give five full rows.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));

        MyAdapter2 adapter1 = new MyAdapter2(getActivity());
        recyclerView.setAdapter(adapter1);

        line_notification.setOnClickListener(this);
        line_call.setOnClickListener(this);
        rltv_load.setOnClickListener(this);
        rltv_send.setOnClickListener(this);
        line_user.setOnClickListener(this);
        line_whatsapp.setOnClickListener(this);
        movableFloatingActionButton.setOnClickListener(this);
    }

    /**
     * Each branch compares the clicked view by identity with a stored field. Only one branch can
     * match a given view, even though the if blocks are independent.
     */
    @Override
    public void onClick(View view) {


        // For the floating button this method only checks login. A logged-in user gets no further
        // action here.
        if (view == this.movableFloatingActionButton) {

            SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
            String userName = sPref.getString("usernamepref", "");
            String pass = sPref.getString("passwordpref", "");
            String imei = sPref.getString("imeipref", "");
            String usrmm = sPref.getString("usrnmpref", "");
            String usrtyp = sPref.getString("usrtyppref", "");


            Log.e(TAG, "userNamepref  " + userName);
            Log.e(TAG, "imeipref1  " + imei);


            Log.e(TAG, "usrnmm  " + usrmm);
            Log.e(TAG, "usrtypp  " + usrtyp);
            Log.e(TAG, "userNamepref  " + userName);


            // The login test fails if the user name is empty, the password is empty, or the device
            // ID has four characters or fewer. For example, a stored ID of "" shows the login
            // dialog.
            if (userName.length() <= 0 || pass.length() <= 0 || imei.length() <= 4) {
                getLoginDialog();
                return;
            }
        }

        if (view == this.line_whatsapp) {

            // Service_NUMBER is filled in by DownloadHelpine. While it is empty, tapping the chat
            // shortcut does nothing.
            if (Apputils.Service_NUMBER.length() > 0) {
                String phoneNumberWithCountryCode = Apputils.Service_NUMBER;
                openWhatsApp(phoneNumberWithCountryCode);
            }
        }

        if (view == this.line_user) {
            // Finishing the host first means Back from the profile screen does not return to this
            // home screen.
            HomeActivity.contMain.finish();

            Intent i = new Intent(contfrggrech, MyProfile.class);
            startActivity(i);
            // overridePendingTransition must follow startActivity to apply the slide animation to
            // that transition.
            HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        }

        if (view == this.rltv_load) {
            HomeActivity.contMain.finish();

            Intent i = new Intent(contfrggrech, LoadBalance.class);
            startActivity(i);
            HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        }

        if (view == this.rltv_send) {

            getActivity().finish();

            Intent i = new Intent(getActivity(), SendBalance.class);
            startActivity(i);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        }

        if (view == this.line_notification) {
            HomeActivity.contMain.finish();

            Intent i = new Intent(contfrggrech, NotificationList.class);
            startActivity(i);
            HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }

        if (view == this.line_call) {
            if (Apputils.Service_NUMBER.length() > 0) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + Apputils.Service_NUMBER));
                startActivity(intent);
            }
        }

    }

    /**
     * Opens a chat with the given number in the WhatsApp app. setPackage keeps the link out of the
     * browser. The resolveActivity check skips the launch when no matching app is installed, and
     * any exception is only printed.
     */
    private void openWhatsApp(String mobileNumber) {
        PackageManager packageManager = getActivity().getPackageManager();
        Intent i = new Intent(Intent.ACTION_VIEW);
        try {
            // The text parameter is the encoding of an empty string, so the chat opens with no
            // preset message.
            String url = "https://api.whatsapp.com/send?phone=" + mobileNumber + "&text=" + URLEncoder.encode("", "UTF-8");
            i.setPackage("com.whatsapp");
            i.setData(Uri.parse(url));
            if (i.resolveActivity(packageManager) != null) {
                getActivity().startActivity(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs every time the fragment resumes, so the helpline, balance and news are fetched again on
     * each return to this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
        String userName = sPref.getString("usernamepref", "");
        String pass = sPref.getString("passwordpref", "");
        String imei = sPref.getString("imeipref", "");
        String usrmm = sPref.getString("usrnmpref", "");
        sPref.getString("usrtyppref", "");

        System.out.println("usrnmm=" + usrmm);

        // A marquee only scrolls when the view is selected, single-line and ellipsized with
        // MARQUEE. A repeat limit of -1 makes it loop without end.
        textViewnews.setSelected(true);
        textViewnews.setSingleLine(true);
        textViewnews.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        textViewnews.setMarqueeRepeatLimit(-1);
        textViewnews.setHorizontallyScrolling(true);
        textViewnews.setFocusableInTouchMode(true);

        // Fetched even for guests, because the call and chat shortcuts are available without
        // logging in.
        getHelplineNumber();

        if (userName.length() <= 0 || pass.length() <= 0 || imei.length() <= 4) {
            textViewnews.setText("Welcome To KRAC Direct          Welcome To KRAC Direct          Welcome To KRAC Direct");
            tv_username.setText("Guest");
            // Concatenating the double 0.0 produces the text "₹ 0.0".
            tv_balance.setText("₹ " + 0.0);
        } else {
            getBalance();
            getNews();
            tv_username.setText(usrmm);
        }
    }

    /**
     * Fills the <mob>, <pass> and <imei> placeholders of the balance URL template with URL-encoded
     * values from preferences, then starts DownloadBalance with the result.
     */
    private void getBalance() {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
        String userName = sPref.getString("usernamepref", "");
        String pass = sPref.getString("passwordpref", "");
        String imei = sPref.getString("imeipref", "");

        // Encoding happens before replaceAll, so characters that are special in a replacement
        // string, such as '$' or '\', arrive as %24 or %5C. For example, the password "a$b" is
        // inserted as "a%24b".
        String p1 = new String(Apputils.Balance_Url).replaceAll("<mob>", URLEncoder.encode(userName)).replaceAll("<pass>", URLEncoder.encode(pass)).replaceAll("<imei>", URLEncoder.encode(imei));
        new DownloadBalance().execute(p1);
    }


    /**
     * The helpline URL has no placeholders, so no credentials are sent with it.
     */
    private void getHelplineNumber() {
        String p1 = new String(Apputils.Helpline_Url);
        new DownloadHelpine().execute(p1);
    }

    /**
     * Builds the news URL the same way getBalance does, substituting the encoded credentials into
     * the template, and hands it to DownloadNews.
     */
    private void getNews() {
        SharedPreferences sPref = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
        String userName = sPref.getString("usernamepref", "");
        String pass = sPref.getString("passwordpref", "");
        String imei = sPref.getString("imeipref", "");

        String p1 = new String(Apputils.News_Url).replaceAll("<mob>", URLEncoder.encode(userName)).replaceAll("<pass>", URLEncoder.encode(pass)).replaceAll("<imei>", URLEncoder.encode(imei));
        new DownloadNews().execute(p1);
    }

    /**
     * Shows a modal login prompt using the shared customdialog layout. The button ids are reused
     * with new labels: btnsmssend becomes CANCEL and only dismisses, while btnsmscancel becomes
     * LOGIN.
     */
    private void getLoginDialog() {

        final Dialog dialog1 = new Dialog(contfrggrech);
        dialog1.getWindow();
        // requestWindowFeature must be called before setContentView, otherwise Android throws when
        // the feature is requested.
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.customdialog);
        // setLayout is applied after the content is set so the dialog spans the full screen width.
        dialog1.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView textViewTitle = (TextView) dialog1.findViewById(R.id.textViewtitle1);
        textViewTitle.setText("Login !!!");

        TextView textViewMsg = (TextView) dialog1.findViewById(R.id.textViewmsg1);
        textViewMsg.setText("" + "You are not Login. To Recharge please Login first.");
        textViewMsg.setMovementMethod(new ScrollingMovementMethod());
        // Back presses and outside touches cannot dismiss the dialog; only its two buttons can.
        dialog1.setCancelable(false);

        Button buttonSend = (Button) dialog1.findViewById(R.id.btnsmssend);
        buttonSend.setText("CANCEL");
        buttonSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();
            }
        });

        Button buttonCancel = (Button) dialog1.findViewById(R.id.btnsmscancel);
        buttonCancel.setText("LOGIN");
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog1.dismiss();

                // Finishes the host before opening LoginScreen, so after logging in the user does
                // not return to this stale home instance.
                HomeActivity.contMain.finish();
                Intent i = new Intent(contfrggrech, LoginScreen.class);
                startActivity(i);
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        dialog1.show();

    }


    /**
     * Fetches the helpline number in the background and stores it in the shared
     * Apputils.Service_NUMBER for the call and chat shortcuts.
     */
    public class DownloadHelpine extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            String output = "";
            // With several URLs only the last response is kept. A failed request leaves "" as the
            // result.
            for (String p1 : url) {
                try {
                    output = CustomHttpClient.executeHttpGet(p1).toString();
                    System.out.println("balance=" + output);
                } catch (Exception e) {
                    e.printStackTrace();
                    output = "";
                }
            }
            return output;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Log.e(TAG, "res   " + result);

                try {
                    // An empty or null result leaves Service_NUMBER at whatever value it had
                    // before.
                    if (result != null && !result.equals("")) {
                        String FinalData = result;
                        JSONObject object = null;

                        try {
                            object = new JSONObject(FinalData);
                            // A trimmed "Message" field becomes the service number. If parsing
                            // fails or the field is missing, a fixed fallback number is stored
                            // instead.
                            String Massage = object.getString("Message").trim();
                            Apputils.Service_NUMBER = Massage;

                        } catch (Exception e) {
                            Apputils.Service_NUMBER = "9000000000";
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {

            }
        }
    }

    /**
     * Fetches the wallet balance and writes it into tv_balance. Empty replies and parse failures
     * show "₹ 0.00".
     */
    public class DownloadBalance extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            String output = "";
            for (String p1 : url) {
                try {
                    output = CustomHttpClient.executeHttpGet(p1).toString();
                    System.out.println("balance=" + output);
                } catch (Exception e) {
                    e.printStackTrace();
                    output = "";
                }
            }
            return output;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null && !result.equals("")) {
                    // Wrapping the reply in brackets lets a single JSON object be parsed as a
                    // one-element array.
                    String fResult = "[" + result + "]";

                    String status = "";
                    String data = "";
                    String balance = "";

                    try {
                        JSONArray getArray = new JSONArray(fResult);
                        for (int i = 0; i < getArray.length(); i++) {
                            JSONObject order = getArray.getJSONObject(i);
                            status = order.getString("Status").trim();
                            try {
                                // A missing Data field becomes "" rather than stopping the parse.
                                // The Status already read is kept.
                                data = order.getString("Data").trim();
                            } catch (Exception e) {
                                data = "";
                            }
                        }
                    } catch (Exception e) {
                        tv_balance.setText("₹ 0.00");
                    }

                    // A status other than "True" (in any letter case) falls through with no
                    // change, so the balance on screen stays as it was.
                    if (status.equalsIgnoreCase("True")) {
                        try {
                            // Data is parsed again as a one-element array. For example,
                            // {"Status":"True","Data":{"Balance":"150.00"}} gives data
                            // {"Balance":"150.00"}, and the view shows "₹ 150.00".
                            fResult = "[" + data + "]";
                            try {
                                JSONArray getArray = new JSONArray(fResult);
                                for (int i = 0; i < getArray.length(); i++) {
                                    JSONObject order = getArray.getJSONObject(i);
                                    balance = order.getString("Balance").trim();
                                    tv_balance.setText("₹ " + balance);
                                }
                            } catch (Exception e) {
                                try {
                                    tv_balance.setText("₹ 0.00");
                                } catch (Exception e1) {
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            tv_balance.setText("₹ 0.00");
                        }
                    }
                } else {
                    tv_balance.setText("₹ 0.00");
                }
            } catch (Exception e) {
                e.printStackTrace();
                tv_balance.setText("₹ 0.00");
            }
        }
    }

    /**
     * Fetches the news message and puts it in the scrolling ticker. It falls back to a repeated
     * welcome text when the reply is empty or fails.
     */
    public class DownloadNews extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... url) {
            String output = "";
            for (String p1 : url) {
                try {
                    output = CustomHttpClient.executeHttpGet(p1).toString();
                    System.out.println("news=" + output);
                } catch (Exception e) {
                    e.printStackTrace();
                    output = "";
                }
            }
            return output;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (result != null && !result.equals("")) {
                    // Uses the same bracket wrapping as DownloadBalance, so a single object reply
                    // parses as a one-element array.
                    String fResult = "[" + result + "]";

                    String status = "";
                    String msg = "";

                    JSONArray getArray = null;
                    try {
                        getArray = new JSONArray(fResult);
                        for (int i = 0; i < getArray.length(); i++) {
                            JSONObject order = getArray.getJSONObject(i);
                            status = order.getString("Status").trim();
                            msg = order.getString("Message").trim();
                        }
                    } catch (Exception e) {
                        // Any parse failure or missing field clears the status, so the else branch
                        // below shows the welcome text. It appends whatever msg holds, possibly
                        // "".
                        status = "";
                    }

                    if (status.equalsIgnoreCase("True")) {
                        // The message is shown twice with a wide gap so the marquee always has
                        // text coming in as the first copy scrolls out. For example, "Sale"
                        // becomes "Sale" plus fifteen spaces plus "Sale".
                        textViewnews.setText(msg + "               " + msg);
                    } else {
                        textViewnews.setText("Welcome To KRAC Direct          Welcome To KRAC Direct          Welcome To KRAC Direct               " + msg);
                    }
                } else {
                    textViewnews.setText("Welcome To KRAC Direct          Welcome To KRAC Direct          Welcome To KRAC Direct               Welcome To KRAC Direct          Welcome To KRAC Direct          Welcome To KRAC Direct");
                }
            } catch (Exception e) {
                e.printStackTrace();
                textViewnews.setText("Welcome To KRAC Direct          Welcome To KRAC Direct          Welcome To KRAC Direct               Welcome To KRAC Direct          Welcome To KRAC Direct          Welcome To KRAC Direct");
            }
        }
    }

    /**
     * Supplies the fixed set of service tiles from Name2 and Images2. Each tile starts its own
     * screen when clicked.
     */
    public class MyAdapter2 extends RecyclerView.Adapter<MyAdapter2.CreditHolder> {
        String TAG = "CreditListAdapter";
        Context context;


        public MyAdapter2(Context context) {
            this.context = context;
        }

        @Override
        public CreditHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the layout params of the item's XML root are not
            // applied.
            View view1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.design_grid, null);
            return new CreditHolder(view1);
        }

        @Override
        public void onBindViewHolder(CreditHolder holder, final int position) {
            // The adapter position indexes both arrays directly, so it must stay below their
            // shared length of 15.
            holder.text_grid.setText(Name2[position]);
            holder.image_grid.setImageResource(Images2[position]);


            // A fresh listener is attached on every bind. It captures the position current at bind
            // time to choose the destination.
            holder.line.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (position == 0) {
                        Intent i = new Intent(getActivity(), Prepaid.class);
                        startActivity(i);
                    }

                    if (position == 1) {
                        Intent i = new Intent(getActivity(), UtilityServices.class);
                        i.putExtra("title", getString(R.string.lbl_electricity));
                        // Passes the electricity title and a one-element int array under "src" for
                        // UtilityServices to read.
                        i.putExtra("src", new int[]{15});
                        startActivity(i);
                    }

                    // This tile does not finish the host, so Back from the money-transfer screen
                    // returns here.
                    if (position == 2) {
                        Intent i = new Intent(getActivity(), ValidateActivity.class);
                        startActivity(i);
                        HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }

                    if (position == 3) {
                        getActivity().finish();

                        Intent i = new Intent(getActivity(), UPIAtm.class);
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }

                    if (position == 4) {
                        // Hands a market-scheme URI to whichever installed app handles it, without
                        // closing the home screen.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=com.krac.krac"));
                        startActivity(intent);
                    }

                    if (position == 5) {
                        // Tile 5 only shows a short toast and opens nothing.
                        Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
                    }

                    if (position == 6) {

                        getActivity().finish();
                        Intent i = new Intent(getActivity(), TransactionReport.class);
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }

                    if (position == 7) {
                        getActivity().finish();

                        Intent i = new Intent(getActivity(), MyLedger.class);
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }

                    if (position == 8) {
                        getActivity().finish();
                        Intent i = new Intent(getActivity(), MyLedger.class);
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }

                    if (position == 9) {
                        getActivity().finish();
                        Intent i = new Intent(getActivity(), TransactionStatus.class);
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }

                    // Tiles 10 and 13 leave the host running, unlike their neighbours, so Back
                    // returns to the home screen from those reports.
                    if (position == 10) {
                        Intent i = new Intent(getActivity(), TopupReceiveList.class);
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }

                    if (position == 11) {
                        getActivity().finish();
                        Intent i = new Intent(getActivity(), TopupList.class);
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                    if (position == 12) {
                        getActivity().finish();
                        Intent i = new Intent(getActivity(), DiscountLedger.class);
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }

                    if (position == 13) {
                        Intent i = new Intent(getActivity(), SlabCmomission.class);
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }

                    if (position == 14) {
                        getActivity().finish();
                        Intent i = new Intent(getActivity(), ReffrelComission.class);
                        startActivity(i);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }

                }
            });

        }

        @Override
        public int getItemCount() {
            // The count comes from Images2, so Name2 must have at least as many entries or binding
            // the last tiles throws an index error.
            return Images2.length;
        }

        /**
         * Looks up the label, icon and clickable row once per holder, so each bind only sets
         * values and a listener.
         */
        public class CreditHolder extends RecyclerView.ViewHolder {
            TextView text_grid;
            CircleImageView image_grid;
            LinearLayout line;

            public CreditHolder(View view) {
                super(view);
                text_grid = (TextView) view.findViewById(R.id.text_grid);
                image_grid = (CircleImageView) view.findViewById(R.id.image_grid);
                line = (LinearLayout) view.findViewById(R.id.line);

            }

        }
    }
}
