/*
 * Shows the products of one category in a list, fetched by an ECGPL SOAP request when the view is
 * created. The category comes from the "cat_id" argument, and the parsed response fills
 * productArray, which backs an AdapterProduct. Tapping a row stores that product as ProductGeSe's
 * selected product and opens ProductBuy through the host activity, which is how ProductBuy learns
 * what to show. setTags and getTags keep an int position for the owner.
 */
package com.cyretra.kracrechargeb2c1.ecommerce;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.cyretra.kracrechargeb2c1.BaseActivity;
import com.cyretra.kracrechargeb2c1.R;
import com.cyretra.kracrechargeb2c1.adapter.AdapterProduct;
import com.cyretra.kracrechargeb2c1.beans.ProductGeSe;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductFragment extends Fragment
{
  private AdapterProduct mAdapter;
  /**
   * onCreateView overwrites this from the arguments, so a value set by updateView only applies to
   * getProductList calls made after that.
   */
  private int categoryID;
  private ArrayList<ProductGeSe> productArray;
  private ListView product_listview;
  /**
   * The owner sets this through setTags; the fragment's own code does not read it.
   */
  private int position = 0;
  TextView tvnodata;

  void setTags(int position)
  {
    this.position = position;
  }

  int getTags()
  {
    return position;
  }

  /**
   * Integer.parseInt throws NumberFormatException on non-numeric input such as "" or "a1". This
   * only stores the ID and does not reload the list.
   */
  void updateView(String s)
  {
    categoryID = Integer.parseInt(s);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    View rootView = inflater.inflate(R.layout.product_fragment_layout, container, false);
    product_listview = rootView.findViewById(R.id.product_listview);
    // getArguments() must be non-null; a missing "cat_id" key yields 0 from getInt.
    categoryID = getArguments().getInt("cat_id");
    tvnodata = rootView.findViewById(R.id.txtNodata);
    // The request is asynchronous, so the list stays empty until the response arrives.
    getProductList();
    product_listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
    {
      @Override
      public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
      {
        // The tapped product goes into ProductGeSe's static selected slot, and ProductBuy reads it
        // in onCreate, so this has to happen before the activity starts.
        ProductGeSe.setSelectedProduct(mAdapter.getItem(i));
        Intent intent = new Intent(getActivity(), ProductBuy.class);
        // Because the activity starts it, the result for request code 6000 goes to the host
        // activity's onActivityResult, not to this fragment.
        getActivity().startActivityForResult(intent, 6000);
      }
    });
    return rootView;
  }

  public void getProductList()
  {
    // When offline, a toast is shown and the method returns before any progress dialog opens.
    if (!BaseActivity.isInternetConnected(getContext()))
    {
      BaseActivity.toastValidationMessage(getContext(), getResources().getString(R.string.checkinternet), R.drawable.error);
      return;
    }
    BaseActivity.showProgressDialog(getContext());
    // categoryID is read when the request is built, so its current value decides which category is
    // requested.
    String request = "<MRREQ><REQTYPE>ECGPL</REQTYPE><MOBILENO>" + ResponseString.getLoginId().trim()
            + "</MOBILENO><LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID> <CATID>" + categoryID + "</CATID></MRREQ>";
    final String soapString = BaseActivity.soapRequestdata(request, "ECOM_GetProductList");
    AndroidNetworking.post(BaseActivity.URL + "wsa/AppService.asmx")
            .setContentType("application/soap+xml")
            .addByteBody(soapString.getBytes()).setPriority(Priority.HIGH)
            .setTag("ECOM_GetProductList")
            .build()
            .getAsString(new StringRequestListener()
            {
              @Override
              public void onResponse(String response)
              {
                JSONObject resultObj = BaseActivity.GetJSON(response);
                if (resultObj != null)
                {
                  try
                  {
                    JSONObject requestJSONObject = resultObj.getJSONObject("MRRESP");
                    if (requestJSONObject.getInt("STCODE") == 0)
                    {
                      productArray = new ArrayList<>();
                      Object msgObject = requestJSONObject.get("STMSG");
                      // STMSG comes as an array for several products and as a single object for
                      // one, and both branches set the same ProductGeSe fields. Any other type,
                      // such as a string, leaves productArray empty.
                      if (msgObject instanceof JSONArray)
                      {
                        JSONArray jsonArray = requestJSONObject.getJSONArray("STMSG");
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                          JSONObject jsonObject = jsonArray.getJSONObject(i);
                          ProductGeSe product = new ProductGeSe();
                          product.setCategory_id(jsonObject.getInt("CATID"));
                          product.setCategory_name(jsonObject.getString("CATNM"));
                          product.setProduct_id(jsonObject.getInt("PROID"));
                          product.setProduct_name(jsonObject.getString("PRONM"));
                          product.setProduct_dealer_price(jsonObject.getString("DLRPRC"));
                          product.setProduct_mrp(jsonObject.getString("MRP"));
                          product.setProduct_discount(jsonObject.getString("DISC"));
                          product.setProduct_shipping_charge(jsonObject.getString("SHPCHG"));
                          product.setThumbImageName(jsonObject.getString("TFN"));
                          product.setImageName(jsonObject.getString("IFN"));
                          product.setImageName(jsonObject.getString("IFN"));
                          product.setItemDescription(jsonObject.getString("DSC"));
                          productArray.add(product);
                        }
                      }
                      else if (msgObject instanceof JSONObject)
                      {
                        JSONObject jsonObject = requestJSONObject.getJSONObject("STMSG");
                        ProductGeSe product = new ProductGeSe();
                        product.setCategory_id(jsonObject.getInt("CATID"));
                        product.setCategory_name(jsonObject.getString("CATNM"));
                        product.setProduct_id(jsonObject.getInt("PROID"));
                        product.setProduct_name(jsonObject.getString("PRONM"));
                        product.setProduct_dealer_price(jsonObject.getString("DLRPRC"));
                        product.setProduct_mrp(jsonObject.getString("MRP"));
                        product.setProduct_discount(jsonObject.getString("DISC"));
                        product.setProduct_shipping_charge(jsonObject.getString("SHPCHG"));
                        product.setThumbImageName(jsonObject.getString("TFN"));
                        product.setImageName(jsonObject.getString("IFN"));
                        product.setItemDescription(jsonObject.getString("DSC"));
                        productArray.add(product);
                      }
                      // The adapter is only set when at least one product was parsed, so an empty
                      // result shows neither rows nor the no-data text.
                      if (productArray != null && !productArray.isEmpty())
                      {
                        setProductAdaper();
                      }
                      BaseActivity.closeProgressDialog();
                    }
                    else
                    {
                      // A non-zero STCODE is treated as no products for this category.
                      BaseActivity.closeProgressDialog();
                      tvnodata.setVisibility(View.VISIBLE);
                    }
                  }
                  catch (Exception e)
                  {
                    // A missing key or wrong type in any item abandons the whole list, so products
                    // parsed before it are not shown either.
                    e.printStackTrace();
                    BaseActivity.closeProgressDialog();
                    tvnodata.setVisibility(View.VISIBLE);
                  }
                }
                else
                {
                  // When GetJSON returns null the dialog closes and nothing else changes on
                  // screen.
                  BaseActivity.closeProgressDialog();
                }
              }

              @Override
              public void onError(ANError anError)
              {
                // ErrorChecking reports network failures under the label "Catogerylist".
                BaseActivity.toastValidationMessage(getContext(), BaseActivity.ErrorChecking(getContext(), "Catogerylist", anError), R.drawable.error);
                BaseActivity.closeProgressDialog();
              }
            });
  }

  protected void setProductAdaper()
  {
    // A new adapter is built on each successful load, so repeated getProductList calls replace the
    // rows rather than append to them.
    mAdapter = new AdapterProduct(getContext(), R.layout.row_products, productArray);
    product_listview.setAdapter(mAdapter);
  }

  @Override
  public void onDestroyView()
  {
    // Detaches the adapter before the view is torn down, so the ListView no longer refers to it.
    product_listview.setAdapter(null);
    super.onDestroyView();
  }
}
