/*
 * Runs the login flow over the network and stores its results. onServerLoginClick posts a LOGIN
 * request. On STCODE 0 it copies the MRRESP fields into the static ResponseString holder and
 * AppPreferencesHelper, starts a device-token sync, and tells the LoginMvpView to open either the
 * OTP screen or the main screen. onOTPClick must follow a login that asked for OTP, since it
 * reuses the login id and LOGINLOGID stored by that step; on success it marks the user as
 * verified, so later logins request no OTP. Replies are unwrapped with BaseActivity.GetJSON, and
 * results reach the view through onError, openOTP or openMainActivity.
 */
package com.cyretra.kracrechargeb2c1;

import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;
import com.cyretra.kracrechargeb2c1.data.AppPreferencesHelper;
import com.cyretra.kracrechargeb2c1.interfaceinb.LoginMvpView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import org.json.JSONException;
import org.json.JSONObject;

class LoginInteractor {
    private final String TAG="LoginInteractor";
    /**
     * Last known Firebase instance token. It is reloaded from PREF_KEY_ACCESS_TOKEN at each
     * UpdateNotificationToken call and replaced when a new one is fetched.
     */
    private String token="";

    /**
     * The other version's screens read a completed login from these default preferences, with the
     * device id as its home grid reads it.
     */
    private static void saveOtherVersionLogin(Context context) {
        // getDeviceId throws SecurityException when the phone-state permission is not granted. The
        // login is then saved with an empty device id instead of failing.
        String imei;
        try {
            imei = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            imei = "";
        }
        // Stores login id, password, firm name and device id under these keys, with the user type
        // fixed to "Retailer". apply writes to disk asynchronously.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("usernamepref", ResponseString.getLoginId()).putString("passwordpref", ResponseString.getLoginPassword()).putString("usrnmpref", ResponseString.getFirm()).putString("usrtyppref", "Retailer").putString("imeipref", imei).apply();
    }

