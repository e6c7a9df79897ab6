/*
 * Callbacks for choosing a position and for clearing a control.
 */
package com.cyretra.kracrechargeb2c1.interfaceinb;

public interface clearControl {
    void selectCall(int position);
    void onClearControl();
}
