// Stand-in for the youth Banner library (not served): the page animation classes Banner.setBannerAnimation takes.
package com.youth.banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public final class Transformer {
    public static final Class<? extends ViewPager.PageTransformer> BackgroundToForeground =
            BackgroundToForegroundTransformer.class;

    private Transformer() {
    }

    /** Pages off centre shrink and fade; the page coming to the centre grows to full size. */
    public static final class BackgroundToForegroundTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            float away = Math.min(1f, Math.abs(position));
            float scale = 1f - 0.25f * away;
            page.setScaleX(scale);
            page.setScaleY(scale);
            page.setAlpha(1f - 0.5f * away);
        }
    }
}
