/*
 * Stand-in for Fast Android Networking's request and its POST builder, over the JDK's
 * HttpURLConnection. A byte body is sent as given, with the content type set on the builder;
 * body parameters are sent form-url-encoded (application/x-www-form-urlencoded).
 * getAsString makes the request at once on the calling thread and hands the answer to the
 * listener through the main looper, so onResponse and onError always run on the main thread.
 * Tag and priority are taken as given and not used: requests run at once, in the order they
 * are made, and none is cancelled.
 */
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class ANRequest {

    private static final int TIMEOUT_MS = 10000;

    private final String url;
    private final String contentType;
    private final byte[] byteBody;
    private final Map<String, String> bodyParameters;

    private ANRequest(PostRequestBuilder builder) {
        this.url = builder.url;
        this.contentType = builder.contentType;
        this.byteBody = builder.byteBody;
        this.bodyParameters = builder.bodyParameters;
    }

    /**
     * Blocks the caller for the whole exchange, up to the connect and read timeouts, unlike Fast
     * Android Networking, whose getAsString returns at once and runs the request on its own worker
     * threads; only the listener calls go through the main looper here.
     */
    public void getAsString(final StringRequestListener listener) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            byte[] body;
            if (byteBody != null) {
                body = byteBody;
                if (contentType != null) {
                    connection.setRequestProperty("Content-Type", contentType);
                }
            } else {
                body = formEncoded().getBytes(StandardCharsets.UTF_8);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                final ANError error = new ANError(code, readText(connection.getErrorStream()), "responseFromServerError");
                mainHandler.post(() -> listener.onError(error));
            } else {
                final String response = readText(connection.getInputStream());
                mainHandler.post(() -> listener.onResponse(response));
            }
            connection.disconnect();
        } catch (SocketTimeoutException e) {
            final ANError error = new ANError("connectionError: SocketTimeoutException", e);
            mainHandler.post(() -> listener.onError(error));
        } catch (IOException e) {
            final ANError error = new ANError("connectionError", e);
            mainHandler.post(() -> listener.onError(error));
        }
    }

    private String formEncoded() throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> parameter : bodyParameters.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(parameter.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(parameter.getValue(), "UTF-8"));
        }
        return form.toString();
    }

    private static String readText(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = stream.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        }
    }

    public static class PostRequestBuilder {
        private final String url;
        private String contentType;
        private byte[] byteBody;
        private final Map<String, String> bodyParameters = new LinkedHashMap<>();
        private Object tag;
        private Priority priority;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public PostRequestBuilder addByteBody(byte[] bytes) {
            this.byteBody = bytes;
            return this;
        }

        public PostRequestBuilder addBodyParameter(String key, String value) {
            bodyParameters.put(key, value);
            return this;
        }

        public PostRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public PostRequestBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(this);
        }
    }
}