    public void onServerLoginClick(final Context context, final String username, final String password, final boolean bChecked, final LoginMvpView listener) {
        // session.getStrValue(username) reads the per-user verified flag that onOTPClick writes;
        // empty means this user has not passed OTP here.
        final AppPreferencesHelper session = new AppPreferencesHelper(context);

        if (!BaseActivity.isInternetConnected(context)) {
            listener.onError(context.getString(R.string.checkinternet));
            return;
        }
        // The dialog is closed again in every branch of the listener, including parse failures and
        // network errors.
        BaseActivity.showProgressDialog(context);

        String xmlrequest = "";
        // OTP is requested only when this user has not yet been verified on this device
        if (session.getStrValue(username).isEmpty()) {
            // The two requests differ only in OTP: 1 when no flag is stored for this username, 0
            // once onOTPClick has stored "1". htmlEncode escapes the username and password so
            // characters such as < or & stay inside their tags.
            xmlrequest = "<MRREQ><REQTYPE>LOGIN</REQTYPE><USERID>" + TextUtils.htmlEncode(username.trim()) + "</USERID><PWD>" + TextUtils.htmlEncode(password.trim()) + "</PWD><MODEL>" + Build.MODEL + "</MODEL><OS>" + Build.VERSION.RELEASE + "</OS><VER>4.6</VER><OTP>1</OTP><LAT>" + ResponseString.getLatitude() + "</LAT><LONG>" + ResponseString.getLongitude() + "</LONG></MRREQ>";
        } else {
            xmlrequest = "<MRREQ><REQTYPE>LOGIN</REQTYPE><USERID>" + TextUtils.htmlEncode(username.trim()) + "</USERID><PWD>" + TextUtils.htmlEncode(password.trim()) + "</PWD><MODEL>" + Build.MODEL + "</MODEL><OS>" + Build.VERSION.RELEASE + "</OS><VER>4.6</VER><OTP>0</OTP><LAT>" + ResponseString.getLatitude() + "</LAT><LONG>" + ResponseString.getLongitude() + "</LONG></MRREQ>";
        }
        // Unlike the SOAP calls used elsewhere, this posts the XML as an sRequest form parameter
        // to the DoLogin path.
        AndroidNetworking.post(BaseActivity.URL + "kdwsa/AppService.asmx/DoLogin").setContentType("application/soap+xml").addBodyParameter("sRequest", xmlrequest).setPriority(Priority.HIGH).setTag("DoLogin").build().getAsString(new StringRequestListener()
        {
            @Override
            public void onResponse(String response)
            {
                JSONObject root = BaseActivity.GetJSON(response);
                if (root != null)
                {
                    try
                    {
                        final JSONObject mrrespobj = root.getJSONObject("MRRESP");
                        int stcode = mrrespobj.getInt("STCODE");
                        if (stcode != 0) {
                            BaseActivity.closeProgressDialog();
                            listener.onError(mrrespobj.getString("STMSG"));
                            return;
                        } else {

                            // Credentials are kept in ResponseString for later requests in this
                            // session whatever the checkbox says. bChecked only decides whether
                            // they persist in preferences, and unchecking clears any saved pair.
                            ResponseString.setLoginId(username);
                            ResponseString.setLoginPassword(password);
                            if (bChecked)
                            {
                                session.setStrValue("PREF_KEY_CURRENT_USER_NAME", username);
                                session.setStrValue("PREF_KEY_CURRENT_USER_PASSWORD", password);
                            } else {
                                session.setStrValue("PREF_KEY_CURRENT_USER_NAME", "");
                                session.setStrValue("PREF_KEY_CURRENT_USER_PASSWORD", "");
                            }
                            // The whole reply JSON is kept as PREF_KEY_CURRENT_LOG.
                            session.setStrValue("PREF_KEY_CURRENT_LOG", root.toString());
                            session.setStrValue("PREF_KEY_CURRENT_REF_NOpos", "1");
                            // getString, getInt and getDouble throw JSONException for a missing
                            // key, so each field read without a has() check is required. One
                            // absent field jumps to the catch, which logs and closes the dialog
                            // but makes no listener call.
                            ResponseString.setBal(mrrespobj.getString("BAL"));
                            ResponseString.setFirmCity(mrrespobj.getString("CITY"));
                            ResponseString.setCUemail(mrrespobj.getString("EMAIL"));
                            ResponseString.setPattern(mrrespobj.getString("PATTERN"));
                            ResponseString.setFirm(mrrespobj.getString("FIRM"));

                            ResponseString.setFirmAddress(mrrespobj.getString("ADD"));
                            ResponseString.setCUadd1(mrrespobj.getString("ADD"));
                            ResponseString.setMobno(mrrespobj.getString("MOBNO"));
                            ResponseString.setCUmobile(mrrespobj.getString("MOBNO"));
                            ResponseString.setMemberId(mrrespobj.getString("MEMBERID"));
                            ResponseString.setLoginLogId(mrrespobj.getString("LOGINLOGID"));

                            ResponseString.setAdminwhatsappno(mrrespobj.getString("WANO"));
                            ResponseString.setAdminmobile(mrrespobj.getString("CUNO"));
                            ResponseString.setAdminemail(mrrespobj.getString("CUEMAIL"));
                            ResponseString.setAdminsite(mrrespobj.getString("CUSITE"));
                            ResponseString.setAdminadd1(mrrespobj.getString("CUADD1"));
                            ResponseString.setAdminadd2(mrrespobj.getString("CUADD2"));
                            ResponseString.setAdminadd3(mrrespobj.getString("CUADD3"));
                            ResponseString.setAdminity(mrrespobj.getString("CUCITY"));
                            ResponseString.setAdminstate(mrrespobj.getString("CUSTATE"));
                            ResponseString.setVersion(mrrespobj.getDouble("VER"));
                            ResponseString.setMVersion(mrrespobj.getDouble("MVER"));
                            ResponseString.setPath(mrrespobj.getString("PATH"));
                            // OS, ATS, OTP, DEVID and GLE are optional and each falls back to a
                            // default when absent; for OS it is "0.00".
                            if (mrrespobj.has("OS")) {
                                ResponseString.setOutstanding(mrrespobj.getString("OS"));
                            } else {
                                ResponseString.setOutstanding("0.00");
                            }

                            ResponseString.setAadharNo(mrrespobj.getString("AN"));
                            ResponseString.setPanCardNo(mrrespobj.getString("PCN"));
                            ResponseString.setStateID(mrrespobj.getInt("STID"));
                            ResponseString.setPincode(mrrespobj.getString("PC"));
                            ResponseString.setDMR(mrrespobj.getInt("WT"));
                            int ctsstatus = mrrespobj.getInt("CTCS");
                            // CTCS maps 1 to true and any other value to false.
                            if (ctsstatus == 1) {
                                ResponseString.setCTCStatus(true);
                            } else {
                                ResponseString.setCTCStatus(false);
                            }
                            // ATS is inverted: 1 gives false, while any other value or a missing
                            // key gives true.
                            if (mrrespobj.has("ATS")) {
                                int aspstatus = mrrespobj.getInt("ATS");
                                if (aspstatus == 1) {
                                    ResponseString.setATSStatus(false);
                                } else {
                                    ResponseString.setATSStatus(true);
                                }
                            } else {
                                ResponseString.setATSStatus(true);
                            }

                            // This OTP field from the reply, not the one sent in the request,
                            // decides below whether the OTP screen opens; a missing field counts
                            // as 0.
                            if(mrrespobj.has("OTP")){
                               int IsOtp= mrrespobj.getInt("OTP");
                                ResponseString.setOTPStatus(IsOtp);
                            } else {
                                ResponseString.setOTPStatus(0);
                            }
                            if (mrrespobj.has("DEVID")) {
                                ResponseString.setNotifyKey(mrrespobj.getString("DEVID"));
                            } else {
                                ResponseString.setNotifyKey("");
                            }
                            if (mrrespobj.has("GLE")) {
                                int locaton = mrrespobj.getInt("GLE");
                                ResponseString.setLocation(locaton);
                            } else {
                                ResponseString.setLocation(0);
                            }
                            // optString yields "" when DEVID is absent, so a cached token then
                            // always differs and gets registered. The sync runs asynchronously and
                            // does not delay the navigation below.
                            UpdateNotificationToken(context,mrrespobj.optString("DEVID"), listener);
                            // Only a status of exactly 1 routes to the OTP screen, with STMSG as
                            // its message. In that case the login is saved to the default
                            // preferences only after the OTP is validated.
                            if (ResponseString.getOTPStatus() == 1) {
                                listener.openOTP(mrrespobj.getString("STMSG"));
                            } else {
                                saveOtherVersionLogin(context);
                                listener.openMainActivity();
                            }
                            BaseActivity.closeProgressDialog();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        BaseActivity.closeProgressDialog();
                    }
                } else {
                    // GetJSON returns null when the reply cannot be read as JSON, and that case is
                    // reported with this fixed message.
                    listener.onError("Data Parsing Error");
                    BaseActivity.closeProgressDialog();
                }
            }
            @Override
            public void onError(ANError anError) {
                // The dialog is closed before the error is reported, so the view can show its
                // message without the spinner on top.
                BaseActivity.closeProgressDialog();
                listener.onError(BaseActivity.ErrorChecking(context, "Login", anError));
            }
        });
    }

    /**
     * Makes sure the server holds this device's Firebase token; token is the DEVID the server
     * returned at login. An MDI request is sent only when the cached token differs from it: cached
     * "abc" with server "" sends "abc", while equal values send nothing. Without a network
     * connection it returns silently.
     */
    private void UpdateNotificationToken(final Context context, final String token, final LoginMvpView listener){
        if (!BaseActivity.isInternetConnected(context))
            return;

        final AppPreferencesHelper session = new AppPreferencesHelper(context);
        this.token = session.getStrValue("PREF_KEY_ACCESS_TOKEN");

        if (this.token.isEmpty()) {

            // When nothing is cached, the instance id is fetched asynchronously, stored, and the
            // method calls itself again with the same server DEVID. The field is now non-empty, so
            // the second pass goes straight to the comparison. A failed fetch only logs and caches
            // nothing, so a later login tries again.
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                        @Override
                        public void onComplete(@NonNull Task<InstanceIdResult> task) {
                            if (!task.isSuccessful()) {
                                Log.w(TAG, "getInstanceId failed", task.getException());
                                return;
                            }
                            // Get new Instance ID token
                            LoginInteractor.this.token = task.getResult().getToken();
                            session.setStrValue("PREF_KEY_ACCESS_TOKEN",LoginInteractor.this.token);
                            UpdateNotificationToken(context, token, listener);
                        }
                    });
            return;
        }

