/*
 * A horizontal bar of equal-width tabs kept in step with a ViewPager in both directions. Tapping a
 * tab moves the pager without animation, and paging fires onPageSelected; both paths end in
 * select, which marks the tab at that position. setTabItemViews must be called before
 * setUpWithViewPager, since select walks tabItemViews and throws while it is null. Each
 * TabItemView draws itself from its selected flag, using the color and icon resources it was built
 * with.
 */
package com.wellano.poster.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

/**
 * 底部导航：一排 TabItemView，点击切换 ViewPager 的页面，页面切换时标出对应的 tab
 */
public class BottomTabView extends LinearLayout {
    /**
     * The same list object that was passed in. select indexes it by pager position, so tab order
     * must match page order.
     */
    private List<TabItemView> tabItemViews;
    /**
     * Null until setUpWithViewPager is called. Until then, tab taps only change the highlight.
     */
    private ViewPager viewPager;

    public BottomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabItemViews(List<TabItemView> tabItemViews) {
        this.tabItemViews = tabItemViews;
        removeAllViews();
        for (int i = 0; i < tabItemViews.size(); i++) {
            final int position = i;
            TabItemView tab = tabItemViews.get(i);
            tab.setOnClickListener(v -> {
                if (viewPager != null) {
                    // select also runs directly below, so the highlight updates even when no pager
                    // is attached.
                    viewPager.setCurrentItem(position, false);
                }
                select(position);
            });
            // Width 0 with weight 1 splits the bar evenly, e.g. four tabs on a 1080px bar get
            // 270px each.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Highlights the first tab until a pager reports its own page.
        select(0);
    }

    public void setUpWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // Syncs the highlight with a pager that may already sit past page 0.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < tabItemViews.size(); i++) {
            // A position outside the list leaves every tab unselected.
            tabItemViews.get(i).setStatus(i == position);
        }
    }

    /**
     * 一个 tab：图标在上、标题在下
     */
    public static class TabItemView extends LinearLayout {
        private final ImageView iconView;
        private final TextView titleView;
        private final int colorNormal, colorSelected, iconNormal, iconSelected;

        public TabItemView(Context context, String title, int colorNormal, int colorSelected, int iconNormal, int iconSelected) {
            super(context);
            this.colorNormal = colorNormal;
            this.colorSelected = colorSelected;
            this.iconNormal = iconNormal;
            this.iconSelected = iconSelected;
            setOrientation(VERTICAL);
            setGravity(Gravity.CENTER);
            iconView = new ImageView(context);
            // 24dp converted to pixels and truncated: density 2.75 gives 66px, density 2.625 gives
            // 63px.
            int size = (int) (24 * getResources().getDisplayMetrics().density);
            addView(iconView, new LayoutParams(size, size));
            titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(12);
            addView(titleView);
            // Starts in the normal look. BottomTabView selects one tab after all tabs are added.
            setStatus(false);
        }

        public void setStatus(boolean selected) {
            // Also updates the view's own selected state, so selector drawables inside the tab
            // follow the same flag.
            setSelected(selected);
            iconView.setImageResource(selected ? iconSelected : iconNormal);
            // colorNormal and colorSelected are color resource ids, resolved here, not color
            // values.
            titleView.setTextColor(ContextCompat.getColor(getContext(), selected ? colorSelected : colorNormal));
        }
    }
}
