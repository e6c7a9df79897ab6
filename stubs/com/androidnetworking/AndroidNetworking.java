/*
 * Stand-in for Fast Android Networking (com.androidnetworking), which no registry serves here:
 * the entry point of the POST requests the app makes. The request itself is in common/ANRequest.
 */
package com.androidnetworking;

import com.androidnetworking.common.ANRequest;

public class AndroidNetworking {

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }
}
