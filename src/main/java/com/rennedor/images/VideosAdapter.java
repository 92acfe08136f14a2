/*
 * Subclass of VideosCheBoxAdapter that only forwards its constructor arguments, so the video grid
 * gets its own adapter type with the same cells and loading.
 */
package com.rennedor.images;

import android.content.Context;
import android.widget.GridView;

import com.rennedor.config.VideoList;

import java.util.List;

/**
 * Video grid adapter without its own behaviour: the check-box adapter as it is.
 */
public class VideosAdapter extends VideosCheBoxAdapter {

    public VideosAdapter(Context context, List<VideoList> list, GridView mGridView) {
        super(context, list, mGridView);
    }
}
