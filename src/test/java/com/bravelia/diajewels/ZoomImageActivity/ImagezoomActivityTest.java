package com.bravelia.diajewels.ZoomImageActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.RectF;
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

    // A touch of the window with one finger (down) or two fingers spread about (x, y).
    private static MotionEvent touch(long downTime, int action, int fingers, float x, float y, float spread) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = x + (i == 0 ? -spread : spread);
            coords[i].y = y + (i == 0 ? -spread : spread);
        }
        return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    // Where the image's own rectangle stands in the view.
    private static RectF shown(ImageView image) {
        RectF rect = new RectF(0, 0, image.getDrawable().getIntrinsicWidth(), image.getDrawable().getIntrinsicHeight());
        image.getImageMatrix().mapRect(rect);
        return rect;
    }

    @Test
    public void showsTheImageFittedAndZoomsItAboutTheFingers() {
        StandIn.start();
        Intent intent = new Intent().putExtra("designno", StandIn.image("qr1.png"));
        ImagezoomActivity activity = Robolectric.buildActivity(ImagezoomActivity.class, intent).setup().get();
        ImageView image = activity.findViewById(R.id.img_zoom);
        StandIn.idleUntil(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
        RectF fitted = shown(image);
        assertEquals(image.getWidth() / 2f, fitted.centerX(), 1);
        assertEquals(image.getHeight() / 2f, fitted.centerY(), 1);
        assertTrue("whole " + fitted, new RectF(-1, -1, image.getWidth() + 1, image.getHeight() + 1).contains(fitted));
        assertTrue("fitted " + fitted, Math.abs(fitted.width() - image.getWidth()) < 1 || Math.abs(fitted.height() - image.getHeight()) < 1);

        // The fingers, in the window, pinch about a point off the image's centre.
        int[] at = new int[2];
        image.getLocationInWindow(at);
        float x = at[0] + fitted.left + fitted.width() / 3, y = at[1] + fitted.top + fitted.height() / 3;
        float[] point = {x - at[0], y - at[1]};
        Matrix inverse = new Matrix();
        image.getImageMatrix().invert(inverse);
        inverse.mapPoints(point);

        long down = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 1, x, y, 60));
        activity.dispatchTouchEvent(touch(down, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, x, y, 60));
        for (float spread = 70; spread <= 150; spread += 10) {
            activity.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 2, x, y, spread));
        }
        RectF zoomed = shown(image);
        assertTrue("zoomed " + zoomed + " from " + fitted, zoomed.width() > 1.5f * fitted.width());
        image.getImageMatrix().mapPoints(point);
        assertEquals(x - at[0], point[0], 1);
        assertEquals(y - at[1], point[1], 1);
        assertTrue("on screen " + zoomed, zoomed.intersects(0, 0, image.getWidth(), image.getHeight()));
    }
}
