// Stand-in for com.android.support:exifinterface 27.1.0, which the registry doesn't serve and which
// Picasso 2.71828 (not jetified here) loads when it shows a File: the two members that Picasso's
// FileRequestHandler calls, on androidx's ExifInterface (the class Jetifier would put in its place).
package android.support.media;

import java.io.IOException;

public class ExifInterface {
    private final androidx.exifinterface.media.ExifInterface exif;

    public ExifInterface(String filename) throws IOException {
        exif = new androidx.exifinterface.media.ExifInterface(filename);
    }

    public int getAttributeInt(String tag, int defaultValue) {
        return exif.getAttributeInt(tag, defaultValue);
    }
}
