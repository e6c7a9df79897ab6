package com.cyretra.kracrechargeb2c1.beans;

/**
 * One menu or list row: a label (name) and a SERVICEID, which the adapters use as a drawable
 * name for the row's icon. Every caller builds it with (0, "") and then sets both by setter.
 */
public class listview_data {

    private int icon;
    private String name;
    private String SERVICEID;

    public listview_data(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    // sets value to variable
    public void setName(String name) {
        this.name = name;
    }

    // gets value from variable
    public String getName() {
        return name;
    }

    // sets value to variable
    public void setSERVICEID(String SERVICEID) {
        this.SERVICEID = SERVICEID;
    }

    // gets value from variable
    public String getSERVICEID() {
        return SERVICEID;
    }
}
