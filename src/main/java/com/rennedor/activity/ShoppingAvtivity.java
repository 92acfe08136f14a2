/*
 * Has no layout: it fires a view intent for a fixed web address and finishes at once, leaving the
 * browser above the previous screen.
 */
package com.rennedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Shop tab: opens the vendor's web page in the browser (the page the home screen opens too) and
 * closes, so Back from the browser returns to the home screen.
 */
public class ShoppingAvtivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent();
        intent.setData(Uri.parse("http://m.vendor.example/"));
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent);
        // Without finish this blank activity would stay on the stack behind the browser.
        finish();
    }
}
