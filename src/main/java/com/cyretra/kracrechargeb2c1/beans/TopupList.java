/*
 * Shows a list of topup orders for a date range, fetched from a SOAP web service and rendered in a
 * RecyclerView. onCreate sets both ends of the range to today and loads at once. The floating
 * filter button opens a dialog whose date pickers rewrite the shared date fields and whose button
 * reloads with an optional member number. getreport checks the range, webServiceCalling builds and
 * posts the XML request, and the response callback parses MRRESP into TopuplistGeSe rows for
 * AdapterTopuplist. The tag argument decides how a failure status is reported.
 */
package com.cyretra.kracrechargeb2c1.beans;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.cyretra.kracrechargeb2c1.BaseActivity;
import com.cyretra.kracrechargeb2c1.HomePage;
import com.cyretra.kracrechargeb2c1.R;
import com.cyretra.kracrechargeb2c1.TopuplistGeSe;
import com.cyretra.kracrechargeb2c1.adapter.AdapterTopuplist;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopupList extends BaseActivity {
    Calendar c;
    /**
     * The range ends as day/month/year strings without zero padding, sent as FDT and TDT. Each
     * picker rebuilds its string when a date is set.
     */
    String date, date1;
    Dialog dialog_report;
    /**
     * These are static, so the chosen range is shared across instances, but onCreate resets it to
     * today each time. Months here are 1-based, unlike Calendar and DatePicker.
     */
    private static int fromyear, frommonth, fromday;
    private static int toyear, tomonth, today;
    RecyclerView topuplistreport;
    TextView fromdateEdit, todateEdit;
    FloatingActionButton fab_filter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myledger);
        Updatetollbartitle(getResources().getString(R.string.lbl_sendbalancereport_single));
        ((ImageView) findViewById(R.id.ivback)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Calendar.MONTH is zero-based, so a MONTH of 2 is stored as 3 and the start date reads
        // like 5/3/ followed by the year. The end date copies the start, so the first load covers
        // only the current day.
        c = Calendar.getInstance();
        fromyear = c.get(Calendar.YEAR);
        frommonth = c.get(Calendar.MONTH) + 1;
        fromday = c.get(Calendar.DAY_OF_MONTH);
        toyear = fromyear;
        tomonth = frommonth;
        today = fromday;
        date = fromday + "/" + frommonth + "/" + fromyear;
        date1 = today + "/" + tomonth + "/" + toyear;
        topuplistreport = (RecyclerView) findViewById(R.id.ledgerreport);
        fab_filter = (FloatingActionButton) findViewById(R.id.fab_filter);
        fab_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportfilter_dialog();
            }
        });
        // The initial load sends no member number and tag "1", so a failure status from the server
        // opens the filter dialog rather than a toast.
        getreport("", "1");

    }

    /**
     * Builds a new dialog on each call from the shared filter layout, showing the member-number
     * field and hiding the operator and status controls, which this report does not send.
     */
    void reportfilter_dialog() {
        dialog_report = new Dialog(TopupList.this, R.style.DialogSlideAnim);
        Objects.requireNonNull(dialog_report.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android requires window features to be requested before content is set, so this must
        // stay above setContentView.
        dialog_report.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_report.setContentView(R.layout.filter_report);
        dialog_report.setCancelable(true);
        EditText etmemberno = (EditText) dialog_report.findViewById(R.id.pCustomermobile);
        etmemberno.setVisibility(View.VISIBLE);
        fromdateEdit = (TextView) dialog_report.findViewById(R.id.setTrndate);
        todateEdit = (TextView) dialog_report.findViewById(R.id.setToTrndate);
        Spinner trnoperator = (Spinner) dialog_report.findViewById(R.id.trn_operator);
        trnoperator.setVisibility(View.GONE);
        Spinner trnstatus = (Spinner) dialog_report.findViewById(R.id.trn_status);
        trnstatus.setVisibility(View.GONE);
        TextView tvoperate = (TextView) dialog_report.findViewById(R.id.selesctopr);
        tvoperate.setVisibility(View.GONE);
        TextView tvstatus = (TextView) dialog_report.findViewById(R.id.selesctstatus);
        tvstatus.setVisibility(View.GONE);
        Button button = (Button) dialog_report.findViewById(R.id.btn_trnreport);
        fromdateEdit.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                // Opens at the current start date. On selection it writes the start fields and the
                // date string that the next request sends.
                DatePickerDialog datePickerDialog = new DatePickerDialog(TopupList.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                fromday = dayOfMonth;
                                frommonth = monthOfYear + 1;
                                fromyear = year;
                                date = fromday + "/" + frommonth
                                        + "/" + fromyear;
                                fromdateEdit.setText(date);
                            }
                        }, fromyear, frommonth - 1, fromday);
                datePickerDialog.show();
            }
        });
        todateEdit.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                // Mirrors the start picker but writes the end fields and date1.
                DatePickerDialog datePickerDialog = new DatePickerDialog(TopupList.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                today = dayOfMonth;
                                tomonth = monthOfYear + 1;
                                toyear = year;
                                date1 = today + "/" + tomonth + "/" + toyear;
                                todateEdit.setText(date1);
                            }
                        }, toyear, tomonth - 1, today);
                datePickerDialog.show();
            }
        });
        // Reloads with the typed member number, or an empty one when the field is blank. It passes
        // tag "0" so that a failure status is shown as a toast.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String submemno = "";
                if (etmemberno.getText().toString().length() > 0) {
                    submemno = etmemberno.getText().toString();
                }
                getreport(submemno, "0");

            }
        });
        dialog_report.show();
    }

    private void getreport(String submemno, final String tag) {

        // The request goes out only if validateDate accepts all six date parts; otherwise nothing
        // is sent.
        if (validateDate(this, frommonth, fromyear, fromday, tomonth, toyear, today, "validatebothFromToDate")) {
            try {
                webServiceCalling(submemno, tag);
            } catch (Exception e) {
                // Exceptions from the call are only printed, never shown to the user.
                e.printStackTrace();
            }
        }
    }

    private void webServiceCalling(String submemno, final String tag) throws Exception {

        try {
            // With no connection only a toast is shown, and no progress dialog is opened.
            if (!isInternetConnected(TopupList.this)) {
                toastValidationMessage(TopupList.this, getResources().getString(R.string.checkinternet),
                        R.drawable.error);
            } else {

                // Every callback path below closes this dialog again, including parse failures and
                // network errors.
                showProgressDialog(TopupList.this);
                // the member id is user input, so it is escaped before going into the XML request
                String Strreq = "<MRREQ><REQTYPE>GTL</REQTYPE><MOBILENO>" + ResponseString.getLoginId().trim()
                        + "</MOBILENO><LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID><MID>" + TextUtils.htmlEncode(submemno) + "</MID><FDT>" + date.trim() + "</FDT>" +
                        "<TDT>" + date1.trim() + "</TDT></MRREQ>";

                // The XML payload is wrapped together with the operation name GetTopupList before
                // posting.
                String reqest = soapRequestdata(Strreq, "GetTopupList");

                // The envelope is posted as raw bytes with the SOAP 1.2 content type.
                // String.getBytes() uses the platform default charset, which is UTF-8 on Android.
                AndroidNetworking.post(BaseActivity.URL + "service/AppService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(reqest.getBytes())
                        .setPriority(Priority.HIGH)
                        .setTag("GetTopupList")
                        .build()
                        .getAsString(new StringRequestListener() {
                            @Override
                            public void onResponse(String result) {
                                // GetJSON turns the raw response into JSON. A null result is
                                // reported as a parsing error in the else branch.
                                JSONObject jsonObjectResult = GetJSON(result);
                                if (jsonObjectResult != null) {

                                    try {
                                        final ArrayList<TopuplistGeSe> allmodelslist = new ArrayList<>();

                                        JSONObject jsonresult = jsonObjectResult.getJSONObject("MRRESP");
                                        // An STCODE of 0 means rows follow in STMSG. Any other
                                        // code carries a message text in STMSG instead.
                                        if (jsonresult.getInt("STCODE") == 0) {

                                            // STMSG comes as an array when several rows match and
                                            // as a single object for one row, so both shapes are
                                            // mapped with the same eleven keys. A missing key
                                            // makes getString throw, which jumps to the catch and
                                            // shows no rows.
                                            if (jsonresult.get("STMSG") instanceof JSONArray) {
                                                JSONArray jsonArray = jsonresult.getJSONArray("STMSG");
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                    JSONObject jrpopertydata = jsonArray.getJSONObject(i);
                                                    final TopuplistGeSe filterpojo = new TopuplistGeSe();
                                                    filterpojo.setOrderID(jrpopertydata.getString("ORDERID"));
                                                    filterpojo.setMemmberID(jrpopertydata.getString("MEMBERID"));
                                                    filterpojo.setFirmNm(jrpopertydata.getString("FIRMNAME"));
                                                    filterpojo.setOrderDate(jrpopertydata.getString("ORDERDATE"));
                                                    filterpojo.setPaymentMode(jrpopertydata.getString("PAYMENTMODE"));
                                                    filterpojo.setOrderAmt(jrpopertydata.getString("ORDERAMT"));
                                                    filterpojo.setTopupAmt(jrpopertydata.getString("TOPUPAMT"));
                                                    filterpojo.setTopupDate(jrpopertydata.getString("TOPUPDATE"));
                                                    filterpojo.setWalletname(jrpopertydata.getString("WTN"));
                                                    filterpojo.setRefno(jrpopertydata.getString("REFNO"));
                                                    filterpojo.setStatus(jrpopertydata.getString("STATUS"));
                                                    allmodelslist.add(filterpojo);
                                                }
                                            } else {
                                                JSONObject jrpopertydata = jsonresult.getJSONObject("STMSG");
                                                final TopuplistGeSe filterpojo = new TopuplistGeSe();
                                                filterpojo.setOrderID(jrpopertydata.getString("ORDERID"));
                                                filterpojo.setMemmberID(jrpopertydata.getString("MEMBERID"));
                                                filterpojo.setFirmNm(jrpopertydata.getString("FIRMNAME"));
                                                filterpojo.setOrderDate(jrpopertydata.getString("ORDERDATE"));
                                                filterpojo.setPaymentMode(jrpopertydata.getString("PAYMENTMODE"));
                                                filterpojo.setOrderAmt(jrpopertydata.getString("ORDERAMT"));
                                                filterpojo.setTopupAmt(jrpopertydata.getString("TOPUPAMT"));
                                                filterpojo.setTopupDate(jrpopertydata.getString("TOPUPDATE"));
                                                filterpojo.setWalletname(jrpopertydata.getString("WTN"));
                                                filterpojo.setRefno(jrpopertydata.getString("REFNO"));
                                                filterpojo.setStatus(jrpopertydata.getString("STATUS"));
                                                allmodelslist.add(filterpojo);
                                            }
                                            // The adapter is replaced only when rows were parsed.
                                            // An empty array runs the loop zero times and leaves
                                            // the previous list on screen.
                                            if (allmodelslist.size() > 0) {
                                                final AdapterTopuplist chaindata = new AdapterTopuplist(allmodelslist, TopupList.this);
                                                final RecyclerView.LayoutManager reLayoutManager = new LinearLayoutManager(TopupList.this);
                                                topuplistreport.setLayoutManager(reLayoutManager);
                                                topuplistreport.setItemAnimator(new DefaultItemAnimator());
                                                topuplistreport.setAdapter(chaindata);
                                                topuplistreport.setVisibility(View.VISIBLE);
                                            }
                                            // Closes the filter dialog once a successful response
                                            // has been handled.
                                            dialog_report.dismiss();

                                        } else {
                                            // Tag "1" marks the automatic first load, so the user
                                            // is sent to pick another range. Tag "0" marks a
                                            // filter request and shows the server's message.
                                            if (tag.equals("1")) {
                                                reportfilter_dialog();
                                            } else {
                                                toastValidationMessage(TopupList.this, jsonresult.getString("STMSG"),
                                                        R.drawable.error);
                                            }
                                        }

                                        closeProgressDialog();
                                    } catch (Exception e) {
                                        // Parsing failures are only logged, and the progress
                                        // dialog still closes.
                                        e.printStackTrace();
                                        closeProgressDialog();
                                    }
                                } else {
                                    toastValidationMessage(TopupList.this, "Data Parsing Error", R.drawable.error);
                                    closeProgressDialog();
                                }

                            }

                            @Override
                            public void onError(ANError error) {
                                // ErrorChecking turns the network error into the text shown, keyed
                                // by the request tag.
                                toastValidationMessage(TopupList.this, ErrorChecking(TopupList.this,
                                        "GetTopupList", error), R.drawable.error);
                                closeProgressDialog();
                            }
                        });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        // Back always starts HomePage with a slide-in animation instead of popping the stack, then
        // finishes this screen.
        Intent in = new Intent(TopupList.this, HomePage.class);
        startActivity(in);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        TopupList.this.finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any open progress dialog when the screen leaves the foreground, so it is not left
        // showing over a paused activity.
        closeProgressDialog();
    }
}
