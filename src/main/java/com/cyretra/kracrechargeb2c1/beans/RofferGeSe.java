package com.cyretra.kracrechargeb2c1.beans;

/**
 * A POJO class. It holds one offer of the operator's offer list: its amount and description.
 */
public class RofferGeSe {

    private String amount;

    private String description;

    // sets value to variable
    public void setAmount(String amount) {
        this.amount = amount;
    }

    // gets value from variable
    public String getAmount() {
        return amount;
    }

    // sets value to variable
    public void setDescription(String description) {
        this.description = description;
    }

    // gets value from variable
    public String getDescription() {
        return description;
    }
}
