/*
 * Registers a new member through two web requests built as XML strings. The form is checked
 * locally and sent as an MINQ request; a zero status opens an OTP dialog, and the typed code goes
 * out with the same fields in an MSUB request. A successful MSUB passes the mobile number and
 * password to a LoginPresenter, which uses this activity as its view. The state spinner is filled
 * from the local database by AsyncGiveStateList, or from the GetStateList service if that table is
 * empty, and a downloaded list is cached back by AsyncStateList. A referral number from a Firebase
 * dynamic link is kept in preferences under PREF_KEY_CURRENT_REF_NO, and both requests read it
 * from there.
 */
package com.cyretra.kracrechargeb2c1;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.cyretra.kracrechargeb2c1.adapter.SPStateAdapter;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;
import com.cyretra.kracrechargeb2c1.beans.StateListGeSe;
import com.cyretra.kracrechargeb2c1.data.AppPreferencesHelper;
import com.cyretra.kracrechargeb2c1.data.DatabaseClient;
import com.cyretra.kracrechargeb2c1.interfaceinb.LoginMvpView;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registration screen that implements LoginMvpView so that callWebService can hand itself to a
 * LoginPresenter as the view once the membership is submitted.
 */
public class Registration extends BaseActivity implements LoginMvpView {
    Button btnRegister;
    Dialog dialog_otp;
    private EditText etfirmname, etname, etmobileno, etpasswoed, etaddress, etrefno, etcity, etpincode, etemail;
    /**
     * Static, so one field is shared by every instance of the activity; each onCreate rebinds it
     * to the spinner of the layout it has just inflated.
     */
    static Spinner spinnerState;
    /**
     * Rows shown by the state spinner. GetStateList appends to this list, while AsyncGiveStateList
     * replaces it with the list read from the database. selectedStateID indexes it by spinner
     * position, so it must be the same list the current adapter shows.
     */
    List<StateListGeSe> stateArray;
    SPStateAdapter stateAdapter;
    int stateID;
    AppPreferencesHelper session;
    boolean isScheme = false;
    /**
     * Referral number parsed from the most recent dynamic link. The requests read the stored
     * preference rather than this field.
     */
    String refno = "";
    /**
     * Characters the password watcher warns about: a single quote, a double quote and a space.
     */
    char[] chars = new char[]{'\'', '"', ' '};

