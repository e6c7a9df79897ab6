package com.cyretra.kracrechargeb2c1.beans;

/**
 * A POJO class. It has variables to hold the value of the description of a
 * item.
 */
public class ReffrelMemberGeSe
{
	/**
	 * All fields are strings, including balance and date.
	 */
	private String refmmbername;

	private String refmembermob;

	private String edr;

	private String balance;

	private String trndate;

	// sets value to variable
	public void setRefmmbername(String refmmbername) {
		this.refmmbername = refmmbername;
	}

	// gets value from variable
	public String getRefmmbername() {
		return refmmbername;
	}

	// sets value to variable
	public void setRefmembermob(String refmembermob) {
		// The setter is named Refmembermob, while the matching getter is getRefmmbermob.
		this.refmembermob = refmembermob;
	}

	// gets value from variable
	public String getRefmmbermob() {
		return refmembermob;
	}

	// sets value to variable
	public void setTrndate(String trndate) {
		this.trndate = trndate;
	}

	// gets value from variable
	public String getTrndate() {
		return trndate;
	}

	// sets value to variable
	public void setEdr(String edr) {
		this.edr = edr;
	}

	// gets value from variable
	public String getEdr() {
		return edr;
	}

	// gets value from variable
	public String getBalance() {
		return balance;
	}

	// sets value to variable
	public void setBalance(String balance) {
		this.balance = balance;
	}
}
