/*
 * Binds a list of VideoList entries to grid cells. Each cell shows a thumbnail, the file name and,
 * in edit mode, a check mark that follows the entry's checked flag. Thumbnails come from the
 * shared NativeImageLoader, either straight from its cache or later through a callback that finds
 * the cell again by its path tag. It borrows PhotosCheBoxAdapter's ViewHolder and the photo cell
 * layout.
 */
package com.rennedor.images;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.john.enjoy.R;
import com.rennedor.config.VideoList;

import java.io.File;
import java.util.List;

/**
 * Adapter for our video files: the twin of PhotosCheBoxAdapter, with the same cell.
 */
public class VideosCheBoxAdapter extends BaseAdapter {
    private List<VideoList> list;
    protected LayoutInflater mInflater;
    /**
     * One Point for all cells: each cell's measure overwrites it, so the last measured size is
     * used for later decodes, and until the first measure it stays 0 x 0.
     */
    private Point mPoint = new Point(0, 0);//用来封装ImageView的宽和高的对象
    private GridView mGridView;
    /**
     * Edit mode only shows the check marks; it does not change which entries are checked.
     */
    private boolean isEditStatus = false;
    private boolean isEditStatusdeleteall = false;

    public VideosCheBoxAdapter(Context context, List<VideoList> list, GridView mGridView) {
        this.list = list;
        this.mGridView = mGridView;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotosCheBoxAdapter.ViewHolder holder = null;
        String path = list.get(position).getPhotoPath();
        String name = new File(path).getName();
        // New cells are inflated and their holder kept in the tag; recycled cells reuse it, so
        // every field below must be reset for the new position.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_gridview_photos, null);
            holder = new PhotosCheBoxAdapter.ViewHolder();
            holder.mImageView = convertView.findViewById(R.id.child_image);
            holder.mTextView = convertView.findViewById(R.id.child_tv);
            holder.mchecboxphotos = convertView.findViewById(R.id.checboxphotos);

            //监听ImageView的宽和高
            holder.mImageView.setOnMeasureListener(new MyImageView.OnMeasureListener() {
                @Override
                public void onMeasureSize(int width, int height) {
                    mPoint.set(width, height);
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (PhotosCheBoxAdapter.ViewHolder) convertView.getTag();
        }

        // The current path as tag lets the callback find this image view later; a cell rebound to
        // another path no longer matches.
        holder.mImageView.setTag(path);
        if (isEditStatus) {
            holder.mchecboxphotos.setVisibility(View.VISIBLE);
        } else {
            holder.mchecboxphotos.setVisibility(View.GONE);
        }
        // Set on every bind, because a recycled cell still shows the previous entry's mark.
        if (list.get(position).isChecbox()) {
            holder.mchecboxphotos.setImageResource(R.drawable.selection1);
        } else {
            holder.mchecboxphotos.setImageResource(R.drawable.unchecked1);
        }

        // 设备录像是 .jpg 缩略图，手机录像 .mp4 取视频帧
        NativeImageLoader.LOAD_TYPE type = path.endsWith(".mp4")
                ? NativeImageLoader.LOAD_TYPE.VIDEO : NativeImageLoader.LOAD_TYPE.IMAGE;
        // Returns at once, with the cached bitmap or with null while the decode runs.
        Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(type, path, mPoint, new NativeImageLoader.NativeImageCallBack() {
            @Override
            public void onImageLoader(Bitmap bitmap, String path) {
                // 按路径查找，格子可能已换给别的条目; the name goes to the cell found, not to this holder
                ImageView mImageView = mGridView.findViewWithTag(path);
                // A failed load leaves the placeholder; when no view has this tag any more, the
                // result is only cached.
                if (bitmap != null && mImageView != null) {
                    mImageView.setImageBitmap(bitmap);
                    ((PhotosCheBoxAdapter.ViewHolder) ((View) mImageView.getParent()).getTag()).mTextView
                            .setText(new File(path).getName());
                }
            }
        });

        // On a cache miss the placeholder and an empty name show until the callback fills them in.
        if (bitmap != null) {
            holder.mImageView.setImageBitmap(bitmap);
            holder.mTextView.setText(name);
        } else {
            holder.mImageView.setImageResource(R.drawable.friends_sends_pictures_no);
            holder.mTextView.setText("");
        }
        return convertView;
    }

    /**
     * Only stores the flag; visible cells change when they are next bound in getView.
     */
    public void setEditStatus(boolean isEditStatus) {
        this.isEditStatus = isEditStatus;
    }

    public boolean getEditStatus() {
        return isEditStatus;
    }

    public void setEditStatusdeleteall(boolean isEditStatusdeleteall) {
        this.isEditStatusdeleteall = isEditStatusdeleteall;
    }

    public boolean getEditStatusdeleteall() {
        return isEditStatusdeleteall;
    }
}
