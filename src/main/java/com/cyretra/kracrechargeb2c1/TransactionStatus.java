/*
 * Looks up the status of past transactions by either a transaction number or a customer mobile
 * number, and the user must fill exactly one of the two. The click handler builds an MRREQ request
 * of type TRNST with the login identity from ResponseString, wraps it with soapRequestdata and
 * posts it. The reply is parsed with GetJSON, and each transaction becomes a TrnReportStatusGeSe
 * in the static trnreportArray. TransactionStatusReport is then started and reads that same list,
 * so the list must be filled before the report screen opens.
 */
package com.cyretra.kracrechargeb2c1;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;
import com.cyretra.kracrechargeb2c1.beans.TrnReportStatusGeSe;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransactionStatus extends BaseActivity {

    EditText trnno;
    EditText custmob;
    Button trnstatus_btn;
    Intent pagetype;
    String retunPage;

    /**
     * Static so TransactionStatusReport can hand the same list to its adapter without passing it
     * in the Intent. It is replaced by a new empty list in every onCreate and cleared before each
     * successful fill.
     */
    public static ArrayList<TrnReportStatusGeSe> trnreportArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transactionstatus);
        Updatetollbartitle(getResources().getString(R.string.lbl_transactionstatus));
        ImageView ivback = this.<ImageView>findViewById(R.id.ivback);
        pagetype = getIntent();
        retunPage = pagetype.getStringExtra("activity_name");
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A fresh list per screen creation means a report opened later never shows rows from an
        // earlier lookup made before this screen was recreated.
        trnreportArray = new ArrayList<>();
        trnno = findViewById(R.id.trnno);
        custmob = findViewById(R.id.pCustomermobile);
        trnstatus_btn = findViewById(R.id.btn_trnstatus);

        trnstatus_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String trno = trnno.getText().toString();
                String custno = custmob.getText().toString();

                // Exactly one field must be non-empty. For example, trno "123" and custno ""
                // passes; both filled gives the plsenterone message; both empty gives
                // plsenteranyone. Neither case sends a request.
                if (trno.length() > 0 && custno.length() > 0) {
                    toastValidationMessage(TransactionStatus.this, getResources().getString(R.string.plsenterone), R.drawable.error);
                    return;
                } else if (trno.length() == 0 && custno.length() == 0) {
                    toastValidationMessage(TransactionStatus.this, getResources().getString(R.string.plsenteranyone), R.drawable.error);
                    return;
                }

                try {
                    // Without a connection no request is built, and the checkinternet message in
                    // the else branch is shown instead.
                    boolean b = isInternetConnected(TransactionStatus.this);
                    if (b) {
                        showProgressDialog(TransactionStatus.this);
                        // The unused search field is still sent, as an empty element. For example,
                        // searching by transaction 123 sends <TRNNO>123</TRNNO><CNO></CNO>.
                        String mreqSoapRequest = "<MRREQ>" +
                                "<REQTYPE>TRNST</REQTYPE>" +
                                "<MOBILENO>" + ResponseString.getLoginId().trim() + "</MOBILENO>" +
                                "<LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID>" +
                                "<TRNNO>" + trno.trim() + "</TRNNO>" +
                                "<CNO>" + custno.trim() + "</CNO>" +
                                "</MRREQ>";
                        // The operation name given to soapRequestdata is also used as the request
                        // tag below, so both stay "GetTransactionStatus".
                        String getdataSoap = soapRequestdata(mreqSoapRequest, "GetTransactionStatus");

                        AndroidNetworking.post(BaseActivity.URL + "ws/AppService.asmx")
                                .setContentType("application/soap+xml")
                                .addByteBody(getdataSoap.getBytes())
                                .setTag("GetTransactionStatus")
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsString(new StringRequestListener() {
                                    @Override
                                    public void onResponse(String response) {
                                        // GetJSON extracts a JSONObject from the SOAP reply
                                        // string. A null result goes to the "Data Parsing Error"
                                        // toast.
                                        JSONObject getResponse = GetJSON(response);
                                        if (getResponse != null) {
                                            try {
                                                JSONObject MRREQ = getResponse.getJSONObject("MRRESP");
                                                // STCODE 0 means success and STMSG carries the data.
                                                // For any other code, STMSG is treated as a message
                                                // string and shown in the toast.
                                                int STCODE = MRREQ.getInt("STCODE");
                                                if (STCODE == 0) {
                                                    // Ensures the list holds only rows from this
                                                    // response, even if an earlier response on this same
                                                    // screen already filled it.
                                                    if (TransactionStatus.trnreportArray.size() > 0) {
                                                        TransactionStatus.trnreportArray.clear();
                                                    }
                                                    TrnReportStatusGeSe trnReportStatusGeSe;
                                                    // STMSG holds either a list of transactions or a single one
                                                    if (MRREQ.get("STMSG") instanceof JSONArray) {
                                                        // Every element becomes one row in order. A missing
                                                        // key makes getString throw, which jumps to the
                                                        // catch below, leaving any rows added so far in the
                                                        // list without opening the report.
                                                        JSONArray psarray = MRREQ.getJSONArray("STMSG");
                                                        for (int J = 0; J < psarray.length(); J++) {
                                                            JSONObject jsonObject = psarray.getJSONObject(J);

                                                            trnReportStatusGeSe = new TrnReportStatusGeSe();

                                                            trnReportStatusGeSe.setTrnno(jsonObject.getString("TRNNO"));
                                                            trnReportStatusGeSe.setTrndate(jsonObject.getString("TRNDATE"));
                                                            trnReportStatusGeSe.setService(jsonObject.getString("SERVICENAME"));
                                                            trnReportStatusGeSe.setCustmob(jsonObject.getString("CUSTOMERMOBILE"));
                                                            trnReportStatusGeSe.setAmount(jsonObject.getString("AMOUNT"));
                                                            trnReportStatusGeSe.setStatustext(jsonObject.getString("STATUSTEXT"));
                                                            trnReportStatusGeSe.setService_type(jsonObject.getString("SERVICETYPE"));
                                                            // An empty operator id is stored as "N/A", so the
                                                            // report shows a placeholder instead of a blank.
                                                            if (jsonObject.getString("OPRI").isEmpty()){
                                                            trnReportStatusGeSe.setOprid("N/A");
                                                            }else {
                                                                trnReportStatusGeSe.setOprid(jsonObject.getString("OPRI"));
                                                            }
                                                            trnReportStatusGeSe.setServiceId(jsonObject.getString("SERVICEID"));
                                                            trnReportStatusGeSe.setOPRID(jsonObject.getString("OPRID"));
                                                            trnReportStatusGeSe.setDiscount_p(jsonObject.getString("RTDP"));
                                                            trnReportStatusGeSe.setDiscount_R(jsonObject.getString("RTDR"));


                                                            TransactionStatus.trnreportArray.add(trnReportStatusGeSe);
                                                        }
                                                    } else {

                                                        // The single-object form produces exactly one row
                                                        // with the same field mapping as the loop. A field
                                                        // added to one branch must be added to the other.
                                                        JSONObject jsonObject = MRREQ.getJSONObject("STMSG");

                                                        trnReportStatusGeSe = new TrnReportStatusGeSe();

                                                        trnReportStatusGeSe.setTrnno(jsonObject.getString("TRNNO"));
                                                        trnReportStatusGeSe.setTrndate(jsonObject.getString("TRNDATE"));
                                                        trnReportStatusGeSe.setService(jsonObject.getString("SERVICENAME"));
                                                        trnReportStatusGeSe.setCustmob(jsonObject.getString("CUSTOMERMOBILE"));
                                                        trnReportStatusGeSe.setAmount(jsonObject.getString("AMOUNT"));
                                                        trnReportStatusGeSe.setStatustext(jsonObject.getString("STATUSTEXT"));
                                                        trnReportStatusGeSe.setService_type(jsonObject.getString("SERVICETYPE"));
                                                        if (jsonObject.getString("OPRI").isEmpty()){
                                                            trnReportStatusGeSe.setOprid("N/A");
                                                        }else {
                                                            trnReportStatusGeSe.setOprid(jsonObject.getString("OPRI"));
                                                        }
                                                        trnReportStatusGeSe.setServiceId(jsonObject.getString("SERVICEID"));
                                                        trnReportStatusGeSe.setOPRID(jsonObject.getString("OPRID"));
                                                        trnReportStatusGeSe.setDiscount_p(jsonObject.getString("RTDP"));
                                                        trnReportStatusGeSe.setDiscount_R(jsonObject.getString("RTDR"));

                                                        TransactionStatus.trnreportArray.add(trnReportStatusGeSe);
                                                    }
                                                    // Navigation happens only when at least one row was
                                                    // added. An empty JSONArray therefore leaves the
                                                    // user on this screen with no message, just a closed
                                                    // progress dialog.
                                                    if (TransactionStatus.trnreportArray.size() > 0) {
                                                        Intent i = new Intent(TransactionStatus.this, TransactionStatusReport.class);
                                                        startActivity(i);
                                                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                                        // Finishing means the back action on the report
                                                        // screen starts a fresh TransactionStatus through
                                                        // its own onBackPressed.
                                                        finish();
                                                    }
                                                } else {
                                                    toastValidationMessage(TransactionStatus.this, MRREQ.getString("STMSG"), R.drawable.error);
                                                }

                                            } catch (Exception ex) {
                                                // Any JSON error while reading the reply lands here.
                                                // The user gets no toast, only the progress dialog
                                                // is closed.
                                                ex.printStackTrace();
                                                closeProgressDialog();
                                            }

                                        } else {
                                            toastValidationMessage(TransactionStatus.this, "Data Parsing Error", R.drawable.error);
                                        }
                                        // Runs on every onResponse path, so the dialog opened
                                        // before the request is always dismissed once a reply
                                        // arrives.
                                        closeProgressDialog();
                                    }

                                    @Override
                                    public void onError(ANError anError) {
                                        // ErrorChecking turns the network error into the message
                                        // text, labelled with "TransactionStatus".
                                        toastValidationMessage(TransactionStatus.this, ErrorChecking(TransactionStatus.this, "TransactionStatus", anError), R.drawable.error);
                                        closeProgressDialog();
                                    }
                                });
                    } else {
                        toastValidationMessage(TransactionStatus.this, getResources().getString(R.string.checkinternet), R.drawable.error);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Back always goes to HomePage with FLAG_ACTIVITY_CLEAR_TOP rather than to whichever
        // screen opened this one.
        Intent i = new Intent(this, HomePage.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the dialog when the screen is left while a request is still pending, so it
        // does not outlive the visible screen.
        closeProgressDialog();
    }
}
