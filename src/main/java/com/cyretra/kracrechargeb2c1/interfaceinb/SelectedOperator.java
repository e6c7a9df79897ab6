/*
 * Callback that delivers an id, a number and an int opsFrom to its implementer.
 */
package com.cyretra.kracrechargeb2c1.interfaceinb;

public interface SelectedOperator {
    public void callMethod(String id, String number, int opsFrom);
}
