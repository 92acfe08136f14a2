package com.rennedor.activity;

/**
 * Device choice opened for Korean; the same screen as SelectDeviceActivity.
 */
public class SelectionActivity extends SelectDeviceActivity {
}
