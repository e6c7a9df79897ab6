package com.cyretra.kracrechargeb2c1.beans;

/**
 * A POJO class. It has variables to hold the value of the description of a
 * item.
 */
public class LastThreeRechargeGeSe
{
	/**
	 * Amounts, discounts and dates are kept as strings; only icon is numeric.
	 */
	private String service;

	private String service_type;

	private String custNo;

	/**
	 * Holds an int, unlike imageOpr, which is a string.
	 */
	private int icon;

	private String amount;

	private String status;

	private String operatorId;

	private String trnno;

	private String discount_p;

	private String discount_R;

	private String imageOpr;

	private String serviceId;

	/**
	 * No accessor is shown for this field, so it is set and read by nothing in this class.
	 */
	private String trndate;

	// sets value to variable
	public void setTrnNo(String trnno) {
		this.trnno = trnno;
	}

	// gets value from variable
	public String getTrnNo() {
		return trnno;
	}

	// sets value to variable
	public void setServiceName(String service) {
		this.service = service;
	}

	// gets value from variable
	public String getServiceName() {
		return service;
	}

	// sets value to variable
	public void setCustomerno(String custNo) {
		this.custNo = custNo;
	}

	// gets value from variable
	public String getCustomerno() {
		return custNo;
	}

	// sets value to variable
	public void setAmount(String amount) {
		this.amount = amount;
	}

	// gets value from variable
	public String getAmount() {
		return amount;
	}

	// sets value to variable
	public void setStatus(String status) {
		this.status = status;
	}

	// gets value from variable
	public String getStatus() {
		return status;
	}

	// sets value to variable
	public void setOperatorId(String operatorId) {
		this.operatorId = operatorId;
	}

	// gets value from variable
	public String getOperatorId() {
		return operatorId;
	}

	// sets value to variable
	public void setRTDiscountP(String discount_p) {
		// Holds the value stored in discount_p; the getter and setter names use RTDiscountP.
		this.discount_p = discount_p;
	}

	// gets value from variable
	public String getRTDiscountP() {
		return discount_p;
	}

	// sets value to variable
	public void setRTDiscountR(String discount_R) {
		// Holds the value stored in discount_R; the getter and setter names use RTDiscountR.
		this.discount_R = discount_R;
	}

	// gets value from variable
	public String getRTDiscountR() {
		return discount_R;
	}

	// sets value to variable
	public void setIcon(int icon) {
		this.icon = icon;
	}

	// gets value from variable
	public int getIcon() {
		return icon;
	}

	// sets value to variable
	public void setServiceType(String service_type) {
		this.service_type = service_type;
	}

	// gets value from variable
	public String getServiceType() {
		return service_type;
	}

	// sets value to variable
	public void setImageOpr(String imageOpr) {
		this.imageOpr = imageOpr;
	}

	// gets value from variable
	public String getImageOpr() {
		return imageOpr;
	}

	// sets value to variable
	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	// gets value from variable
	public String getServiceId() {
		return serviceId;
	}
}
