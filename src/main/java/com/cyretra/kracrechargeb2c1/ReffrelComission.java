/*
 * Shows the referral earning report for a date range. onCreate sets both the from and to dates to
 * today and loads the report once. The floating filter button opens a dialog whose date fields use
 * pickers; these write the static day, month and year fields and the formatted fromDate and toDate
 * strings. getreport checks the range with validateDate, and webServiceCalling then posts a GRER
 * SOAP request with FDT and TDT, fills the total amount row and binds each EDR and TRNDATE record
 * through Adapterreffercomission. A string flag passed along tells the response handler whether
 * this is the first load, which decides how a failure status is reported.
 */
package com.cyretra.kracrechargeb2c1;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.cyretra.kracrechargeb2c1.adapter.Adapterreffercomission;
import com.cyretra.kracrechargeb2c1.beans.ReffrelMemberGeSe;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**********************************************************************************
 * @Class Name  : ReffrelComission
 * <p>
 * @Comment     : This page show transaction ledger with your reffer_by members.
 **********************************************************************************/

public class ReffrelComission extends BaseActivity {
    /**
     * Read only in onCreate, to seed the default dates.
     */
    Calendar c;

    /**
     * Static, so the selected range is shared by every instance of this screen; onCreate resets it
     * to today each time. Months are stored 1-based, and the pickers convert them back to 0-based.
     */
    private static int fromday;
    private static int frommonth;
    private static int fromyear;

    private static int today;
    private static int tomonth;
    private static int toyear;

    /**
     * Formatted as day/month/year without zero padding; for example, day 5 of March becomes "5/3/"
     * followed by the year. The request sends these strings, not the int fields.
     */
    String fromDate,toDate;

    /**
     * The date fields are re-bound to the views of the newest filter dialog each time that dialog
     * is built.
     */
    TextView fromdateEdit,todateEdit,txtamount;

    RecyclerView reffercomreport;
    LinearLayout linearLayout;
    /**
     * Null until the filter button or a failed first load builds the dialog, which is why the
     * response handler checks it before dismissing.
     */
    Dialog dialog_report;

