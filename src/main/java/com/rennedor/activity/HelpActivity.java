/*
 * Shows the help layout without a title bar; its back view only finishes this activity, returning
 * to whatever screen started it.
 */
package com.rennedor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.john.enjoy.R;

/**
 * Help page opened from the home screen's help tab: a scrolling text and a back view.
 */
public class HelpActivity extends Activity {

    private TextView tv_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the framework throws because the window's features
        // are already fixed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_help);
        tv_back = findViewById(R.id.tv_back);
        tv_back.setOnClickListener(clickListener);
    }

    /**
     * One listener shared by all clicks here; ids other than tv_back fall through and do nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_back:
                    // MainInterfaceActivity is still beneath this screen
                    finish();
                    break;
            }
        }
    };
}
