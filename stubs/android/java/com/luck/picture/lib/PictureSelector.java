/* Stand-in for PictureSelector's com.luck.picture.lib.PictureSelector (2.x API), a device stand-in
   without a gallery screen: forResult starts PickerActivity, which answers at once with the images
   of a folder (see PickerActivity). */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this);
    }

    /** The images picked, in the data of the picker's result; an empty list when there is none. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        Object result = data == null ? null : data.getSerializableExtra(PickerActivity.EXTRA_RESULT);
        return result == null ? new ArrayList<LocalMedia>() : (ArrayList<LocalMedia>) result;
    }
}
