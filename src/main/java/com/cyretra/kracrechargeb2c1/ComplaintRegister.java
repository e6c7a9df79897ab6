/*
 * Lets a logged-in user choose a complaint category, type its details and send them to the app's
 * SOAP service, then shows the server's reply as a toast. onCreate builds a label-to-index map and
 * the spinner's item list from the complaintType string array. The submit handler checks the
 * input, turns the chosen label into its index and calls callWebService. callWebService builds an
 * MRREQ message of type CMP, posts it, and reads STCODE and STMSG from the JSON embedded in the
 * reply, resetting the form on success. Each response and error path closes the progress dialog,
 * and onPause closes it too.
 */
package com.cyretra.kracrechargeb2c1;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.cyretra.kracrechargeb2c1.adapter.SpinnerAdapter;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class ComplaintRegister extends BaseActivity {
    Spinner compSpinner;
    EditText compDetails;
    SpinnerAdapter adapter;
    EditText pin;
    /**
     * Maps each category label to its position in the resource array, as a string; that position
     * is what is sent as CTYPE, so the third label maps to "2".
     */
    private HashMap<String, String> compType = new HashMap<>();
    /**
     * Holds the labels in array order for the spinner adapter, so spinner position and map value
     * agree unless labels repeat.
     */
    ArrayList<String> compTypeArray = new ArrayList<>();
    /**
     * Set only on a valid submit, just before the request is built.
     */
    String complaintData, mcompType;
    String smspin = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complaintregister);
        Updatetollbartitle(getResources().getString(R.string.txt_complaint));

        ImageView back_arrow = (ImageView) findViewById(R.id.ivback);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        compType.clear();
        compSpinner = (Spinner) findViewById(R.id.compspinner);
        compDetails = (EditText) findViewById(R.id.compdtls);
        pin = (EditText) findViewById(R.id.pPin);

        // With duplicate labels the map keeps the later index, while the list still shows both
        // entries.
        String[] compTypeList = getResources().getStringArray(R.array.complaintType);
        for (int i = 0; i < compTypeList.length; i++) {
            compType.put(compTypeList[i], String.valueOf(i));
            compTypeArray.add(compTypeList[i]);
        }
        adapter = new SpinnerAdapter(
                ComplaintRegister.this, R.layout.listview_raw,
                R.id.desc,
                compTypeArray
        );
        compSpinner.setAdapter(adapter);

        compSpinner.setClickable(true);
        Button complaintsubmit = (Button) findViewById(R.id.button1);
        complaintsubmit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                // An entry whose label equals "Select", ignoring case, counts as no choice and
                // blocks the submit.
                if (compSpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                    toastValidationMessage(ComplaintRegister.this, getResources().getString(R.string.plsslctcmplnttype), R.drawable.error);
                    compSpinner.requestFocus(0);
                } else if (compDetails.getText().toString().length() == 0) {
                    compDetails.setError(getResources().getString(R.string.plsslctcmplnt));
                    compDetails.requestFocus();
                } else {
                    complaintData = compDetails.getText().toString();
                    String compSelected = compSpinner.getSelectedItem().toString();
                    // Looks up the index string for the chosen label, so picking the second entry
                    // sends "1".
                    mcompType = compType.get(compSelected);
                    try {
                        // Connectivity is checked here and again inside callWebService; only the
                        // inner check shows the progress dialog.
                        if (isInternetConnected(ComplaintRegister.this)) {
                            callWebService(mcompType, complaintData);
                        } else {
                            toastValidationMessage(ComplaintRegister.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                        }
                    } catch (Exception e) {
                    }

                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Opens HomePage with a slide-from-left animation; super is not called, so the default
        // back handling is not run.
        Intent i1 = new Intent(ComplaintRegister.this, HomePage.class); //Create new intent
        startActivity(i1);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Closes any open progress dialog when the screen stops being in front.
        closeProgressDialog();
    }


    public void callWebService(String mcompType, String complaintDtls) {
        try {
            if (isInternetConnected(ComplaintRegister.this)) {
                showProgressDialog(ComplaintRegister.this);

                // The details go through htmlEncode so characters such as < and & in the user's
                // text cannot break the CDTL element; TRNNO is sent empty.
                String msg = "<MRREQ><REQTYPE>CMP</REQTYPE><MOBILENO>" +
                        ResponseString.getLoginId().trim() +
                        "</MOBILENO><LOGINLOGID>" + ResponseString.getLoginlogId() +
                        "</LOGINLOGID><CTYPE>" + mcompType +
                        "</CTYPE><CDTL>" + TextUtils.htmlEncode(complaintDtls) +
                        "</CDTL><TRNNO></TRNNO></MRREQ>";
                // Wrapped with the operation name ComplaintRegister, which the response listener
                // and the error handler also use.
                String soapRequest = soapRequestdata(msg, "ComplaintRegister");
                // Posts the envelope as raw bytes with a SOAP content type; the tag names this
                // request so the networking library can find or cancel it by tag.
                AndroidNetworking.post(BaseActivity.URL + "ws/AppService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(soapRequest.getBytes())  // posting bytes..
                        .setPriority(Priority.HIGH)
                        .setTag("ComplaintRegister")
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {

                                if (response != null && !response.isEmpty()) {
                                    try {

                                        // The JSON payload is embedded in the SOAP response
                                        String firstTag = "{";
                                        String secondTag = "}";

                                        // Takes everything from the first { to the last }
                                        // inclusive, so a reply such as <x>{"MRRESP":{...}}</x>
                                        // yields just the JSON; a reply with no brace makes
                                        // substring throw, which the catch below reports.
                                        String jsonData = response.substring(response.indexOf(firstTag), response.lastIndexOf(secondTag) + 1);
                                        JSONObject jsonObject = new JSONObject(jsonData);
                                        Log.d("jsonObject asynctask2", "" + jsonObject);
                                        JSONObject prop = jsonObject.getJSONObject("MRRESP");
                                        String xmlstatuscode = prop.getString("STCODE");
                                        // STCODE "0" means the complaint was registered; both
                                        // branches show STMSG as the toast text.
                                        if (xmlstatuscode.equals("0")) {
                                            toastValidationMessage(ComplaintRegister.this, prop.getString("STMSG"), R.drawable.error);
                                            // Setting the adapter again puts the spinner back on
                                            // its first entry.
                                            compSpinner.setAdapter(adapter);
                                            compDetails.setText("");
                                            // The PIN field is cleared only when the login
                                            // requires an SMS PIN.
                                            if (ResponseString.getRequiredSmsPin()) {
                                                pin.setText("");
                                            }
                                            compDetails.requestFocus();
                                        } else {
                                            toastValidationMessage(ComplaintRegister.this, prop.getString("STMSG"), R.drawable.error);
                                        }
                                        closeProgressDialog();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        e.printStackTrace();
                                        closeProgressDialog();
                                        // A missing MRRESP, STCODE or STMSG key also lands here
                                        // and shows the generic error text.
                                        toastValidationMessage(ComplaintRegister.this, getResources().getString(R.string.error_occured), R.drawable.error);
                                    }

                                } else {
                                    closeProgressDialog();
                                    // A null or empty reply body skips parsing entirely.
                                    toastValidationMessage(ComplaintRegister.this, "Data Parsing Error", R.drawable.error);
                                }
                            }

                            @Override
                            public void onError(ANError anError) {
                                // ErrorChecking turns the network error into the message that is
                                // shown.
                                toastValidationMessage(ComplaintRegister.this, ErrorChecking(ComplaintRegister.this, "ComplaintRegister", anError), R.drawable.error);
                                closeProgressDialog();
                            }
                        });
            } else {
                toastValidationMessage(ComplaintRegister.this, getResources().getString(R.string.checkinternet), R.drawable.error);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Closes the dialog if building or sending the request throws after it was shown.
            closeProgressDialog();
        }
    }
}
