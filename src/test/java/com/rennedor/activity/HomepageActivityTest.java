package com.rennedor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.john.enjoy.R;
import com.rennedor.AppRunner;
import com.rennedor.nativelibs.SimulatedCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen, started from the manifest's launcher as a user starts the app. */
@RunWith(RobolectricTestRunner.class)
public class HomepageActivityTest {

    @Before
    public void setUp() {
        SimulatedCamera.reset();
    }

    private View startHome() {
        MainInterfaceActivity activity = (MainInterfaceActivity) AppRunner.startLauncher();
        AppRunner.run(1500);
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_framelayout).getView();
    }

    @Test
    public void startShowsTheCameraStatusAfterAPoll() {
        View home = startHome();

        String name = ((TextView) home.findViewById(R.id.iv_bebird)).getText().toString();
        assertTrue(name, name.startsWith("Enjoy") && name.contains(home.getResources().getString(R.string.str_connected)));
        assertEquals("80%", AppRunner.field(home.findViewById(R.id.iv_home_Battery), "mText"));
    }
}
