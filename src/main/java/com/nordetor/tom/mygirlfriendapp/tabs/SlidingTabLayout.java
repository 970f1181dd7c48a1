/*
 * Shows a scrollable row of text tabs, one per page title from a ViewPager's adapter, and keeps it
 * in step with the pager in both directions. A tap on a tab calls setCurrentItem. The pager's
 * onPageSelected calls onTabSelected, which stores the index in the inner TabStrip, redraws the
 * strip and scrolls the tab into view. TabStrip paints a bar under the selected child in the
 * colour the TabColorizer returns, and paints none while no colorizer is set. setDistributeEvenly
 * has to be called before setViewPager, because the flag is read only while the tabs are built.
 */
package com.nordetor.tom.mygirlfriendapp.tabs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tab strip over a ViewPager: one tab per page title, a tap moves the pager, and the selected tab
 * is underlined in the colorizer's colour and follows the pager.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gives the colour of the indicator under the tab at a position.
     */
    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    private final TabStrip mTabStrip;
    private ViewPager mViewPager;
    private boolean mDistributeEvenly;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Fill-viewport stretches the strip to the full width when the tabs are narrower than the
        // view, which the equal-weight layout below relies on.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        mDistributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        mTabStrip.mColorizer = tabColorizer;
        mTabStrip.invalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        // Clears the tabs from any earlier call, so each page of the new adapter ends up with
        // exactly one tab.
        mTabStrip.removeAllViews();
        mViewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onTabSelected(position);
            }
        });
        PagerAdapter adapter = viewPager.getAdapter();
        // Converts 16dp to pixels for the current density (for example, 32px at density 2.0). The
        // result pads all four sides of each tab.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tabView = new TextView(getContext());
            tabView.setText(adapter.getPageTitle(i));
            tabView.setTextColor(Color.WHITE);
            tabView.setGravity(Gravity.CENTER);
            tabView.setPadding(padding, padding, padding, padding);
            // Copied into a final local so the click listener can capture it; the loop counter i
            // changes and cannot be captured.
            final int position = i;
            tabView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            if (mDistributeEvenly) {
                // Each tab gets width 0 and weight 1, so the strip's width is split equally; nine
                // tabs on a 900px strip get 100px each.
                mTabStrip.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            } else {
                mTabStrip.addView(tabView);
            }
        }
        // Marks the pager's current page once at setup, because onPageSelected fires only on later
        // page changes.
        onTabSelected(viewPager.getCurrentItem());
    }

    private void onTabSelected(int position) {
        mTabStrip.mSelected = position;
        mTabStrip.invalidate();
        View tab = mTabStrip.getChildAt(position);
        // getChildAt returns null for an index with no tab, for example when the adapter is empty.
        // Scrolling is then skipped, and onDraw draws no bar.
        if (tab != null) {
            smoothScrollTo(tab.getLeft(), 0);
        }
    }

    private static class TabStrip extends LinearLayout {
        private final Paint mPaint = new Paint();
        private final int mThickness;
        private TabColorizer mColorizer;
        private int mSelected;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default; this turns it on so the indicator gets
            // painted.
            setWillNotDraw(false);
            mThickness = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                    context.getResources().getDisplayMetrics());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            View tab = getChildAt(mSelected);
            if (tab == null || mColorizer == null) {
                return;
            }
            mPaint.setColor(mColorizer.getIndicatorColor(mSelected));
            // The bar runs from the selected tab's left edge to its right edge, across the bottom
            // mThickness pixels of the strip (3dp).
            canvas.drawRect(tab.getLeft(), getHeight() - mThickness, tab.getRight(), getHeight(), mPaint);
        }
    }
}
