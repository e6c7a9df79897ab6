/*
 * Runs the prepaid mobile recharge screen. It loads the operator list from the local database and
 * the circle list from a local cache, or from the server when the cache is empty. The user then
 * enters a customer number and amount and submits a recharge. Each server call builds an MRREQ XML
 * string, wraps it with soapRequestdata, posts it to an .asmx endpoint through AndroidNetworking
 * and reads the MRRESP JSON object from the reply, where STCODE 0 means success and STMSG holds
 * the data or an error text. Entering a 10-character number asks the server for the operator and
 * circle and preselects them in the spinners. The selected operator fills mOpcode, oprName and
 * ServiceID (and tSelect while ATS status is on), which the recharge, plan and offer requests read
 * later.
 */
package com.cyretra.kracrechargeb2c1;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.cyretra.kracrechargeb2c1.adapter.AdapterLastThreeRecharge;
import com.cyretra.kracrechargeb2c1.adapter.AdapterRofferPlan;
import com.cyretra.kracrechargeb2c1.adapter.SPAdapterCirclelist;
import com.cyretra.kracrechargeb2c1.adapter.SPAdapterRecharge;
import com.cyretra.kracrechargeb2c1.beans.CircleListGeSe;
import com.cyretra.kracrechargeb2c1.beans.LastThreeRechargeGeSe;
import com.cyretra.kracrechargeb2c1.beans.OperatorListGeSe;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;
import com.cyretra.kracrechargeb2c1.beans.RofferGeSe;
import com.cyretra.kracrechargeb2c1.data.DatabaseClient;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds on BaseActivity, whose URL base and helpers are used by the requests below: progress
 * dialog, toasts, soapRequestdata, GetJSON, ErrorChecking and the internet check.
 */
public class Prepaid extends BaseActivity {
    /**
     * Static list of at most five recent recharges from the last successful GetLastRecharge reply.
     * Each such reply replaces it with a new list, which is then handed to the RecyclerView
     * adapter.
     */
    public static ArrayList<LastThreeRechargeGeSe> lastrechargeArray;

    /**
     * Holders for the GetLastRecharge reply: the parsed body, its MRRESP object, and the STMSG
     * value whose runtime type (array, object or string) picks the parsing branch.
     */
    JSONObject jsonObject;
    Object objectType;
    JSONObject object;

    Spinner oprlist;
    Spinner spcirclelist;
    RadioGroup radioGroup;
    RadioButton r0, r1;
    EditText txtCustomerMob;
    EditText txtAmount;
    EditText pin;
    Button viewPlans;
    Button btnRoffer;
    Button btnrecharge;

    LinearLayout rtypeLayout;
    LinearLayout llsmspin;
    /**
     * Filled from the selected operator row. CircleName stays empty until a circle row is
     * selected, and getSimplePlan sends it as the CIRCLE element.
     */
    String oprName, oprPlanLink = "", CircleName = "";
    /**
     * One-element array passed through AsyncServiceList to loadAllByType, which filters the stored
     * operators by the value set in onCreate.
     */
    private int[] source = new int[1];
    /**
     * Parsed amount. It is reassigned only when the amount field is non-empty, which is why the
     * empty-field check in the recharge handler runs before the amount <= 0 check.
     */
    int amount;
    List<OperatorListGeSe> PrepaidList;
    List<CircleListGeSe> CircleList;
    SPAdapterRecharge spinnerAdapter;
    SPAdapterCirclelist citylistAdapter;
    /**
     * msgtype is the recharge type sent as STV, "0" for top-up and "1" for scheme. msg is the
     * summary text shown in the confirmation dialog.
     */
    String msgtype, msg;
    AlertDialog.Builder infoBuilder, builder,builderpop;
    /**
     * True when the selected operator's ID is in restrictedOprId, which forces top-up. Only the
     * operator listener sets it, and only while ATS status is on.
     */
    boolean tSelect;
    ImageView backarrow;
    RecyclerView rvlastrecharge;