        if (!this.token.equals(token)) {
            // The MDI request is wrapped in a SOAP envelope and posted to the service root, not
            // sent as a form parameter.
            String MapDeviceID = "<MRREQ><REQTYPE>MDI</REQTYPE><MOBILENO>" + ResponseString.getLoginId() + "</MOBILENO><LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID><DEVID>" + this.token + "</DEVID></MRREQ>";
            MapDeviceID=BaseActivity.soapRequestdata(MapDeviceID,"MapDeviceID");
            AndroidNetworking.post(BaseActivity.URL + "kdwsa/AppService.asmx").setContentType("application/soap+xml").addByteBody(MapDeviceID.getBytes()).setPriority(Priority.HIGH).setTag("MapDeviceID").build().getAsString(new StringRequestListener() {
                @Override
                public void onResponse(String response) {
                    JSONObject root = BaseActivity.GetJSON(response);
                    // A reply that GetJSON cannot parse is ignored without a toast.
                    if (root != null) {
                        try {
                            final JSONObject mrrespobj = root.getJSONObject("MRRESP");
                            int stcode = mrrespobj.getInt("STCODE");
                            // The outcome is only shown as a toast, and the cached token is kept
                            // either way. A later login sends it again only while the server's
                            // DEVID still differs.
                            if(stcode!=0){
                                Toast.makeText(context, "Token Update Failed" , Toast.LENGTH_LONG).show();
                            }else{
                                Toast.makeText(context, "Token Updated Successfully", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                @Override
                public void onError(ANError anError) {
                    Toast.makeText(context, "Token Update Failed - Exception" , Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    /**
     * The username argument only keys the verified flag. The request itself uses the login id and
     * LOGINLOGID that onServerLoginClick stored in ResponseString.
     */
    void onOTPClick(final Context context, final String username, String otp, final LoginMvpView listener) {
        final AppPreferencesHelper session = new AppPreferencesHelper(context);
        if (!BaseActivity.isInternetConnected(context)) {
            listener.onError(context.getString(R.string.checkinternet));
            return;
        }
        BaseActivity.showProgressDialog(context);

        String MapDeviceID = "<MRREQ><REQTYPE>VOTP</REQTYPE><MOBILENO>" + ResponseString.getLoginId().trim() + "</MOBILENO><LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID><OTP>" + otp.trim() + "</OTP></MRREQ>";

        AndroidNetworking.post(BaseActivity.URL + "kdwsa/AppService.asmx/ValidateOTP").setContentType("application/soap+xml").addBodyParameter("sRequest",MapDeviceID).setPriority(Priority.HIGH).setTag("ValidateOTP").build().getAsString(new StringRequestListener()
        {
            @Override
            public void onResponse(String response)
            {
                JSONObject root = BaseActivity.GetJSON(response);
                if (root != null)
                {
                    try
                    {
                        final JSONObject mrrespobj = root.getJSONObject("MRRESP");
                        int stcode = mrrespobj.getInt("STCODE");
                        // A rejected OTP shows STMSG and leaves the flag unset, so the user can
                        // enter the code again.
                        if (stcode != 0) {
                            BaseActivity.closeProgressDialog();
                            listener.onError(mrrespobj.getString("STMSG"));
                            return;
                        } else
                        {
                            // Storing "1" under the username makes the next onServerLoginClick for
                            // this user send OTP 0. Saving the login and opening the main screen
                            // happen only after this succeeds.
                            session.setStrValue(username,"1");
                            saveOtherVersionLogin(context);
                            listener.openMainActivity();
                            BaseActivity.closeProgressDialog();
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        BaseActivity.closeProgressDialog();
                    }
                }
                else
                {
                    // A reply that GetJSON cannot parse gets the same fixed message as in login.
                    listener.onError("Data Parsing Error");
                    BaseActivity.closeProgressDialog();
                }
            }
            @Override
            public void onError(ANError anError) {
                // Network failures close the dialog and pass the message from ErrorChecking,
                // tagged "OTP".
                BaseActivity.closeProgressDialog();
                listener.onError(BaseActivity.ErrorChecking(context, "OTP", anError));
            }
        });
    }
}
