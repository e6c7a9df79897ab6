package com.cyretra.kracrechargeb2c.permissionutils;

public interface AskagainCallback {

    /** Called when some permissions were denied; answer true to ask for them again. */
    void showRequestPermission(UserResponse response);

    interface UserResponse {
        void result(boolean askagain);
    }
}
