/*
 * Feeds a GridView of local photos, each cell showing a thumbnail, its file name and a check mark
 * that is visible only in edit mode. getView reuses cells through ViewHolder, tags each image with
 * its path and asks NativeImageLoader for a bitmap sized by the shared mPoint. A late-arriving
 * bitmap is routed back by that path tag rather than by the holder, since the cell may have been
 * recycled. Check state lives in the PhotosList items themselves; getSelectItems rebuilds
 * mSelectMap from them on each call, and setEditStatus takes effect on the next getView.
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
import com.rennedor.config.PhotosList;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Adapter for our image files.
 */
public class PhotosCheBoxAdapter extends BaseAdapter {
    /**
     * Positions used by getItem, getItemId and getSelectItems all index into this caller-owned
     * list.
     */
    private List<PhotosList> list;
    protected LayoutInflater mInflater;
    /**
     * Written by every cell's measure listener, so it holds the last measured size; before any
     * cell is measured it is still 0 by 0.
     */
    private Point mPoint = new Point(0, 0);//用来封装ImageView的宽和高的对象
    private GridView mGridView;
    /**
     * Scratch map, cleared and refilled on each getSelectItems call, so it never carries stale
     * checks.
     */
    private HashMap<Integer, Boolean> mSelectMap = new HashMap<Integer, Boolean>();
    private boolean isEditStatus = false;
    private boolean isFlag = false;
    private boolean isEditStatusdeleteall = false;
    private int ischexbox = 0;
    private ArrayList<HashMap<String , String>> list1;

    public PhotosCheBoxAdapter(Context context,  List<PhotosList> list, GridView mGridView) {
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

        ViewHolder holder = null;
        String path = list.get(position).getPhotoPath();
        String name = new File(path).getName();
        // A fresh cell attaches its measure listener once; a recycled one is reset to the
        // placeholder and an empty name so the old photo does not linger while the new one loads.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_gridview_photos, null);
            holder = new ViewHolder();
            holder.mImageView = convertView.findViewById(R.id.child_image);
            holder.mTextView = convertView.findViewById(R.id.child_tv);
            holder.mchecboxphotos= convertView.findViewById(R.id.checboxphotos);
            
            //监听ImageView的宽和高
            holder.mImageView.setOnMeasureListener(new MyImageView.OnMeasureListener() {
                @Override
                public void onMeasureSize( int width,  int height) {
                    mPoint.set(width, height);
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.mImageView.setImageResource(R.drawable.friends_sends_pictures_no);
            holder.mTextView.setText("");
        }

        // The path tag must be set before loading starts, because the callback finds its target
        // with findViewWithTag(path).
        holder.mImageView.setTag(path);
        if(isEditStatus==true){
            holder.mchecboxphotos.setVisibility(View.VISIBLE);
        }else {
            holder.mchecboxphotos.setVisibility(View.GONE);
        }

        // The check icon follows the item's flag even while hidden, so turning edit mode on shows
        // the correct state at once.
        if(list.get(position).isChecbox()==false){
            holder.mchecboxphotos.setImageResource(R.drawable.unchecked1);
        }else {
            holder.mchecboxphotos.setImageResource(R.drawable.selection1);
        }
        /**
         * 加载本地图片
         * */
        Bitmap bitmap = NativeImageLoader.getInstance().loadNativeImage(NativeImageLoader.LOAD_TYPE.IMAGE,path, mPoint, new NativeImageLoader.NativeImageCallBack() {
            @Override
            public void onImageLoader(Bitmap bitmap, String path) {
                // Looks up by path rather than using this holder's image and name, because the cell
                // may now belong to another item; the name goes to the cell found.
                ImageView mImageView = mGridView.findViewWithTag(path);
                if (bitmap != null && mImageView != null) {
                    mImageView.setImageBitmap(bitmap);
                    String name = new File(path).getName();
                    ((ViewHolder) ((View) mImageView.getParent()).getTag()).mTextView.setText(name);
                }
            }
        });

        // A non-null return is drawn immediately; otherwise the placeholder stays until the
        // callback delivers the bitmap.
        if (bitmap != null) {
            holder.mImageView.setImageBitmap(bitmap);
            holder.mTextView.setText(name);
        } else {
            holder.mImageView.setImageResource(R.drawable.friends_sends_pictures_no);
            holder.mTextView.setText("");
        }

        return convertView;
    }


    //获取选中的Item的position，多选
    public List<Integer> getSelectItems() {
        // The checks live in the items (the gallery toggles them): the map is filled from them
        mSelectMap.clear();
        // Every position gets an entry, checked or not; only true values are returned, e.g. checks
        // at 1 and 2 of three items give 1 and 2, in HashMap iteration order.
        for (int i = 0; i < list.size(); i++) {
            mSelectMap.put(i, list.get(i).isChecbox());
        }
        List<Integer> selected = new ArrayList<Integer>();
        Iterator<Map.Entry<Integer, Boolean>> it = mSelectMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Integer, Boolean> entry = it.next();
            if (entry.getValue()) {
                selected.add(entry.getKey());
            }
        }
        return selected;
    }
    /**
     * Read only inside getView, so visible cells keep their old check visibility until the grid
     * redraws them.
     */
    public void setEditStatus( boolean isEditStatus){

        this.isEditStatus = isEditStatus;

    }
    public void setFlag( boolean isFlag){
        this.isFlag=isFlag;
    }

    public boolean getEditStatus(){

        return isEditStatus;

    }
    /**
     * Stored and returned only; no adapter method reads it.
     */
    public void setEditStatusdeleteall(boolean isEditStatusdeleteall){
        this.isEditStatusdeleteall=isEditStatusdeleteall;
    }
    public boolean getEditStatusdeleteall(){
        return  isEditStatusdeleteall;
    }


    /**
     * Kept as the tag of the cell root; the load callback reaches it through the image's parent,
     * so the image must be a direct child of that root.
     */
    public static class ViewHolder {
        public MyImageView mImageView;
        public TextView mTextView;
        public ImageView mchecboxphotos;
            }
}
