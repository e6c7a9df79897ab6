/*
 * Contract for stored user data: logged-in mode, a Long user id, a user name, and string values by
 * key.
 */
package com.cyretra.kracrechargeb2c1.interfaceinb;

public interface PreferencesHelper {
    int getCurrentUserLoggedInMode();
    void setCurrentUserLoggedInMode();
    Long getCurrentUserId();
    void setCurrentUserId(Long id);
    String getStrValue(String key);
    void  setStrValue(String key, String value);
    String getCurrentUserName();
}
