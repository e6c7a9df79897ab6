/*
 * Thin presenter that forwards login and OTP actions from the screen to LoginInteractor, passing
 * the held LoginMvpView as the callback target so the interactor reports straight to the view.
 */
package com.cyretra.kracrechargeb2c1;

import android.content.Context;

import com.cyretra.kracrechargeb2c1.interfaceinb.LoginMvpView;

public class LoginPresenter {
    private LoginMvpView loginView;
    private LoginInteractor loginInteractor;

    LoginPresenter(LoginMvpView loginView, LoginInteractor loginInteractor) {
        this.loginView = loginView;
        this.loginInteractor = loginInteractor;
    }

    void onServerLoginClick(Context context, final String username, final String password, boolean bChecked) {
        // With no view, nothing could receive the result, so the call is dropped before any
        // request or progress dialog starts.
        if (loginView == null) {
            return;
        }
        loginInteractor.onServerLoginClick(context, username, password,bChecked, loginView);
    }

    void onOTPClick(Context context, String username, String otp) {
        if (loginView == null) {
            return;
        }

        loginInteractor.onOTPClick(context, username, otp, loginView);

    }
}
