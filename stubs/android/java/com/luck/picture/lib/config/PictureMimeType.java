/* Stand-in for PictureSelector's com.luck.picture.lib.config.PictureMimeType (2.x API): the media
   kind openGallery takes. */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }
}
