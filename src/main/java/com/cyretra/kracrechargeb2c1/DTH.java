/*
 * Runs the DTH recharge screen. It loads operator records from the local database into a spinner,
 * shows the user's recent recharges fetched from the server, and submits a recharge after two
 * confirmation dialogs. Typing a customer number, or leaving that field, can trigger a server
 * operator lookup that preselects the spinner. The info button asks the server for customer
 * details, which prefill the amount. Each server call posts a SOAP body to the app web service,
 * and an MRRESP.STCODE of 0 in the reply means success. In this class the spinner's selection
 * listener is the one place that sets the operator code and service id read by the recharge and
 * info requests, and DTHList backs every spinner adapter created here.
 */
package com.cyretra.kracrechargeb2c1;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.cyretra.kracrechargeb2c1.adapter.AdapterLastThreeRecharge;
import com.cyretra.kracrechargeb2c1.adapter.SPAdapterRecharge;
import com.cyretra.kracrechargeb2c1.beans.LastThreeRechargeGeSe;
import com.cyretra.kracrechargeb2c1.beans.OperatorListGeSe;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;
import com.cyretra.kracrechargeb2c1.data.DatabaseClient;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DTH  extends BaseActivity
{
    Button b,btnCustomerInfo;
    EditText txtCustomerMob,pin;
    EditText txtAmount;
    AlertDialog.Builder builderpop,builder;
    /**
     * Prefixes the debug log lines written by the error callbacks, and one error toast in
     * onRequestPermissionsResult.
     */
    String TAG ="656";
    /**
     * Last customer number sent to OperatorCheckdth. Both the text watcher and the focus listener
     * compare against it, so the same number is not looked up twice in a row.
     */
    String tempmob="";

    /**
     * Hold the last parsed recent-recharge reply; the other callbacks declare local variables with
     * the same names instead of using these.
     */
    JSONObject jsonObject,object;
    Object objectType;
    /**
     * One-element type filter handed to the database query. onCreate sets its value before the
     * load starts, and the task keeps a reference to this same array.
     */
    private int[] source=new int[1];

    Spinner oprlist;
    /**
     * Shared backing list for every spinner adapter built here. Once the database load finishes,
     * index 0 holds the "Select Service" placeholder, which is why the validation checks treat
     * position 0 as no operator chosen.
     */
    ArrayList<OperatorListGeSe> DTHList;
    String serviceID="";

    /**
     * Static, so it outlives this activity instance. It is rebuilt only when the server returns an
     * array or a single object for STMSG.
     */
    public static ArrayList<LastThreeRechargeGeSe> lastrechargeArray;
    RecyclerView rvlastrecharge;
    /**
     * Parsed from the amount field on submit. When the field is empty it keeps the previous value,
     * but the empty-field check runs before the amount <= 0 check, so that old value is not
     * tested.
     */
    Double amount;
    /**
     * msg is the summary shown in the confirm dialog. msgtype is the STV code sent by recharge(),
     * "0" for Topup and "1" for Scheme. popupmsg is the first dialog's notice.
     */
    String msg,msgtype,popupmsg;

    SPAdapterRecharge spinnerAdapter;
    RadioButton r0,r1;
    LinearLayout rtypeLayout;
    LinearLayout llsmspin;
    /**
     * Expected customer-number length, derived from the first three characters. A value of 0 means
     * the text watcher never triggers a lookup, because it also needs more than nine characters.
     */
    int length=0;
    /**
     * Operator name used in the confirmation summary. The spinner selection sets it; the operator
     * lookup also sets it before its setSelection call, and the selection listener then overwrites
     * it with the matched item's SERVICENAME.
     */
    String oprName;

    /**
     * Wires the whole screen: binds the views, starts the asynchronous operator load, sets
     * visibility from the login flags, installs the input listeners and the submit flow, then
     * requests the recent recharges.
     */
    @Override

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dth);
        Updatetollbartitle(getResources().getString(R.string.lbl_dth));

        ImageView ivBack = (ImageView)findViewById(R.id.ivback);
        popupmsg = "";

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        r0 = (RadioButton)findViewById(R.id.radio0);
        r1 = (RadioButton)findViewById(R.id.radio1);

        txtCustomerMob = (EditText) this.findViewById(R.id.pCustomermobile);

        txtAmount = (EditText) this.findViewById(R.id.pAmount);
        pin = (EditText) findViewById(R.id.pPin);
        llsmspin = (LinearLayout)findViewById(R.id.llsmspin);
        oprlist = (Spinner) findViewById(R.id.oprList);
        rvlastrecharge = findViewById(R.id.lasttrn);
        // Both builders are fields reused on every submit tap: builderpop for the notice, builder
        // for the summary. Their buttons are reassigned each time before show().
        builderpop = new AlertDialog.Builder(this);
        builder = new AlertDialog.Builder(this);
        rtypeLayout = (LinearLayout)findViewById(R.id.rtypeRadio);
        btnCustomerInfo = (Button)findViewById(R.id.info_btn);

        // The filter value must be in place before execute(), because the task reads this array in
        // doInBackground.
        source[0] = 11;
        // Starts empty. The task appends to it on the main thread after the query returns.
        DTHList = new ArrayList<>();

        new AsyncServiceList(source).execute();

        btnCustomerInfo.setOnClickListener(new CustomerInfoClickListener());

        // Hides the operator spinner when the base URL contains a specific host. INVISIBLE keeps
        // the spinner's space in the layout, and the position-0 checks on submit still apply.
        if((BaseActivity.URL + "ws/").toLowerCase().contains("www.walletportal.example"))
            oprlist.setVisibility(View.INVISIBLE);
        // If hasPermissions reports both as granted, the adapter is attached right away. Otherwise
        // attaching waits for onRequestPermissionsResult with request code 1. Either way
        // onPostExecute attaches a fresh adapter when the load ends.
        String[] PERMISSIONS = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,};

        if(!hasPermissions(this, PERMISSIONS))
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        else
        {
            spinnerAdapter = new SPAdapterRecharge(this, R.layout.spinner_item_row, DTHList, "d");
            oprlist.setAdapter(spinnerAdapter);
        }

        // The SMS pin row and field follow the login-time flag held in ResponseString.
        if(ResponseString.getRequiredSmsPin())
        {
            llsmspin.setVisibility(View.VISIBLE);
            pin.setVisibility(View.VISIBLE);
        }
        else
        {
            llsmspin.setVisibility(View.GONE);
            pin.setVisibility(View.GONE);
        }

        // The Topup/Scheme radio group appears only when isDTHDisplayrtype is set; otherwise
        // submit uses Topup.
        if(isDTHDisplayrtype)
        {
            rtypeLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            rtypeLayout.setVisibility(View.GONE);
        }

        b = (Button) findViewById(R.id.button4);

        txtCustomerMob.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The expected length is set only at the moment the text is exactly three
                // characters long. Examples: "301" contains "30", giving 10; "025" gives 11; "456"
                // gives 0. If text is pasted straight past three characters, the previously set
                // length stays in force.
                if(txtCustomerMob.getText().toString().length() == 3)
                {

                    // contains() on a three-character string matches at either position, so "110"
                    // and "013" both give 10.
                    if (txtCustomerMob.getText().toString().contains("30")||
                            txtCustomerMob.getText().toString().contains("11")||
                            txtCustomerMob.getText().toString().contains("12")||
                            txtCustomerMob.getText().toString().contains("13")||
                            txtCustomerMob.getText().toString().contains("10"))
                        length=10;
                    else if(txtCustomerMob.getText().toString().equals("025") || txtCustomerMob.getText().toString().equals("015"))
                        length = 11;
                    else
                        length = 0;


                }
                // Fires the lookup when the text reaches the expected length. Example: after a
                // prefix of "301", typing on to "3012345678" (ten characters) calls
                // OperatorCheckdth once. Deleting and retyping the same last digit does not call
                // it again, because tempmob already equals that text.
                if(txtCustomerMob.getText().length() > 9 && txtCustomerMob.getText().toString().length()==length
                        && !tempmob.equals(txtCustomerMob.getText().toString()))
                {
                    tempmob = txtCustomerMob.getText().toString();
                    OperatorCheckdth(txtCustomerMob.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        txtCustomerMob.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus-loss fallback for numbers whose prefix the text watcher ignores. It needs
                // at least eight characters and a number not yet looked up. It runs the lookup
                // only if the first three characters match none of the known prefixes, since the
                // watcher handles those at their exact length. Example: "4567890123" triggers
                // here; "3012345" does not, because it has only seven characters.
                if(!hasFocus && txtCustomerMob.getText().length() >= 8
                        && !tempmob.equals(txtCustomerMob.getText().toString()))
                {
                    // substring(0, 3) cannot throw here, because the length test above guarantees
                    // at least eight characters.
                    String str = txtCustomerMob.getText().toString().substring(0,3);
                    if(str.contains("30")||str.contains("11")||str.contains("12")||str.contains("13")||str.contains("10")||
                            str.equals("025")||str.equals("015"))
                    {

                    }
                    else
                    {
                        tempmob = txtCustomerMob.getText().toString();
                        OperatorCheckdth(txtCustomerMob.getText().toString());
                    }
                }
            }
        });

        oprlist.setOnTouchListener(new View.OnTouchListener()
        {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Moving focus to the amount field takes focus from the customer field, which can
                // fire the focus-loss lookup. Returning false lets the spinner still handle the
                // touch and open normally.
                txtAmount.requestFocus();
                return false;
            }
        });

        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                // The amount is parsed only when the field is non-empty. The checks below run in
                // order (customer number, operator, empty amount, non-positive amount), and the
                // first one that fails stops the flow with an error on that field.
                if(txtAmount.getText().toString().length() != 0)
                    amount = Double.parseDouble(txtAmount.getText().toString());

                if (txtCustomerMob.getText().toString().length() == 0)
                {
                    txtCustomerMob.setError(getResources().getString(R.string.plsentercustid));
                    txtCustomerMob.requestFocus();
                }
                else if (oprlist.getSelectedItemPosition() == 0)
                {
                    toastValidationMessage(DTH.this, getResources().getString(R.string.plsselectoperatoroption), R.drawable.error);
                    oprlist.requestFocus(0);
                }
                else if (txtAmount.getText().toString().length() == 0)
                {
                    txtAmount.setError(getResources().getString(R.string.plsenteramnt));
                    txtAmount.requestFocus();
                }
                else if (amount <= 0)
                {
                    txtAmount.setError(getResources().getString(R.string.plsentercrectamnt));
                    txtAmount.requestFocus();
                }
                else
                {
                    String type = null;

                    // type labels the summary text, and msgtype is the matching STV value later
                    // sent by recharge().
                    if(isDTHDisplayrtype)
                    {
                        if(r0.isChecked())
                        {
                            type = "Topup";
                            msgtype = "0";
                        }
                        if(r1.isChecked())
                        {
                            type = "Scheme";
                            msgtype = "1";
                        }
                    }
                    else
                    {
                        type = "Topup";
                        msgtype="0";
                    }

                    try
                    {
                        // Summary text for the second dialog. oprName here normally comes from the
                        // spinner selection listener.
                        msg = "Operator : " + oprName +
                                "\nType : " + type +
                                "\nCustomer ID : " + txtCustomerMob.getText().toString() +
                                "\nAmount : " + txtAmount.getText().toString();
                    }catch (NullPointerException e)
                    {
                        e.printStackTrace();
                        toastValidationMessage(DTH.this, getResources().getString(R.string.error_occured), R.drawable.error);
                    }

                    // The first dialog shows a fixed notice. Only its OK opens the summary dialog,
                    // and only CONFIRM there calls recharge(), so sending a recharge takes two
                    // more taps after submit.
                    popupmsg = "NOTICE: Wrong Recharge can not be Reversed or Transferred , \n Please Cross Check the Amount and Customer Number";
                    builderpop.setTitle(R.string.app_name);
                    builderpop.setIcon(R.drawable.confirmation);
                    builderpop.setMessage(popupmsg);
                    builderpop.setPositiveButton("OK", new DialogInterface.OnClickListener()
                    {
                        // The OK button is made unclickable at once, so a quick second tap cannot
                        // stack another summary dialog.
                        public void onClick(DialogInterface dialog, int id)
                        {
                            ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_POSITIVE).setClickable(false);
                            builder.setTitle(R.string.app_name);
                            builder.setIcon(R.drawable.confirmation);
                            builder.setMessage(msg);
                            builder.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).setClickable(false);
                                    // CONFIRM is disabled before the dialog is dismissed, so
                                    // repeated taps cannot submit twice. recharge() then does its
                                    // own connectivity check.
                                    dialog.dismiss();
                                    recharge();
                                }
                            });
                            builder.setNegativeButton("CANCEL",new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int id)
                                {
                                    dialog.dismiss();
                                }
                            });
                            // With cancelable false, back presses and outside taps cannot close
                            // the dialog; only its buttons can. The same applies to the notice
                            // dialog below.
                            builder.setCancelable(false);
                            builder.show();
                        }
                    });

                    builderpop.setNegativeButton("CANCEL", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.dismiss();
                        }
                    });
                    builderpop.setCancelable(false);
                    builderpop.show();
                }
            }
        });
        // The recent-recharge request starts after the listeners are installed and shows the
        // progress dialog while it runs.
        getLastFiveRecharge();
        oprlist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Every selection, including the placeholder at position 0, copies the item's SMS
                // code, name and service id into the fields read by recharge() and browseROffer().
                // The placeholder yields an empty code and id, and the position-0 checks keep them
                // from being sent.
                OperatorListGeSe ub = spinnerAdapter.getItem(position);
                mOpcode = ub.getSMSCODE();
                oprName = ub.getSERVICENAME();
                serviceID = ub.getSERVICEID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Posts a LASTRECH request with the login id and session log id, and shows up to five returned
     * entries in the recycler view. Both callbacks close the progress dialog opened here on each
     * of their paths.
     */
    public void getLastFiveRecharge()
    {
        try
        {
            showProgressDialog(DTH.this);
            String soaprequestDATA=soapRequestdata("<MRREQ><REQTYPE>LASTRECH</REQTYPE><MOBILENO>"+ResponseString.getLoginId().trim()+"</MOBILENO><LOGINLOGID>"+ResponseString.getLoginlogId().trim()+"</LOGINLOGID></MRREQ>", "GetLastRecharge");
            AndroidNetworking.post(BaseActivity.URL + "ws/Appservice.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soaprequestDATA.getBytes())
                    .setTag("GetLastRecharge")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // An empty response closes the progress dialog and shows the generic
                            // error.
                            if(!response.isEmpty()){
                                try{
                                    // The reply is SOAP XML with JSON inside, and cutting from the
                                    // first "{" to the last "}" extracts that JSON. If no "{" is
                                    // present, indexOf returns -1 and substring throws, so the
                                    // catch shows the generic error.
                                    String data=response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                    jsonObject = new JSONObject(data);
                                    Log.d("jsonObject  group2",jsonObject + "");
                                    object = jsonObject.getJSONObject("MRRESP");
                                    int stcode=object.getInt("STCODE");
                                    if(stcode==0)
                                    {
                                        ResponseString.setStcode(stcode);
                                        objectType = object.get("STMSG");
                                        // STMSG can be a JSON array (several entries), a single
                                        // object (one entry) or plain text (no entries). The shape
                                        // the server returns decides which branch runs.
                                        if (objectType instanceof JSONArray)
                                        {
                                            JSONArray STMSGArray = object.getJSONArray("STMSG");
                                            lastrechargeArray = new ArrayList<LastThreeRechargeGeSe>();
                                            // Stops at five rows: seven entries give five, three
                                            // give three. An entry missing any of the six keys
                                            // throws, so the catch runs and no adapter is set.
                                            for(int i=0;i<5 && i<STMSGArray.length();i++)
                                            {
                                                JSONObject stmsgobj = STMSGArray.getJSONObject(i);
                                                LastThreeRechargeGeSe ltgs = new LastThreeRechargeGeSe();

                                                ltgs.setServiceName(stmsgobj.getString("SERNAME"));
                                                ltgs.setCustomerno(stmsgobj.getString("CUSTNO"));
                                                ltgs.setAmount(stmsgobj.getString("AMT"));
                                                ltgs.setStatus(stmsgobj.getString("STATUS"));
                                                ltgs.setServiceType(stmsgobj.getString("SERTYPE"));
                                                ltgs.setTrnNo(stmsgobj.getString("TRNNO"));
                                                lastrechargeArray.add(ltgs);
                                            }
                                        }
                                        else if (objectType instanceof JSONObject)
                                        {
                                            JSONObject STMSGobj = object.getJSONObject("STMSG");
                                            lastrechargeArray = new ArrayList<LastThreeRechargeGeSe>();

                                            LastThreeRechargeGeSe ltgs = new LastThreeRechargeGeSe();
                                            ltgs.setServiceName(STMSGobj.getString("SERNAME"));
                                            ltgs.setCustomerno(STMSGobj.getString("CUSTNO"));
                                            ltgs.setAmount(STMSGobj.getString("AMT"));
                                            ltgs.setStatus(STMSGobj.getString("STATUS"));
                                            ltgs.setServiceType(STMSGobj.getString("SERTYPE"));
                                            ltgs.setTrnNo(STMSGobj.getString("TRNNO"));
                                            lastrechargeArray.add(ltgs);
                                        }
                                        else
                                        {
                                            // The text message is stored in ResponseString, and
                                            // lastrechargeArray is left as it was.
                                            ResponseString.setStmsg(object.getString("STMSG"));
                                        }
                                        // A new adapter and layout manager are installed on each
                                        // successful reply, replacing the rows shown before.
                                        AdapterLastThreeRecharge adapterRecentTransaction = new AdapterLastThreeRecharge(DTH.this,lastrechargeArray, R.layout.lastthreerecharge_custom);
                                        rvlastrecharge.setLayoutManager(new LinearLayoutManager(DTH.this, LinearLayoutManager.VERTICAL, false ));
                                        rvlastrecharge.setAdapter(adapterRecentTransaction);

                                        closeProgressDialog();
                                    }
                                    else
                                    {
                                        // A non-zero STCODE shows the server's STMSG text as the
                                        // message.
                                        Toast.makeText(DTH.this, object.getString("STMSG"), Toast.LENGTH_LONG).show();
                                    }

                                    closeProgressDialog();
                                }
                                catch (Exception e) {
                                    closeProgressDialog();
                                    e.printStackTrace();
                                    Toast.makeText(DTH.this, getResources().getString(R.string.error_occured), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                closeProgressDialog();
                                toastValidationMessage(DTH.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                        }
                        @Override
                        public void onError(ANError anError) {
                            // A nonzero error code means an HTTP response arrived, so its body is
                            // logged as well; code 0 logs only the detail text.
                            if (anError.getErrorCode() != 0)
                            {
                                Log.d(TAG, anError.getErrorCode() + "-" + anError.getErrorBody()+"-"+anError.getErrorDetail());
                            } else
                                {
                                Log.d(TAG, anError.getErrorDetail());
                            }
                            closeProgressDialog();
                            Toast.makeText(DTH.this, getResources().getString(R.string.error_occured), Toast.LENGTH_LONG).show();
                        }
                    });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Sends the DRCH recharge request built from the current field values and spinner selection.
     * On success it stores the new balance, shows the server's message, opens HomePage and
     * finishes this screen. A reply that GetJSON returns as null produces no message.
     */
    private void recharge()
    {
        // The connectivity check runs before anything is built; when offline, only a toast is
        // shown.
        if (!isInternetConnected(DTH.this))
        {
            toastValidationMessage(DTH.this, getResources().getString(R.string.checkinternet), R.drawable.error);
        }
        else
        {
            // Fields, in order: login id, session log id, operator code from the selected item,
            // customer number, the amount text exactly as typed, STV from msgtype, and the stored
            // coordinates. An amount typed as "100.50" is sent as that text, not as the parsed
            // double.
            String soaprequestDATA = soapRequestdata("<MRREQ><REQTYPE>DRCH</REQTYPE><MOBILENO>" + ResponseString.getLoginId().trim() + "</MOBILENO><LOGINLOGID>" + ResponseString.getLoginlogId().trim() + "</LOGINLOGID><OPCODE>" + mOpcode.trim() + "</OPCODE><CMOBNO>" + txtCustomerMob.getText().toString().trim() + "</CMOBNO><AMT>" + txtAmount.getText().toString() + "</AMT><STV>" + msgtype + "</STV><LAT>"+ResponseString.getLatitude()+"</LAT><LONG>"+ResponseString.getLongitude()+"</LONG></MRREQ>", "DTHRecharge");

            AndroidNetworking.post(BaseActivity.URL + "ws/AppService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soaprequestDATA.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag("DTHRecharge")
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response)
                        {
                            JSONObject jsonObject1 = GetJSON(response);
                            if(jsonObject1 != null)
                            {
                                try {
                                    JSONObject joMRResp = jsonObject1.getJSONObject("MRRESP");
                                    int stcode = joMRResp.getInt("STCODE");
                                    if (stcode == 0) {
                                        // The balance is stored in ResponseString before this
                                        // screen is left.
                                        ResponseString.setBal(joMRResp.getString("BALANCE"));
                                        Toast.makeText(DTH.this, joMRResp.getString("STMSG"), Toast.LENGTH_LONG).show();
                                        Intent intent = new Intent(DTH.this, HomePage.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                    else
                                        toastValidationMessage(DTH.this, joMRResp.getString("STMSG"), R.drawable.error);
                                    closeProgressDialog();
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                    closeProgressDialog();
                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // ErrorChecking turns the network error into the message text, using
                            // the "DTHRecharge" tag.
                            toastValidationMessage(DTH.this, ErrorChecking(DTH.this, "DTHRecharge", anError), R.drawable.error);
                            closeProgressDialog();
                        }
                    });
        }
    }

    /**
     * Asks the server (GDID) for customer details for the selected service id and the entered
     * number. On success it fills the amount field with the returned AMT and shows F1 to F6, one
     * per line, in an info dialog.
     */
    private void browseROffer() {
        try {
            if (!isInternetConnected(DTH.this)) {
                toastValidationMessage(DTH.this, getResources().getString(R.string.checkinternet), R.drawable.error);
            } else {

                // Opens the progress dialog only if one is not already showing, so back-to-back
                // calls do not stack dialogs.
                if (!showProgressDialogrunng())
                    showProgressDialog(DTH.this);
                String soaprequestDATA=soapRequestdata("<MRREQ><REQTYPE>GDID</REQTYPE><MOBILENO>"+ResponseString.getLoginId().trim()+"</MOBILENO><LOGINLOGID>"+ResponseString.getLoginlogId()+"</LOGINLOGID><SERID>"+serviceID+"</SERID><MOBILE>"+txtCustomerMob.getText().toString()+"</MOBILE></MRREQ>", "GetDTHInfo_Dynamic");

                AndroidNetworking.post(BaseActivity.URL + "ws/AppService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(soaprequestDATA.getBytes())
                        .setTag("GetDTHInfo_Dynamic")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                if(!response.isEmpty())
                                {
                                    try {
                                        String data=response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject jsonObject = new JSONObject(data);
                                        JSONObject object = jsonObject.getJSONObject("MRRESP");
                                        int stcode=object.getInt("STCODE");
                                        if(stcode==0)
                                        {
                                            JSONObject stmsgobj = object.getJSONObject("STMSG");
                                            txtAmount.setText(stmsgobj.getString("AMT"));
                                            // All six keys are required. If any is missing,
                                            // getString throws and the catch shows the generic
                                            // error, but the amount field has already been filled
                                            // at the line above.
                                            String msg=stmsgobj.getString("F1") +"\n"+ stmsgobj.getString("F2") +"\n"
                                                    + stmsgobj.getString("F3") +"\n"+ stmsgobj.getString("F4") +"\n"
                                                    + stmsgobj.getString("F5") +"\n"+ stmsgobj.getString("F6") ;

                                            new AwesomeInfoDialog(DTH.this)
                                                    .setTitle(R.string.app_name)
                                                    .setMessage(msg)
                                                    .setColoredCircle(R.color.dialogInfoBackgroundColor)
                                                    .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white)
                                                    .setCancelable(true)
                                                    .setPositiveButtonText(getString(R.string.dialog_ok_button))
                                                    .setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor)
                                                    .setPositiveButtonTextColor(R.color.white)
                                                    .setPositiveButtonClick(new Closure() {
                                                        // The OK handler runs no code of its own.
                                                        @Override
                                                        public void exec() {
                                                        }
                                                    })
                                                    .show();
                                        }
                                        else
                                        {
                                            toastValidationMessage(DTH.this, object.getString("STMSG"), R.drawable.error);
                                        }
                                        closeProgressDialog();
                                    }catch (Exception e)
                                    {
                                        closeProgressDialog();
                                        e.printStackTrace();
                                        toastValidationMessage(DTH.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                    }
                                }
                                else
                                {
                                    closeProgressDialog();
                                    toastValidationMessage(DTH.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            }

                            @Override
                            public void onError(ANError anError) {

                                // Same logging rule as the recent-recharge error callback: the
                                // body is logged only when the error code is nonzero.
                                if (anError.getErrorCode() != 0)
                                    Log.d(TAG, anError.getErrorCode() + "-" + anError.getErrorBody() + "-" + anError.getErrorDetail());
                                else
                                    Log.d(TAG, anError.getErrorDetail());
                                closeProgressDialog();
                                toastValidationMessage(DTH.this, ErrorChecking(DTH.this, "DTHInfo", anError), R.drawable.error);
                            }
                        });
            }

        } catch (Exception e)
        {
            e.printStackTrace();
            closeProgressDialog();
        }
    }

    /**
     * Returns to HomePage with CLEAR_TOP, which drops activities above an existing HomePage
     * instance. It then plays the slide animation and finishes this screen.
     */
    @Override
    public void onBackPressed() {
        Intent i = new Intent(DTH.this, HomePage.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();

    }

    @Override
    protected void onPause() {
        // Closes any progress dialog when the screen pauses, for example while moving to HomePage.
        // Callbacks that arrive later also call closeProgressDialog.
        super.onPause();
        closeProgressDialog();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Request code 1 matches the storage request made in onCreate. Only the first result is
     * checked. On grant, the spinner gets an adapter over DTHList in whatever state the load has
     * reached; on denial it waits for the adapter that onPostExecute sets.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode)
        {
            case 1: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    try
                    {
                        spinnerAdapter = new SPAdapterRecharge(DTH.this, R.layout.spinner_item_row, DTHList, "d");
                        oprlist.setAdapter(spinnerAdapter);
                    } catch (Exception e) {
                        toastValidationMessage(this, TAG+" - "+getResources().getString(R.string.error_occured), R.drawable.error);
                        e.printStackTrace();
                    }
                } else {
                    toastValidationMessage(this, "Permission Compulsary for Image Save", R.drawable.error);
                }
                return;
            }
        }
    }

    /**
     * Asks the server (DOPRCH) which operator serves the given customer number, and preselects
     * that operator in the spinner. Each callback path closes the progress dialog opened here.
     */
    public void OperatorCheckdth(String enterMob)
    {
        if (!isInternetConnected(DTH.this))
        {
            toastValidationMessage(DTH.this, getResources().getString(R.string.checkinternet), R.drawable.error);
        }
        else
        {
            try
            {
                showProgressDialog(DTH.this);
                String soaprequestDATA=soapRequestdata("<MRREQ><REQTYPE>DOPRCH</REQTYPE><MOBILENO>"+ResponseString.getLoginId().trim()+"</MOBILENO><LOGINLOGID>"+ResponseString.getLoginlogId()+"</LOGINLOGID><MOBNO>"+enterMob+"</MOBNO></MRREQ>", "DTHOperatorCheck");
                AndroidNetworking.post(BaseActivity.URL + "ws/AppService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(soaprequestDATA.getBytes())
                        .setTag("DTHOperatorCheck")
                        .setPriority(Priority.HIGH)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                if(!response.isEmpty())
                                {
                                    try {
                                        String data=response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1);
                                        JSONObject jsonObject = new JSONObject(data);
                                        JSONObject object = jsonObject.getJSONObject("MRRESP");
                                        int stcode=object.getInt("STCODE");
                                        // getString accepts either shape of STMSG: plain text on
                                        // failure, or the object rendered as text on success,
                                        // since org.json converts any non-null value to a string
                                        // here.
                                        String stmsg=object.getString("STMSG");

                                        if(stcode==0)
                                        {
                                            JSONObject stmsgobj = object.getJSONObject("STMSG");
                                            oprName = stmsgobj.getString("OPER");

                                            // Rebuilding the adapter resets the spinner to
                                            // position 0, so when no item matches, the user must
                                            // pick the operator by hand.
                                            spinnerAdapter = new SPAdapterRecharge(DTH.this, R.layout.spinner_item_row, DTHList, "d");
                                            oprlist.setAdapter(spinnerAdapter);
                                            for(int i = 0; i<oprlist.getCount(); i++)
                                            {
                                                spinnerAdapter.getItem(1);
                                                //set select operator value in spinner
                                                if (spinnerAdapter.getItem(i).getSERVICENAME().contains(oprName.toUpperCase()))
                                                {
                                                    oprlist.setSelection(i);
                                                    break;
                                                }
                                            }
                                        }
                                        else
                                        {
                                            closeProgressDialog();
                                            toastValidationMessage(DTH.this, stmsg, R.drawable.error);

                                            // On failure the adapter is also rebuilt, which clears
                                            // any earlier selection.
                                            spinnerAdapter = new SPAdapterRecharge(DTH.this, R.layout.spinner_item_row, DTHList, "d");
                                            oprlist.setAdapter(spinnerAdapter);
                                        }

                                        closeProgressDialog();
                                    } catch (Exception e) {
                                        closeProgressDialog();
                                        e.printStackTrace();
                                        toastValidationMessage(DTH.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                    }
                                }
                                else
                                {
                                    closeProgressDialog();
                                    toastValidationMessage(DTH.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                if (anError.getErrorCode() != 0)
                                    Log.d(TAG, anError.getErrorCode() + "-" + anError.getErrorBody() + "-" + anError.getErrorDetail());
                                else
                                    Log.d(TAG, anError.getErrorDetail());
                                closeProgressDialog();
                                toastValidationMessage(DTH.this, ErrorChecking(DTH.this, "DTHOprcheck", anError), R.drawable.error);
                            }
                        });

            }
            catch (Exception e) {
                closeProgressDialog();
                e.printStackTrace();
                toastValidationMessage(DTH.this, getResources().getString(R.string.error_occured), R.drawable.error);
            }
        }
    }

    /**
     * Builds a SOAP 1.2 envelope that carries the given user id and password in a custom header.
     * The request is URL-encoded into sRequest, inside an element named by type. If encoding
     * throws, the stack trace is printed and null is returned.
     */
    private static String soapRequestdatatransactionstatus(String req, String type,String mAPIID,String mPassword)
    {
        String str = null;
          try {
             String soapString = "<?xml version=\"1.0\" encoding=\"utf-8\"?>" +
                "<soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">" +
                "<soap:Header>" +
                "<NRSoapHeader xmlns=\"http://tempuri.org/\">" +
                "<UserID>" +mAPIID+ "</UserID>" +
                "<Password>" +mPassword+ "</Password>" +
                "<Version>4.6</Version>" +
                "</NRSoapHeader>" +
                "</soap:Header>" +
                "<soap:Body>" +
                "<" + type + " xmlns=\"http://tempuri.org/\">" +
                "<sRequest>" + URLEncoder.encode(req, "utf-8") + "</sRequest>" +
                "</" + type + ">" +
                "</soap:Body>" +
                "</soap:Envelope>";
             str = soapString;
         } catch (Exception e) {
             e.printStackTrace();
          }

        return str;
    }


    /**
     * Checks the customer number and operator the same way submit does, then calls browseROffer
     * only when online; offline, nothing is shown from here. Its first line moves focus to the
     * amount field, which can fire the customer field's focus-loss lookup before these checks run.
     */
    class CustomerInfoClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v) {
            txtAmount.requestFocus();
            if (txtCustomerMob.getText().toString().length() == 0) {
                txtCustomerMob.setError(getResources().getString(R.string.plsentercustid));
                txtCustomerMob.requestFocus();
            } else if (oprlist.getSelectedItemPosition() == 0) {
                toastValidationMessage(DTH.this, getResources().getString(R.string.plsselectoperatoroption), R.drawable.error);
            } else {
                if (isInternetConnected(DTH.this))
                {
                    browseROffer();
                }
            }
        }
    }


    /**
     * Runs the operator query off the main thread, then fills DTHList and attaches a new adapter
     * on the main thread.
     */
    private class AsyncServiceList extends AsyncTask<Void, Void, List<OperatorListGeSe>> {
        int[] source;

        AsyncServiceList(int[] source)
        {
            this.source = source;
        }
        @Override
        protected List<OperatorListGeSe> doInBackground(Void... voids) {
            // The query runs on the background thread, and source supplies the type values to
            // match.
            List<OperatorListGeSe> dthlist = DatabaseClient
                    .getInstance(getApplicationContext())
                    .getAppDatabase()
                    .serviceListModel()
                    .loadAllByType(source);
            return dthlist;
        }

        @Override
        protected void onPostExecute(List<OperatorListGeSe> list) {
            // The placeholder is added only inside the loop when i is 0, so an empty query result
            // leaves DTHList empty with no placeholder. Example: three records give four items,
            // the placeholder and then the three in query order.
            for (int i = 0; i < list.size(); i++)
            {
                if (i == 0)
                {
                    OperatorListGeSe operatorListGeSe = new OperatorListGeSe();
                    operatorListGeSe.setOPERATORID(0);
                    operatorListGeSe.setSERVICEMODE(0);
                    operatorListGeSe.setSERVICENAME("Select Service");
                    operatorListGeSe.setSERVICETYPE(0);
                    operatorListGeSe.setSMSCODE("");
                    operatorListGeSe.setLINK("");
                    operatorListGeSe.setUB(0);
                    operatorListGeSe.setSERVICEID("");
                    DTHList.add(operatorListGeSe);
                }
                int operatorid = list.get(i).getOPERATORID();
                int servicemode = list.get(i).getSERVICEMODE();
                String servicename = list.get(i).getSERVICENAME();
                int servicetype = list.get(i).getSERVICETYPE();
                String smscode = list.get(i).getSMSCODE();
                String link = list.get(i).getLINK();
                int ub = list.get(i).getUB();
                String serviceid = list.get(i).getSERVICEID();

                // Each record is copied field by field into a new OperatorListGeSe, so DTHList
                // holds its own objects rather than the ones the query returned.
                OperatorListGeSe mobileService = new OperatorListGeSe();
                mobileService.setOPERATORID(operatorid);
                mobileService.setSERVICEMODE(servicemode);
                mobileService.setSERVICENAME(servicename);
                mobileService.setSERVICETYPE(servicetype);
                mobileService.setSMSCODE(smscode);
                mobileService.setLINK(link);
                mobileService.setUB(ub);
                mobileService.setSERVICEID(serviceid);
                DTHList.add(mobileService);
            }

            // The new adapter shows the loaded items and resets the selection to the placeholder.
            spinnerAdapter = new SPAdapterRecharge(DTH.this, R.layout.spinner_item_row, DTHList, "d");
            oprlist.setAdapter(spinnerAdapter);
        }
    }
}
