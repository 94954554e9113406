/*
 * Draws one dot per pager page, filling the current one, and redraws on page change.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Stand-in for the page indicator library's CirclePageIndicator, which is not served for
 * androidx: a View that draws one dot per page of its ViewPager and fills the current one.
 */
public class CirclePageIndicator extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;
    private float radius = 8f;

    /**
     * Unlike the library class, this stub ignores styling attributes such as colors and radius.
     */
    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager view) {
        viewPager = view;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invalidate();
            }
        });
        invalidate();
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        float step = radius * 3;
        float x = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            boolean current = i == viewPager.getCurrentItem();
            paint.setStyle(current ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(current ? Color.WHITE : Color.LTGRAY);
            paint.setStrokeWidth(radius / 3);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
