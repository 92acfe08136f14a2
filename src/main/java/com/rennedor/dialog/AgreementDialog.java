/*
 * Builds a dialog from a fixed layout that cannot be cancelled, fills in its title, icon and
 * linked content, and sizes the window to 85% of the screen width. Button labels and the click
 * listener are set afterwards through chained setters. Either button closes the dialog and passes
 * the clicked view to that listener, which can tell the buttons apart by id.
 */
package com.rennedor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.john.enjoy.R;

/**
 * Agreement dialog: title, text with clickable links, and two buttons (tv_dialog_ok, tv_dialog_no).
 */
public class AgreementDialog extends Dialog implements View.OnClickListener {
    private TextView tv_dialog_ok;
    private TextView tv_dialog_no;
    private View.OnClickListener mListener;

    /**
     * @param icon drawn left of the title; null for none
     */
    public AgreementDialog(Context context, CharSequence content, Drawable icon, String title) {
        super(context);
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_agreement);
        setCancelable(false);// 必须选择同意或不同意

        TextView tv_dialog_title = findViewById(R.id.tv_dialog_title);
        tv_dialog_title.setText(title);
        tv_dialog_title.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        TextView tv_dialog_content = findViewById(R.id.tv_dialog_content);
        tv_dialog_content.setText(content);
        tv_dialog_content.setMovementMethod(LinkMovementMethod.getInstance());// 让链接可点击
        // Removes the highlight that LinkMovementMethod draws behind a tapped link.
        tv_dialog_content.setHighlightColor(Color.TRANSPARENT);
        tv_dialog_ok = findViewById(R.id.tv_dialog_ok);
        tv_dialog_no = findViewById(R.id.tv_dialog_no);
        tv_dialog_ok.setOnClickListener(this);
        tv_dialog_no.setOnClickListener(this);

        // Example: a screen 1080 pixels wide gives 918; the height follows the content.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85);
        getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns this, so calls can chain onto the constructor.
     */
    public AgreementDialog setBtName(String ok, String cancel) {
        tv_dialog_ok.setText(ok);
        tv_dialog_no.setText(cancel);
        return this;
    }

    /**
     * Replaces any earlier listener; with none set, the buttons only close the dialog.
     */
    public AgreementDialog setOnClickListener(View.OnClickListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Closes first, so a listener that finishes the activity leaves no dialog behind.
     */
    @Override
    public void onClick(View v) {
        dismiss();
        if (mListener != null) {
            mListener.onClick(v);
        }
    }
}
