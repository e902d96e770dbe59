/* Stand-in for ZYFrame's banner ImageLoader: the page view is a plain ImageView that fills the
 * page; subclasses only show the image. */
package com.sanjie.zy.widget.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader implements ImageLoaderInterface {

    @Override
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