    // Operators for which the recharge type choice is hidden and top-up is always used
    public static String[] restrictedOprId = {"1", "4", "3", "5", "6", "8", "9", "17", "0"};
    /**
     * Request code that matches the contact picker result in onActivityResult.
     */
    int getContact_requestcode = 3;
    /**
     * TAG labels the debug logs. ServiceID holds the selected operator's service ID and is an
     * empty string for the placeholder row.
     */
    String TAG = "555", ServiceID = "";
    /**
     * Last 10-character number sent to OperatorCheck. It is compared against new text so the same
     * number is not looked up twice in a row.
     */
    String tempmob = "";
    String popupmsg="";


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.prepaid);

        Updatetollbartitle(getResources().getString(R.string.lbl_prepaid));
        backarrow = findViewById(R.id.ivback);

        backarrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Sets the single value the operator query filters by for this screen.
        source[0] = 10;
        // PrepaidList must exist before AsyncServiceList finishes, because its onPostExecute
        // appends the placeholder and the stored rows to this list.
        PrepaidList = new ArrayList<>();
        // Both tasks deliver their results in onPostExecute on the main thread. That cannot run
        // until onCreate returns, so the spinners looked up below are already bound when the
        // adapters are set.
        new AsyncServiceList(source).execute();
        new AsyncGiveCircleList().execute();

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        r0 = (RadioButton) findViewById(R.id.radio0);
        r1 = (RadioButton) findViewById(R.id.radio1);
        txtCustomerMob = (EditText) findViewById(R.id.pCustomermobile);
        txtAmount = (EditText) findViewById(R.id.pAmount);
        viewPlans = (Button) findViewById(R.id.viewPlans);
        btnRoffer = (Button) findViewById(R.id.btnRoffer);
        rvlastrecharge = (RecyclerView) findViewById(R.id.lasttrn);
        pin = (EditText) findViewById(R.id.pPin);
        llsmspin = (LinearLayout) findViewById(R.id.llsmspin);
        oprlist = (Spinner) findViewById(R.id.oprList);
        spcirclelist = (Spinner) findViewById(R.id.circlelist);
        rtypeLayout = (LinearLayout) findViewById(R.id.rtypeRadio);

        // Storage permissions are requested with code 1. When they are granted,
        // onRequestPermissionsResult rebuilds the operator adapter.
        String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
        if (!hasPermissions(Prepaid.this, PERMISSIONS)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }

        builderpop= new AlertDialog.Builder(this);
        builder = new AlertDialog.Builder(this);
        infoBuilder = new AlertDialog.Builder(this);

        // Touching the operator spinner moves focus to the amount field. Returning false lets the
        // spinner still handle the touch and open its list.
        oprlist.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                txtAmount.requestFocus();
                return false;
            }
        });

        // Copies the chosen operator's SMS code, name, plan link and service ID into the fields
        // read by recharge, browseROffer and getSimplePlan. Choosing the placeholder row sets
        // these to empty strings.
        oprlist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                OperatorListGeSe operator = spinnerAdapter.getItem(position);
                mOpcode = operator.getSMSCODE();
                oprName = operator.getSERVICENAME();
                oprPlanLink = operator.getLINK();
                ServiceID = operator.getSERVICEID();
                // While ATS status is on, operators listed in restrictedOprId hide the type radios
                // and force top-up, and other operators show the radios. With ATS off, tSelect and
                // the radios are left unchanged and recharge uses top-up.
                if (ResponseString.getATSStatus()) {
                    // The integer ID is compared as text. For example, ID 17 becomes "17", which
                    // is found in restrictedOprId, so tSelect is true. ID 2 is not found, so the
                    // radios appear.
                    if (checkArray(restrictedOprId, String.valueOf(operator.getOPERATORID()))) {
                        tSelect = true;
                        radioGroup.setVisibility(View.GONE);
                    } else {
                        tSelect = false;
                        radioGroup.setVisibility(View.VISIBLE);
                    }
                }
            }

            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        spcirclelist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // Guards the lookup against an empty adapter. Choosing the "Select" row stores
                // that text as CircleName, but viewPlans rejects position 0 before the name is
                // used.
                if (citylistAdapter.getCount() > 0) {
                    CircleListGeSe circle = citylistAdapter.getItem(position);
                    CircleName = circle.getCircleName();
                }
            }

            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        txtCustomerMob.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("IntentReset")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index of the right-hand drawable in the left, top, right, bottom array returned
                // by getCompoundDrawables.
                final int DRAWABLE_RIGHT = 2;
                // A tap on the right-hand drawable opens the contact picker
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap counts as on the icon when its screen X lies within the icon's width
                    // of the field's right edge. Returning true consumes the event, so the field
                    // does not also handle it.
                    if (event.getRawX() >= (txtCustomerMob.getRight() - txtCustomerMob.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                        // The picked contact comes back in onActivityResult with this request
                        // code.
                        startActivityForResult(intent, getContact_requestcode);
                        return true;
                    }
                }
                return false;
            }
        });

        txtCustomerMob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The lookup fires only at exactly 10 characters, and only for text different from
                // the last number looked up. For example, typing 9876543210 sends one request.
                // Deleting the final 0 and typing it again gives text equal to tempmob, so no
                // second request is sent.
                if (txtCustomerMob.getText().toString().length() == 10) {
                    if ((!tempmob.equals(txtCustomerMob.getText().toString()))) {
                        tempmob = txtCustomerMob.getText().toString();
                        OperatorCheck(txtCustomerMob.getText().toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        viewPlans.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both spinners must be past their placeholder row at position 0 before plans are
                // fetched for the stored CircleName.
                txtAmount.requestFocus();
                if (oprlist.getSelectedItemPosition() == 0) {
                    toastValidationMessage(Prepaid.this, getResources().getString(R.string.plsselectoperatoroption), R.drawable.error);
                    oprlist.requestFocus(0);
                } else if (spcirclelist.getSelectedItemPosition() == 0) {
                    toastValidationMessage(Prepaid.this, getResources().getString(R.string.plsselectoperatcircle), R.drawable.error);
                    spcirclelist.requestFocus(0);
                } else {
                    getSimplePlan(CircleName);
                }
            }
        });

        // The PIN row is shown only when ResponseString reports that an SMS PIN is required.
        if (ResponseString.getRequiredSmsPin()) {
            llsmspin.setVisibility(View.VISIBLE);
            pin.setVisibility(View.VISIBLE);
        } else {
            llsmspin.setVisibility(View.GONE);
            pin.setVisibility(View.GONE);
        }

        btnrecharge = findViewById(R.id.button4);
        btnrecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parsed before validation so the amount <= 0 check can use it. An empty field
                // keeps the old value, but the empty-amount check below catches that case first.
                if (txtAmount.getText().toString().length() != 0) {
                    amount = Integer.parseInt(txtAmount.getText().toString());
                }
                // Checks run in order and stop at the first failure: operator chosen, number
                // present, number exactly 10 characters, amount present, amount above zero. For
                // example, number 98765 with amount 100 fails the length check and shows the digit
                // error on the number field.
                if (oprlist.getSelectedItemPosition() == 0) {
                    toastValidationMessage(Prepaid.this, getResources().getString(R.string.plsselectoperatoroption), R.drawable.error);
                    oprlist.requestFocus(0);
                } else if (txtCustomerMob.getText().toString().length() == 0) {
                    txtCustomerMob.setError(getResources().getString(R.string.plsentermobileno));
                    txtCustomerMob.requestFocus(0);
                } else if (txtCustomerMob.getText().toString().length() != 10) {
                    txtCustomerMob.setError(getResources().getString(R.string.plsenterdigitmobno));
                    txtCustomerMob.requestFocus(0);
                } else if (txtAmount.getText().toString().length() == 0) {
                    txtAmount.setError(getResources().getString(R.string.plsenteramnt));
                    txtAmount.requestFocus(0);
                } else if (amount <= 0) {
                    txtAmount.setError(getResources().getString(R.string.plsentercrectamnt));
                    txtAmount.requestFocus(0);
                } else {
                    String strAlertMsg = null;
                    // Chooses the STV value and the label for the summary. Top-up "0" is forced
                    // when ATS is off or the operator is restricted. Otherwise the checked radio
                    // decides: r0 gives "0" and r1 gives "1".
                    if (ResponseString.getATSStatus()) {
                        if (tSelect) {
                            msgtype = "0";
                            strAlertMsg = getResources().getString(R.string.lbl_topup);
                        } else {
                            if (r0.isChecked()) {
                                msgtype = "0";
                                strAlertMsg = getResources().getString(R.string.lbl_topup);
                            }
                            if (r1.isChecked()) {
                                msgtype = "1";
                                strAlertMsg = getResources().getString(R.string.lbl_scheme);
                            }
                        }
                    } else {
                        msgtype = "0";
                        strAlertMsg = getResources().getString(R.string.lbl_topup);
                    }

                    try {
                        // Summary for the second dialog. It reads the current field text rather
                        // than the parsed amount.
                        msg = "Operator : " + oprName + "\n" + "Type : " + strAlertMsg
                                + "\n" + "Mobile No : " + txtCustomerMob.getText().toString()
                                + "\n" + "Amount : " + txtAmount.getText().toString();

                    } catch (NullPointerException ne) {
                        ne.printStackTrace();
                        toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                    }

                    // The user must pass two dialogs before recharge() runs: this notice, then the
                    // summary confirmation that is built when OK is pressed.
                    popupmsg="NOTICE: Wrong Recharge can not be Reversed or Transferred , \n Please Cross Check the Amount and Customer Number";
                    builderpop.setTitle(R.string.app_name);
                    builderpop.setIcon(R.drawable.confirmation);
                    builderpop.setMessage(popupmsg);
                    builderpop.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setClickable(false);
                            // OK makes its own button unclickable, then sets up and shows the
                            // confirmation. The shared builder gets new listeners on each attempt,
                            // which replace those from any earlier one.
                            builder.setTitle(R.string.app_name);
                            builder.setIcon(R.drawable.confirmation);
                            builder.setMessage(msg);
                            builder.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setClickable(false);
                                    // CONFIRM disables its button and dismisses the dialog before
                                    // starting the request, so each confirmation starts recharge()
                                    // once.
                                    dialog.dismiss();
                                    recharge();
                                }
                            });
                            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            // Neither dialog closes on back or an outside touch; only their
                            // buttons dismiss them.
                            builder.setCancelable(false);
                            builder.show();
                        }
                    });
                    builderpop.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builderpop.setCancelable(false);
                    builderpop.show();

                }
            }
        });
        btnRoffer.setOnClickListener(new BrowsePlanClickListener());
        // Recent recharges load as soon as the screen is built, whether or not an operator has
        // been chosen.
        getLastFiveRecharge();
    }

    /**
     * Requests the LASTRECH history and shows up to five entries in rvlastrecharge. A non-zero
     * STCODE shows STMSG as a toast. An empty reply, a parse failure or a network error shows the
     * generic error.
     */
    public void getLastFiveRecharge() {
        try {
            showProgressDialog(Prepaid.this);
            // Builds the request from the stored login ID and login log ID. soapRequestdata wraps
            // it for the GetLastRecharge method, whose name also serves as the request tag.
            String mrfindata1 = "<MRREQ><REQTYPE>LASTRECH</REQTYPE><MOBILENO>" + (ResponseString.getLoginId()).trim() + "</MOBILENO><LOGINLOGID>" + (ResponseString.getLoginlogId()).trim() +
                    "</LOGINLOGID></MRREQ>";
            final String servicemethod = "GetLastRecharge";
            String topup_soapRequest = soapRequestdata(mrfindata1, servicemethod);
            AndroidNetworking.post(BaseActivity.URL + "kdwsa/Appservice.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(topup_soapRequest.getBytes())
                    .setTag(servicemethod)
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // An empty body skips parsing. Any parse failure, including a reply
                            // without braces where substring gets a negative start index, lands in
                            // the catch and shows the generic error.
                            if (!response.isEmpty()) {
                                try {
                                    // The JSON sits inside the SOAP reply, so the text from the
                                    // first "{" to the last "}" inclusive is taken as the body.
                                    // For example, x{"a":1}y yields {"a":1}.
                                    String json1 = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    jsonObject = new JSONObject(json1);
                                    Log.d("jsonObject  group2", "" + jsonObject);
                                    object = jsonObject.getJSONObject("MRRESP");
                                    int code = object.getInt("STCODE");


                                    if (code == 0) {
                                        // Records the success code in the shared ResponseString
                                        // store.
                                        ResponseString.setStcode(code);
                                        objectType = object.get("STMSG");
                                        if (objectType instanceof JSONArray) {
                                            JSONArray sp = object.getJSONArray("STMSG");
                                            lastrechargeArray = new ArrayList<>();
                                            // Caps the list at five entries. For example, seven
                                            // entries keep indexes 0 to 4, and three entries keep
                                            // all three.
                                            for (int index = 0; index < 5 && index < sp.length(); index++) {
                                                JSONObject json_data = sp.getJSONObject(index);

                                                LastThreeRechargeGeSe lastThreeRechargeGeSe = new LastThreeRechargeGeSe();
                                                lastThreeRechargeGeSe.setServiceName(json_data.getString("SERNAME"));
                                                lastThreeRechargeGeSe.setCustomerno(json_data.getString("CUSTNO"));
                                                lastThreeRechargeGeSe.setAmount(json_data.getString("AMT"));
                                                lastThreeRechargeGeSe.setStatus(json_data.getString("STATUS"));
                                                lastThreeRechargeGeSe.setServiceType(json_data.getString("SERTYPE"));
                                                lastThreeRechargeGeSe.setTrnNo(json_data.getString("TRNNO"));

                                                lastrechargeArray.add(lastThreeRechargeGeSe);

                                            }
                                        } else if (objectType instanceof JSONObject) {
                                            // A single recharge arrives as an object rather than a
                                            // one-element array, so it has its own branch. This
                                            // local jsonObject shadows the field of the same name.
                                            JSONObject jsonObject = object.getJSONObject("STMSG");
                                            LastThreeRechargeGeSe lastThreeRechargeGeSe = new LastThreeRechargeGeSe();
                                            lastThreeRechargeGeSe.setServiceName(jsonObject.getString("SERNAME"));
                                            lastThreeRechargeGeSe.setCustomerno(jsonObject.getString("CUSTNO"));
                                            lastThreeRechargeGeSe.setAmount(jsonObject.getString("AMT"));
                                            lastThreeRechargeGeSe.setStatus(jsonObject.getString("STATUS"));
                                            lastThreeRechargeGeSe.setServiceType(jsonObject.getString("SERTYPE"));
                                            lastThreeRechargeGeSe.setTrnNo(jsonObject.getString("TRNNO"));

                                            lastrechargeArray = new ArrayList<>();
                                            lastrechargeArray.add(lastThreeRechargeGeSe);

                                        } else {
                                            // In the string case there are no recharges, so the
                                            // adapter below gets an empty list.
                                            lastrechargeArray = new ArrayList<>();
                                            ResponseString.setStmsg(object.getString("STMSG"));

                                        }
                                        // The adapter and layout manager are set again on each
                                        // successful reply, which replaces the previously shown
                                        // list.
                                        AdapterLastThreeRecharge c = new AdapterLastThreeRecharge(Prepaid.this, lastrechargeArray, R.layout.lastthreerecharge_custom);
                                        rvlastrecharge.setLayoutManager(new LinearLayoutManager(Prepaid.this, LinearLayoutManager.VERTICAL, false));
                                        rvlastrecharge.setAdapter(c);

                                        closeProgressDialog();
                                    } else {
                                        // A non-zero STCODE leaves the earlier list on screen and
                                        // shows the server's text.
                                        Toast.makeText(Prepaid.this, object.getString("STMSG"), Toast.LENGTH_LONG).show();
                                    }
                                    closeProgressDialog();
                                } catch (Exception e) {
                                    closeProgressDialog();
                                    e.printStackTrace();
                                    Toast.makeText(Prepaid.this, getResources().getString(R.string.error_occured), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                closeProgressDialog();
                                toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // AndroidNetworking sets a non-zero error code when the server
                            // answered, so the code and body are logged then. Otherwise only the
                            // error detail is logged.
                            if (anError.getErrorCode() != 0) {
                                Log.d(TAG, "" + anError.getErrorCode() + "-" + anError.getErrorBody() + "-" + anError.getErrorDetail());
                            } else {
                                Log.d(TAG, "" + anError.getErrorDetail());
                            }
                            closeProgressDialog();
                            Toast.makeText(Prepaid.this, getResources().getString(R.string.error_occured), Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the MRCH request with operator code, customer number, amount, type STV and the stored
     * location. On STCODE 0 it stores the new balance, shows STMSG, opens HomePage and finishes
     * this screen. Otherwise it shows the server message or the generic error, and the form stays
     * filled.
     */
    private void recharge() {
        if (!isInternetConnected(Prepaid.this)) {
            toastValidationMessage(Prepaid.this, getResources().getString(R.string.checkinternet), R.drawable.error);
        } else {

            showProgressDialog(Prepaid.this);
            // mOpcode comes from the selected operator. The customer number is trimmed, while the
            // amount is sent exactly as typed.
            String mrfindata1 = "<MRREQ><REQTYPE>MRCH</REQTYPE><MOBILENO>" + (ResponseString.getLoginId()).trim() +
                    "</MOBILENO><LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID><OPCODE>" + mOpcode.trim() +
                    "</OPCODE><CMOBNO>" + txtCustomerMob.getText().toString().trim() + "</CMOBNO><AMT>" + txtAmount.getText().toString() + "</AMT><STV>" +
                    msgtype + "</STV><LAT>" + ResponseString.getLatitude() + "</LAT><LONG>" + ResponseString.getLongitude() + "</LONG></MRREQ>";
            final String servicemethod = "MobileRecharge";
            String topup_soapRequest = soapRequestdata(mrfindata1, servicemethod);
            AndroidNetworking.post(BaseActivity.URL + "kdwsa/AppService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(topup_soapRequest.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag(servicemethod)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String result) {
                            // The reply is parsed with the shared GetJSON helper instead of the
                            // substring cut used elsewhere. A null result is treated as a failed
                            // reply.
                            JSONObject obj = GetJSON(result);
                            if (obj != null) {
                                try {
                                    JSONObject responseObj = obj.getJSONObject("MRRESP");
                                    int code = responseObj.getInt("STCODE");
                                    if (code == 0) {
                                        // The new balance from the reply is stored in the shared
                                        // ResponseString.
                                        ResponseString.setBal(responseObj.getString("BALANCE"));
                                        Toast.makeText(Prepaid.this, responseObj.getString("STMSG"), Toast.LENGTH_LONG).show();
                                        Intent intent = new Intent(Prepaid.this, HomePage.class);
                                        startActivity(intent);
                                        finish();
                                    } else {
                                        toastValidationMessage(Prepaid.this, responseObj.getString("STMSG"), R.drawable.error);
                                    }
                                    closeProgressDialog();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    closeProgressDialog();
                                    toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            } else {
                                closeProgressDialog();
                                toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                        }

                        @Override
                        public void onError(ANError error) {
                            toastValidationMessage(Prepaid.this, ErrorChecking(Prepaid.this, servicemethod, error), R.drawable.error);
                            closeProgressDialog();
                        }
                    });
        }
    }

    /**
     * Fetches offers for the typed number and the selected operator's service ID (GPROD) and shows
     * them through roofer_dialog. STMSG may be one offer object or an array of them, and each
     * offer is read as an RS amount and a DESC description.
     */
    private void browseROffer() {
        try {
            // The number must be 10 digits starting with 6 to 9. For example, 9876543210 passes,
            // while 5876543210 and 987654321 fail.
            if (txtCustomerMob.getText().toString().length() == 0 || !txtCustomerMob.getText().toString().matches("^[6-9][0-9]{9}$")) {
                txtCustomerMob.requestFocus();
                toastValidationMessage(Prepaid.this, getResources().getString(R.string.plsentermobileno), R.drawable.error);
            } else {
                if (!isInternetConnected(Prepaid.this)) {
                    toastValidationMessage(Prepaid.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                } else {
                    showProgressDialog(Prepaid.this);
                    // Sends the selected operator's ServiceID and the typed number. The click
                    // handler has already refused the placeholder operator.
                    String mrfinblpin = "<MRREQ><REQTYPE>GPROD</REQTYPE><MOBILENO>" + ResponseString.getLoginId().trim() +
                            "</MOBILENO><LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID><SERID>" + ServiceID +
                            "</SERID><MOBILE>" + txtCustomerMob.getText().toString() + "</MOBILE></MRREQ>";
                    final String servicemethod = "GetPrepaidROffer_Dynamic";
                    String topup_soapRequest = soapRequestdata(mrfinblpin, servicemethod);
                    AndroidNetworking.post(BaseActivity.URL + "kdwsa/AppService.asmx")
                            .setContentType("application/soap+xml")
                            .addByteBody(topup_soapRequest.getBytes())
                            .setTag(servicemethod)
                            .setPriority(Priority.HIGH)
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    if (!response.isEmpty()) {
                                        try {
                                            String json1 = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);

                                            JSONObject jsonObject = new JSONObject(json1);
                                            JSONObject jsonObject2 = jsonObject.getJSONObject("MRRESP");
                                            int status = jsonObject2.getInt("STCODE");
                                            // STMSG is read as text before the status check so the
                                            // same value can be shown as the error. On success it
                                            // is read again according to its type.
                                            String message = jsonObject2.getString("STMSG");

                                            if (status == 0) {

                                                Object object2 = jsonObject2.get("STMSG");
                                                ArrayList<RofferGeSe> strOffer = new ArrayList<>();
                                                if (object2 instanceof JSONArray) {
                                                    JSONArray jsonArray = jsonObject2.getJSONArray("STMSG");

                                                    for (int i = 0; i < jsonArray.length(); i++) {
                                                        JSONObject obj = jsonArray.getJSONObject(i);
                                                        RofferGeSe DashboardGeSe = new RofferGeSe();

                                                        DashboardGeSe.setAmount(obj.getString("RS"));
                                                        DashboardGeSe.setDescription(obj.getString("DESC"));
                                                        strOffer.add(DashboardGeSe);
                                                    }
                                                } else {
                                                    JSONObject jsonObject1 = jsonObject2.getJSONObject("STMSG");
                                                    RofferGeSe DashboardGeSe = new RofferGeSe();
                                                    DashboardGeSe.setAmount(jsonObject1.getString("RS"));
                                                    DashboardGeSe.setDescription(jsonObject1.getString("DESC"));
                                                    strOffer.add(DashboardGeSe);
                                                }

                                                // The offer dialog opens while the progress dialog
                                                // is still up, and the progress dialog is closed
                                                // right after.
                                                roofer_dialog(strOffer);

                                            } else {
                                                toastValidationMessage(Prepaid.this, message, R.drawable.error);
                                            }
                                            closeProgressDialog();
                                        } catch (Exception e) {
                                            closeProgressDialog();
                                            e.printStackTrace();
                                            toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                        }
                                    } else {
                                        closeProgressDialog();
                                        toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                    }
                                }

                                @Override
                                public void onError(ANError anError) {
                                    if (anError.getErrorCode() != 0) {
                                        Log.d(TAG, "" + anError.getErrorCode() + "-" + anError.getErrorBody() + "-" + anError.getErrorDetail());
                                    } else {
                                        Log.d(TAG, "" + anError.getErrorDetail());
                                    }
                                    closeProgressDialog();
                                    toastValidationMessage(Prepaid.this, ErrorChecking(Prepaid.this, "Roffer", anError), R.drawable.error);
                                }
                            });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            closeProgressDialog();
        }
    }

    /**
     * Shows the offers in a cancelable list dialog. Tapping a row copies that offer's amount into
     * the amount field and closes the dialog; the user still submits the recharge.
     */
    void roofer_dialog(ArrayList<RofferGeSe> strOffer) {
        final Dialog dialog_operator = new Dialog(Prepaid.this, R.style.DialogSlideAnim);
        // Both branches give the window a transparent background. The KITKAT branch also fails
        // fast if the window is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Objects.requireNonNull(dialog_operator.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else {
            dialog_operator.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        }

        // Android requires window features to be requested before setContentView, which is why
        // this call comes first.
        dialog_operator.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_operator.setContentView(R.layout.product_fragment_layout);
        dialog_operator.setCancelable(true);

        ListView categoryLV = (ListView) dialog_operator.findViewById(R.id.product_listview);
        categoryLV.setDividerHeight(1);
        AdapterRofferPlan adapterRofferPlan = new AdapterRofferPlan(Prepaid.this, R.layout.roffer_plan_row, strOffer);
        categoryLV.setAdapter(adapterRofferPlan);
        categoryLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes strOffer directly because the adapter shows that same list
                // in the same order.
                txtAmount.setText(strOffer.get(position).getAmount());
                dialog_operator.dismiss();
            }
        });

        categoryLV.setTextFilterEnabled(true);
        dialog_operator.show();
    }


    @Override
    public void onBackPressed() {
        // Back opens HomePage. CLEAR_TOP closes any activities above an existing HomePage in the
        // task instead of stacking another copy on top.
        Intent intent = new Intent(Prepaid.this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any open progress dialog when the screen pauses, so a dialog from a pending
        // request is not left showing.
        closeProgressDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful contact pick is handled. setText fires the TextWatcher, so a picked
        // number of exactly 10 characters also starts the operator lookup.
        if (requestCode == getContact_requestcode && resultCode == Activity.RESULT_OK) {
            String mobile = getContactData(data);
            txtCustomerMob.setText(mobile);
        }
    }

    /**
     * Exact, case-sensitive membership test, because List.contains compares with String.equals.
     * For example, "17" is found in restrictedOprId but "017" is not.
     */
    public static boolean checkArray(String[] masterArray, String subArray) {
        List<String> list = Arrays.asList(masterArray);
        return list.contains(subArray);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the storage permission asked for in onCreate. When it is granted, the
        // operator adapter is rebuilt from PrepaidList, which returns the spinner to its first
        // row.
        if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    spinnerAdapter = new SPAdapterRecharge(Prepaid.this, R.layout.spinner_item_row, PrepaidList, "pr");
                    oprlist.setAdapter(spinnerAdapter);
                } catch (Exception e) {
                    toastValidationMessage(Prepaid.this, TAG + " - " + getResources().getString(R.string.error_occured), R.drawable.error);
                    e.printStackTrace();
                }
            } else {
                toastValidationMessage(Prepaid.this, "Permission Compulsary for Image Save", R.drawable.error);
            }
        }
    }

    /**
     * Asks the server (MOPRCH) which operator and circle serve the given number, then selects the
     * matching spinner rows. Both a success and a non-zero STCODE rebuild the operator adapter
     * first, which clears any earlier operator selection.
     */
    public void OperatorCheck(String mob) {
        if (!isInternetConnected(this)) {
            toastValidationMessage(this, getResources().getString(R.string.checkinternet), R.drawable.error);
        } else {
            try {
                showProgressDialog(Prepaid.this);

                // MOBNO carries the number handed in by the TextWatcher.
                String mrfindata1 = "<MRREQ><REQTYPE>MOPRCH</REQTYPE><MOBILENO>" + (ResponseString.getLoginId()).trim() + "</MOBILENO><LOGINLOGID>" + ResponseString.getLoginlogId() +
                        "</LOGINLOGID><MOBNO>" + mob + "</MOBNO></MRREQ>";
                final String servicemethod = "MobileOperatorCheck";
                String topup_soapRequest = soapRequestdata(mrfindata1, servicemethod);
                AndroidNetworking.post(BaseActivity.URL + "kdwsa/AppService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(topup_soapRequest.getBytes())
                        .setTag(servicemethod)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                if (!response.isEmpty()) {
                                    try {
                                        String json1 = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject jsonObject = new JSONObject(json1);
                                        JSONObject jsonObject2 = jsonObject.getJSONObject("MRRESP");
                                        int status = jsonObject2.getInt("STCODE");
                                        String message = jsonObject2.getString("STMSG");
                                        if (status == 0) {
                                            // On success, STMSG is an object holding the OPER and
                                            // CIRC texts.
                                            JSONObject jsonObject3 = jsonObject2.getJSONObject("STMSG");
                                            String operName = jsonObject3.getString("OPER");
                                            String operCircle = jsonObject3.getString("CIRC");

                                            // Setting a new adapter returns the spinner to
                                            // position 0 before the loop below picks a row.
                                            spinnerAdapter = new SPAdapterRecharge(Prepaid.this, R.layout.spinner_item_row, PrepaidList, "pr");
                                            oprlist.setAdapter(spinnerAdapter);

                                            // Preselect the detected operator and circle
                                            if (PrepaidList.size() > 0 && CircleList != null && CircleList.size() > 0) {
                                                // Picks the first operator whose name contains the
                                                // upper-cased OPER text; if nothing matches, the
                                                // first row stays selected. For example, OPER "abc"
                                                // becomes "ABC", which matches a row named "ABC
                                                // PREPAID".
                                                for (int i = 0; i < oprlist.getCount(); i++) {
                                                    spinnerAdapter.getItem(1);
                                                    if (spinnerAdapter.getItem(i).getSERVICENAME().toString().contains(operName.toUpperCase())) {
                                                        oprlist.setSelection(i);
                                                        break;
                                                    }
                                                }
                                                // Circle names are matched against CIRC without any
                                                // case change, again taking the first row that
                                                // contains it.
                                                for (int i = 0; i < spcirclelist.getCount(); i++) {
                                                    citylistAdapter.getItem(1);
                                                    if (citylistAdapter.getItem(i).getCircleName().toString().contains(operCircle)) {
                                                        spcirclelist.setSelection(i);
                                                        break;
                                                    }
                                                }
                                            }
                                        } else {
                                            // On a non-zero STCODE the operator list is reset so
                                            // the user can choose by hand.
                                            toastValidationMessage(Prepaid.this, "Please Select Operator Manually", R.drawable.error);
                                            spinnerAdapter = new SPAdapterRecharge(Prepaid.this, R.layout.spinner_item_row, PrepaidList, "pr");
                                            oprlist.setAdapter(spinnerAdapter);
                                        }
                                        closeProgressDialog();
                                    } catch (Exception e) {
                                        closeProgressDialog();
                                        e.printStackTrace();
                                        toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                    }
                                } else {
                                    closeProgressDialog();
                                    toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                if (anError.getErrorCode() != 0) {
                                    Log.d(TAG, "" + anError.getErrorCode() + "-" + anError.getErrorBody() + "-" + anError.getErrorDetail());
                                } else {
                                    Log.d(TAG, "" + anError.getErrorDetail());
                                }
                                closeProgressDialog();
                                toastValidationMessage(Prepaid.this, ErrorChecking(Prepaid.this, "Operatorcheck", anError), R.drawable.error);
                            }
                        });
            } catch (Exception e) {
                closeProgressDialog();
                e.printStackTrace();
                toastValidationMessage(this, getResources().getString(R.string.error_occured), R.drawable.error);
            }
        }
    }

    /**
     * Downloads circle names (GCRL) when the local cache is empty. It puts a "Select" row first,
     * binds the list to spcirclelist and passes it to AsyncCircleList for caching. On a non-zero
     * STCODE the spinner gets only the "Select" row.
     */
    public void GetMplanCircleList() {
        if (!isInternetConnected(this)) {
            toastValidationMessage(this, getResources().getString(R.string.checkinternet), R.drawable.error);
        } else {
            try {
                showProgressDialog(this);
                // GCRL needs only the two login fields.
                String mrfindata1 = "<MRREQ><REQTYPE>GCRL</REQTYPE><MOBILENO>" + (ResponseString.getLoginId()).trim() + "</MOBILENO><LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID></MRREQ>";

                final String servicemethod = "GetMplanCircleList";
                String topup_soapRequest = soapRequestdata(mrfindata1, servicemethod);
                AndroidNetworking.post(BaseActivity.URL + "kdwsa/AppService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(topup_soapRequest.getBytes())
                        .setTag(servicemethod)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                if (!response.isEmpty()) {
                                    try {

                                        String json1 = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject jsonObject = null;
                                        jsonObject = new JSONObject(json1);
                                        JSONObject jsonObject2 = jsonObject.getJSONObject("MRRESP");
                                        int status = jsonObject2.getInt("STCODE");
                                        Object object2 = jsonObject2.get("STMSG");

                                        // A new list is built for each reply, so rows are never
                                        // appended to a previous CircleList.
                                        CircleList = new ArrayList<>();
                                        if (status == 0) {
                                            if (object2 instanceof JSONArray) {
                                                JSONArray jsonArray = jsonObject2.getJSONArray("STMSG");
                                                int i = 0;
                                                // The do-while adds "Select" on the first pass, then
                                                // one row per CIRNM. For example, three names give a
                                                // list of four with "Select" at index 0.
                                                do {
                                                    if (i == 0) {
                                                        CircleListGeSe DashboardGeSe = new CircleListGeSe();
                                                        DashboardGeSe.setCircleName("Select");
                                                        CircleList.add(DashboardGeSe);
                                                    }

                                                    JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                                    CircleListGeSe circleListGeSe = new CircleListGeSe();
                                                    circleListGeSe.setCircleName(jsonObject1.getString("CIRNM"));

                                                    CircleList.add(circleListGeSe);
                                                    i++;
                                                } while (i < jsonArray.length());
                                            } else if (object2 instanceof JSONObject) {
                                                // A single circle arrives as an object and yields
                                                // "Select" plus that one name.
                                                JSONObject jsonObject1 = jsonObject2.getJSONObject("STMSG");
                                                CircleListGeSe DashboardGeSe = new CircleListGeSe();
                                                DashboardGeSe.setCircleName("Select");
                                                CircleList.add(DashboardGeSe);
                                                CircleListGeSe circleListGeSe = new CircleListGeSe();
                                                circleListGeSe.setCircleName(jsonObject1.getString("CIRNM"));

                                                CircleList.add(circleListGeSe);
                                            }

                                            citylistAdapter = new SPAdapterCirclelist(Prepaid.this, R.layout.spinner_item_row, CircleList, "");
                                            spcirclelist.setAdapter(citylistAdapter);
                                            // Caching runs on a background thread after the
                                            // adapter is set.
                                            new AsyncCircleList(CircleList).execute();

                                        } else {
                                            CircleListGeSe DashboardGeSe = new CircleListGeSe();
                                            DashboardGeSe.setCircleName("Select");
                                            CircleList.add(DashboardGeSe);
                                            citylistAdapter = new SPAdapterCirclelist(Prepaid.this, R.layout.spinner_item_row, CircleList, "");
                                            spcirclelist.setAdapter(citylistAdapter);
                                            new AsyncCircleList(CircleList).execute();
                                        }

                                        closeProgressDialog();
                                    } catch (Exception e) {
                                        closeProgressDialog();
                                        e.printStackTrace();
                                        toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                    }
                                } else {
                                    closeProgressDialog();
                                    toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                closeProgressDialog();
                                toastValidationMessage(Prepaid.this, ErrorChecking(Prepaid.this, "Circlelist", anError), R.drawable.error);
                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
                closeProgressDialog();
            }
        }
    }

    /**
     * Requests the plan page (GSPLAN) for the selected service ID and the given circle name, then
     * shows it in a WebView dialog. A non-zero STCODE shows STMSG as the error.
     */
    public void getSimplePlan(final String circleName) {
        try {
            if (!isInternetConnected(this)) {
                toastValidationMessage(this, getResources().getString(R.string.checkinternet), R.drawable.error);
            } else {
                showProgressDialog(this);
                // CIRCLE carries the circle name text, not a spinner index.
                String mrfindata1 = "<MRREQ><REQTYPE>GSPLAN</REQTYPE><MOBILENO>" + (ResponseString.getLoginId()).trim() + "</MOBILENO><LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID><SERID>" + ServiceID + "</SERID><CIRCLE>" + circleName + "</CIRCLE></MRREQ>";
                final String servicemethod = "GetSimplePlan";
                String topup_soapRequest = soapRequestdata(mrfindata1, servicemethod);
                AndroidNetworking.post(BaseActivity.URL + "kdwsa/AppService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(topup_soapRequest.getBytes())
                        .setTag(servicemethod)
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                if (!response.isEmpty()) {
                                    try {
                                        String json1 = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject jsonObject = new JSONObject(json1);
                                        JSONObject jsonObject2 = jsonObject.getJSONObject("MRRESP");
                                        int status = jsonObject2.getInt("STCODE");
                                        if (status == 0) {
                                            // The plan page arrives as Base64-encoded HTML
                                            String encodeimg = jsonObject2.getString("STMSG");
                                            byte[] data = Base64.decode(encodeimg, Base64.DEFAULT);
                                            String ts = new String(data, StandardCharsets.UTF_8);
                                            viewplanwaeb_dialog(ts);
                                        } else {
                                            String message = jsonObject2.getString("STMSG");
                                            toastValidationMessage(Prepaid.this, message, R.drawable.error);
                                        }
                                        closeProgressDialog();

                                    } catch (Exception e) {
                                        closeProgressDialog();
                                        e.printStackTrace();
                                        toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                    }
                                } else {
                                    closeProgressDialog();
                                    toastValidationMessage(Prepaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                if (anError.getErrorCode() != 0) {
                                    Log.d(TAG, "" + anError.getErrorCode() + "-" + anError.getErrorBody() + "-" + anError.getErrorDetail());
                                } else {
                                    Log.d(TAG, "" + anError.getErrorDetail());
                                }
                                closeProgressDialog();
                                toastValidationMessage(Prepaid.this, ErrorChecking(Prepaid.this, "Simpleplan", anError), R.drawable.error);
                            }
                        });

            }
        } catch (Exception e) {
            e.printStackTrace();
            closeProgressDialog();
        }
    }

    /**
     * Shows the given HTML markup, despite the parameter name, in a cancelable dialog. The markup
     * is encoded to Base64 again and loaded with the base64 encoding, so WebView does not treat
     * characters such as # or % in it specially.
     */
    void viewplanwaeb_dialog(String url) {

        final Dialog dialog_operator = new Dialog(Prepaid.this, R.style.DialogSlideAnim);
        dialog_operator.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_operator.setContentView(R.layout.view_plans_layout);
        dialog_operator.setCancelable(true);

        WebView webView = (WebView) dialog_operator.findViewById(R.id.webview);
        String base64 = Base64.encodeToString(url.getBytes(), Base64.NO_PADDING);
        webView.loadData(base64, "text/html", "base64");
        dialog_operator.show();
    }

    /**
     * Click handler for btnRoffer. It requires a non-empty number and a chosen operator, then
     * calls browseROffer, which also checks the number's format. When offline it does nothing
     * further.
     */
    class BrowsePlanClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            txtAmount.requestFocus();
            if (txtCustomerMob.getText().toString().length() == 0) {
                toastValidationMessage(Prepaid.this, "Please Enter Customer Number", R.drawable.error);
            } else if (oprlist.getSelectedItemPosition() == 0) {
                toastValidationMessage(Prepaid.this, getResources().getString(R.string.plsselectoperatoroption), R.drawable.error);
            } else {
                if (isInternetConnected(Prepaid.this)) {
                    browseROffer();
                }
            }

        }
    }

    /**
     * Reads cached circles on a background thread. If any rows exist they feed the spinner
     * directly; they include the "Select" row because AsyncCircleList stores the whole list. An
     * empty cache falls back to GetMplanCircleList.
     */
    private class AsyncGiveCircleList extends AsyncTask<Void, Void, List<CircleListGeSe>> {

        @Override
        protected List<CircleListGeSe> doInBackground(Void... voids) {
            // Runs on the AsyncTask worker thread so the database read does not block the UI.
            List<CircleListGeSe> Newlist = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().circlelistModel().getAll();
            return Newlist;
        }

        @Override
        protected void onPostExecute(List<CircleListGeSe> freshlist) {
            if (freshlist.size() > 0) {
                CircleList = freshlist;
                citylistAdapter = new SPAdapterCirclelist(Prepaid.this, R.layout.spinner_item_row, CircleList, "");
                spcirclelist.setAdapter(citylistAdapter);
            } else {
                GetMplanCircleList();
            }
        }
    }

    /**
     * Replaces the cached circle rows with the given list on a background thread. Nothing further
     * happens on the main thread.
     */
    private class AsyncCircleList extends AsyncTask<Void, Void, List<CircleListGeSe>> {
        List<CircleListGeSe> newData;

        AsyncCircleList(List<CircleListGeSe> data) {
            this.newData = data;
        }

        @Override
        protected List<CircleListGeSe> doInBackground(Void... voids) {
            // The cache is replaced only when there is data beyond the "Select" placeholder, so a
            // placeholder-only list never wipes the stored circles.
            if (newData.size() > 1) {
                // Delete then insert replaces the whole cached set rather than merging, so names
                // the server no longer sends disappear from the cache.
                DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().circlelistModel().deleteAll();
                DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().circlelistModel().insertAll(newData);
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<CircleListGeSe> List) {
        }
    }

    /**
     * Loads the stored operators that match the source value and builds PrepaidList for oprlist.
     */
    private class AsyncServiceList extends AsyncTask<Void, Void, List<OperatorListGeSe>> {
        int[] source;

        AsyncServiceList(int[] source) {
            this.source = source;
        }

        @Override
        protected List<OperatorListGeSe> doInBackground(Void... voids) {
            // source holds the single value set in onCreate.
            List<OperatorListGeSe> Newlist = DatabaseClient.getInstance(getApplicationContext()).getAppDatabase().
                    serviceListModel().loadAllByType(source);
            return Newlist;
        }

        @Override
        protected void onPostExecute(List<OperatorListGeSe> freshlist) {
            // Position 0 always gets a "Select Operator" placeholder, so the validation checks
            // elsewhere treat selected position 0 as "no operator chosen". When the query returns
            // no rows, only the placeholder is added.
            int i = 0;
            do {
                if (i == 0) {
                    OperatorListGeSe DashboardGeSe = new OperatorListGeSe();
                    DashboardGeSe.setOPERATORID(0);
                    DashboardGeSe.setSERVICEMODE(0);
                    DashboardGeSe.setSERVICENAME("Select Operator");
                    DashboardGeSe.setSERVICETYPE(0);
                    DashboardGeSe.setSMSCODE("");
                    DashboardGeSe.setLINK("");
                    DashboardGeSe.setUB(0);
                    DashboardGeSe.setSERVICEID("");
                    PrepaidList.add(DashboardGeSe);
                }
                if (i >= freshlist.size()) break;
                // Each stored row is copied field by field into a new object appended after the
                // placeholder. For example, three stored rows give a PrepaidList of four. The list
                // is appended to, not cleared.
                int OPERATORID = freshlist.get(i).getOPERATORID();
                int SERVICEMODE = freshlist.get(i).getSERVICEMODE();
                String SERVICENAME = freshlist.get(i).getSERVICENAME();
                int SERVICETYPE = freshlist.get(i).getSERVICETYPE();
                String SMSCODE = freshlist.get(i).getSMSCODE();
                String LINK = freshlist.get(i).getLINK();
                int UB = freshlist.get(i).getUB();
                String SERVICEID = freshlist.get(i).getSERVICEID();
                OperatorListGeSe DashboardGeSe = new OperatorListGeSe();
                DashboardGeSe.setOPERATORID(OPERATORID);
                DashboardGeSe.setSERVICEMODE(SERVICEMODE);
                DashboardGeSe.setSERVICENAME(SERVICENAME);
                DashboardGeSe.setSERVICETYPE(SERVICETYPE);
                DashboardGeSe.setSMSCODE(SMSCODE);
                DashboardGeSe.setLINK(LINK);
                DashboardGeSe.setUB(UB);
                DashboardGeSe.setSERVICEID(SERVICEID);
                PrepaidList.add(DashboardGeSe);
                i++;
            } while (i < freshlist.size());
            // OperatorCheck and the permission result also create this adapter, each time over the
            // same PrepaidList.
            spinnerAdapter = new SPAdapterRecharge(Prepaid.this, R.layout.spinner_item_row, PrepaidList, "pr");
            oprlist.setAdapter(spinnerAdapter);

        }
    }
}
