// Stand-in for the SmoothRefreshLayout library (not served): a FrameLayout holding its content, with the refresh settings kept.
package me.dkzwm.widget.srl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

/** Holds its child view; the pull-to-refresh settings are kept, no pull gesture is handled. */
public class SmoothRefreshLayout extends FrameLayout {
    private boolean disableLoadMore;
    private int mode;
    private int durationToClose;
    private Interpolator springBackInterpolator;

    public SmoothRefreshLayout(Context context) {
        super(context);
    }

    public SmoothRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDisableLoadMore(boolean disableLoadMore) {
        this.disableLoadMore = disableLoadMore;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDurationToClose(int duration) {
        this.durationToClose = duration;
    }

    public void setSpringBackInterpolator(Interpolator interpolator) {
        this.springBackInterpolator = interpolator;
    }
}
