/*
 * Window helpers that let each page draw under the status bar. transparencyBar and setStatusBar
 * set layout-fullscreen flags and a status bar color. setMyBarHeight then grows a page's top bar
 * by the status bar height so that the bar's own content starts below the status bar. A page that
 * uses setStatusBar without setMyBarHeight has its top content covered by the status bar.
 */
package com.wellano.poster.base.system;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.wellano.poster.R;

/**
 * 沉浸式状态栏：内容画到状态栏下面，各页的顶栏用 setMyBarHeight 让出状态栏的高度
 */
public class StatusBarUtil {

    /**
     * 透明状态栏
     */
    public static void transparencyBar(Activity activity) {
        Window window = activity.getWindow();
        // The translucent flag must be cleared for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * 导航栏白色
     */
    public static void setNavbarColor(Activity activity) {
        activity.getWindow().setNavigationBarColor(ContextCompat.getColor(activity, R.color.color_FFFFFF));
    }

    /**
     * 状态栏颜色，深色文字，内容从状态栏下开始画
     */
    public static void setStatusBar(Activity activity, int colorRes) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // Replaces all system UI visibility flags at once, so flags set earlier are dropped.
        // LIGHT_STATUS_BAR gives dark status icons, suited to light bar colors.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        window.setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    /**
     * 顶栏加上状态栏的高度，内容从状态栏下方开始
     */
    public static void setMyBarHeight(View view, Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Falls back to 0 when the system defines no such dimension, which leaves the view
        // unchanged.
        int height = id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only fixed heights grow, because MATCH_PARENT and WRAP_CONTENT are negative. Example: a
        // 144px bar with a 72px status bar becomes 216px and gains 72px of top padding, keeping
        // 144px for its content.
        if (params != null && params.height > 0) {
            params.height += height;
            view.setLayoutParams(params);
        }
        // Padding is added on every call, so calling this twice on one view doubles the offset.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height, view.getPaddingRight(), view.getPaddingBottom());
    }
}
