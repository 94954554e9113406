/*
 * Hosts the five tabs in frame_container. Each tap on the bottom bar builds a new fragment of the
 * chosen type and replaces whatever is shown, so each tab starts afresh. The first HomeFragment is
 * added only on a fresh start; after recreation, the fragment manager restores the one that was
 * showing.
 */
package com.bravelia.diajewels.MainActivity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.bravelia.diajewels.MCX_LiveRate.BankFragment;
import com.bravelia.diajewels.MCX_LiveRate.ContactFragment;
import com.bravelia.diajewels.MCX_LiveRate.HomeFragment;
import com.bravelia.diajewels.MCX_LiveRate.JwelleryFragment;
import com.bravelia.diajewels.MCX_LiveRate.MessageFragment;
import com.bravelia.diajewels.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * The app's home after login: one of the five live-rate tabs at a time, switched by the bottom
 * navigation bar, Home first.
 */
public class MainActivity extends AppCompatActivity {
    BottomNavigationView navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        navigation = (BottomNavigationView) findViewById(R.id.navigation);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.navigation_home) {
                    loadFragment(new HomeFragment());
                } else if (id == R.id.navigation_jwellery) {
                    loadFragment(new JwelleryFragment());
                } else if (id == R.id.navigation_bank) {
                    loadFragment(new BankFragment());
                } else if (id == R.id.navigation_message) {
                    loadFragment(new MessageFragment());
                } else if (id == R.id.navigation_contact) {
                    loadFragment(new ContactFragment());
                }
                // Returning true marks the tapped item as selected, even when its id matches none
                // of the branches above.
                return true;
            }
        });
        // Skipped on recreation, such as rotation, because the restored fragment would otherwise
        // be replaced by a new HomeFragment.
        if (savedInstanceState == null) {
            loadFragment(new HomeFragment());
        }
    }

    private void loadFragment(Fragment fragment) {
        // There is no addToBackStack, so Back leaves the activity instead of stepping through
        // earlier tabs.
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
    }
}
