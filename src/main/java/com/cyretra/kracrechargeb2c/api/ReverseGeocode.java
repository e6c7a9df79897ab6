/*
 * Turns a latitude/longitude pair into a readable address by calling the Google Geocoding web
 * service over HTTP GET and returning the formatted_address of the first result, or an empty
 * string when anything fails.
 */
package com.cyretra.kracrechargeb2c.api;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReverseGeocode  {
    public static String getFromLocation(double lat, double lng) {
		
    	String url = "https://maps.googleapis.com/maps/api/geocode/json?latlng="+lat+","+lng+"&sensor=false";
    	 String addr="",res="";
    	try {
			res = CustomHttpClient.executeHttpGet(url);
		} catch (IOException e2) {
			e2.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
        JSONObject jsonObject;
        JSONArray jsonresultarr;
        try {
        	// A failed request leaves res empty, so this parse throws and the method returns an
        	// empty string.
        	jsonObject = new JSONObject(res);
        	jsonresultarr = jsonObject.getJSONArray("results");
        } catch (JSONException e) {
        	System.out.println("result catch=");
        	return "";
        }
        try {
        	   // only the first result is used
        	   for(int i=0;i<1;i++)
            addr=jsonresultarr.getJSONObject(i).getString("formatted_address");
        } catch (JSONException e) {
        	e.printStackTrace();
        	// An empty results array makes getJSONObject(0) throw, so addr is still empty here.
        	return addr;
        }
		return addr;
    }
}
