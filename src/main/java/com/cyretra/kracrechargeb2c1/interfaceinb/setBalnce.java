/*
 * Single callback, SetBalance, taking no arguments and returning nothing.
 */
package com.cyretra.kracrechargeb2c1.interfaceinb;

public interface setBalnce {

    void SetBalance();

}
