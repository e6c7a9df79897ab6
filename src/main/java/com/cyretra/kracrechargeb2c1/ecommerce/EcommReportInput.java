/*
 * Lets the user look up product orders by either an order id or an order date, and lists what the
 * service returns. onCreate binds the views, seeds the static date fields with today's date, and
 * wires up the date picker and the submit button. Submit accepts exactly one of the two inputs and
 * posts a SOAP-wrapped ECOS request. On a zero status code it fills the static mlistArray with
 * ProductGeSe rows, which AdapterEcommReport shows in the RecyclerView. Back navigation returns to
 * HomePage.
 */
package com.cyretra.kracrechargeb2c1.ecommerce;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.cyretra.kracrechargeb2c1.adapter.AdapterEcommReport;
import com.cyretra.kracrechargeb2c1.beans.ProductGeSe;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class EcommReportInput extends BaseActivity {
	/**
	 * Raw STMSG value from the latest reply, checked by type to tell a list of orders from a
	 * single order.
	 */
	Object objectType;
	Calendar calendar;
	Button btnSubmit;
	/**
	 * Static, so the chosen date outlives any one instance of this screen; months are held
	 * 1-based, unlike Calendar.
	 */
	static int fromyear, frommonth, fromday, toyear, tomonth, today;
	TextView txtOrderDate;
	EditText editOrderID;
	RecyclerView lv;
	private DatePickerDialog toDatePickerDialog;
	/**
	 * Rows of the most recent successful lookup; public and static, so it is shared beyond this
	 * screen and replaced on each success.
	 */
	public static ArrayList<ProductGeSe> mlistArray;



	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ecommerce_report_input);

		ImageView ivBack = (ImageView) findViewById(R.id.ivback);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		Updatetollbartitle(getString(R.string.lbl_productorderstatuss));

		//		Initialize and Component Identify
		txtOrderDate = (TextView) findViewById(R.id.order_date);
		editOrderID = (EditText) findViewById(R.id.order_id);
		btnSubmit = (Button) findViewById(R.id.btn_Submit);
		lv = (RecyclerView) findViewById(R.id.ecomm_report_list);

		calendar = Calendar.getInstance();
		fromyear = calendar.get(Calendar.YEAR);
		frommonth = calendar.get(Calendar.MONTH);
		// Calendar months are 0-based, so January, which is 0, is stored as 1 here.
		frommonth = frommonth + 1;
		fromday = calendar.get(Calendar.DAY_OF_MONTH);
		// The to-date fields start equal to today and are not changed anywhere in this screen.
		toyear = fromyear;
		tomonth = frommonth;
		today = fromday;

		txtOrderDate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens on the last chosen date, or today's; frommonth - 1 turns the
				// stored 1-based month back into the 0-based value the picker expects.
				toDatePickerDialog = new DatePickerDialog(EcommReportInput.this, new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						fromday = dayOfMonth;
						frommonth = monthOfYear;
						// Example: choosing the twelfth month gives monthOfYear 11, which is
						// stored as 12; the label then reads day/12/year with a trailing space,
						// and that text is sent as ORDDATE.
						frommonth = frommonth + 1;
						fromyear = year;
						txtOrderDate.setText(fromday + "/" + frommonth + "/" + fromyear + " ");
					}
				}, fromyear, frommonth - 1, fromday);
				toDatePickerDialog.show();
			}
		});

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String orderDate = txtOrderDate.getText().toString();
				String orderID = editOrderID.getText().toString();
				// Exactly one filter must be filled: both set shows the valid_order message, both
				// empty shows the valid_orderlenfth message, and only the remaining cases reach
				// the request.
				if (orderDate.length() > 0 && orderID.length() > 0) {
					toastValidationMessage(EcommReportInput.this, getResources().getString(R.string.valid_order), R.drawable.error);
				} else if (orderDate.length() == 0 && orderID.length() == 0) {
					toastValidationMessage(EcommReportInput.this, getResources().getString(R.string.valid_orderlenfth), R.drawable.error);
				} else {
					try {
						if (!isInternetConnected(EcommReportInput.this)) {
							toastValidationMessage(EcommReportInput.this, getResources().getString(R.string.checkinternet), R.drawable.error);
						} else {
							showProgressDialog(EcommReportInput.this);

							// The unused filter is sent as an empty element, e.g. an id-only
							// search posts ORDID with the typed value and an empty ORDDATE.
							String xmlString = "<MRREQ><REQTYPE>ECOS</REQTYPE><MOBILENO>" + ResponseString.getLoginId().trim() + "</MOBILENO>"
									+ "<LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID>" + " <ORDID>" + orderID + "</ORDID><ORDDATE>" + orderDate + "</ORDDATE></MRREQ>";

							// Wrapped for the ECOM_OrderStatus operation and posted as a SOAP 1.2
							// body.
							String str = soapRequestdata(xmlString, "ECOM_OrderStatus");
							AndroidNetworking.post(BaseActivity.URL + "ws/AppService.asmx")
									.setContentType("application/soap+xml")
									.addByteBody(str.getBytes())
									.setPriority(Priority.HIGH)
									.setTag("ECOM_OrderStatus")
									.build()
									.getAsString(new StringRequestListener() {
										@Override
										public void onResponse(String response) {
											JSONObject obj = GetJSON(response);
											if (obj != null) {
												try {
													JSONObject mobj = obj.getJSONObject("MRRESP");           //MRRESP
													int mstatus = mobj.getInt("STCODE");
													objectType = mobj.get("STMSG");

													// On success STMSG is an array for several orders or
													// one object for a single order; every key is read
													// with getString, and a missing one throws into the
													// catch, which closes the dialog and shows no list.
													if (mstatus == 0) {
														// A fresh list for each lookup, so earlier results
														// never mix with new ones.
														mlistArray = new ArrayList<>();
														if (objectType instanceof JSONArray) {
															JSONArray jsonArray = mobj.getJSONArray("STMSG");

															for (int i = 0; i < jsonArray.length(); i++) {
																JSONObject e = jsonArray.getJSONObject(i);

																ProductGeSe productGeSe = new ProductGeSe();
																productGeSe.setOrderId(e.getString("ORDID"));
																productGeSe.setOrderDate(e.getString("ORDDATE"));
																productGeSe.setProduct_name(e.getString("PRONM"));
																productGeSe.setProduct_mrp(e.getString("MRP"));
																productGeSe.setProduct_dealer_price(e.getString("DLRPRC"));
																productGeSe.setProduct_shipping_charge(e.getString("SHPCHG"));
																productGeSe.setQuantity(e.getString("QTY"));
																productGeSe.setTotalAmount(e.getString("TAMT"));
																productGeSe.setProduct_discount(e.getString("DISC"));
																productGeSe.setStatus(e.getString("STATUS"));
																mlistArray.add(productGeSe);
															}
														} else if (objectType instanceof JSONObject) {
															JSONObject e = mobj.getJSONObject("STMSG");
															ProductGeSe productGeSe = new ProductGeSe();
															productGeSe.setOrderId(e.getString("ORDID"));
															productGeSe.setOrderDate(e.getString("ORDDATE"));
															productGeSe.setProduct_name(e.getString("PRONM"));
															productGeSe.setProduct_mrp(e.getString("MRP"));
															productGeSe.setProduct_dealer_price(e.getString("DLRPRC"));
															productGeSe.setProduct_shipping_charge(e.getString("SHPCHG"));
															productGeSe.setQuantity(e.getString("QTY"));
															productGeSe.setTotalAmount(e.getString("TAMT"));
															productGeSe.setProduct_discount(e.getString("DISC"));
															productGeSe.setStatus(e.getString("STATUS"));

															mlistArray.add(productGeSe);
														}

														// A new adapter and layout manager are attached on
														// each successful search and the list is made
														// visible; if STMSG had neither shape, an empty list
														// is shown.
														AdapterEcommReport arrayAdapter = new AdapterEcommReport(EcommReportInput.this, mlistArray, R.layout.ecomm_report_row);
														RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(EcommReportInput.this);
														lv.setLayoutManager(mLayoutManager);
														lv.setItemAnimator(new DefaultItemAnimator());
														lv.setAdapter(arrayAdapter);
														lv.setVisibility(View.VISIBLE);
													} else {
														// On a non-zero code the server's STMSG text is
														// shown and the date label's hint is reset.
														toastValidationMessage(EcommReportInput.this, mobj.getString("STMSG"), R.drawable.error);
														txtOrderDate.setHint(getResources().getText(R.string.lbl_selectdate));
													}
													// Closed on both status branches; the catch and the
													// null-JSON branch close the dialog themselves.
													closeProgressDialog();

												} catch (Exception e) {
													e.printStackTrace();
													closeProgressDialog();
												}
											} else {
												closeProgressDialog();
											}
										}

										@Override
										public void onError(ANError anError) {
											String ops = ErrorChecking(EcommReportInput.this, "productreport", anError);
											toastValidationMessage(EcommReportInput.this, ops, R.drawable.error);
											closeProgressDialog();
										}
									});
						}
					} catch (Exception e) {
						// Catches failures while building or sending the request and closes any
						// dialog opened above.
						e.printStackTrace();
						closeProgressDialog();
					}
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		startActivity(new Intent(this, HomePage.class));
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
		finish();
	}
}
