/*
 * Shows an eight-page tutorial in a ViewPager with left and right arrow images and a page
 * indicator. Arrow listeners are swapped on each page selection: on the first page the left arrow
 * closes the screen, on the last page the right arrow does, and elsewhere both move one page. Back
 * steps one page back and only leaves the screen from the first page. Each page's content comes
 * from a fragment built for its position.
 */
package com.teltetra.meetmeat.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.teltetra.meetmeat.R;
import com.teltetra.meetmeat.fragment.TutorialScreenSlidePageFragment;
import com.teltetra.meetmeat.utils.view.TutorialIndicator;

/**
 * This will display some information about the MeetMeAt application.
 * 
 */
public class TutorialActivity extends MeetMeAtBaseActivity {

    /**
     * Pages run from 0 to 7, and getCount derives eight pages from the last index, so adding a
     * page means raising VIEW_PAGER_LAST_PAGE.
     */
    private static final int VIEW_PAGER_FIRST_PAGE = 0;
    private static final int VIEW_PAGER_LAST_PAGE  = 7;

    private ViewPager        viewPager;
    private TutorialIndicator indicator;
    private ImageView         nextButton;
    private ImageView         previousButton;

    /**
     * Three shared listeners are created once in onCreate and handed to the arrows by
     * setArrowAction.
     */
    private View.OnClickListener nextAction;
    private View.OnClickListener previousAction;
    private View.OnClickListener finishAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);

        indicator = (TutorialIndicator) findViewById(R.id.tutorial_pin_indicator);

        nextButton = (ImageView) findViewById(R.id.tutorial_right_arrow);
        previousButton = (ImageView) findViewById(R.id.tutorial_left_arrow);

        nextAction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoNextScreen();
            }
        };

        previousAction = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoPreviousScreen();
            }
        };
        finishAction = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TutorialActivity.this.finish();
            }
        };

        viewPager = (ViewPager) findViewById(R.id.tutorial_viewpager);
        viewPager.setAdapter(new TutorialActivityViewPagerAdapter(getSupportFragmentManager()));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(final int position) {
                setArrowAction(position);
            }

            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
                // Lights the indicator for the position reported during a scroll, which while
                // dragging is the leftmost visible page.
                indicator.lightIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(final int state) {
                // not used
            }
        });
        // Sets the arrows for page 0 directly, as no page change has been reported yet.
        setArrowAction(VIEW_PAGER_FIRST_PAGE);
    }

    @Override
    public void onBackPressed() {
        if (viewPager.getCurrentItem() == VIEW_PAGER_FIRST_PAGE) {
            super.onBackPressed();
        } else {
            gotoPreviousScreen();
        }
    }

    /**
     * Clamped at the first page: on page 0, max(-1, 0) stays 0.
     */
    private void gotoPreviousScreen() {
        viewPager.setCurrentItem(Math.max(viewPager.getCurrentItem() - 1, VIEW_PAGER_FIRST_PAGE));
    }

    /**
     * Clamped at the last page: on page 7, min(7, 8) stays 7.
     */
    private void gotoNextScreen() {
        viewPager.setCurrentItem(Math.min(VIEW_PAGER_LAST_PAGE, viewPager.getCurrentItem() + 1));
    }

    private void setArrowAction(final int page) {
        if (page == VIEW_PAGER_FIRST_PAGE) {
            previousButton.setOnClickListener(finishAction);
            nextButton.setOnClickListener(nextAction);
        } else if (page == VIEW_PAGER_LAST_PAGE) {
            nextButton.setOnClickListener(finishAction);
            previousButton.setOnClickListener(previousAction);
        } else {
            nextButton.setOnClickListener(nextAction);
            previousButton.setOnClickListener(previousAction);
        }
    }

    private class TutorialActivityViewPagerAdapter extends FragmentStatePagerAdapter {

        public TutorialActivityViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Builds a fresh fragment that holds its page number in its arguments, which the state
         * adapter keeps when it destroys and rebuilds fragments.
         */
        @Override
        public Fragment getItem(int position) {
            Bundle arguments = new Bundle();
            arguments.putInt("ARGUMENTS_PAGE_NUMBER", position);

            TutorialScreenSlidePageFragment fragment = new TutorialScreenSlidePageFragment();
            fragment.setArguments(arguments);

            return fragment;
        }

        @Override
        public int getCount() {
            return VIEW_PAGER_LAST_PAGE + 1;
        }
    }
}
