/*
 * Wraps each screen's layout in a shared frame that holds a toolbar, a balance label and logout
 * and refer-and-earn buttons, and supplies static helpers for progress and alert dialogs, SOAP
 * requests, JSON extraction and error text. setContentView must run first, because it inflates the
 * frame and then calls the no-argument onCreate that binds the toolbar views the other instance
 * methods use. A balance refresh builds an MRREQ request, wraps it with soapRequestdata, posts it,
 * pulls JSON out of the reply with GetJSON, caches the balance and its time in ResponseString and
 * writes it to the static tvbal label. The progress dialog, tvbal, the selected wallet and the
 * session flags are static, so every activity built on this class shares them, and logout resets
 * the flags.
 */
package com.cyretra.kracrechargeb2c1;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;
import com.cyretra.kracrechargeb2c1.data.AppConstants;
import com.cyretra.kracrechargeb2c1.interfaceinb.clearControl;
import com.cyretra.kracrechargeb2c1.interfaceinb.setBalnce;

import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Implements setBalnce so that SetBalance can redraw the cached balance in the shared toolbar
 * label.
 */
public class BaseActivity extends AppCompatActivity implements setBalnce {
    JSONObject object = null;
    public ImageView ivlogout, ivreferandearn;

    public static Boolean required = true;
    public static Boolean required1 = true;
    public static Boolean isDTHDisplayrtype = false;
    /**
     * One-based index of the chosen wallet, kept between wallet dialogs; walletSelection subtracts
     * one to preselect the list row and adds one back when a row is tapped.
     */
    static int selectedWallet = 1;
    /**
     * logout sets reqire to true and permissionNessasory to 0 on every outcome; notireqire and
     * notireqircounte are reset only after a response has arrived.
     */
    public static boolean reqire = true;
    public static boolean notireqire = false;
    public static boolean notireqircounte = true;
    public static int permissionNessasory = 0;
    public static String mOpcode;
    public static String ErrorSMSPin = "";
    public LinearLayout llhometool, lltool;
    public RelativeLayout fullLayout;
    public TextView tvpagetitle;

    /**
     * Static so that the static setbalanceonly can reach it; each onCreate() call overwrites it
     * with the label of the activity bound most recently.
     */
    @SuppressLint("StaticFieldLeak") public static TextView tvbal;
    public static final String DBName = "DBKRACDirect";
    public static final String AppName = "Sample Pay";
    /**
     * Read from the JVM system property "server.url", with a built-in fallback when the property
     * is not set.
     */
    public static final String URL = System.getProperty("server.url", "https://service.example/");
      /**
       * logout and getBalance both append "AppService.asmx" to this base path.
       */
      public static final String MAINURL = URL +"kdwsa/";

