/*
 * Reuses the policy screen and only replaces its title and body with the agreement strings.
 */
package com.rennedor.activity;

import android.os.Bundle;

import com.john.enjoy.R;

/**
 * User agreement text: the policy screen with the agreement's title and text.
 */
public class PolicyActivity1 extends PolicyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: it inflates the layout and binds tv_title and tv_policy.
        super.onCreate(savedInstanceState);
        tv_title.setText(R.string.str_agreement_title);
        tv_policy.setText(R.string.str_agreement_content);
    }
}
