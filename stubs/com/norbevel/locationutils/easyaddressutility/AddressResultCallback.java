/*
 * Stand-in for Easy Location Utility's address callback, as EasyAddressUtility (in the project's
 * sources) calls it.
 */
package com.norbevel.locationutils.easyaddressutility;

import android.location.Address;

import java.util.List;

public interface AddressResultCallback {

    void onAddressSuccessfulResult(List<Address> addressList);

    void onAddressFailedResult(String result);
}
