/*
 * Lists device kinds by their string resources and turns a tap into app-wide state: the three
 * static device flags on Apps and a stored logo value. A choice, the back view and the Back key
 * all end the same way, by finishing and starting the home screen.
 */
package com.rennedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.john.enjoy.R;
import com.rennedor.config.Apps;
import com.rennedor.config.SwitchConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Device choice: one row per device kind the app tells apart (logo value, B2 / M9 / K10 flags);
 * a choice sets the flags, stores the logo and opens the home screen.
 */
public class SelectDeviceActivity extends Activity {

    /**
     * Rows of the list. Logo 1 and 2 act the same everywhere (90-minute battery), B2 takes 2;
     * 4 and 5 have their own guide pages; the USB camera is 6, as UsbActivity writes it.
     */
    private static final int[] DEVICE_NAMES = {R.string.str_device_camera, R.string.str_device_camera90,
            R.string.str_device_t5, R.string.str_device_x7, R.string.str_device_b2,
            R.string.str_device_m9, R.string.str_device_k10};
    /**
     * Same length and order as DEVICE_NAMES: list row i stores DEVICE_LOGOS[i], so adding a row
     * means adding to both arrays.
     */
    private static final int[] DEVICE_LOGOS = {0, 1, 4, 5, 2, 0, 6};
    /**
     * Row indexes for the three flags; they must match the order in DEVICE_NAMES.
     */
    private static final int ROW_B2 = 4;
    private static final int ROW_M9 = 5;
    private static final int ROW_K10 = 6;

    private TextView tv_back;
    private ListView lv_device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_select_device);
        tv_back = findViewById(R.id.tv_back);
        lv_device = findViewById(R.id.lv_device);
        tv_back.setOnClickListener(clickListener);

        List<String> names = new ArrayList<String>();
        for (int i = 0; i < DEVICE_NAMES.length; i++) {
            names.add(getString(DEVICE_NAMES[i]));
        }
        // The list shows the names in array order, so a click position is also the index into both
        // arrays.
        lv_device.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        lv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each flag is reassigned on every tap, so at most one is true; e.g. row 4 sets B2
                // true, clears the other two and stores logo 2, while rows 0 to 3 clear all three.
                Apps.ML_DEVICE_TYPE_B2 = position == ROW_B2;
                Apps.ML_DEVICE_TYPE_M9 = position == ROW_M9;
                Apps.ML_DEVICE_TYPE_K10 = position == ROW_K10;
                // The home fragment reads the logo back when its view is created
                SwitchConfig.writeBebird_logo(SelectDeviceActivity.this, DEVICE_LOGOS[position]);
                toHome();
            }
        });
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_back:
                    toHome();
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        // The home screen was finished before this one started
        toHome();
    }

    /**
     * finish before startActivity takes this screen off the stack; the home screen is created as a
     * fresh instance.
     */
    private void toHome() {
        finish();
        startActivity(new Intent(this, MainInterfaceActivity.class));
    }
}
