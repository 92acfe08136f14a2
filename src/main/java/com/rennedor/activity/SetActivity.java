/*
 * Settings screen listing the sizes in UsbActivity's static preview size list as single-choice
 * rows. The stored index is read on open to check a row and written on every tap, with no confirm
 * step. Leaving always goes through onBackPressed, which picks one of the two camera screens from
 * the "toplay" extra.
 */
package com.rennedor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.john.enjoy.R;
import com.rennedor.config.FormatParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera settings: lists the USB camera's preview sizes and stores the chosen index as the
 * "DefaultResolution" setting that UsbActivity reads; back reopens the camera screen.
 */
public class SetActivity extends Activity {

    private TextView tv_back;
    private ListView lv_resolution;
    private TextView tv_set_empty;
    /**
     * 1 when MainActivity started this screen ("toplay"), 0 from UsbActivity.
     */
    private int mToPlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_set);
        // A missing extra reads as 0, which routes Back to UsbActivity.
        mToPlay = getIntent().getIntExtra("toplay", 0);
        tv_back = findViewById(R.id.tv_back);
        lv_resolution = findViewById(R.id.lv_resolution);
        tv_set_empty = findViewById(R.id.tv_set_empty);
        tv_back.setOnClickListener(clickListener);
        initResolutionList();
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

    /**
     * One "W x H" row per size of the last opened USB camera; the list is empty (and the hint
     * shows) when no USB camera has been opened.
     */
    private void initResolutionList() {
        List<String> sizes = new ArrayList<String>();
        // Null is treated like an empty list, so the adapter is always built.
        if (UsbActivity.mPreviewSizes != null) {
            for (FormatParser.PreviewSize size : UsbActivity.mPreviewSizes) {
                sizes.add(size.width + " x " + size.height);
            }
        }
        lv_resolution.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_single_choice, sizes));
        // Single choice mode makes a tap check the tapped row and uncheck the previous one.
        lv_resolution.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        lv_resolution.setEmptyView(tv_set_empty);
        int resolution = getDefaultResolution();
        // The stored index may come from a camera with more sizes; e.g. a saved 3 with two rows
        // listed checks nothing rather than a row outside the list.
        if (resolution < sizes.size()) {
            lv_resolution.setItemChecked(resolution, true);
        }
        lv_resolution.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // UsbActivity opens the camera at this size the next time it starts
                setDefaultResolution(position);
            }
        });
    }

    private int getDefaultResolution() {
        SharedPreferences sharedPreferences = getSharedPreferences("DefaultResolution", MODE_PRIVATE);
        // Both the preference file and the key are named "DefaultResolution"; with nothing stored
        // the first size, index 0, is used.
        return sharedPreferences.getInt("DefaultResolution", 0);
    }

    private void setDefaultResolution(int resolution) {
        SharedPreferences sharedPreferences = getSharedPreferences("DefaultResolution", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("DefaultResolution", resolution);
        // commit writes synchronously, so the value is on disk before the user can leave this
        // screen.
        editor.commit();
    }

    @Override
    public void onBackPressed() {
        // Both camera screens finished themselves before starting this one: open the right one again.
        if (mToPlay == 1) {
            startIntent(MainActivity.class);
        } else {
            startIntent(UsbActivity.class);
        }
    }

    /**
     * Finishes first, then starts the target camera screen as a new instance.
     */
    private void startIntent(Class<?> cls) {
        finish();
        startActivity(new Intent(this, cls));
    }
}
