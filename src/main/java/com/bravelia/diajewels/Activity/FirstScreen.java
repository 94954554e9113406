/*
 * Fills a ViewPager with six SliderUtils entries set to 1 through 6 and hooks a
 * CirclePageIndicator to it. The start button steps through the pages, turns its label to DONE on
 * the last page and ends onboarding from there, while skip ends it at once. The page count is read
 * from the adapter at the end of onCreate and reaches the click listener through the static
 * NUM_PAGES field.
 */
package com.bravelia.diajewels.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.bravelia.diajewels.Item_Activity.SliderUtils;
import com.bravelia.diajewels.LoginActivity.LoginUser;
import com.bravelia.diajewels.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Onboarding pager with six slides. Finishing or skipping stores "firstscreen" = "Finish" in
 * MyPref, then opens LoginUser and closes this screen.
 */
public class FirstScreen extends AppCompatActivity {
    AdapterViewPager adapterViewPager;
    TextView btn_skip;
    Button btn_start;
    /**
     * Static, so shared by every instance. onCreate resets currentPage to 1 and NUM_PAGES to the
     * adapter count.
     */
    private static int currentPage;
    private static int NUM_PAGES;
    List<SliderUtils> sliderImg;
    private ViewPager viewPager;
    private int dotscount;
    private ImageView[] dots;
    /**
     * Taken from MyPref once so both buttons write through the same editor; apply saves in the
     * background.
     */
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_screen);
        SharedPreferences preferenceget = getApplicationContext().getSharedPreferences("MyPref", MODE_PRIVATE);
        editor = preferenceget.edit();
        viewPager = findViewById(R.id.viewPager);
        currentPage=1;
        // Set to the adapter count at the end of onCreate, which runs before any click can read
        // it.
        NUM_PAGES =1;
        sliderImg=new ArrayList<>();
        SliderUtils sliderUtils=new SliderUtils();
        sliderUtils.setSliderImageUrl("1");
        SliderUtils sliderUtils1=new SliderUtils();
        sliderUtils1.setSliderImageUrl("2");
        SliderUtils sliderUtils2=new SliderUtils();
        sliderUtils2.setSliderImageUrl("3");
        SliderUtils sliderUtils3=new SliderUtils();
        sliderUtils3.setSliderImageUrl("4");
        SliderUtils sliderUtils4=new SliderUtils();
        sliderUtils4.setSliderImageUrl("5");
        SliderUtils sliderUtils5=new SliderUtils();
        sliderUtils5.setSliderImageUrl("6");
        sliderImg.add(sliderUtils);
        sliderImg.add(sliderUtils1);
        sliderImg.add(sliderUtils2);
        sliderImg.add(sliderUtils3);
        sliderImg.add(sliderUtils4);
        sliderImg.add(sliderUtils5);
        adapterViewPager = new AdapterViewPager(sliderImg, FirstScreen.this);
        viewPager.setAdapter(adapterViewPager);
        dotscount = adapterViewPager.getCount();
        dots = new ImageView[dotscount];
        btn_start = (Button) findViewById(R.id.btn_start);
        btn_skip = (TextView) findViewById(R.id.btn_skip);
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next page follows the one on screen, also after a swipe by hand.
                currentPage = viewPager.getCurrentItem() + 1;
                // Example with six pages: on index 4, currentPage becomes 5, the label turns DONE
                // and the pager moves to index 5. On index 5 it becomes 6, equals NUM_PAGES and
                // onboarding ends. ViewPager clamps the later setCurrentItem(6) to the last page.
                if (currentPage == NUM_PAGES) {
                    editor.putString("firstscreen", "Finish");
                    editor.apply();
                    Intent intent = new Intent(FirstScreen.this, LoginUser.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                }
                if ((NUM_PAGES - 1) == currentPage)
                    btn_start.setText("DONE");
                viewPager.setCurrentItem(currentPage++, true);
            }
        });

        btn_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor.putString("firstscreen", "Finish");
                editor.apply();
                Intent intent = new Intent(FirstScreen.this, LoginUser.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }
        });

        // One dot per page, six here, each starting with the inactive drawable.
        for (int i = 0; i < dotscount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.nonactive_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(8, 0, 8, 0);

        }

        // The pager opens on index 0, so the first dot starts active; this needs at least one
        // page.
        dots[0].setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.active_dot));

        CirclePageIndicator titleIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        titleIndicator.setViewPager(viewPager);
        // 5dp circle radius

        final float density = getResources().getDisplayMetrics().density;
        // Converts the radius from dp to pixels: on a density 2.0 screen, 5 × 2 gives 10 px.
        titleIndicator.setRadius(5.0f * density);
        NUM_PAGES = adapterViewPager.getCount();
    }
}
