/*
 * Two presenter actions, each given a Context: login with credentials, and OTP by number and login
 * type.
 */
package com.cyretra.kracrechargeb2c1.interfaceinb;

import android.content.Context;

public interface LoginMvpPresenter {
    void onServerLoginClick(Context context, String email, String password);

    void onOTPClick(Context context, String number,String loginType);
}
