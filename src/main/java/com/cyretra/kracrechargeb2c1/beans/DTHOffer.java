package com.cyretra.kracrechargeb2c1.beans;

/**
 * A POJO class. It has variables to hold the value of the description of a
 * item.
 */

public class DTHOffer
{
	/**
	 * Every field is a string, including the amount and discount, so callers must parse them
	 * before doing arithmetic.
	 */
	String oid;
	String oname;
	String oamount;
	String discount;

	// sets value to variable
	public void setOfferId(String offerid) {
		this.oid = offerid;
	}

	// gets value from variable
	public String getOfferId() {
		return oid;
	}

	// sets value to variable
	public void setOfferName(String offername) {
		// SpinnerAdapterDTHOffer shows this value as the row text.
		this.oname = offername;
	}

	// gets value from variable
	public String getOfferName() {
		return oname;
	}

	// sets value to variable
	public void setOfferAmount(String offeramount) {
		this.oamount = offeramount;
	}

	// gets value from variable
	public String getOfferAmount() {
		return oamount;
	}

	// sets value to variable
	public void setOfferDisc(String offerdisc) {
		this.discount = offerdisc;
	}

	// gets value from variable
	public String getOfferDisc() {
		return discount;
	}
}
