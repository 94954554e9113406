package com.bravelia.diajewels.MainActivity;

import static org.junit.Assert.assertEquals;

import com.bravelia.diajewels.MCX_LiveRate.BankFragment;
import com.bravelia.diajewels.MCX_LiveRate.ContactFragment;
import com.bravelia.diajewels.MCX_LiveRate.HomeFragment;
import com.bravelia.diajewels.MCX_LiveRate.JwelleryFragment;
import com.bravelia.diajewels.MCX_LiveRate.MessageFragment;
import com.bravelia.diajewels.R;
import com.bravelia.diajewels.StandIn;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsTheRatesFirstAndSwitchesTabsFromTheBottomBar() {
        StandIn.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(HomeFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.frame_container).getClass());
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        int[] tabs = {R.id.navigation_jwellery, R.id.navigation_bank, R.id.navigation_message, R.id.navigation_contact, R.id.navigation_home};
        Class<?>[] fragments = {JwelleryFragment.class, BankFragment.class, MessageFragment.class, ContactFragment.class, HomeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            navigation.setSelectedItemId(tabs[i]);
            StandIn.idleUntil(() -> true);
            assertEquals(fragments[i], activity.getSupportFragmentManager().findFragmentById(R.id.frame_container).getClass());
        }
    }
}
