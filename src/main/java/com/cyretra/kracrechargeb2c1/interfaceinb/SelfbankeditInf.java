/*
 * Callback that hands over nine bank-detail strings, from bank name to bank address, in a single
 * call.
 */
package com.cyretra.kracrechargeb2c1.interfaceinb;

public interface SelfbankeditInf {
    public void bankdetails(String ibankName, String iaccountHolderName, String ibankAccountNumber, String iIFSCCode,
                            String iBranchName, String iAccountType, String iMobileNo, String iEmailID, String iBankAddress);
}
