/*
 * A compound view that shows an image with a text label, taking the image, text and text color
 * from resource ids given under raw XML attribute names. Every constructor path ends in the
 * three-argument one, which records screen size, creates the child views, reads the attributes and
 * calls init() to attach them. setInit rebuilds the stacked layout, while setLeft and setRight
 * rebuild a side-by-side one through initHorizontal. setVideo then styles the extra textView as a
 * small round marker. All sizes and margins are fractions of the screen width or height captured
 * at construction.
 */
package com.rennedor.images;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.intuit.sdp.R;

/**
 * Vertical container whose children are mImageView and an inner horizontal row (linearLayout)
 * holding the label views.
 */
public class MyImageTextView extends LinearLayout {
    private ImageView mImageView = null;
    private TextView mTextView = null;
    private Context mContext = null;
    /**
     * Resource ids from XML; 0 means the attribute was absent, and init and initHorizontal re-read
     * these on every rebuild.
     */
    private int textId, imageId, textColorId;
    /**
     * Pixel sizes read once in the constructor; nothing in this class refreshes them later.
     */
    private int screenHeight, screenWidth;
    /**
     * Second label that is never given text; it is only added to the row by initHorizontal, and
     * setVideo shapes it into a marker.
     */
    private TextView textView;
    /**
     * Inner row; init and initHorizontal replace it with a new instance each time they run.
     */
    LinearLayout linearLayout;

    /**
     * Delegates with defStyle 0, so mContext is already set by the three-argument constructor when
     * control returns here.
     */
    public MyImageTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    public MyImageTextView(Context context) {
        // Passes null attributes, which makes the three-argument constructor take its early init()
        // path.
        this(context, null);
        mContext = context;
    }

    public MyImageTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext=context;
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        textView = new TextView(mContext);
        // Screen metrics in pixels; every later size is derived from these two values.
        DisplayMetrics display = this.getResources().getDisplayMetrics();
        screenWidth = display.widthPixels;
        screenHeight = display.heightPixels;
        // The fields start out null, so both views are created here on first construction.
        if (mImageView == null) {
            mImageView = new ImageView(context);
        }

        if (mTextView == null) {
            mTextView = new TextView(context);
        }

        // Without attributes there is nothing to read: init() still builds the children (no image,
        // no text), so setInit, setLeft and setRight find linearLayout.
        if (attrs == null) {
            init();
            return;
        }