    /**
     * Inflates the base frame, inflates the screen's own layout into its activity_content
     * container and only then hands the frame to the framework, because findViewById in onCreate()
     * can find the toolbar views only after super.setContentView has attached them.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResId) {
        fullLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.basexml, null);
        FrameLayout activityContainer = fullLayout.findViewById(R.id.activity_content);
        getLayoutInflater().inflate(layoutResId, activityContainer, true);
        super.setContentView(fullLayout);
        onCreate();
    }

    /**
     * This is not the lifecycle onCreate(Bundle); it runs from setContentView on every call,
     * rebinding the toolbar views and their click listeners.
     */
    protected void onCreate() {
        llhometool = findViewById(R.id.hometooltl);
        lltool = findViewById(R.id.tool);

        ivreferandearn = findViewById(R.id.ivreferandearn);
        ivlogout = findViewById(R.id.iv_logout);
        tvpagetitle = findViewById(R.id.tvpagetitle);
        tvbal = findViewById(R.id.tvbal);

        ivlogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logout(BaseActivity.this);
            }
        });

        tvbal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        // Formatting to minutes and parsing back drops the seconds, so this time matches the
        // minute-precision value that getBalance stores in ResponseString.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy:MM:dd:HH:mm");
                String system = simpleDateFormat.format(new Date());
                Date d2 = null;
                try {
                    d2 = simpleDateFormat.parse(system);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // With no earlier successful fetch there is nothing to throttle against, so the
                // balance is requested at once.
                if (ResponseString.getlastbaltime() == null) {
                    getBalance(true);
                    return;
                }
                long diffInMs = d2.getTime() - ResponseString.getlastbaltime().getTime();
                long diffInMin = diffInMs / (60 * 1000);
                long min = diffInMin;
                // Limits manual refreshes to one every two minutes: a fetch at 10:05 and a tap at
                // 10:06 give 1 and do nothing, while a tap at 10:07 gives 2 and fetches again.
                if(min >=2) {
                    getBalance(true);
                }

            }
        });

        ivreferandearn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_next = new Intent(BaseActivity.this, RefferAndEarn.class);
                startActivity(intent_next);
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                // The current screen is finished, so pressing back from the refer screen does not
                // return to it.
                finish();
            }
        });
    }

    /**
     * Returns true at the first network reported as CONNECTED; returns false when the service, its
     * network list or every network state is missing or not connected.
     */
    public static boolean isInternetConnected(Context pContext) {
        boolean flg = false;
        ConnectivityManager conMgr = (ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr != null) {
            NetworkInfo[] netInfo = conMgr.getAllNetworkInfo();
            if (netInfo != null) {
                for (NetworkInfo ni : netInfo) {
                    Log.i("Class", ni.getState().toString());
                    if (ni.getState() == NetworkInfo.State.CONNECTED) {
                        flg = true;
                        break;
                    }
                }
            }
        }
        return flg;
    }

    /**
     * One dialog shared by all activities, so at most one progress dialog is tracked at a time.
     */
    static ProgressDialog progressDialog;

    /**
     * Does nothing while the shared dialog is already visible, so nested calls do not stack
     * dialogs.
     */
    public static void showProgressDialog(Context context) {
        if (!showProgressDialogrunng()) {
            try {
                progressDialog = new ProgressDialog(context);
                progressDialog.show();
                if (progressDialog.getWindow() != null) {
                    progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                // Set after show() so that the custom layout replaces the default content the
                // dialog builds when it is first shown.
                progressDialog.setContentView(R.layout.progress_dialog);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
            } catch (ClassCastException r) {
                r.printStackTrace();
                // A cast failure while the dialog is set up is logged and reported to the user as
                // an error alert.
                toastValidationMessage(context, context.getResources().getString(R.string.error_occured), R.drawable.error);
            }
        }
    }

    /**
     * Does nothing when no dialog has been created yet or when the current one is already hidden.
     */
    public static void closeProgressDialog() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
        }
    }

    public static boolean showProgressDialogrunng() {
        boolean st = false;
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                st = true;
            }
        }
        return st;
    }

    /**
     * Despite its name this shows a modal AlertDialog with a single Ok button that cannot be
     * cancelled. It first closes any progress dialog so the alert is not left under a spinner.
     */
    public static void toastValidationMessage(final Context context, String msg, int icon) {
        try {
            closeProgressDialog();
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(msg).setTitle(R.string.app_name).setIcon(icon).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            // Kept in AppConstants so that code elsewhere can reach the alert shown most recently.
            AppConstants.toastDialog = builder.create();
            AppConstants.toastDialog.setCancelable(false);
            AppConstants.toastDialog.show();
        } catch (NullPointerException e) {
            e.printStackTrace();
            throw new NullPointerException();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            throw new IllegalStateException();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the text from the first "{" to the last "}" inclusive, so JSON embedded in a SOAP or
     * XML reply can be parsed: "<r>{\"a\":1}</r>" yields {"a":1}. If there is no brace, substring
     * gets index -1 and throws; that failure, like invalid JSON, is caught and null is returned,
     * so callers must check for null.
     */
    public static JSONObject GetJSON(String sendString) {
        JSONObject object = null;
        try {
            String Data = sendString.substring(sendString.indexOf("{"), sendString.lastIndexOf("}") + 1);
            object = new JSONObject(Data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * The inner request is URL-encoded as UTF-8 and placed in sRequest inside a SOAP 1.2 envelope.
     * The header carries the escaped login id and password, and the Service name serves as both
     * the opening and closing body element. Returns null if building the envelope fails.
     */
    public static String soapRequestdata(String data, String Service) {
        String request = null;
        try {
            String data1 = URLEncoder.encode(data, "utf-8");
            request = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Header><NTASoapHeader xmlns=\"http://tempuri.org/\"><UserID>" + xmlEscape(ResponseString.getLoginId()) + "</UserID><Password>" + xmlEscape(ResponseString.getLoginPassword()) + "</Password><Version>4.6</Version></NTASoapHeader></soap:Header><soap:Body><" + Service + " xmlns=\"http://tempuri.org/\"><sRequest>" + data1 + "</sRequest></" + Service + "></soap:Body></soap:Envelope>";
        } catch (Exception e) {
            e.printStackTrace();
        }

        return request;

    }

    /**
     * htmlEncode escapes characters such as <, > and &, so credentials cannot break the XML. A
     * null value passes through and is concatenated as the text "null".
     */
    private static String xmlEscape(String value) {
        return value == null ? null : TextUtils.htmlEncode(value);
    }

    /**
     * Shows the home toolbar and hides the page toolbar; Updatetollbartitle does the reverse.
     */
    public void Updatetool() {
        llhometool.setVisibility(View.VISIBLE);
        lltool.setVisibility(View.GONE);
    }

    public void Updatetollbartitle(String credit) {
        llhometool.setVisibility(View.GONE);
        lltool.setVisibility(View.VISIBLE);
        tvpagetitle.setText(credit);
        // Shows the cached balance only and makes no network call.
        setbalanceonly();
    }
    /**
     * A null context, a null or empty permission list and an API level below Lollipop all skip the
     * loop and return true; otherwise the first permission not granted returns false.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * Reads the picked contact's number, keeps only its digits and returns the last ten. For
     * example "+91 98765-43210" gives twelve digits, which are cut to "9876543210". A contact
     * without a number yields an empty string.
     */
    public String getContactData(Intent data){
        Uri contactData = data.getData();
        Pattern p = Pattern.compile("\\d+");
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI};
        Cursor c = getContentResolver().query(contactData, projection, null, null, null);
        // Only the first row of the query result is read.
        c.moveToFirst();
        int column = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        int column1 = c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
        String name = c.getString(column);
        String number = c.getString(column1);
        String Number = "";
        if (number != null) {
            Matcher m = p.matcher(number);

            while (m.find()) {
                Number += m.group(0);
            }
        }
        if (Number.length() > 10) {
            Number = Number.substring(Number.length() - 10);
        }
        c.close();
        return Number;
    }
    /**
     * Set Remaining Balance by ResponseString Class
     */
    public static void setbalanceonly() {
        tvbal.setText(ResponseString.getBal());
    }


    /**
     * Checks run only when tag is "validatebothFromToDate"; any other tag returns true. The months
     * must be 1 to 12 because "MM" parses one-based months. A parse failure is logged and leaves
     * the result true.
     */
    public boolean validateDate(Context context, int fmonth, int fyear, int fDay, int tmonth, int tyear, int tDay, String tag) {
        boolean dateValidation = true;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

            DecimalFormat df = new DecimalFormat("00");
            df.setRoundingMode(RoundingMode.DOWN);

            Calendar todayCalendar = Calendar.getInstance();

            Calendar from_date = Calendar.getInstance();
            Calendar to_date = Calendar.getInstance();
            if ("validatebothFromToDate".equals(tag)) {
                // Each part is padded to two digits, so day 5 becomes "05"; the month goes through
                // format, parse and format again, which still yields its two-digit form.
                from_date.setTime(sdf.parse(df.format(fDay) + "/" +
                        df.format(Integer.parseInt(df.format(fmonth))) + "/" +
                        fyear));
                to_date.setTime(sdf.parse(df.format(tDay) + "/" +
                        df.format(Integer.parseInt(df.format(tmonth))) + "/" +
                        tyear));
            }
            if ("validatebothFromToDate".equals(tag)) {
                if (from_date.after(to_date) || to_date.before(from_date)) {
                    toastValidationMessage(context, "Please enter proper date", R.drawable.error);
                    dateValidation = false;
                } else if (from_date.after(todayCalendar) || to_date.after(todayCalendar)) {
                    toastValidationMessage(context, "Please enter proper date", R.drawable.error);
                    dateValidation = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateValidation;
    }
    /**
     * The context must implement clearControl, because OK casts it and passes the one-based
     * selection to selectCall. Tapping a row updates selectedWallet at once, so picking the second
     * row sets it to 2, and Cancel puts it back to 1.
     */
    public void walletSelection(final Context context, CharSequence[] mOperator) {
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
        mBuilder.setTitle("Wallet Selection");
        mBuilder.setCancelable(false);
        mBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                clearControl clearControl = (clearControl) context;
                clearControl.selectCall(selectedWallet);
            }
        });
        mBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedWallet = 1;
                dialog.dismiss();
            }
        });
        mBuilder.setSingleChoiceItems(mOperator, selectedWallet - 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedWallet = (which + 1);
            }
        });

        AlertDialog mDialog = mBuilder.create();
        mDialog.show();
    }

    /**
     * A null target returns false without running the pattern.
     */
    public static boolean isValidEmail(CharSequence target) {
        return (target != null && Patterns.EMAIL_ADDRESS.matcher(target).matches());
    }

    /**
     * Unlike getBalance, the LOGOUT request is sent as a plain form field named sRequest to
     * AppService.asmx/DoLogout with no SOAP envelope. Every response that arrives, as well as a
     * network error, ends on the login screen, so the local session is dropped whatever the server
     * answers.
     */
    public void logout(Context context) {
        try {
            showProgressDialog(context);
            String SOAP_SERVICE = "DoLogout";
            String AppServiceURI = MAINURL + "AppService.asmx";
            String URL = AppServiceURI + "/" + SOAP_SERVICE;
            // The login id is trimmed here but not in getBalance.
            String mRequest = "<MRREQ><REQTYPE>LOGOUT</REQTYPE><MOBILENO>" + xmlEscape(ResponseString.getLoginId().trim()) + "</MOBILENO><LOGINLOGID>" + xmlEscape(String.valueOf(ResponseString.getLoginlogId())) + "</LOGINLOGID></MRREQ>";

            AndroidNetworking.post(URL).setContentType("application/soap+xml").addBodyParameter("sRequest", mRequest).setTag(SOAP_SERVICE).setPriority(Priority.HIGH).build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    // An empty or unreadable response fails to parse and reaches the catch block
                    // below, which closes the progress dialog and goes to the login screen.
                    if (response != null) {
                        JSONObject object = GetJSON(response);
                        try {
                            JSONObject object1 = object.getJSONObject("MRRESP");
                            int status = object1.getInt("STCODE");
                            closeProgressDialog();
                            // Both status branches close the session the same way; STCODE does not
                            // change the outcome.
                            if (status == 0) {
                                Intent signInActivityIntent = new Intent(context, LoginScreen.class);
                                // CLEAR_TOP removes activities above an existing login screen in
                                // the task, so back does not return to signed-in screens.
                                signInActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(signInActivityIntent);
                                finish();
                                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                                reqire = true;
                                permissionNessasory = 0;
                                notireqire = false;
                                notireqircounte = true;
                            } else {
                                Intent signInActivityIntent = new Intent(context, LoginScreen.class);
                                signInActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(signInActivityIntent);
                                finish();
                                overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                                reqire = true;
                                notireqire = false;
                                notireqircounte = true;
                                permissionNessasory = 0;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            closeProgressDialog();
                            Intent signInActivityIntent = new Intent(context, LoginScreen.class);
                            signInActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(signInActivityIntent);
                            finish();
                            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                            reqire = true;
                            permissionNessasory = 0;
                            notireqire = false;
                            notireqircounte = true;
                        }
                    }
                }

                @Override
                public void onError(ANError anError) {
                    closeProgressDialog();
                    Intent signInActivityIntent = new Intent(context, LoginScreen.class);
                    signInActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(signInActivityIntent);
                    finish();
                    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
                    reqire = true;
                    permissionNessasory = 0;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * showprogressdilog chooses between a visible refresh, with spinner and error alerts, and a
     * quiet one. Being offline is reported at once in either mode, before any request is sent.
     */
    public void getBalance(final boolean showprogressdilog) {
        try {
            if (!isInternetConnected(this)) {
                toastValidationMessage(this, getResources().getString(R.string.checkinternet), R.drawable.error);
                return;
            }
            if (showprogressdilog) {
                showProgressDialog(this);
            }

            String SOAP_SERVICE = "GetBalance";
            String AppServiceURI = MAINURL + "AppService.asmx";
            String mRequest = "<MRREQ><REQTYPE>BAL</REQTYPE><MOBILENO>" + xmlEscape(ResponseString.getLoginId()) + "</MOBILENO><LOGINLOGID>" + xmlEscape(String.valueOf(ResponseString.getLoginlogId())) + "</LOGINLOGID></MRREQ>";
            String mData = soapRequestdata(mRequest, SOAP_SERVICE);
            // The whole SOAP envelope is posted as the raw body with the SOAP 1.2 content type.
            AndroidNetworking.post(AppServiceURI).setContentType("application/soap+xml").addByteBody(mData.getBytes()).setPriority(Priority.HIGH).setTag(SOAP_SERVICE).build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    final JSONObject object = GetJSON(response);
                    if (object != null) {
                        try {
                            JSONObject object1 = object.getJSONObject("MRRESP");
                            int status = object1.getInt("STCODE");
                            // STCODE 0 means success, and STMSG is then an object holding BALANCE;
                            // any other code puts a text message in STMSG, which is shown to the
                            // user.
                            if (status == 0) {
                                JSONObject object3 = object1.getJSONObject("STMSG");
                                ResponseString.setBal(object3.getString("BALANCE"));
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy:MM:dd:HH:mm");
                                String system = simpleDateFormat.format(new Date());
                                Date d2 = simpleDateFormat.parse(system);
                                ResponseString.setlastbaltime(d2);

        // The balance and its time are cached in ResponseString before the label is redrawn.
        SetBalance();
                            } else {
                                toastValidationMessage(BaseActivity.this, object1.getString("STMSG"), R.drawable.error);
                            }
                            // The spinner is closed only when this call opened it, so a quiet
                            // refresh never closes a dialog that belongs to another request.
                            if (showprogressdilog) {
                                closeProgressDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (showprogressdilog) {
                                closeProgressDialog();
                            }
                        }
                    } else {
                        toastValidationMessage(BaseActivity.this, "Data Parsing Error", R.drawable.error);
                        if (showprogressdilog) {
                            closeProgressDialog();
                        }
                    }
                }

                @Override
                public void onError(final ANError anError) {
                    // A quiet refresh ignores network errors without telling the user.
                    if (showprogressdilog) {
                        closeProgressDialog();

                        String str = BaseActivity.ErrorChecking(BaseActivity.this, "Bal", anError);
                        toastValidationMessage(BaseActivity.this, str, R.drawable.error);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Picks the first matching cause: offline, then "TimeoutException" in the detail, then HTTP
     * 404, then "ServerError" in the detail, then the error's own message. Each text starts with
     * apinaming and two spaces and ends with the tryAgain string, so "Bal" with a timeout gives
     * "Bal  " followed by the timeout text, a space and the tryAgain text.
     */
    public static String ErrorChecking(Context context, String apinaming, ANError anError) {
        String str = "";
        if (!isInternetConnected(context)) {
            str = apinaming + "  " + context.getResources().getString(R.string.checkinternet) + " " + context.getResources().getString(R.string.tryAgain);
        } else if (anError.getErrorDetail().contains("TimeoutException")) {
            str = str + apinaming + "  " + context.getResources().getString(R.string.timeout) + " " + context.getResources().getString(R.string.tryAgain);
        } else {
            if (anError.getErrorCode() == 404) {
                str = str + apinaming + "  " + context.getResources().getString(R.string.noserverError) + " " + context.getResources().getString(R.string.tryAgain);
            } else if (anError.getErrorDetail().contains("ServerError")) {
                str = str + apinaming + "  " + context.getResources().getString(R.string.serverError) + " " + context.getResources().getString(R.string.tryAgain);
            } else {
                str = str + apinaming + "  " + anError.getMessage() + " " + context.getResources().getString(R.string.tryAgain);
            }
        }
        return str;
    }
    @Override
    public void SetBalance() {
        setbalanceonly();
    }

    /**
     * A mandatory update takes priority and is the only case that returns true; it shows a dialog
     * that cannot be dismissed without Ok, and Ok opens ResponseString.getPath(). With version 5,
     * latest 7 and mandatory 6 the result is true; with version 6 only the optional alert is shown
     * and false is returned.
     */
    public boolean checkUpdates(Context context,int version) {
        boolean stData = false;
        int App_Version = version;
        Boolean UpdateAvailable = checkVersion(App_Version);
        Boolean UpdatePath = checkMandatoryVersion(App_Version);
        String appName = this.getPackageName();
        if (UpdatePath) {
            try {
                new AlertDialog.Builder(context).setMessage("Please Update Application. It's Mandatory").setTitle(getResources().getString(R.string.app_name)).setIcon(R.drawable.error).setCancelable(false).setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ResponseString.getPath())));
                    }
                }).create().show();
            } catch (Exception e) {
                e.printStackTrace();
            }
            stData = true;
        } else if (UpdateAvailable) {
            stData = false;
            BaseActivity.toastValidationMessage(this, "Please Update Application", R.drawable.error);
        }
        return stData;
    }

    /**
     * Strictly lower than the latest version, so an equal version needs no update.
     */
    public boolean checkVersion(int appversion) {
        return appversion < ResponseString.getVersion() ? true : false;
    }

    public boolean checkMandatoryVersion(int appversion) {
        return appversion < ResponseString.getMVersion() ? true : false;
    }

    /**
     * Registers for in-process broadcasts with action s only; the caller must unregister the
     * receiver itself.
     */
    public static void registerBroadCast(Context context,BroadcastReceiver broadcastReceiver,String  s){
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver,new IntentFilter(s));
    }
}
