/*
 * Loads the image named by the "designno" URL through the shared Volley queue into img_zoom, or
 * toasts the error. Pinches go through a ScaleGestureDetector. On the first pinch its listener
 * switches the view to matrix scaling. It then applies each gesture step to one shared Matrix and
 * keeps the accumulated zoom in scale.
 */
package com.bravelia.diajewels.ZoomImageActivity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.toolbox.ImageRequest;
import com.bravelia.diajewels.AppRequestQueue;
import com.bravelia.diajewels.R;

// Shows the image at the URL in the "designno" extra, fitted and centred; a pinch zooms it about the fingers.
public class ImagezoomActivity extends AppCompatActivity {
    ImageView img_zoom;
    Matrix matrix = new Matrix();
    /**
     * Total zoom relative to the fitted image, kept from 1 to 5.
     */
    float scale = 1f;
    ScaleGestureDetector scaleGestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_imagezoom);
        img_zoom = (ImageView) findViewById(R.id.img_zoom);
        String designno = getIntent().getStringExtra("designno");
        // Max width and height of 0 tell Volley not to resize the decoded bitmap.
        AppRequestQueue.get(this).add(new ImageRequest(designno, img_zoom::setImageBitmap, 0, 0,
                ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888,
                error -> Toast.makeText(ImagezoomActivity.this, "" + error, Toast.LENGTH_SHORT).show()));
        scaleGestureDetector = new ScaleGestureDetector(this, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (img_zoom.getScaleType() != ImageView.ScaleType.MATRIX) {
                    // The first pinch starts from the fitted, centred image.
                    matrix.set(img_zoom.getImageMatrix());
                    img_zoom.setScaleType(ImageView.ScaleType.MATRIX);
                }
                // Clamps the new total to 1..5 and turns it into a step. At scale 4.5 with factor
                // 1.5, min(6.75, 5) is 5, so the step is 5/4.5, about 1.11. At scale 1, pinching
                // in by 0.8 gives max(1, 0.8) = 1, so the step is 1 and the image never shrinks
                // below fit.
                float factor = Math.max(1f, Math.min(scale * detector.getScaleFactor(), 5f)) / scale;
                scale *= factor;
                // Scaling about the focus point keeps the spot between the fingers in place on
                // screen.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                img_zoom.setImageMatrix(matrix);
                return true;
            }
        });
        img_zoom.setOnTouchListener((view, event) -> scaleGestureDetector.onTouchEvent(event));
    }
}
