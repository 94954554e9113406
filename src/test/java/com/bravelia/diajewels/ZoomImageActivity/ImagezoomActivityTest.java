package com.bravelia.diajewels.ZoomImageActivity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bravelia.diajewels.R;
import com.bravelia.diajewels.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImagezoomActivityTest {

    private static MotionEvent touch(long downTime, int action, float spread) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        for (int i = 0; i < 2; i++) {
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i].x = 160 + (i == 0 ? -spread : spread);
            coords[i].y = 240 + (i == 0 ? -spread : spread);
        }
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void loadsTheImageAndZoomsItWithAPinch() {
        StandIn.start();
        Intent intent = new Intent().putExtra("designno", StandIn.image("qr1.png"));
        ImagezoomActivity activity = Robolectric.buildActivity(ImagezoomActivity.class, intent).setup().get();
        ImageView image = activity.findViewById(R.id.img_zoom);
        StandIn.idleUntil(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());

        long down = SystemClock.uptimeMillis();
        activity.onTouchEvent(touch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60));
        for (float spread = 70; spread <= 150; spread += 10) {
            activity.onTouchEvent(touch(down, MotionEvent.ACTION_MOVE, spread));
        }
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        assertTrue("zoomed in, scale " + values[0], values[0] > 1.5f);
    }
}
