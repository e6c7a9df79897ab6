/*
 * Callbacks to open the main or OTP screen, or to show an error as resource or text.
 */
package com.cyretra.kracrechargeb2c1.interfaceinb;

import androidx.annotation.StringRes;

public interface LoginMvpView {

    void openMainActivity();
    void openOTP(String number);
    void onError(@StringRes int resId);
    void onError(String message);
}
