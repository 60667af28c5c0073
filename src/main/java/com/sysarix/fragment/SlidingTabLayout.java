/*
 * Builds one bold text tab for each page of a ViewPager's adapter, links tab taps to page changes
 * and page changes back to tab colours. setDistributeEvenly and setCustomTabColorizer must be
 * called before setViewPager, because it reads the layout flag while building tabs and needs the
 * colorizer for the first colouring.
 */
package com.sysarix.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sysarix.font.TypefaceBoldTextView;

/**
 * A strip with one tab per page title of the ViewPager's adapter. A tap selects that page, and the
 * current tab's text takes the colorizer's colour.
 */
public class SlidingTabLayout extends LinearLayout {

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    // Other tabs show white at 70% on the primary-coloured strip.
    private static final int UNSELECTED_COLOR = 0xB3FFFFFF;
    /**
     * When true, each tab gets width 0 and weight 1, so n tabs share the strip equally; otherwise
     * each tab wraps its text.
     */
    private boolean distributeEvenly;
    private TabColorizer tabColorizer;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        this.tabColorizer = tabColorizer;
    }

    public void setViewPager(final ViewPager viewPager) {
        // Clears old tabs, so a second call does not leave the earlier tabs in the strip.
        removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // 12dp converted to pixels; e.g. at density 2.0 each side gets 24 px.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TypefaceBoldTextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            addView(tab, distributeEvenly ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markSelected(position);
            }
        });
        // Colours the tabs once for the current page, since the listener fires only on later
        // changes.
        markSelected(viewPager.getCurrentItem());
    }

    private void markSelected(int position) {
        // Every tab is recoloured, so the previous selection goes back to UNSELECTED_COLOR; the
        // colorizer gets the selected tab's index.
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == position ? tabColorizer.getIndicatorColor(i) : UNSELECTED_COLOR);
        }
    }
}
