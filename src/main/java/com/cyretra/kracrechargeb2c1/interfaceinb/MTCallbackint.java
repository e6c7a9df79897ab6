/*
 * Single-method callback that passes an int position to its implementer.
 */
package com.cyretra.kracrechargeb2c1.interfaceinb;

public interface MTCallbackint {
    public void callMethod(int pos);
}
