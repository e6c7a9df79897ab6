package com.cyretra.kracrechargeb2c1.beans;

/**
 * A POJO class. It has variables to hold the value of the description of a
 * item.
 */

public class BannerImagesGeSe {

    /**
     * Holds the image as a base64 string; Url is a separate field kept next to it.
     */
    public String Imagebase64;

    public String Url;

    public String getImagebase64() {
	return Imagebase64;
    }

    public void setImagebase64(String imagebase64) {
	Imagebase64 = imagebase64;
    }

    public String getUrl() {
	return Url;
    }

    public void setUrl(String url) {
	Url = url;
    }

}
