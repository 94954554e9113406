/*
 * Holds one slide's key, which AdapterViewPager joins with "slide" to find a drawable.
 */
package com.bravelia.diajewels.Item_Activity;

public class SliderUtils {
    String sliderImageUrl;

    public String getSliderImageUrl() {
        return sliderImageUrl;
    }

    public void setSliderImageUrl(String sliderImageUrl) {
        this.sliderImageUrl = sliderImageUrl;
    }
}
