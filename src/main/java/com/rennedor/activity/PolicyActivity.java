/*
 * Shows a policy text screen with a title; the two text views are protected so a subclass can swap
 * in other wording once this layout is built. Both the back view and the system Back key finish
 * this screen and start the home screen afresh.
 */
package com.rennedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.john.enjoy.R;

/**
 * Privacy policy text; back opens the home screen again, which its callers finished.
 */
public class PolicyActivity extends Activity {

    private TextView tv_back;
    protected TextView tv_title;
    protected TextView tv_policy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_policy);
        tv_back = findViewById(R.id.tv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_policy = findViewById(R.id.tv_policy);
        tv_back.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_back:
                    onBackPressed();
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // The agreement dialog shows again there while it has not been accepted
        finish();
        // finish runs first, so this screen leaves the stack and a new home screen instance starts
        // on top of whatever remains.
        startActivity(new Intent(this, MainInterfaceActivity.class));
    }
}
