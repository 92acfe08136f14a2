/*
 * Subclass of PhotosCheBoxAdapter that only forwards its constructor arguments, giving the photo
 * grid its own adapter type with the same behaviour.
 */
package com.rennedor.images;

import android.content.Context;
import android.widget.GridView;

import com.rennedor.config.PhotosList;

import java.util.List;

/**
 * Photo grid adapter without its own behaviour: the check-box adapter as it is.
 */
public class PhotosAdapter extends PhotosCheBoxAdapter {

    public PhotosAdapter(Context context, List<PhotosList> list, GridView mGridView) {
        super(context, list, mGridView);
    }
}
