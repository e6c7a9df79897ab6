package com.cyretra.kracrechargeb2c1.beans;

/**
 * A POJO class. It has variables to hold the value of the description of a
 * item.
 */

public class ProductImagesGeSe {

    /**
     * Name labels the base64 image data in Imagebase64.
     */
    public String Imagebase64;

    public String Name;

    public String getImagebase64() {
	return Imagebase64;
    }

    public void setImagebase64(String imagebase64) {
	Imagebase64 = imagebase64;
    }

    public String getName() {
	return Name;
    }

    public void setName(String name) {
	Name = name;
    }

}
