/*
 * Builds the postpaid bill payment screen. Operators load from the local database on a background
 * task into a spinner whose first entry is a placeholder, and recent recharges are fetched from a
 * SOAP web service and shown in a RecyclerView. The recharge button checks the operator choice, a
 * 10-digit customer number and a positive amount, then shows a notice dialog and a confirmation
 * dialog before recharge() posts the request. The spinner listener stores the chosen operator's
 * SMS code in mOpcode and its name in oprName, which recharge() and the confirmation text read
 * later. A successful payment updates the stored balance and returns to HomePage.
 */
package com.cyretra.kracrechargeb2c1;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.cyretra.kracrechargeb2c1.adapter.SPAdapterRecharge;
import com.cyretra.kracrechargeb2c1.beans.LastThreeRechargeGeSe;
import com.cyretra.kracrechargeb2c1.beans.OperatorListGeSe;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;
import com.cyretra.kracrechargeb2c1.data.DatabaseClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Postpaid extends BaseActivity {
    /**
     * Used as the log tag in the history error handler and as the prefix of the permission error
     * toast.
     */
    String TAG = "756";
    Spinner oprlist;
    String msg;
    /**
     * Parsed from the amount field on each click, and only when the field is non-empty. An empty
     * field keeps the old value, but the empty-field check fires before amount is tested.
     */
    int amount;
    String oprName;

    /**
     * Backing list for the operator spinner. AsyncServiceList puts a placeholder at index 0 and
     * the loaded operators after it, so position 0 means no operator was chosen.
     */
    ArrayList<OperatorListGeSe> PostpaidList;
    /**
     * Static, so it is shared by every instance of this class. Each successful history response
     * replaces it with a new list before building the adapter.
     */
    public static ArrayList<LastThreeRechargeGeSe> lastrechargeArray;

    AlertDialog.Builder builder;
    AlertDialog.Builder infoBuilder;
    AlertDialog.Builder builderpop;
    RecyclerView rvlastrecharge;

    /**
     * Single-element array passed to loadAllByType as the type filter. onCreate sets its value
     * before starting the task, because doInBackground reads it.
     */
    private int[] source = new int[1];

    EditText txtCustomerMob,    txtAmount,pin;

    Button btnrecharge;

    LinearLayout llsmspin;

    /**
     * Request code for the contact picker, matched in onActivityResult.
     */
    int getContact_requestcode = 3;
    /**
     * jsonObject, object and objectType are written by the history response handler and hold the
     * last parsed reply.
     */
    JSONObject jsonObject;
    JSONObject object;
    Object objectType;
    String popupmsg="";

    SPAdapterRecharge spinnerAdapter;



    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.postpaid);
        Updatetollbartitle(getResources().getString(R.string.lbl_postpaid));
        ImageView back=(ImageView)findViewById(R.id.ivback);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


        txtCustomerMob = (EditText) findViewById(R.id.pCustomermobile);
        txtAmount = (EditText) findViewById(R.id.pAmount);
        pin = (EditText) findViewById(R.id.pPin);
        llsmspin = (LinearLayout) findViewById(R.id.llsmspin);
        oprlist = (Spinner) findViewById(R.id.oprList);
        rvlastrecharge = (RecyclerView) findViewById(R.id.lasttrn);

       // When the service URL contains a particular host, the operator spinner is hidden.
       if ((BaseActivity.URL + "ws/").toLowerCase().contains("www.walletpartner.example")){
           oprlist.setVisibility(View.GONE);

       }
        // builderpop holds the notice dialog and builder the confirmation dialog that follows it.
        builder = new AlertDialog.Builder(this);
        infoBuilder = new AlertDialog.Builder(this);
        builderpop = new AlertDialog.Builder(this);

        PostpaidList=new ArrayList<>();
        // Sets the filter value read by AsyncServiceList.doInBackground; execute() must come after
        // this assignment.
        source[0] = 12;
        AsyncServiceList asyncClient = new AsyncServiceList(source);
        asyncClient.execute();

        String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

        // The adapter is created here only when both storage permissions are held; otherwise
        // onRequestPermissionsResult creates it on grant. onPostExecute also sets an adapter once
        // the operators have loaded.
        if (!hasPermissions(this, PERMISSIONS_STORAGE)) {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 1);
        } else {
            spinnerAdapter = new SPAdapterRecharge(this, R.layout.spinner_item_row, PostpaidList,"po");
            oprlist.setAdapter(spinnerAdapter);
        }


        // The SMS pin row is shown or hidden from the flag stored in ResponseString.
        if(ResponseString.getRequiredSmsPin()) {//check this service sms flag
            llsmspin.setVisibility(View.VISIBLE);
            pin.setVisibility(View.VISIBLE);
        }
        else {
            llsmspin.setVisibility(View.GONE);
            pin.setVisibility(View.GONE);
        }



        btnrecharge = (Button) findViewById(R.id.button4);

        oprlist.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Choosing the placeholder sets mOpcode to "" and oprName to "Select Service". The
                // button handler rejects position 0 before these values are used.
                OperatorListGeSe operatorListGeSe = (OperatorListGeSe) spinnerAdapter.getItem(i);
                mOpcode = operatorListGeSe.getSMSCODE();
                oprName = operatorListGeSe.getSERVICENAME();
            }


            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }

        });

        txtCustomerMob.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("IntentReset")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns left, top, right and bottom in that order, so index
                // 2 is the right-hand icon. The touch handler assumes that icon is set.
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release counts as an icon tap when its x is within the icon's width of the
                    // field's right edge. With a right edge of 1000 and an icon 64 wide, x of 936
                    // or more opens the picker.
                    if (event.getRawX() >= (txtCustomerMob.getRight() - txtCustomerMob.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {

                        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                        // Restricts the picker to phone-number entries, so the returned data is a
                        // phone row that getContactData can read.
                        contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE); // Show user only contacts w/ phone numbers
                        startActivityForResult(contactPickerIntent, getContact_requestcode);

                        // Returning true consumes the touch, so the field does not also handle it
                        // as a normal tap.
                        return true;
                    }
                }
                return false;
            }
        });
        // Starts the history request, which shows a progress dialog until the reply or error
        // arrives.
        getLastFiveRecharge();

        btnrecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Parses the amount only when the field has text; the empty case is reported by
                // the checks below.
                if (txtAmount.getText().toString().length() != 0)
                    amount = Integer.parseInt(txtAmount.getText().toString());

                // Checks run in order and only the first failing one reports. Position 0 is the
                // placeholder, so an unchosen operator stops here.
                if (oprlist.getSelectedItemPosition() == 0) {
                    toastValidationMessage(Postpaid.this, getResources().getString(R.string.plsselectoperatoroption), R.drawable.error);
                } else if (txtCustomerMob.getText().toString().length() == 0) {
                    txtCustomerMob.setError(getResources().getString(R.string.plsentermobileno));
                    txtCustomerMob.requestFocus();
                } else if (txtCustomerMob.getText().toString().length() != 10) {
                    txtCustomerMob.setError(getResources().getString(R.string.plsenterdigitmobno));
                    txtCustomerMob.requestFocus();
                } else if (txtAmount.getText().toString().length() == 0) {
                    txtAmount.setError(getResources().getString(R.string.plsenteramnt));
                    txtAmount.requestFocus();
                } else if (amount <= 0) {
                    txtAmount.setError(getResources().getString(R.string.plsentercrectamnt));
                    txtAmount.requestFocus();
                } else {
                    try {

                        // Builds the confirmation text from oprName and the current field values;
                        // msg is read later by the confirmation dialog.
                        msg = "Operator : " + oprName + "\nMobile No : " + txtCustomerMob.getText().toString() + "\nAmount : " + txtAmount.getText().toString();


                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        toastValidationMessage(Postpaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                    }

                    // Two steps guard the payment: OK on this notice opens the confirmation
                    // dialog, and only CONFIRM there calls recharge().
                    popupmsg="NOTICE: Wrong Recharge can not be Reversed or Transferred , \n Please Cross Check the Amount and Customer Number";
                    builderpop.setTitle(R.string.app_name);
                    builderpop.setIcon(R.drawable.confirmation);
                    builderpop.setMessage(popupmsg);
                    builderpop.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Click on "OK" to proceed
                            ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setClickable(false);
                            // builder is reused across clicks; each setter overwrites the title,
                            // message and buttons from any earlier use.
                            builder.setTitle(R.string.app_name);
                            builder.setIcon(R.drawable.confirmation);
                            builder.setMessage(msg);
                            builder.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Confirm Click

                                    ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).setClickable(false);
                                    // The button is made unclickable and the dialog dismissed
                                    // before recharge() starts.
                                    dialog.dismiss();
                                    recharge();
                                }
                            });

                            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Close Dialog
                                    dialog.dismiss();
                                }
                            });
                            // setCancelable(false) means the dialog can only be left through one
                            // of its two buttons.
                            builder.setCancelable(false);
                            builder.show();

                        }
                    });

                    builderpop.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Close Dialog
                            dialog.dismiss();
                        }
                    });
                    // Without setCancelable(false), a back press or outside tap could close the
                    // notice without a choice.
                    builderpop.setCancelable(false);
                    builderpop.show();



                }
            }
        });
    }

    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        super.onActivityResult(reqCode, resultCode, data);

        // Only the contact picker result is handled. A cancelled pick leaves the number field
        // unchanged.
        if (reqCode == getContact_requestcode) {
            if (resultCode == Activity.RESULT_OK) {
                String phno = getContactData(data);
                // The number from getContactData replaces whatever was typed; the 10-digit check
                // still applies on the next click.
                txtCustomerMob.setText(phno);
            }
        }

    }

    /**
     * Sends the payment. Without a connection it only shows a toast. Otherwise it builds an MRREQ
     * request of type PPB with the login id, login log id, operator code, customer number, amount,
     * an STV of 0, and the stored latitude and longitude, then posts it to AppService.asmx.
     */
    private void recharge() {

        if (!isInternetConnected(this)) {
            toastValidationMessage(Postpaid.this, getResources().getString(R.string.checkinternet), R.drawable.error);
        } else {
            // Values are joined into the XML by concatenation. The login id, operator code and
            // customer number are trimmed; the amount is sent exactly as typed.
            String soapRequest = "<MRREQ><REQTYPE>PPB</REQTYPE><MOBILENO>" + ResponseString.getLoginId().trim() + "</MOBILENO><LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID><OPCODE>" + mOpcode.trim() + "</OPCODE><CMOBNO>" + txtCustomerMob.getText().toString().trim() + "</CMOBNO><AMT>" + txtAmount.getText().toString() + "</AMT>";
            String postSoap = "<STV>0</STV>";
            postSoap +="<LAT>" + ResponseString.getLatitude() + "</LAT><LONG>" + ResponseString.getLongitude() + "</LONG>";
            // The closing tag is appended last, after the STV and location elements.
            postSoap += "</MRREQ>";
            soapRequest += postSoap;

            // Passes the inner MRREQ string and the operation name PostPaidBillPay to
            // soapRequestdata; its result is the body that is posted.
            soapRequest = soapRequestdata(soapRequest,"PostPaidBillPay");
            AndroidNetworking.post(BaseActivity.URL + "ws/AppService.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soapRequest.getBytes())
                    .setPriority(Priority.HIGH)
                    .setTag("PostPaidBillPay")
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            // GetJSON turns the raw reply into a JSONObject; the status is read
                            // only when that result is not null.
                            final JSONObject object = GetJSON(response);
                            if (object != null) {
                                try {
                                    JSONObject mrreq = object.getJSONObject("MRRESP");
                                    // STCODE 0 is treated as success. Any other code shows the
                                    // server's STMSG as an error toast.
                                    int stc = mrreq.getInt("STCODE");

                                    if (stc == 0) {
                                        // On success the stored balance becomes the BALANCE value
                                        // returned with the reply.
                                        ResponseString.setBal(mrreq.getString("BALANCE"));
                                        Toast.makeText(Postpaid.this, mrreq.getString("STMSG"), Toast.LENGTH_LONG).show();

                                        Intent intent = new Intent(Postpaid.this, HomePage.class);
                                        startActivity(intent);
                                        // finish() removes this screen after HomePage opens, so
                                        // going back does not return to the filled form.
                                        finish();
                                    } else {
                                        toastValidationMessage(Postpaid.this, mrreq.getString("STMSG"), R.drawable.error);

                                    }

                                    closeProgressDialog();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    closeProgressDialog();
                                    toastValidationMessage(Postpaid.this, getResources().getString(R.string.error_occured), R.drawable.error);

                                }
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // ErrorChecking turns the network error into the message shown, using
                            // this class name as context.
                            toastValidationMessage(Postpaid.this, ErrorChecking(Postpaid.this,"Postpaid", anError), R.drawable.error);
                            closeProgressDialog();
                        }
                    });
        }
    }


    @Override
    public void onBackPressed() {
        // Back always opens HomePage with a TAG extra set to the postpaid label, then closes this
        // screen with a slide animation.
        Intent intent = new Intent(this, HomePage.class);
        intent.putExtra("TAG", getResources().getString(R.string.lbl_postpaid));
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the progress dialog if the screen is paused before a reply arrives.
        closeProgressDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 matches the storage permission request made in onCreate.
        if (requestCode == 1) {
            // Check if the first requested permission has been granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    // Builds the adapter over the same PostpaidList, so operators AsyncServiceList
                    // has already added show at once.
                    spinnerAdapter = new SPAdapterRecharge(this, R.layout.spinner_item_row, PostpaidList,"po");
                    oprlist.setAdapter(spinnerAdapter);
                } catch (Exception e) {
                    toastValidationMessage(this, TAG + " - " + getResources().getString(R.string.error_occured), R.drawable.error);
                    e.printStackTrace();
                }
            } else {
                toastValidationMessage(Postpaid.this, "Permission Compulsary for Image Save", R.drawable.error);
            }
        }
    }


    /**
     * Fetches recent recharges with a LASTRECH request and fills rvlastrecharge. STMSG in a
     * success reply may be an array, a single object or a plain message, and each shape has its
     * own branch. The progress dialog opened here is closed on every reply and error path.
     */
    public void getLastFiveRecharge() {
        try {
            showProgressDialog(Postpaid.this);
            String soaprequest = "<MRREQ><REQTYPE>LASTRECH</REQTYPE><MOBILENO>" + ResponseString.getLoginId().trim() + "</MOBILENO>" +
                    "<LOGINLOGID>" + ResponseString.getLoginlogId().trim() + "</LOGINLOGID>";
            soaprequest += "</MRREQ>";

            soaprequest = soapRequestdata(soaprequest,"GetLastRecharge");
            AndroidNetworking.post(BaseActivity.URL + "ws/Appservice.asmx")
                    .setContentType("application/soap+xml")
                    .addByteBody(soaprequest.getBytes())
                    .setTag("GetLastRecharge")
                    .setPriority(Priority.HIGH)
                    .build()
                    .getAsString(new StringRequestListener() {
                        @Override
                        public void onResponse(String response) {
                            if (!response.isEmpty()) {
                                try {
                                    // Keeps the text from the first '{' to the last '}', dropping
                                    // the envelope around the JSON. If there is no brace, indexOf
                                    // gives -1, substring throws, and the catch below shows the
                                    // error toast.
                                    int startIndex = response.indexOf("{");
                                    int endIndex = response.lastIndexOf("}");
                                    response = response.substring(startIndex, endIndex + 1);

                                    jsonObject = new JSONObject(response);
                                    Log.d("jsonObject  group2", "" + jsonObject);
                                    object = jsonObject.getJSONObject("MRRESP");
                                    int stcode = object.getInt("STCODE");

                                    // STCODE 0 is success. Any other code shows STMSG in a toast
                                    // and leaves the list as it was.
                                    if (stcode == 0) {
                                        ResponseString.setStcode(stcode);
                                        objectType = object.get("STMSG");
                                        // The runtime type of STMSG picks the branch: a JSONArray
                                        // holds several records, a JSONObject holds one, and
                                        // anything else is stored as a message.
                                        if (objectType instanceof JSONArray) {
                                            JSONArray stmsg = object.getJSONArray("STMSG");
                                            LastThreeRechargeGeSe geSe;

                                            lastrechargeArray = new ArrayList<>();

                                            // Takes at most five records. With 8 records only
                                            // indices 0 to 4 are added; with 3 records all three
                                            // are added.
                                            for (int i = 0; i < 5 && i < stmsg.length(); i++) {
                                                JSONObject objectLastRech = stmsg.getJSONObject(i);

                                                geSe = new LastThreeRechargeGeSe();
                                                geSe.setServiceName(objectLastRech.getString("SERNAME"));
                                                geSe.setCustomerno(objectLastRech.getString("CUSTNO"));
                                                geSe.setAmount(objectLastRech.getString("AMT"));
                                                geSe.setStatus(objectLastRech.getString("STATUS"));
                                                geSe.setServiceType(objectLastRech.getString("SERTYPE"));
                                                geSe.setTrnNo(objectLastRech.getString("TRNNO"));

                                                lastrechargeArray.add(geSe);

                                            }
                                        } else if (objectType instanceof JSONObject) {

                                            // A single record arrives as an object, not a
                                            // one-element array, so it is read directly into one
                                            // entry.
                                            JSONObject stmsg = object.getJSONObject("STMSG");
                                            LastThreeRechargeGeSe geSe;

                                            lastrechargeArray = new ArrayList<>();

                                            JSONObject objectLastRech = stmsg;

                                            geSe = new LastThreeRechargeGeSe();
                                            geSe.setServiceName(objectLastRech.getString("SERNAME"));
                                            geSe.setCustomerno(objectLastRech.getString("CUSTNO"));
                                            geSe.setAmount(objectLastRech.getString("AMT"));
                                            geSe.setStatus(objectLastRech.getString("STATUS"));
                                            geSe.setServiceType(objectLastRech.getString("SERTYPE"));
                                            geSe.setTrnNo(objectLastRech.getString("TRNNO"));

                                            lastrechargeArray.add(geSe);

                                        } else {
                                            // For a plain message, lastrechargeArray is reset to
                                            // an empty list, so the adapter below shows no records.
                                            lastrechargeArray = new ArrayList<>();
                                            // The message is saved through
                                            // ResponseString.setStmsg.
                                            ResponseString.setStmsg(object.getString("STMSG"));
                                        }
                                        // A new adapter and a vertical layout manager are set on
                                        // each successful reply, replacing any earlier list.
                                        AdapterLastThreeRecharge lastThreeRecharge;
                                        lastThreeRecharge = new AdapterLastThreeRecharge(Postpaid.this, lastrechargeArray, R.layout.lastthreerecharge_custom);
                                        rvlastrecharge.setLayoutManager(new LinearLayoutManager(Postpaid.this, LinearLayoutManager.VERTICAL, false));
                                        rvlastrecharge.setAdapter(lastThreeRecharge);
                                        closeProgressDialog();

                                    } else {
                                        Toast.makeText(Postpaid.this, object.getString("STMSG"), Toast.LENGTH_LONG).show();

                                    }
                                    // Closes the dialog for both status outcomes, including the
                                    // non-zero branch, which has no close of its own.
                                    closeProgressDialog();
                                } catch (Exception e) {
                                    closeProgressDialog();
                                    e.printStackTrace();
                                    Toast.makeText(Postpaid.this, getResources().getString(R.string.error_occured), Toast.LENGTH_LONG).show();
                                }

                            } else {
                                closeProgressDialog();
                                toastValidationMessage(Postpaid.this, getResources().getString(R.string.error_occured), R.drawable.error);
                            }
                        }

                        @Override
                        public void onError(ANError anError) {
                            // Both branches only log the error; the user sees the same generic
                            // toast either way.
                            if (anError.getErrorCode() != 0) {
                                // received ANError from server
                                // error.getErrorCode() - the ANError code from server
                                // error.getErrorBody() - the ANError body from server
                                // error.getErrorDetail() - just a ANError detail
                                Log.d(TAG, anError.getErrorCode() + "-" + anError.getErrorBody() + "-" + anError.getErrorDetail());
                            } else {
                                // error.getErrorDetail() : connectionError, parseError, requestCancelledError
                                Log.d(TAG, anError.getErrorDetail());
                            }
                            closeProgressDialog();
                            Toast.makeText(Postpaid.this, getResources().getString(R.string.error_occured), Toast.LENGTH_LONG).show();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the operators that match the type filter from the app database off the main thread.
     * onPostExecute then adds them to PostpaidList behind a placeholder on the main thread and
     * sets the spinner adapter.
     */
    private class AsyncServiceList extends AsyncTask<Void, Void, List<OperatorListGeSe>> {
        int[] source;

        AsyncServiceList(int[] source) {
            this.source = source;
        }

        @Override
        protected List<OperatorListGeSe> doInBackground(Void... voids) {
            // Runs on a background thread, so the database query does not block the UI.
            List<OperatorListGeSe> article = DatabaseClient
                    .getInstance(getApplicationContext())
                    .getAppDatabase()
                    .serviceListModel()
                    .loadAllByType(source);
            return article;
        }

        @Override
        protected void onPostExecute(List<OperatorListGeSe> operatorList) {


            // The bound allows i to reach size, but breaks keep it from indexing past the end.
            // With 3 operators, the placeholder is added at i=0, indices 0 to 2 are copied, and
            // the loop breaks at i=2. With none, only the placeholder is added before the empty
            // check breaks.
            for (int i = 0; i <= operatorList.size(); i++) {
                // The placeholder goes in first so operator i lands at spinner position i+1, and
                // position 0 means nothing was chosen.
                if (i==0){
                    // placeholder entry shown before any service is chosen
                    OperatorListGeSe geSe2;
                    geSe2 = new OperatorListGeSe();
                    geSe2.setOPERATORID(0);
                    geSe2.setSERVICEMODE(0);
                    geSe2.setSERVICENAME("Select Service");
                    geSe2.setSERVICETYPE(0);
                    geSe2.setSMSCODE("");
                    geSe2.setLINK("");
                    geSe2.setUB(0);
                    geSe2.setSERVICEID("");

                    PostpaidList.add(geSe2);
                }
                if (operatorList.isEmpty()) {
                    break;
                }
                // Each loaded operator's fields are copied into a new OperatorListGeSe, which is
                // what gets added to PostpaidList.
                int operatorID = operatorList.get(i).getOPERATORID();
                int servicemode = operatorList.get(i).getSERVICEMODE();
                String servicename = operatorList.get(i).getSERVICENAME();
                int servicetype = operatorList.get(i).getSERVICETYPE();
                String smscode = operatorList.get(i).getSMSCODE();
                String link = operatorList.get(i).getLINK();
                int ub = operatorList.get(i).getUB();
                String serviceid = operatorList.get(i).getSERVICEID();

                OperatorListGeSe geSe;
                geSe = new OperatorListGeSe();
                geSe.setOPERATORID(operatorID);
                geSe.setSERVICEMODE(servicemode);
                geSe.setSERVICENAME(servicename);
                geSe.setSERVICETYPE(servicetype);
                geSe.setSMSCODE(smscode);
                geSe.setLINK(link);
                geSe.setUB(ub);
                geSe.setSERVICEID(serviceid);
                PostpaidList.add(geSe);

                if (i == (operatorList.size() - 1)) {
                    break;
                }
            }
            // The adapter is set here whatever the permission state, replacing any adapter set in
            // onCreate, so the spinner shows the full list.
            spinnerAdapter = new SPAdapterRecharge(Postpaid.this, R.layout.spinner_item_row, PostpaidList,"po");
            oprlist.setAdapter(spinnerAdapter);
        }
    }

}