    /**
     * Static, and replaced by a new list on each parsed response.
     */
    public static ArrayList<ReffrelMemberGeSe> refmemberarray;
    FloatingActionButton fab_filter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reffrel_comission);

        Updatetollbartitle(getResources().getString(R.string.lbl_reffer_earningrpt));

        ImageView ivback = findViewById(R.id.ivback);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        /** From and to dates default to today
         */
        c = Calendar.getInstance();

        fromyear = c.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, so March reads as 2 and is stored as 3.
        frommonth = c.get(Calendar.MONTH) + 1;
        fromday = c.get(Calendar.DAY_OF_MONTH);
        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;


        fromDate = String.valueOf(fromday) + "/" + String.valueOf(frommonth) + "/" + String.valueOf(fromyear);
        toDate = String.valueOf(today) + "/" + String.valueOf(tomonth) + "/" + String.valueOf(toyear);

        reffercomreport = (RecyclerView)findViewById(R.id.ledgerreport);
        txtamount = (TextView)findViewById(R.id.txt_totalamt);
        linearLayout = (LinearLayout)findViewById(R.id.ly_amont);


        fab_filter = (FloatingActionButton) findViewById(R.id.fab_filter);
        fab_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reportfilter_dialog();
            }
        });

        // Passing "1" marks the first load. If the server then answers with a non-zero status, the
        // filter dialog opens instead of a toast.
        getreport("1");
    }

    /**
     * ReportFilter Dialog call with some filter features like fromdate & todate
     */
    void reportfilter_dialog() {
        /* Initializing dialog for custom alert dialog show */
        dialog_report = new Dialog(this, R.style.DialogSlideAnim);
        // A new Dialog is created on every call, and dialog_report then points to the newest one.
        // requireNonNull makes a missing window fail here at once rather than later.
        Objects.requireNonNull(dialog_report.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_report.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_report.setContentView(R.layout.filter_report);
        dialog_report.setCancelable(true);

        /*
        Hide the filter fields this report does not use
         */
        EditText pCustomermobile = (EditText)dialog_report.findViewById(R.id.pCustomermobile);
        // The shared filter layout also holds customer mobile, operator and status controls. This
        // report sends only dates, so those controls are hidden.
        pCustomermobile.setVisibility(View.GONE);

        fromdateEdit = (TextView)dialog_report.findViewById(R.id.setTrndate);
        todateEdit = (TextView)dialog_report.findViewById(R.id.setToTrndate);

        Spinner trn_operator = (Spinner)dialog_report.findViewById(R.id.trn_operator);
        trn_operator.setVisibility(View.GONE);

        Spinner trn_status = (Spinner)dialog_report.findViewById(R.id.trn_status);
        trn_status.setVisibility(View.GONE);

        TextView selesctopr = (TextView)dialog_report.findViewById(R.id.selesctopr);
        selesctopr.setVisibility(View.GONE);

        TextView selesctstatus = (TextView)dialog_report.findViewById(R.id.selesctstatus);
        selesctstatus.setVisibility(View.GONE);

        Button btn_trnreport = (Button)dialog_report.findViewById(R.id.btn_trnreport);

        /** fromdateEdit set formate date in textview
         *  click on edittext then pickerDialog is used for date selection
         */
        fromdateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at the current from date; frommonth - 1 turns the stored
                // 1-based month back into the 0-based month the picker expects.
                DatePickerDialog datePickerDialog = new DatePickerDialog(ReffrelComission.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        fromday = dayOfMonth;
                        // The picker reports a 0-based month, so adding 1 keeps the stored value
                        // in the same 1-based form that onCreate uses.
                        frommonth = monthOfYear + 1;
                        fromyear = year;

                        // Only the dialog text and fields change here; nothing is requested until
                        // the report button is pressed.
                        fromDate = String.valueOf(fromday) + "/" + String.valueOf(frommonth) + "/" + String.valueOf(fromyear);
                        fromdateEdit.setText(fromDate);
                    }

                }, fromyear, frommonth - 1, fromday);
                datePickerDialog.show();
            }
        });

        /** todateEdit set formate date in textview
         *  click on edittext then pickerDialog is used for date selection
         */
        todateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(ReffrelComission.this, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // The to date is stored and formatted the same way as the from date, with
                        // the month shifted from 0-based to 1-based.
                        today = dayOfMonth;
                        tomonth = monthOfYear + 1;
                        toyear = year;

                        toDate = String.valueOf(today) + "/" + String.valueOf(tomonth) + "/" + String.valueOf(toyear);
                        todateEdit.setText(toDate);
                    }

                }, toyear, tomonth - 1, today);
                datePickerDialog.show();
            }
        });

        /** Button ClickEvenet for show result on button click
         *  call getreport method
         */
        btn_trnreport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing "0" means a non-zero status from the server is shown as a toast and the
                // dialog stays open for another try. On success the response handler dismisses the
                // dialog.
                getreport("0");
            }
        });
        dialog_report.show();
    }

    /** getreport method simply validate date and calling report webservice
     *
     */
    private void getreport(String callreportdialog) {
        // validateDate receives the from and to values in month, year, day order along with a mode
        // string. When it returns false, no request is sent and no progress dialog opens.
        if (validateDate(this, frommonth, fromyear, fromday, tomonth, toyear, today, "validatebothFromToDate")) {
            try {
                // webServiceCalling catches its own exceptions, so this catch covers only what
                // escapes it.
                webServiceCalling(callreportdialog);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /** webServiceCalling method requests the referral earning report and shows it
     *
     */
    private void webServiceCalling(final String callreportdialog) throws Exception {
        try {
            // With no connection only a toast appears and no progress dialog is opened.
            if (!isInternetConnected(this)) {
                toastValidationMessage(this, getResources().getString(R.string.checkinternet),R.drawable.error);
            } else{
                String operationName = "GetRefferalEarningReport";
                showProgressDialog(this);

                // FDT and TDT carry the trimmed fromDate and toDate strings in day/month/year
                // form, so the server receives exactly what the filter dialog shows.
                String requestString = "<MRREQ><REQTYPE>GRER</REQTYPE><MOBILENO>" + ResponseString.getLoginId().trim() + "</MOBILENO><LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID><FDT>" + fromDate.trim() + "</FDT><TDT>" + toDate.trim() + "</TDT>" +
                        "</MRREQ>";

                String getsoaprequestdata = soapRequestdata(requestString,operationName);

                // The operation name is also the request tag. The callbacks fire later, after this
                // method has returned.
                AndroidNetworking.post(BaseActivity.URL + "ws/AppService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(getsoaprequestdata.getBytes())
                        .setPriority(Priority.HIGH)
                        .setTag(operationName)
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String response) {
                                JSONObject Resuldata = GetJSON(response);
                                if (Resuldata != null) {

                                    // The list is replaced before parsing, so a failure part-way
                                    // leaves only the records read so far.
                                    refmemberarray = new ArrayList<ReffrelMemberGeSe>();

                                    try {
                                        JSONObject getJSONObject = Resuldata.getJSONObject("MRRESP");
                                        int STCode = getJSONObject.getInt("STCODE");

                                        // TOTALAMT is checked before the status code, so the total
                                        // row is shown or hidden even for a failed status. The
                                        // amount is shown as the raw string from the response.
                                        if(getJSONObject.has("TOTALAMT")){
                                            String totalamt = getJSONObject.getString("TOTALAMT");

                                            linearLayout.setVisibility(View.VISIBLE);
                                            txtamount.setText(totalamt);
                                        }else {
                                            linearLayout.setVisibility(View.GONE);
                                        }


                                        // STCODE 0 means STMSG holds the records; any other value
                                        // means STMSG is a message.
                                        if (STCode == 0) {
                                            // A single record comes as an object rather than a
                                            // one-element array, so both shapes fill the same
                                            // list. Each record needs EDR and TRNDATE, or a
                                            // JSONException jumps to the catch.
                                            if (getJSONObject.get("STMSG") instanceof JSONArray) {
                                                JSONArray array = getJSONObject.getJSONArray("STMSG");
                                                for (int i = 0; i < array.length(); i++) {
                                                    JSONObject object = array.getJSONObject(i);
                                                    ReffrelMemberGeSe list = new ReffrelMemberGeSe();

                                                    list.setEdr(object.getString("EDR"));
                                                    list.setTrndate(object.getString("TRNDATE"));

                                                    refmemberarray.add(list);
                                                }
                                            } else {
                                                JSONObject object = getJSONObject.getJSONObject("STMSG");
                                                ReffrelMemberGeSe list = new ReffrelMemberGeSe();

                                                list.setEdr(object.getString("EDR"));
                                                list.setTrndate(object.getString("TRNDATE"));

                                                refmemberarray.add(list);
                                            }
                                            // With no records, any adapter set by an earlier load
                                            // is detached, so rows from the earlier range
                                            // are cleared.
                                            if (refmemberarray.size() > 0) {
                                                Adapterreffercomission reffrel_comisson_report = new Adapterreffercomission(ReffrelComission.this, refmemberarray, R.layout.reffer_comisssion);
                                                LinearLayoutManager llm = new LinearLayoutManager(ReffrelComission.this);
                                                reffercomreport.setLayoutManager(llm);
                                                reffercomreport.setItemAnimator(new DefaultItemAnimator());
                                                reffercomreport.setAdapter(reffrel_comisson_report);
                                            } else {
                                                reffercomreport.setAdapter(null);
                                            }

                                            // The filter dialog does not exist yet on the first load
                                            if (dialog_report != null) {
                                                dialog_report.dismiss();
                                            }
                                        } else {

                                            // On the first load ("1") a failure opens the filter
                                            // dialog so the user can pick another range. From the
                                            // dialog ("0"), the server's STMSG is shown as a toast
                                            // and the dialog stays open.
                                            if (callreportdialog.equals("1")) {
                                                reportfilter_dialog();
                                            }else {
                                                toastValidationMessage(ReffrelComission.this, getJSONObject.getString("STMSG"), R.drawable.error);
                                            }
                                        }
                                        closeProgressDialog();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        closeProgressDialog();
                                    }
                                }else {
                                    toastValidationMessage(ReffrelComission.this,"Data Parsing Error",R.drawable.error);
                                }
                                // Reached on every path, including the null-parse case that the
                                // inner closes do not cover.
                                closeProgressDialog();
                            }

                            @Override
                            public void onError(ANError anError) {
                                // ErrorChecking builds the toast text from the network error and
                                // the name passed with it.
                                toastValidationMessage(ReffrelComission.this, ErrorChecking(ReffrelComission.this, "RefferAndEarn", anError),R.drawable.error);
                                closeProgressDialog();
                            }
                        });
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back starts a new RefferAndEarn, whose onCreate builds and shortens the referral link
        // again.
        startActivity(new Intent(ReffrelComission.this, RefferAndEarn.class));
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closing here keeps the progress dialog from staying attached when the screen is left
        // during a request. A response that arrives later closes it again.
        closeProgressDialog();
    }
}
