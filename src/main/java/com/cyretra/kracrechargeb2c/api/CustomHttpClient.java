package com.cyretra.kracrechargeb2c.api;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class CustomHttpClient {

    private static final int TIMEOUT_MS = 30 * 1000;

    /**
     * Sends a GET request to url and returns the reply body as text, one "\n" after each line.
     * The body is read whatever the status code; a failed connection throws.
     */
    public static String executeHttpGet(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            InputStream body = connection.getResponseCode() >= 400
                    ? connection.getErrorStream() : connection.getInputStream();
            StringBuilder sb = new StringBuilder();
            if (body != null) {
                BufferedReader in = new BufferedReader(new InputStreamReader(body, "UTF-8"));
                String line;
                while ((line = in.readLine()) != null) {
                    sb.append(line).append("\n");
                }
                in.close();
            }
            return sb.toString();
        } finally {
            connection.disconnect();
        }
    }
}
