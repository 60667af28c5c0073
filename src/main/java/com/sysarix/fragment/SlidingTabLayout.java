package com.sysarix.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import androidx.viewpager.widget.ViewPager;

// Placeholder: completed by a later issue.
public class SlidingTabLayout extends HorizontalScrollView {

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {}

    public void setCustomTabColorizer(TabColorizer tabColorizer) {}

    public void setViewPager(ViewPager viewPager) {}
}