    /**
     * Binds the form views, starts the state list load and the dynamic link lookup, then installs
     * the password watcher and the register handler. The state load and the link lookup both
     * finish asynchronously, so the form can be used before either result arrives.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registration);
        Updatetollbartitle(getResources().getString(R.string.lbl_register));
        ImageView imgBack = (ImageView) findViewById(R.id.ivback);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The toolbar layout includes a balance view, which is hidden on this screen.
        TextView bal = (TextView) findViewById(R.id.tvbal);
        bal.setVisibility(View.GONE);

        etfirmname = (EditText) findViewById(R.id.editpro_fname);
        etname = (EditText) findViewById(R.id.editpro_name);
        etmobileno = (EditText) findViewById(R.id.pCustomermobile);
        etaddress = (EditText) findViewById(R.id.editpro_address);
        etpasswoed = (EditText) findViewById(R.id.password);
        etrefno = (EditText) findViewById(R.id.refno);
        etcity = (EditText) findViewById(R.id.pro_city);
        etpincode = (EditText) findViewById(R.id.pincode);
        etemail = (EditText) findViewById(R.id.emailid);
        btnRegister = (Button) findViewById(R.id.btn_sumbit);
        spinnerState = (Spinner) findViewById(R.id.sState);
        stateArray = new ArrayList<>();
        session = new AppPreferencesHelper(this);
        // Reads cached states off the main thread; its onPostExecute either fills the spinner or
        // falls back to GetStateList. It must start after stateArray and session are assigned,
        // because its callbacks use both.
        new Registration.AsyncGiveStateList().execute();
        Toast.makeText(this,session.getStrValue("PREF_KEY_CURRENT_REF_NO"),Toast.LENGTH_LONG).show();
        // The link is only applied while no referral number is stored, so a referral saved on an
        // earlier launch is kept. The success and failure paths both write a value, and an empty
        // string is stored when no usable link is found.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        if(session.getStrValue("PREF_KEY_CURRENT_REF_NO").isEmpty()) {
                            // The link data is null when the activity was not opened through a
                            // dynamic link. That case stores an empty referral number instead.
                            if(pendingDynamicLinkData!=null) {
                                showProgressDialog(Registration.this);

                                Uri deepLink = pendingDynamicLinkData.getLink();

                                // the referral number follows the '$' in the dynamic link
                                if (deepLink.toString().contains(ResponseString.getPath())) {
                                    String str = deepLink.toString();
                                    // Index 1 is the text between the first and second '$'. If
                                    // there is no '$', the segment is taken as empty.
                                    String[] segments = str.split("\\$");
                                    String refNO = segments.length > 1 ? segments[1] : "";
                                    // Drops the seven characters "ref_no=" after the '$' and keeps
                                    // the rest as the referral number. A segment shorter than seven
                                    // characters gives an empty referral number.
                                    Registration.this.refno = refNO.length() >= 7 ? refNO.substring(7) : "";
                                    // Example: a link ending in "$ref_no=12345" gives the segment
                                    // "ref_no=12345" and the referral number "12345". Once saved,
                                    // this value becomes the RFN element of both MINQ and MSUB. A
                                    // later link cannot replace it because of the isEmpty check
                                    // above.
                                    Registration.this.session.setStrValue("PREF_KEY_CURRENT_REF_NO", Registration.this.refno);
                                    Log.e("refno", Registration.this.refno);
                                    Toast.makeText(Registration.this, String.valueOf(refno), Toast.LENGTH_LONG).show();
                                }
                                closeProgressDialog();
                            }else{
                                Registration.this.refno = "";
                                Registration.this.session.setStrValue("PREF_KEY_CURRENT_REF_NO", Registration.this.refno);
                                closeProgressDialog();
                            }
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // On failure, and only while nothing is stored yet, the exception message
                        // is shown and an empty referral number is saved.
                        if(session.getStrValue("PREF_KEY_CURRENT_REF_NO").isEmpty()){
                            Toast.makeText(Registration.this,e.getMessage(),Toast.LENGTH_LONG).show();
                            Registration.this.refno = "";
                            Registration.this.session.setStrValue("PREF_KEY_CURRENT_REF_NO", Registration.this.refno);
                        }
                    }
                });
        // Warns on every text change while any of the listed characters is present. The characters
        // are neither blocked nor removed, so the password is still sent exactly as typed.
        etpasswoed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Boolean contains = false;
                String str = s.toString();
                // All three characters are checked; once one is found, contains stays true for the
                // rest of the loop.
                for (char c : chars) {
                    if (str.contains(Character.toString(c))) {
                        contains = true;
                    }
                }
                if (contains) {
                    toastValidationMessage(Registration.this, getResources().getString(R.string.error_password), R.drawable.error);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Checks the fields in a fixed order and stops at the first failure, setting the error and
        // focus on that field. Only name, mobile, email, pincode and password are required; firm
        // name, address, city and state may be left blank.
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
            public void onClick(View v) {
                if (etname.getText().toString().length() == 0) {
                    etname.setError(getResources().getString(R.string.pleaseenterfmname));
                    etname.requestFocus();
                } else if (etmobileno.getText().toString().length() == 0) {
                    etmobileno.setError(getResources().getString(R.string.plsentermobileno));
                    etmobileno.requestFocus();
                } else if (etmobileno.getText().toString().length() != 10) {
                    etmobileno.setError(getResources().getString(R.string.plsenterdigitmobno));
                    etmobileno.requestFocus();
                } else if (etemail.getText().toString().length() == 0) {
                    etemail.setError(getResources().getString(R.string.plsenteremail));
                    etemail.requestFocus();
                } else if (etpincode.getText().toString().length() == 0) {
                    etpincode.setError(getResources().getString(R.string.pleaseenterpincode));
                    etpincode.requestFocus();
                } else if (etpasswoed.getText().toString().isEmpty() || etpasswoed.getText().toString().length() == 0) {
                    etpasswoed.setError(getResources().getString(R.string.empty_password));
                    etpasswoed.requestFocus();
                } else {
                    // The progress dialog is shown before the request starts, and each reply path
                    // closes it.
                    BaseActivity.showProgressDialog(Registration.this);
                    // Each field is HTML-encoded so characters like '<' or '&' cannot break the
                    // XML request. The password is not trimmed, so leading and trailing spaces are
                    // sent as typed. STID is the chosen state's ID; "Select" sends 0.
                    String number = "<MRREQ><REQTYPE>MINQ</REQTYPE><FNM>" + TextUtils.htmlEncode(etfirmname.getText().toString().trim()) + "</FNM><EML>" + TextUtils.htmlEncode(etemail.getText().toString().trim()) + "</EML><CNM>" + TextUtils.htmlEncode(etname.getText().toString().trim()) + "</CNM><ADD>" + TextUtils.htmlEncode(etaddress.getText().toString().trim()) + "</ADD><MNO>" + TextUtils.htmlEncode(etmobileno.getText().toString().trim()) + "</MNO><CTY>" + TextUtils.htmlEncode(etcity.getText().toString().trim()) + "</CTY><STID>" + selectedStateID() + "</STID><PCD>" + TextUtils.htmlEncode(etpincode.getText().toString().trim()) + "</PCD><LPD>" + TextUtils.htmlEncode(etpasswoed.getText().toString()) + "</LPD><RFN>" + TextUtils.htmlEncode(session.getStrValue("PREF_KEY_CURRENT_REF_NO")) + "</RFN></MRREQ>";
                    // Posts the XML as the form parameter sRequest. The reply string goes to
                    // BaseActivity.GetJSON, and a null result is reported as a parsing error.
                    AndroidNetworking.post(BaseActivity.URL + "kdwsa/AppService.asmx/MembershipInquiry")
                            .setContentType("application/soap+xml")
                            .addBodyParameter("sRequest", number)
                            .setPriority(Priority.HIGH)
                            .setTag("MembershipInquiry")
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    JSONObject obj = BaseActivity.GetJSON(response);
                                    if (obj != null) {
                                        try {
                                            JSONObject jobmres = obj.getJSONObject("MRRESP");
                                            // A zero STCODE opens the OTP dialog; any other code
                                            // shows the server's STMSG as an error toast.
                                            if (jobmres.getInt("STCODE") == 0) {
                                                otpdiloge();
                                            } else {
                                                BaseActivity.toastValidationMessage(Registration.this, jobmres.getString("STMSG"), R.drawable.error);
                                            }
                                            BaseActivity.closeProgressDialog();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        BaseActivity.toastValidationMessage(Registration.this, "Data Parsing Error", R.drawable.error);
                                    }
                                    BaseActivity.closeProgressDialog();
                                }

                                @Override
                                public void onError(ANError anError) {
                                    BaseActivity.closeProgressDialog();
                                    // ErrorChecking turns the ANError into the message to show,
                                    // tagged with the request name.
                                    BaseActivity.toastValidationMessage(Registration.this, BaseActivity.ErrorChecking(Registration.this, "MembershipInquiry", anError), R.drawable.error);
                                }
                            });
                }
            }
        });
    }

    /**
     * Builds a dialog that the user cannot cancel. Submit sends MSUB with the typed code, resend
     * asks for a new code through MROTP, and reject only dismisses it, leaving the form filled so
     * Register can start again. Each call assigns a new dialog to dialog_otp, so the dismiss calls
     * in callWebService act on the latest one.
     */
    private void otpdiloge() {
        dialog_otp = new Dialog(this);
        dialog_otp.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_otp.setContentView(R.layout.trl_customdialogregotplayout);
        // A transparent window background lets the dialog layout's own shape show without the
        // default frame.
        Objects.requireNonNull(dialog_otp.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside taps do not close the dialog. Only reject, a successful submit,
        // or a failed or unreadable reply dismisses it.
        dialog_otp.setCancelable(false);
        final EditText etotp = dialog_otp.findViewById(R.id.etotp);
        final TextView tvtittle = dialog_otp.findViewById(R.id.dilogtitle);
        final TextView resendotp = dialog_otp.findViewById(R.id.resendotp);
        final Button btnsumbitotp = dialog_otp.findViewById(R.id.btnSubmit);
        final Button btnrejecttotp = dialog_otp.findViewById(R.id.btnReject);
        btnsumbitotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; the code is sent untrimmed and with any length.
                if (etotp.getText().toString().isEmpty() || etotp.getText().toString().length() == 0) {
                    etotp.setError(getResources().getString(R.string.empty_otp));
                    etotp.requestFocus();
                } else {
                    callWebService(etotp.getText().toString());
                }
            }
        });
        resendotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callWebServiceresend();
            }
        });
        btnrejecttotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_otp.dismiss();
            }
        });
        tvtittle.setText(getResources().getText(R.string.otpverify));
        dialog_otp.show();
    }

    /**
     * Closes the screen, sets a result code of 0 and plays the slide-out-to-the-right animation.
     */
    @Override
    public void onBackPressed() {
        finish();
        setResult(0);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    /**
     * Errors given as a resource ID are ignored here; only the String overload shows a toast.
     */
    @Override
    public void onError(int resId) {

    }

    @Override
    public void onError(String message) {
        BaseActivity.toastValidationMessage(this, message, R.drawable.error);
    }

    /**
     * Closes any progress dialog when the screen is paused, so it does not stay up while the
     * screen is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        closeProgressDialog();
    }

    /**
     * Opens HomePage and finishes this screen, so going back from home does not return to the
     * registration form.
     */
    @Override
    public void openMainActivity() {
        startActivity(new Intent(this, HomePage.class));
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        finish();
    }

    /**
     * Sends MSUB with the MINQ fields plus the OTP, read again from the form at this moment, so
     * edits made after Register are what get submitted. On a zero STCODE it logs in with the
     * mobile number and password as typed. A non-zero code leaves the dialog open, so another code
     * can be tried.
     */
    protected void callWebService(String OTP) {
        try {
            if (BaseActivity.isInternetConnected(this)) {
                BaseActivity.showProgressDialog(this);
                String number = "<MRREQ><REQTYPE>MSUB</REQTYPE><FNM>" + TextUtils.htmlEncode(etfirmname.getText().toString().trim()) + "</FNM><EML>" + TextUtils.htmlEncode(etemail.getText().toString().trim()) + "</EML><CNM>" + TextUtils.htmlEncode(etname.getText().toString().trim()) + "</CNM><ADD>" + TextUtils.htmlEncode(etaddress.getText().toString().trim()) + "</ADD><MNO>" + TextUtils.htmlEncode(etmobileno.getText().toString().trim()) + "</MNO><CTY>" + TextUtils.htmlEncode(etcity.getText().toString().trim()) + "</CTY><STID>" + selectedStateID() + "</STID><PCD>" + TextUtils.htmlEncode(etpincode.getText().toString().trim()) + "</PCD><LPD>" + TextUtils.htmlEncode(etpasswoed.getText().toString()) + "</LPD><RFN>" + TextUtils.htmlEncode(session.getStrValue("PREF_KEY_CURRENT_REF_NO")) + "</RFN><OTP>" + TextUtils.htmlEncode(OTP) + "</OTP></MRREQ>";
                AndroidNetworking.post(BaseActivity.URL + "kdwsa/AppService.asmx/MembershipSubmit")
                        .setContentType("application/soap+xml")
                        .addBodyParameter("sRequest", number)
                        .setPriority(Priority.HIGH)
                        .setTag("MembershipSubmit")
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                JSONObject obj = BaseActivity.GetJSON(response);
                                if (obj != null) {
                                    try {
                                        JSONObject job = obj.getJSONObject("MRRESP");
                                        if (job.getInt("STCODE") == 0) {
                                            // The presenter gets this activity as its view, so the
                                            // login result comes back through the LoginMvpView
                                            // methods of this class.
                                            LoginPresenter mPresenter = new LoginPresenter(Registration.this, new LoginInteractor());
                                            mPresenter.onServerLoginClick(Registration.this, etmobileno.getText().toString(), etpasswoed.getText().toString(),true);
                                            dialog_otp.dismiss();
                                            BaseActivity.closeProgressDialog();
                                        } else {
                                            BaseActivity.closeProgressDialog();
                                            BaseActivity.toastValidationMessage(Registration.this, job.getString("STMSG"), R.drawable.error);
                                        }
                                    } catch (Exception e) {
                                        BaseActivity.closeProgressDialog();
                                        e.printStackTrace();
                                    }
                                } else {
                                    BaseActivity.closeProgressDialog();
                                    BaseActivity.toastValidationMessage(Registration.this, "Data Parsing Error", R.drawable.error);
                                    // An unreadable reply also dismisses the OTP dialog, so the
                                    // user must tap Register again to get a new one.
                                    dialog_otp.dismiss();
                                }
                                BaseActivity.closeProgressDialog();
                            }

                            @Override
                            public void onError(ANError anError) {
                                BaseActivity.toastValidationMessage(Registration.this, BaseActivity.ErrorChecking(Registration.this, "otp", anError), R.drawable.error);
                                BaseActivity.closeProgressDialog();
                                // A network error dismisses the dialog as well, unlike a rejected
                                // code.
                                dialog_otp.dismiss();
                            }
                        });
            } else {
                // With no connection nothing is sent, and the OTP dialog stays open for a retry.
                BaseActivity.toastValidationMessage(this, this.getResources().getString(R.string.checkinternet), R.drawable.error);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeProgressDialog();
        }
    }

    @Override
    public void openOTP(String otpmsg) {
    }

    /**
     * Asks for a new OTP with only the mobile number and email. The server's STMSG is shown either
     * way, with the success icon for a zero STCODE and the error icon otherwise. The OTP dialog
     * stays open in every case.
     */
    protected void callWebServiceresend() {
        try {
            if (BaseActivity.isInternetConnected(this)) {
                BaseActivity.showProgressDialog(this);
                String number = "<MRREQ><REQTYPE>MROTP</REQTYPE><MNO>" + TextUtils.htmlEncode(etmobileno.getText().toString().trim()) + "</MNO><EML>" + TextUtils.htmlEncode(etemail.getText().toString().trim()) + "</EML></MRREQ>";
                AndroidNetworking.post(BaseActivity.URL + "kdwsa/AppService.asmx/MembershipResendOTP")
                        .setContentType("application/soap+xml")
                        .addBodyParameter("sRequest", number)
                        .setPriority(Priority.HIGH)
                        .setTag("MembershipResendOTP")
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                JSONObject obj = BaseActivity.GetJSON(response);
                                if (obj != null) {
                                    try {
                                        JSONObject job = obj.getJSONObject("MRRESP");
                                        if (job.getInt("STCODE") == 0) {
                                            BaseActivity.toastValidationMessage(Registration.this, job.getString("STMSG"), R.drawable.success);
                                            BaseActivity.closeProgressDialog();

                                        } else {
                                            BaseActivity.closeProgressDialog();
                                            BaseActivity.toastValidationMessage(Registration.this, job.getString("STMSG"), R.drawable.error);
                                        }
                                    } catch (Exception e) {
                                        BaseActivity.closeProgressDialog();
                                        e.printStackTrace();
                                    }
                                } else {
                                    BaseActivity.closeProgressDialog();
                                    BaseActivity.toastValidationMessage(Registration.this, "Data Parsing Error", R.drawable.error);
                                }
                                BaseActivity.closeProgressDialog();
                            }

                            @Override
                            public void onError(ANError anError) {
                                BaseActivity.toastValidationMessage(Registration.this, BaseActivity.ErrorChecking(Registration.this, "reotp", anError), R.drawable.error);
                                BaseActivity.closeProgressDialog();
                            }
                        });
            } else {
                BaseActivity.toastValidationMessage(this, this.getResources().getString(R.string.checkinternet), R.drawable.error);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeProgressDialog();
        }
    }

    /** The ID of the state chosen in spinnerState: "Select", or a list that has not loaded, is 0. */
    private int selectedStateID() {
        // getSelectedItemPosition gives -1 when the spinner has no adapter or no rows. Example:
        // with rows Select, A, B, position 2 returns B's ID and position 0 returns the Select
        // row's ID, 0.
        int position = spinnerState.getSelectedItemPosition();
        return position < 0 ? 0 : stateArray.get(position).getStateID();
    }

    /**
     * Builds a new adapter over the current stateArray on each call and attaches it. Attaching a
     * new adapter moves the selection back to the first row.
     */
    public void refreshStateSpinner() {
        try {
            if (stateArray != null) {
                stateAdapter = new SPStateAdapter(this, R.layout.listview_raw, stateArray);
                stateAdapter.notifyDataSetChanged();
                spinnerState.setAdapter(stateAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Downloads the state list when the cache is empty. Without a connection it returns at once,
     * leaving the spinner empty so selectedStateID sends 0. The request carries an empty MOBILENO
     * element.
     */
    public void GetStateList() {
        if (!BaseActivity.isInternetConnected(this)) {
            BaseActivity.toastValidationMessage(this, getResources().getString(R.string.checkinternet), R.drawable.error);
            return;
        }
        BaseActivity.showProgressDialog(this);
        try {
            AndroidNetworking.post(BaseActivity.URL + "kdwsa/AppService.asmx/GetStateList")
                    .setContentType("application/soap+xml")
                    .addBodyParameter("sRequest", "<MRREQ><REQTYPE>GSTL</REQTYPE><MOBILENO></MOBILENO></MRREQ>")
                    .setTag("GetStateList")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // An empty reply is reported as a generic error.
                            if (!response.isEmpty()) {
                                try {
                                    // Keeps the text from the first '{' to the last '}', dropping
                                    // any wrapper around the JSON. If the reply has no '{',
                                    // indexOf returns -1, substring throws, and the catch reports
                                    // the error.
                                    String data = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    JSONObject objstate = new JSONObject(data);
                                    JSONObject jobstate = objstate.getJSONObject("MRRESP");
                                    int status = jobstate.getInt("STCODE");
                                    Object statu = jobstate.get("STMSG");
                                    // A non-zero STCODE leaves the list and spinner unchanged and
                                    // shows no message; the progress dialog is still closed.
                                    if (status == 0) {
                                        // STMSG is either an array when several states come back
                                        // or a single object when there is one.
                                        if (statu instanceof JSONArray) {
                                            JSONArray statejadd = jobstate.getJSONArray("STMSG");
                                            int i = 0;
                                            // The do-while runs its body once before testing, so
                                            // an empty array throws at getJSONObject(0) and is
                                            // reported through the catch. With three states the
                                            // list becomes Select followed by those three rows, so
                                            // spinner position k maps to stateArray.get(k).
                                            do {
                                                if (i == 0) {
                                                    StateListGeSe st = new StateListGeSe();
                                                    st.setStateName("Select");
                                                    st.setStateID(0);
                                                    stateArray.add(st);
                                                }
                                                StateListGeSe ss = new StateListGeSe();
                                                JSONObject jstate = statejadd.getJSONObject(i);
                                                ss.setStateID(jstate.getInt("STID"));
                                                ss.setStateName(jstate.getString("STNM"));
                                                stateArray.add(ss);
                                                i++;
                                            } while (i < statejadd.length());
                                        } else if (statu instanceof JSONObject) {
                                            StateListGeSe st = new StateListGeSe();
                                            st.setStateName("Select");
                                            st.setStateID(0);
                                            JSONObject jstate = jobstate.getJSONObject("STMSG");
                                            st.setStateID(jstate.getInt("STID"));
                                            st.setStateName(jstate.getString("STNM"));
                                            stateArray.add(st);
                                        }
                                        // The spinner is refreshed first, then the same list,
                                        // including any Select row, is written to the cache. A
                                        // later AsyncGiveStateList load therefore restores the
                                        // stored rows.
                                        refreshStateSpinner();
                                        new AsyncStateList(stateArray).execute();
                                    }
                                    BaseActivity.closeProgressDialog();
                                } catch (Exception e) {
                                    BaseActivity.closeProgressDialog();
                                    e.printStackTrace();
                                    BaseActivity.toastValidationMessage(Registration.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            } else {
                                BaseActivity.closeProgressDialog();
                                BaseActivity.toastValidationMessage(Registration.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            BaseActivity.closeProgressDialog();
                            BaseActivity.toastValidationMessage(Registration.this, BaseActivity.ErrorChecking(Registration.this, "State", anError), R.drawable.error);
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            closeProgressDialog();
        }
    }

    /**
     * Replaces the cached state table with the given list on a background thread. An empty list
     * leaves the cache untouched, and nothing is done after it finishes.
     */
    private class AsyncStateList extends AsyncTask<Void, Void, List<StateListGeSe>> {
        List<StateListGeSe> oper;

        AsyncStateList(List<StateListGeSe> newData) {
            this.oper = newData;
        }

        @Override
        protected List<StateListGeSe> doInBackground(Void... voids) {
            if (oper.size() > 0) {
                // The table is cleared before inserting, so rows from an earlier download do not
                // remain next to the new ones.
                DatabaseClient.getInstance(Registration.this.getApplicationContext()).getAppDatabase().statelistModel().deleteAll();
                DatabaseClient.getInstance(Registration.this.getApplicationContext()).getAppDatabase().statelistModel().insertAll(oper);
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<StateListGeSe> oper) {
        }
    }

    /**
     * Loads every cached state row on a background thread, then continues on the main thread,
     * where the spinner can be changed. Cached rows fill the spinner; an empty cache triggers
     * GetStateList.
     */
    private class AsyncGiveStateList extends AsyncTask<Void, Void, List<StateListGeSe>> {
        AsyncGiveStateList() {
        }

        @Override
        protected List<StateListGeSe> doInBackground(Void... voids) {
            return DatabaseClient
                    .getInstance(Registration.this.getApplicationContext())
                    .getAppDatabase()
                    .statelistModel()
                    .getAll();
        }

        @Override
        protected void onPostExecute(List<StateListGeSe> oper) {
            if (oper.size() > 0) {
                // stateArray now refers to the loaded list, so selectedStateID indexes the same
                // rows the new adapter shows.
                stateArray = oper;
                refreshStateSpinner();
            } else {
                GetStateList();
            }
        }
    }
}
