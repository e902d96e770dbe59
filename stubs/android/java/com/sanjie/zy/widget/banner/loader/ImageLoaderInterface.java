/* Stand-in for ZYFrame's banner ImageLoaderInterface: makes the image view of one banner page and
 * shows an image in it. Not generic, so one class can also implement youth Banner's loader. */
package com.sanjie.zy.widget.banner.loader;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

public interface ImageLoaderInterface extends Serializable {

    void displayImage(Context context, Object path, ImageView imageView);

    ImageView createImageView(Context context);
}
