package com.cyretra.kracrechargeb2c1.beans;

/**
 * A POJO class. It has variables to hold the value of the description of a
 * item.
 */

public class ActivationDetails
{
	String box_id;

	String box_name;

	String connection_id;

	String connection_name;

	String languange_id;

	String languange_name;

	// sets value to variable
	public void setBoxTypeId(String boxid) {
		this.box_id = boxid;
	}

	// gets value from variable
	public String getBoxTypeId() {
		return box_id;
	}

	// sets value to variable
	public void setBoxTypeName(String boxname) {
		this.box_name = boxname;
	}

	// gets value from variable
	public String getBoxTypeName() {
		return box_name;
	}

	// sets value to variable
	public void setConnectionId(String conid) {
		this.connection_id = conid;
	}

	// gets value from variable
	public String getConnectionId() {
		return connection_id;
	}

	// sets value to variable
	public void setConnectionName(String conname) {
		// SpinnerAdapterDTHConnection_Type shows this value as the row text.
		this.connection_name = conname;
	}

	// gets value from variable
	public String getConnectionName() {
		return connection_name;
	}

	// sets value to variable
	public void setLanguangeId(String langid) {
		this.languange_id = langid;
	}

	// gets value from variable
	public String getLanguangeId() {
		return languange_id;
	}

	// sets value to variable
	public void setLanguangeName(String langname) {
		// SpinnerAdapterDTHLanguange shows this value as the row text.
		this.languange_name = langname;
	}

	// gets value from variable
	public String getLanguangeName() {
		return languange_name;
	}
}
