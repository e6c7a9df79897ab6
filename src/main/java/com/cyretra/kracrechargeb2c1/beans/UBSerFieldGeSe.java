package com.cyretra.kracrechargeb2c1.beans;

/**
 * A POJO class. It holds one input field of a utility bill service: its id, name and type, its
 * maximum length, and whether it is the primary field, the amount field and mandatory.
 */
public class UBSerFieldGeSe {

    private String fieldId;

    private String fieldName;

    private String fieldType;

    /**
     * Stored, but nothing reads it back.
     */
    private int maxlength;

    private int primaryField;

    private int amountField;

    private boolean mandatory;

    // sets value to variable
    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    // gets value from variable
    public String getFieldId() {
        return fieldId;
    }

    // sets value to variable
    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    // gets value from variable
    public String getFieldName() {
        return fieldName;
    }

    // sets value to variable
    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    // gets value from variable
    public String getFieldType() {
        return fieldType;
    }

    // sets value to variable
    public void setMaxlength(int maxlength) {
        this.maxlength = maxlength;
    }

    // sets value to variable
    public void setPrimaryField(int primaryField) {
        this.primaryField = primaryField;
    }

    // gets value from variable
    public int getPrimaryField() {
        return primaryField;
    }

    // sets value to variable
    public void setAmountField(int amountField) {
        this.amountField = amountField;
    }

    // gets value from variable
    public int getAmountField() {
        return amountField;
    }

    // sets value to variable
    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    // gets value from variable
    public boolean isMandatory() {
        return mandatory;
    }
}
