/*
 * Checks the jewellery tab, which loads the stored category's brochures into a GridView. For Admin
 * the grid holds two items, each showing its name, and tapping one starts ImagezoomActivity with
 * that item's image. For Wholesale the list is empty and a "No Record Found" toast is shown.
 * Leaving the tab before that empty reply arrives must leave no dialog showing.
 */
package com.bravelia.diajewels.MCX_LiveRate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.bravelia.diajewels.BrochuresActivity.ModelBrochures;
import com.bravelia.diajewels.MainActivity.MainActivity;
import com.bravelia.diajewels.R;
import com.bravelia.diajewels.StandIn;
import com.bravelia.diajewels.ZoomImageActivity.ImagezoomActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class JwelleryFragmentTest {

    /**
     * The category is stored before the activity is built. The reply depends on it: Admin gets two
     * brochures and Wholesale gets none.
     */
    private MainActivity open(String category) {
        StandIn.start();
        StandIn.prefs("category", category);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_jwellery);
        return activity;
    }

    @Test
    public void showsTheCategorysBrochuresAndOpensOneImage() {
        MainActivity activity = open("Admin");
        // The grid is null until the fragment's view exists, and a count of 2 means the adapter
        // now holds the reply.
        StandIn.idleUntil(() -> activity.findViewById(R.id.list) != null && ((GridView) activity.findViewById(R.id.list)).getCount() == 2);
        GridView grid = activity.findViewById(R.id.list);
        assertEquals(2, grid.getCount());
        // Item 1 is the second brochure.
        assertEquals("Daily Wear", ((ModelBrochures) grid.getAdapter().getItem(1)).getItemname());
        // Calling getView with a null convertView inflates a new row, which checks how the adapter
        // binds the first item without laying out the grid.
        TextView name = grid.getAdapter().getView(0, null, grid).findViewById(R.id.txt_name);
        assertEquals("Bridal Sets", name.getText().toString());

        // Calls the listener directly with position 1 and a null view. This works only while the
        // listener reads nothing from the clicked view.
        grid.getOnItemClickListener().onItemClick(grid, null, 1, 1);
        Intent zoom = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagezoomActivity.class.getName(), zoom.getComponent().getClassName());
        // Position 1 maps to brochure2.png in the "designno" extra.
        assertEquals(StandIn.image("brochure2.png"), zoom.getStringExtra("designno"));
    }

    @Test
    public void anEmptyListSaysNoRecordFound() {
        MainActivity activity = open("Wholesale");
        StandIn.idleUntil(() -> "No Record Found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("No Record Found", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((GridView) activity.findViewById(R.id.list)).getCount());
    }

    @Test
    public void leavingTheTabBeforeAnEmptyReplyDropsItAndItsDialog() {
        // Switches to the contact tab right after opening, before the empty brochure reply can
        // arrive.
        MainActivity activity = open("Wholesale");
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_contact);
        // A second for the brochures' reply to come, had it not been dropped.
        long settled = System.currentTimeMillis() + 1000;
        // The wait ends only after that second has passed and the contact tab's address is filled,
        // so a late brochure reply would already have been handled.
        StandIn.idleUntil(() -> System.currentTimeMillis() > settled && activity.findViewById(R.id.txt_address) != null
                && ((TextView) activity.findViewById(R.id.txt_address)).getText().length() > 0);
        // getShownDialogs lists every dialog shown so far, including dismissed ones, so each must
        // now report that it is not showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }
}
