/*
 * Holds a notification's text, image and URL in public fields with matching accessors.
 */
package com.cyretra.kracrechargeb2c1.beans;

public class NotificationGeSe {

    public String Test;
    public String Image;
    public String Url;

    /**
     * Image and Url start as empty strings rather than null, while Test stays null until it is
     * set.
     */
    public NotificationGeSe() {
        Image="";
        Url="";
    }


    public String getTest() {
        return Test;
    }

    public void setTest(String test) {
        Test = test;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
