/*
 * Robolectric tests of the first-run screen, opened through the launch intent. Both paths must
 * store "Finish" under MyPref firstscreen, start LoginUser and finish the screen: pressing skip,
 * or pressing start through all six pager slides.
 */
package com.bravelia.diajewels.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.bravelia.diajewels.LoginActivity.LoginUser;
import com.bravelia.diajewels.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirstScreenTest {

    // Opens the app as the launcher does, through the manifest's launcher activity.
    private FirstScreen launch() {
        // The intent comes from the package manager, so the next line also checks that the
        // manifest makes FirstScreen the launcher.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.bravelia.diajewels");
        assertEquals(FirstScreen.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(FirstScreen.class, launcher).setup().get();
    }

    /**
     * The end state both paths must reach, checked in one place.
     */
    private void assertLeftForLogin(FirstScreen activity) {
        assertEquals("Finish", activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("firstscreen", ""));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginUser.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skipStoresFinishAndOpensLogin() {
        FirstScreen activity = launch();
        activity.findViewById(R.id.btn_skip).performClick();
        assertLeftForLogin(activity);
    }

    @Test
    public void startButtonWalksTheSixSlidesThenOpensLogin() {
        FirstScreen activity = launch();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        Button start = activity.findViewById(R.id.btn_start);
        assertEquals(6, pager.getAdapter().getCount());
        // Presses 1 to 5 move to pages 1 to 5 of 0..5 and must not yet store firstscreen. The
        // sixth press, with the button reading DONE, leaves the screen.
        for (int press = 1; press <= 5; press++) {
            start.performClick();
            assertEquals(press, pager.getCurrentItem());
            assertTrue(activity.getSharedPreferences("MyPref", Context.MODE_PRIVATE).getString("firstscreen", "").isEmpty());
        }
        assertEquals("DONE", start.getText().toString());
        start.performClick();
        assertLeftForLogin(activity);
    }
}
