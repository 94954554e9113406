/*
 * Checks the message tab's RecyclerView. With a full profile stored, the first load lists nine
 * alerts under a MyDividerItemDecoration, and the first row shows the expected message. Scrolling
 * to the end loads more, until the fragment's mLoadedItems reaches 21. An error reply shows a
 * "Network Issues" toast.
 */
package com.bravelia.diajewels.MCX_LiveRate;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravelia.diajewels.MainActivity.MainActivity;
import com.bravelia.diajewels.MyDividerItemDecoration;
import com.bravelia.diajewels.R;
import com.bravelia.diajewels.StandIn;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    @Test
    public void listsTheAlertsOfTheStoredProfileAndLoadsMoreAtTheEnd() {
        StandIn.start();
        // Stores the profile whose alerts the list is expected to show. StandIn.prefs takes its
        // arguments as key, value pairs.
        StandIn.prefs("category", "Retail", "grade", "B", "area", "Vapi", "rating", "4", "closingdate", "Monday", "mobile", "9876500002");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_message);
        // The list exists only once the fragment view is attached, and its adapter stays null
        // until the reply is bound.
        StandIn.idleUntil(() -> activity.findViewById(R.id.recycle) != null && ((RecyclerView) activity.findViewById(R.id.recycle)).getAdapter() != null);
        RecyclerView list = activity.findViewById(R.id.recycle);
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals(MyDividerItemDecoration.class, list.getItemDecorationAt(0).getClass());
        // Rows are laid out in a later pass than the one that sets the adapter, so the test waits
        // for a child before reading the first message.
        StandIn.idleUntil(() -> list.getChildCount() > 0);
        assertEquals("Market closed on Friday for the festival", ((TextView) list.getChildAt(0).findViewById(R.id.txt_message)).getText().toString());

        // The fragment is looked up in frame_container so its mLoadedItems field can be read.
        MessageFragment fragment = (MessageFragment) activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        // Scrolling 5000 pixels runs past the last of the nine rows, and idling 1600 ms lets the
        // load this starts finish.
        list.scrollBy(0, 5000);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertEquals(21, fragment.mLoadedItems);
    }

    @Test
    public void anErrorReplyShowsNetworkIssues() {
        // StandIn.fail is used instead of start, so the request gets an error reply.
        StandIn.fail();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_message);
        StandIn.idleUntil(() -> ShadowToast.showedToast("Network Issues"));
        assertTrue(ShadowToast.showedToast("Network Issues"));
    }
}
