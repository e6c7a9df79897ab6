/*
 * Stand-in for Fast Android Networking's request error. An answer with HTTP status 400 or more
 * carries its code, its body and the detail "responseFromServerError"; a request that failed
 * before an answer came carries code 0 and the detail "connectionError" (with
 * "SocketTimeoutException" added when it timed out), and the cause's text as message.
 */
package com.androidnetworking.error;

public class ANError extends Exception {

    private final int errorCode;
    private final String errorBody;
    private final String errorDetail;

    public ANError(int errorCode, String errorBody, String errorDetail) {
        super(errorDetail);
        this.errorCode = errorCode;
        this.errorBody = errorBody;
        this.errorDetail = errorDetail;
    }

    public ANError(String errorDetail, Throwable cause) {
        super(cause);
        this.errorCode = 0;
        this.errorBody = null;
        this.errorDetail = errorDetail;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }

    public String getErrorDetail() {
        return errorDetail;
    }
}
