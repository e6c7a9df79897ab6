/*
 * Shows product categories as tabs over a swipeable pager of ProductFragment pages. onCreate binds
 * the views and calls setDetail. setDetail asks for the external storage write permission and then
 * the read permission, one at a time, and onRequestPermissionsResult calls setDetail again after
 * each grant until both are held and webServiceCall runs. That call posts a SOAP-wrapped XML
 * request for the category list. On a zero status code it turns the reply into CategoryGeSe
 * entries that feed ViewPagerAdapter and the tab strip. The adapter keeps mPageReferenceMap in
 * step with live pages, so page-change handling can find the visible fragment by index and ask it
 * to load that category's products.
 */
package com.cyretra.kracrechargeb2c1.ecommerce;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.cyretra.kracrechargeb2c1.BaseActivity;
import com.cyretra.kracrechargeb2c1.HomePage;
import com.cyretra.kracrechargeb2c1.R;
import com.cyretra.kracrechargeb2c1.beans.CategoryGeSe;
import com.cyretra.kracrechargeb2c1.beans.ResponseString;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class EcommHomePage extends BaseActivity {
	private ViewPager viewPager;
	ViewPagerAdapter mAdapter;
	TabLayout mViewPagerTab;
	Handler mHandler;
	Runnable mRunnable;
	/**
	 * Maps each page index to the ProductFragment currently attached for that page; it is filled
	 * by the adapter's getItem and instantiateItem and cleared by destroyItem.
	 */
	HashMap<Integer, ProductFragment> mPageReferenceMap;
	/**
	 * Categories in tab order; index i here is pager position i, so it supplies both the tab title
	 * and the category id for that page.
	 */
	private ArrayList<CategoryGeSe> categoryArray;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ecomm_home_page);
		Updatetollbartitle(getString(R.string.lbl_buyproduct));

		ImageView ivBack = (ImageView) findViewById(R.id.ivback);
		ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		mViewPagerTab = (TabLayout) findViewById(R.id.viewpagertab);
		mPageReferenceMap = new HashMap<>();
		mHandler = new Handler();

		// Starts the permission chain; categories load only once both storage permissions are
		// granted.
		setDetail();
	}

	public void setDetail() {
		// Each branch requests a single permission with code 1 and the result handler re-enters
		// here, so a first run may prompt twice before the network call happens.
		if (ContextCompat.checkSelfPermission(EcommHomePage.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(EcommHomePage.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
					1);
		} else if (ContextCompat.checkSelfPermission(EcommHomePage.this, Manifest.permission.READ_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(EcommHomePage.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
		} else {
			webServiceCall();
		}
	}

	public void webServiceCall() {
		// With no connection only a toast is shown; nothing retries later.
		if (!isInternetConnected(EcommHomePage.this)) {
			toastValidationMessage(EcommHomePage.this, getResources().getString(R.string.checkinternet), R.drawable.error);
		} else {
			showProgressDialog(EcommHomePage.this);
			// The login id goes in MOBILENO together with the login log id to identify the session
			// to the service.
			String mAuthkey = ResponseString.getLoginId().trim();

			String xmlString = "<MRREQ><REQTYPE>ECGCL</REQTYPE><MOBILENO>" + mAuthkey + "</MOBILENO>"
					+ "<LOGINLOGID>" + ResponseString.getLoginlogId() + "</LOGINLOGID>" + "</MRREQ>";

			// soapRequestdata wraps the XML payload for the ECOM_GetCategoryList operation, which
			// is then posted as a raw SOAP 1.2 body.
			String str = soapRequestdata(xmlString, "ECOM_GetCategoryList");
			AndroidNetworking.post(BaseActivity.URL + "ws/AppService.asmx")
					.setContentType("application/soap+xml")
					.addByteBody(str.getBytes())
					.setPriority(Priority.HIGH)
					.setTag("ECOM_GetCategoryList")
					.build()
					.getAsString(new StringRequestListener() {
						@Override
						public void onResponse(String response) {
							JSONObject obj = GetJSON(response);
							// If GetJSON returns null, only the progress dialog is closed.
							if (obj != null) {
								try {
									JSONObject mobj = obj.getJSONObject("MRRESP");           //MRRESP
									// STCODE 0 means success; any other value carries an error
									// text in STMSG that is shown as a toast.
									int mstatus = mobj.getInt("STCODE");
									// The dialog is closed as soon as the status is read, before
									// parsing, and the catch closes it again if parsing fails.
									closeProgressDialog();
									if (mstatus == 0) {
										categoryArray = new ArrayList<>();

										// STMSG arrives as an array when there are several
										// categories and as a single object when there is one, so
										// both shapes are read; each entry needs an int CATID and
										// a CATNM, or the catch ends parsing.
										Object object = mobj.get("STMSG");
										if (object instanceof JSONArray) {
											JSONArray jsonArray = mobj.getJSONArray("STMSG");

											for (int i = 0; i < jsonArray.length(); i++) {
												JSONObject e = jsonArray.getJSONObject(i);
												CategoryGeSe categoryGeSe = new CategoryGeSe();
												categoryGeSe.setCategory_id(e.getInt("CATID"));
												categoryGeSe.setCategory_name(e.getString("CATNM"));

												categoryArray.add(categoryGeSe);
											}// for close
										} else if (object instanceof JSONObject) {
											JSONObject e = mobj.getJSONObject("STMSG");
											CategoryGeSe categoryGeSe = new CategoryGeSe();
											categoryGeSe.setCategory_id(e.getInt("CATID"));
											categoryGeSe.setCategory_name(e.getString("CATNM"));
											categoryArray.add(categoryGeSe);
										}

										// With no categories nothing is attached to the pager and
										// the screen shows no tabs.
										if (categoryArray != null && !categoryArray.isEmpty()) {
											// A new adapter replaces any earlier one, and
											// setupWithViewPager then takes the tab titles from
											// getPageTitle.
											mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), categoryArray);
											viewPager.setAdapter(mAdapter);
											mViewPagerTab.setupWithViewPager(viewPager);

											// Only page selection is handled; scroll events are
											// ignored.
											viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
												@Override
												public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

												}

												@Override
												public void onPageSelected(int position) {
													//fetch product as according to category
													ProductFragment currentFragment = getFragment(viewPager.getCurrentItem());
													String categoryId = categoryArray.get(viewPager.getCurrentItem()).getCategory_id() + "";
													currentFragment.updateView(categoryId);
													closeProgressDialog();
												}

												@Override
												public void onPageScrollStateChanged(int state) {
												}
											});
										}
									} else {
										closeProgressDialog();
										toastValidationMessage(EcommHomePage.this, mobj.getString("STMSG"), R.drawable.error);
									}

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
							String ops = ErrorChecking(EcommHomePage.this, "Catogerylist", anError);
							toastValidationMessage(EcommHomePage.this, ops, R.drawable.error);
							closeProgressDialog();
						}
					});
		}
	}

	/**
	 * Returns null when no fragment is registered for that index, for example a page the adapter
	 * has destroyed.
	 */
	public ProductFragment getFragment(int position) {
		return mPageReferenceMap.get(position);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		startActivity(new Intent(this, HomePage.class));
		overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
		finish();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 1: {
				// On a grant, setDetail runs again to check the next permission or start the
				// request; on denial or an empty result, as from a cancelled prompt, nothing is
				// loaded.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					try {
						setDetail();
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					return;
				}
			}
		}
	}

	/**
	 * Builds one ProductFragment per category and keeps mPageReferenceMap aligned with the
	 * fragments the pager holds.
	 */
	public class ViewPagerAdapter extends FragmentStatePagerAdapter {
		ArrayList<CategoryGeSe> mList;

		public ViewPagerAdapter(FragmentManager fm, ArrayList<CategoryGeSe> mList) {
			super(fm);
			this.mList = mList;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mList.get(position).getCategory_name();
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Fragment getItem(int position) {
			// Each new page gets its category id under the "cat_id" argument and its index through
			// setTags, and is registered in the map.
			Fragment fragment = new ProductFragment();

			Bundle arguments = new Bundle();
			arguments.putInt("cat_id", mList.get(position).getCategory_id());
			fragment.setArguments(arguments);
			((ProductFragment) fragment).setTags(position);
			mPageReferenceMap.put(position, (ProductFragment) fragment);
			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The state adapter can restore a saved fragment here without calling getItem, so the
			// map is updated again to point at the returned instance.
			Object fragment = super.instantiateItem(container, position);
			mPageReferenceMap.put(position, (ProductFragment) fragment);
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// Dropping the entry keeps getFragment from returning a page that is no longer
			// attached.
			mPageReferenceMap.remove(position);
		}

		@Override
		public int getItemPosition(Object object) {
			// A non-negative tag is returned as the page's position; a negative one yields
			// POSITION_NONE, which makes the pager drop and recreate that page when the data set
			// changes.
			int tag = ((ProductFragment) object).getTags();
			if (tag >= 0) {
				return tag;
			} else {
				return POSITION_NONE;
			}
		}
	}
}
