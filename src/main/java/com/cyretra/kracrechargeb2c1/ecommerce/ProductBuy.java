/*
 * Collects buyer details for the product held in ProductGeSe's selected-product slot, validates
 * them, and posts an ECPBUY order as a SOAP request to the app service. onCreate reads that
 * selected product for the header, so a product must be selected before this screen opens. The two
 * radio buttons switch the order-for code between customer ("1") and retailer ("2"); the retailer
 * choice prefills the contact fields from the logged-in profile in ResponseString. On a zero
 * STCODE the screen refreshes the balance and finishes, and back navigation starts HomePage.
 */
package com.cyretra.kracrechargeb2c1.ecommerce;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.cyretra.kracrechargeb2c1.BaseActivity;
import com.cyretra.kracrechargeb2c1.HomePage;
import com.cyretra.kracrechargeb2c1.R;
import com.cyretra.kracrechargeb2c1.beans.ProductGeSe;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

public class ProductBuy extends BaseActivity
{
  TextView product_name, product_price;
  EditText editCustName, editMobNo, editEmail, editAddress, editShipAddr, editQuantity;
  ImageView product_img;
  Button btn_buy;
  RadioButton custRadio, retailerRadio;
  /**
   * Order-for code sent as OFOR: "1" for customer, "2" for retailer. It starts at "1", which
   * matches the customer path, and only the two radio listeners change it.
   */
  String ofor = "1";

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.product_buy);
    Updatetollbartitle(getResources().getString(R.string.lbl_buyproduct));
    ((ImageView) findViewById(R.id.ivback)).setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        onBackPressed();
      }
    });
    product_img = findViewById(R.id.image_view);
    product_name = findViewById(R.id.sel_prod_name);
    product_price = findViewById(R.id.sel_prod_price);
    editCustName = findViewById(R.id.cust_name);
    editMobNo = findViewById(R.id.cust_mob_no);
    editEmail = findViewById(R.id.cust_email);
    editAddress = findViewById(R.id.cust_address);
    editShipAddr = findViewById(R.id.shipping_address);
    editQuantity = findViewById(R.id.quantity);
    custRadio = findViewById(R.id.custRadio);
    retailerRadio = findViewById(R.id.retailerRadio);
    btn_buy = findViewById(R.id.btn_buy);
    // The selected product is read three times in a row here. A failed or missing thumbnail shows
    // the same placeholder drawable as the one used while loading.
    Picasso.get().load(ProductGeSe.getSelectedProduct().getThumbImageFile()).resize(200, 200)
            .placeholder(R.drawable.imagenotavailable)
            .error(R.drawable.imagenotavailable)
            .into(product_img);
    product_name.setText(ProductGeSe.getSelectedProduct().getProduct_name());
    product_price.setText("Rs. " + ProductGeSe.getSelectedProduct().getProduct_mrp());
    // Starting at "0" means the quantity check rejects the form until the user enters a positive
    // number.
    editQuantity.setText("0");

    // Only the checked transition acts, so the unchecked callback from the other button is ignored
    // and each switch fills or clears the fields once. The shipping address is left as typed in
    // both cases.
    retailerRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
      {
        if (isChecked)
        {
          ofor = "2";
          // The name is built as the first name, a space, then the last name from the profile.
          editCustName.setText(ResponseString.getFirstName() + " " + ResponseString.getLastName());
          editMobNo.setText(ResponseString.getMobno());
          editEmail.setText(ResponseString.getFirmEmail());
          editAddress.setText(ResponseString.getFirmAddress());
        }
      }
    });

    custRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
    {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
      {
        if (isChecked)
        {
          ofor = "1";
          // Switching back to customer blanks the four fields the retailer choice prefilled, so
          // profile details are not sent for a customer order.
          editCustName.setText("");
          editMobNo.setText("");
          editEmail.setText("");
          editAddress.setText("");
        }
      }
    });

    btn_buy.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        // Checks run top to bottom and stop at the first failure, which gets the error text and
        // focus; later fields are not checked on that tap. Name, a 10-character mobile number, an
        // address and a shipping address of at least 10 characters each, and a quantity above zero
        // are required, while email is optional but must be valid if given.
        if (editCustName.getText().toString().length() == 0)
        {
          editCustName.setError(getResources().getString(R.string.plsentername));
          editCustName.requestFocus();
        }
        else if (editMobNo.getText().toString().length() == 0)
        {
          editMobNo.setError(getResources().getString(R.string.plsentermobileno));
          editMobNo.requestFocus();
        }
        else if (editMobNo.getText().toString().length() != 10)
        {
          editMobNo.setError(getResources().getString(R.string.plsenterdigitmobno));
          editMobNo.requestFocus();
        }
        else if (editAddress.getText().toString().length() == 0)
        {
          editAddress.setError(getResources().getString(R.string.plsenteraddress));
          editAddress.requestFocus();
        }
        else if (editAddress.getText().toString().length() < 10)
        {
          editAddress.setError(getResources().getString(R.string.plsentervalidaddress));
          editAddress.requestFocus();
        }
        else if (editShipAddr.getText().toString().length() == 0)
        {
          editShipAddr.setError(getResources().getString(R.string.plsentershipingdaddress));
          editShipAddr.requestFocus();
        }
        else if (editShipAddr.getText().toString().length() < 10)
        {
          editShipAddr.setError(getResources().getString(R.string.plsentervalidshipaddress));
          editShipAddr.requestFocus();
        }
        else if (parseQuantity() <= 0)
        {
          editQuantity.setError(getResources().getString(R.string.plsenterquantity));
          editQuantity.requestFocus();
        }
        else if (!editEmail.getText().toString().equals("") && !isValidEmail(editEmail.getText().toString()))
        {
          editEmail.setError(getResources().getString(R.string.plsenteremailformat));
          editEmail.requestFocus();
        }
        else
        {
          try
          {
            // Without a connection only a toast is shown and no progress dialog opens, so there is
            // nothing to close on that path.
            if (isInternetConnected(ProductBuy.this))
            {
              showProgressDialog(ProductBuy.this);
              // Every user-typed value passes through xmlText so characters like < or & cannot
              // break the XML tags. Login ID, log ID, product ID and ofor are inserted as they
              // are, and quantity is sent untrimmed, as typed.
              String request = "<MRREQ><REQTYPE>ECPBUY</REQTYPE><MOBILENO>" + ResponseString.getLoginId().trim() + "</MOBILENO><LOGINLOGID>"
                      + ResponseString.getLoginlogId() + "</LOGINLOGID><PROID>" + ProductGeSe.getSelectedProduct().getProduct_id()
                      + "</PROID><OFOR>" + ofor.trim() + "</OFOR><CNAME>" + xmlText(editCustName.getText().toString().trim())
                      + "</CNAME><CMOB>" + xmlText(editMobNo.getText().toString().trim()) + "</CMOB><CEMAIL>" + xmlText(editEmail.getText().toString().trim())
                      + "</CEMAIL><CADD>" + xmlText(editAddress.getText().toString().trim()) + "</CADD>"
                      + "<CSADD>" + xmlText(editShipAddr.getText().toString().trim()) + "</CSADD>"
                      + "<QTY>" + xmlText(editQuantity.getText().toString()) + "</QTY></MRREQ>";

              // soapRequestdata wraps the XML payload for the ECOM_ProductBuy operation, which is
              // posted as application/soap+xml to the service path under BaseActivity.URL.
              final String soapString = soapRequestdata(request, "ECOM_ProductBuy");
              AndroidNetworking.post(BaseActivity.URL + "wsa/AppService.asmx")
                      .setContentType("application/soap+xml")
                      .addByteBody(soapString.getBytes()).setPriority(Priority.HIGH)
                      .setTag("ECOM_ProductBuy")
                      .build()
                      .getAsString(new StringRequestListener()
                      {
                        @Override
                        public void onResponse(String response)
                        {
                          // If GetJSON returns null, the progress dialog is simply closed.
                          JSONObject resultObj = GetJSON(response);
                          if (resultObj != null)
                          {
                            try
                            {
                              JSONObject requestJSONObject = resultObj.getJSONObject("MRRESP");
                              // STCODE 0 means success. In both branches STMSG carries the server
                              // text, shown as a toast with the success or error icon.
                              if (requestJSONObject.getInt("STCODE") == 0)
                              {
                                // On success the balance is refreshed and the screen finishes;
                                // closeProgressDialog below still runs after finish.
                                getBalance(false);
                                finish();
                                toastValidationMessage(ProductBuy.this, requestJSONObject.getString("STMSG"), R.drawable.success);
                              }
                              else
                              {
                                toastValidationMessage(ProductBuy.this, requestJSONObject.getString("STMSG"), R.drawable.error);
                              }
                              closeProgressDialog();
                            }
                            catch (Exception e)
                            {
                              e.printStackTrace();
                              closeProgressDialog();
                            }
                          }
                          else
                          {
                            closeProgressDialog();
                          }
                        }

                        @Override
                        public void onError(ANError anError)
                        {
                          // ErrorChecking turns a network or HTTP failure into the toast text,
                          // tagged "ProductBuy".
                          toastValidationMessage(ProductBuy.this, ErrorChecking(ProductBuy.this, "ProductBuy", anError), R.drawable.error);
                          closeProgressDialog();
                        }
                      });
            }
            else
            {
              toastValidationMessage(ProductBuy.this, getResources().getString(R.string.checkinternet), R.drawable.error);
            }
          }
          catch (Exception e)
          {
            // Catches failures while building or sending the request; nothing is shown to the user
            // on this path.
            e.printStackTrace();
          }
        }
      }
    });
  }

  /**
   * Escapes HTML/XML special characters, e.g. "A&B <x>" becomes "A&amp;B &lt;x&gt;".
   */
  private static String xmlText(String value)
  {
    return TextUtils.htmlEncode(value);
  }

  // Empty or non-numeric quantity counts as zero
  private int parseQuantity()
  {
    try
    {
      // Integer.parseInt accepts a leading sign, so "-3" returns -3 and the caller's > 0 check
      // rejects it. Whitespace is not trimmed, so " 5" gives 0.
      return Integer.parseInt(editQuantity.getText().toString());
    }
    catch (NumberFormatException e)
    {
      return 0;
    }
  }

  @Override
  public void onBackPressed()
  {
    // super.onBackPressed finishes this activity, and HomePage is then started explicitly with a
    // slide transition, so back always leads to HomePage.
    super.onBackPressed();
    startActivity(new Intent(this, HomePage.class));
    overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
  }
}
