package com.jalsalia.view;

import android.content.Intent;

import com.jalsalia.mo.DoctorMo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: runs the app's launcher activity on Robolectric against the appController stand-in
 * and prints what its home screen shows. Run it with: mvn -q test -Dtest=AppStart
 */
public class AppStart extends AppTest {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.jalsalia");
        final HomeActivity home = (HomeActivity) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(HomeActivity.class),
                launch).setup().get();
        waitFor(() -> !home.titles.isEmpty() && !home.doctorMos.isEmpty());
        System.out.println("街道: " + home.coordinateTextView.getText());
        System.out.println("城市: " + home.cityText.getText());
        System.out.println("广告: " + home.titles);
        for (DoctorMo mo : home.doctorMos) {
            System.out.println("技师: " + mo.getName() + " " + mo.getDistance());
        }
    }
}