        // Custom XML attributes are read by their raw names
        int attrCount = attrs.getAttributeCount();
        for (int i = 0; i < attrCount; i++) {
            String attrName = attrs.getAttributeName(i);
            // Matches on the local attribute name only, so the namespace prefix is ignored and
            // unknown names are skipped. getAttributeResourceValue returns the default 0 when the
            // value is not a resource reference, e.g. a literal string for setText leaves textId 0
            // and no text is applied.
            switch (attrName) {
                case "image":
                    imageId = attrs.getAttributeResourceValue(i, 0);
                    break;
                case "setText":
                    textId = attrs.getAttributeResourceValue(i, 0);
                    break;
                case "setTextColor":
                    textColorId = attrs.getAttributeResourceValue(i, 0);
                    break;
            }
        }
        init();
    }
    private void init() {

        // Text and color are applied only when a text resource was given; the color falls back to
        // white inside setTextColor.
        if (textId != 0) {
            setText(textId);
            mTextView.setGravity(Gravity.CENTER);
            setTextColor(textColorId);
        }

        // Runs even when imageId is 0, so a rebuild also re-applies the image from the XML id.
        setImgResource(imageId);
        if (textId != 0) {
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._10sdp));
        }


        // A fresh row is built on each call, so callers must first detach mTextView from the old
        // row or addView below would fail because it still has a parent.
        linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity=Gravity.CENTER_VERTICAL;

        // Example: screenWidth 1080 gives 1080/6 = 180 (integer division), 180 * 0.05 = 9.0, so a
        // 9 px top margin above the text.
        params.setMargins(0, (int) ((screenWidth / 6) * 0.05), 0, 0);
        mTextView.setLayoutParams(params);

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams((int) ((screenWidth / 6) * 0.05), (int) ((screenWidth / 6) * 0.05));
        params1.setMargins(0, (int) ((screenWidth / 6) * 0.05),(int) ((screenWidth / 6) * 0.05), 0);

        // Adding the image first and then the row puts the image above the text in this vertical
        // layout.
        linearLayout.addView(mTextView);
        addView(mImageView);
        addView(linearLayout);
    }

    /**
     * Detaches the image and both labels before init() re-adds them; removing a view that is not a
     * child is a no-op, so this works whatever layout was active. Orientation is left as it was.
     */
    public void setInit(){

        removeView(mImageView);
        linearLayout.removeView(textView);
        linearLayout.removeView(mTextView);
        init();
    }
    public void setmTextViewSize(){
        // Uses the sdp library dimension _9sdp; setmTextViewSize1 restores the _10sdp size that
        // init applies.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._9sdp));
    }

    public void setmTextViewSize1(){
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._10sdp));
    }

    /**
     * Horizontal mode spaces both views by screenHeight/8 * 0.05, e.g. 1920 gives 240 * 0.05 = 12
     * px top margins; vertical mode gives only the text the width-based 9 px margin from a 1080
     * screen.
     */
    public void setOrientation1(int ori) {
        Log.e("aaaaa","orientation"+ori);
        this.setOrientation(ori);
        if (ori == LinearLayout.HORIZONTAL) {
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, (int) ((screenHeight / 8) * 0.05), 0, 0);
            lp.gravity = Gravity.CENTER;
            mTextView.setLayoutParams(lp);
            LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp1.gravity = Gravity.CENTER;
            lp1.setMargins(0, (int) ((screenHeight / 8) * 0.05), 0, 0);
            mImageView.setLayoutParams(lp1);
        }
        else {
            this.setGravity(Gravity.CENTER);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, (int) ((screenWidth / 6) * 0.05), 0, 0);
            lp.gravity=Gravity.CENTER;
            mTextView.setLayoutParams(lp);
            LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp1.gravity=Gravity.CENTER;
            mImageView.setLayoutParams(lp1);
        }
    }

    /**
     * Rebuilds with the image on the left; initHorizontal must run first because the layout params
     * set afterwards override the ones it assigned.
     */
    public void setLeft(){

        removeView(mImageView);
        linearLayout.removeView(textView);
        linearLayout.removeView(mTextView);
        initHorizontal(1);
        this.setOrientation(HORIZONTAL);

        LinearLayout linearLayout1 = new LinearLayout(mContext);
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout1.setGravity(Gravity.CENTER);
        // Fixed text width from screen height, e.g. 1920/6 = 320, 320 * 0.3 = 96 px, with 12 px
        // top and right margins.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) ((screenHeight / 6) * 0.3), LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, (int) ((screenHeight / 8) * 0.05), (int) ((screenHeight / 8) * 0.05), 0);
        params.gravity=Gravity.CENTER;
        mTextView.setLayoutParams(params);
        linearLayout1.setLayoutParams(params);


        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        mImageView.setLayoutParams(lp);

    }

    /**
     * Same as setLeft but with the row before the image, so the label sits to the left of the
     * picture.
     */
    public void setRight(){

        removeView(mImageView);
        linearLayout.removeView(textView);
        linearLayout.removeView(mTextView);
        initHorizontal(2);
        this.setOrientation(HORIZONTAL);

        LinearLayout linearLayout1 = new LinearLayout(mContext);
        linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout1.setGravity(Gravity.CENTER);
        // Wider text slot, e.g. 320 * 0.5 = 160 px, with only a 12 px right margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) ((screenHeight / 6) * .5), LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, (int) ((screenHeight / 8) * 0.05), 0);
        params.gravity=Gravity.CENTER;
        mTextView.setLayoutParams(params);
        linearLayout1.setLayoutParams(params);


        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        mImageView.setLayoutParams(lp);


    }

    /**
     * A right value of 1 places the image before the row; any other value places it after. Text,
     * color and image are re-applied as in init.
     */
    private void initHorizontal(int right){
        this.setOrientation(HORIZONTAL);
        if (textId != 0) {
            setText(textId);
            mTextView.setGravity(Gravity.CENTER);
            setTextColor(textColorId);
        }

        setImgResource(imageId);
        if (textId != 0) {
            mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen._10sdp));
        }


        linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        Log.e("qqqqq","qqqqq1111");
        // Text width screenWidth/6, e.g. 180 px on a 1080 screen, which setLeft and setRight then
        // replace with their own params.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((screenWidth / 6), LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity=Gravity.CENTER_VERTICAL;

        params.setMargins(0, (int) ((screenWidth / 6) * 0.05),0, 0);
        mTextView.setLayoutParams(params);

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams((int) ((screenWidth / 6) * 0.05), (int) ((screenWidth / 6) * 0.05));
        params1.setMargins(0, (int) ((screenWidth / 6) * 0.05),(int) ((screenWidth / 6) * 0.05), 0);

        // The marker textView sits before the text when right is 1 and after it otherwise.
        if(right==1){
            linearLayout.addView(textView);
            linearLayout.addView(mTextView);

        }else{
            linearLayout.addView(mTextView);
            linearLayout.addView(textView);


        }

        if (right==1){

            addView(mImageView);
            addView(linearLayout);
        // GONE takes no space on the left layout, while INVISIBLE on the right layout keeps the
        // marker's slot after the text.
        textView.setVisibility(View.GONE);
        }
        else{
            addView(linearLayout);
            addView(mImageView);
            textView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * status false, or any right other than 0 or 1, only hides both labels, keeping their space.
     * The marker is visible only if initHorizontal has already added textView to the row.
     */
    public void setVideo(boolean status,int right){
        if (status&&right==0){
            setGravity(Gravity.CENTER);
            textView.setVisibility(View.VISIBLE);
            mTextView.setVisibility(View.VISIBLE);
            // Square marker sized from screen height, e.g. 320 * 0.03 = 9.6, cast to 9 px.
            LinearLayout.LayoutParams ll=new LinearLayout.LayoutParams((int) ((screenHeight / 6) * .03), (int) ((screenHeight / 6) * .03));
            ll.setMargins(0, (int) ((screenWidth / 6) * 0.08), 0, 0);
            ll.gravity=Gravity.CENTER_VERTICAL;
            textView.setBackground(mContext.getDrawable(com.john.enjoy.R.drawable.circle_shape));
            textView.setLayoutParams(ll);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) ((screenHeight / 6) * 0.3), LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, (int) ((screenHeight / 8) * 0.05), (int) ((screenHeight / 8) * 0.05), 0);
            params.gravity=Gravity.CENTER;
            mTextView.setLayoutParams(params);
            // Image slot 160 px wide on a 1920 screen, with a 12 px top margin.
            LayoutParams lp = new LayoutParams((int) ((screenHeight / 6) * 0.5), LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            lp.setMargins(0, (int) ((screenHeight / 8) * 0.05), 0, 0);
            mImageView.setLayoutParams(lp);
        }else if(status&&right==1){
            Log.e("qqqq","qqqqq----");
            setGravity(Gravity.CENTER);
            textView.setVisibility(View.VISIBLE);
            mTextView.setVisibility(View.VISIBLE);

            LinearLayout linearLayout=new LinearLayout(mContext);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setGravity(Gravity.CENTER);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity=Gravity.CENTER_VERTICAL;

            params.setMargins(0, (int) ((screenWidth / 6) * 0.06),0, 0);
            mTextView.setLayoutParams(params);

            LinearLayout.LayoutParams ll=new LinearLayout.LayoutParams((int) ((screenWidth / 6) * 0.05), (int) ((screenWidth / 6) * 0.05));
            ll.setMargins(0, (int) ((screenWidth / 6) * 0.05), (int) ((screenWidth / 6) * 0.05), 0);
            ll.gravity=Gravity.CENTER_VERTICAL;
            textView.setBackground(mContext.getDrawable(com.john.enjoy.R.drawable.circle_shape));
            textView.setLayoutParams(ll);
            // This later assignment is the one mTextView keeps: wrap content, centered, with a 9
            // px top margin on a 1080 screen.
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0 , (int) ((screenWidth / 6) * 0.05), 0, 0);
            params.gravity=Gravity.CENTER;
            mTextView.setLayoutParams(params);
            linearLayout.setLayoutParams(params);
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER;
            mImageView.setLayoutParams(lp);
        }
        else{
            textView.setVisibility(View.INVISIBLE);
            mTextView.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * An absent image attribute arrives as 0 and is passed straight to setImageResource.
     */
    public void setImgResource(int resourceId) {
        if (resourceId == 0)
            mImageView.setImageResource(0);
        else
            mImageView.setImageResource(resourceId);
    }

    /**
     * Sets text from a string resource; init and initHorizontal call this again with textId
     * whenever it is non-zero.
     */
    public void setText(int textId) {
        mTextView.setText(textId);
    }
    public void setText(String text) {
        mTextView.setText(text);
    }
    /**
     * 0 means no color attribute was given, so the text is drawn white; otherwise the id is
     * resolved through the resources.
     */
    private void setTextColor(int colorId) {
        if (colorId == 0)
            mTextView.setTextColor(Color.WHITE);
        else
            mTextView.setTextColor(getResources().getColor(colorId));
    }

    /**
     * Stores the flag in a private preferences file whose name equals its key; commit writes
     * synchronously before returning.
     */
    private void setDirection(boolean orientation) {
        SharedPreferences preferences = mContext.getSharedPreferences("ORIENTATION2", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("ORIENTATION2", orientation);
        editor.commit();
    }

    /**
     * Returns false when the flag has never been stored.
     */
    private boolean getDirection() {
        SharedPreferences preferences = mContext.getSharedPreferences("ORIENTATION2", Context.MODE_PRIVATE);
        return preferences.getBoolean("ORIENTATION2", false);
    }

}
