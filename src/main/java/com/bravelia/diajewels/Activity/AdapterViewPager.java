/*
 * Feeds a ViewPager one ImageView per SliderUtils entry. instantiateItem builds each page when the
 * pager asks for it, and destroyItem removes it again. The page view itself is the key object the
 * pager holds, and isViewFromObject compares against it by identity.
 */
package com.bravelia.diajewels.Activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bravelia.diajewels.Item_Activity.SliderUtils;

import java.util.List;

// Onboarding pages: page N shows the slide drawable named after its SliderUtils ("slide" + N).
public class AdapterViewPager extends PagerAdapter {
    private List<SliderUtils> sliderImg;
    private Context context;

    public AdapterViewPager(List<SliderUtils> sliderImg, Context context) {
        this.sliderImg = sliderImg;
        this.context = context;
    }

    @Override
    public int getCount() {
        return sliderImg.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity test works because instantiateItem returns the very ImageView it added to
        // the container.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // getIdentifier returns 0 when no drawable of that name exists in the package.
        int slide = context.getResources().getIdentifier("slide" + sliderImg.get(position).getSliderImageUrl(), "drawable", context.getPackageName());
        imageView.setImageResource(slide);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Undoes the addView in instantiateItem; the pager hands back the object that method
        // returned.
        container.removeView((View) object);
    }
}
