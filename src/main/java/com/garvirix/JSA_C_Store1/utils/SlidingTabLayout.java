/*
 * setViewPager must be called after the pager has its adapter. It builds the tabs from the
 * adapter's count and titles at that moment, and only another call rebuilds them. Tab clicks
 * change the pager's page, and the page-change callback calls selectTab. selectTab stores
 * selectedPosition, which the strip's dispatchDraw reads to place the bar.
 */
package com.garvirix.JSA_C_Store1.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A scrolling row of tabs, one per page title of a ViewPager. Tapping a tab selects its page, and
 * the selected tab follows the pager, marked by an indicator bar under it.
 */
public class SlidingTabLayout extends HorizontalScrollView {
    private final LinearLayout tabStrip;
    private final Paint indicatorPaint = new Paint();
    /**
     * Sizes are dp turned into pixels: at density 2 the bar is 6 px high, and tabs get 32 px of
     * side padding and 16 px at the top and bottom.
     */
    private final int indicatorHeight, tabPadding;
    private int[] indicatorColors = {Color.WHITE};
    private ViewPager viewPager;
    private int selectedPosition;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        indicatorHeight = (int) (3 * density);
        tabPadding = (int) (16 * density);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the full width when the tabs together are narrower than this
        // view.
        setFillViewport(true);
        // The strip draws the indicator after its children, so the bar lies on top of them. It
        // spans the selected tab's left-to-right extent along the bottom indicatorHeight pixels.
        tabStrip = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                View tab = getChildAt(selectedPosition);
                if (tab != null) {
                    // With colours {red, blue}, tab 3 takes index 3 % 2 = 1, so its bar is blue.
                    indicatorPaint.setColor(indicatorColors[selectedPosition % indicatorColors.length]);
                    canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
                }
            }
        };
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Colours cycle by tab position; a single colour serves every tab.
     */
    public void setSelectedIndicatorColors(int... colors) {
        indicatorColors = colors;
        tabStrip.invalidate();
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        // Clearing the old tabs lets a later call rebuild the row for a new pager.
        tabStrip.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // A pager with no adapter gives no tabs.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(tabPadding, tabPadding / 2, tabPadding, tabPadding / 2);
            // The click listener needs a final copy of the loop index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // onPageSelected only reports later changes, so the current page is marked here.
        selectTab(pager.getCurrentItem());
    }

    /**
     * Marks the tab as selected (the others are dimmed) and scrolls it into the middle.
     */
    private void selectTab(int position) {
        selectedPosition = position;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
            tabStrip.getChildAt(i).setAlpha(i == position ? 1f : 0.6f);
        }
        View tab = tabStrip.getChildAt(position);
        if (tab != null)
            smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
        // Redraws the strip so dispatchDraw moves the bar to the new tab.
        tabStrip.invalidate();
    }
}
