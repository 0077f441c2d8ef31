package com.wellano.poster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.wellano.poster.activity.MainActivity;
import com.zsxf.framework.request.RequestBase;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import okhttp3.OkHttpClient;

/** Steps the job tests share: the main screen at a tab (agreement given), and a list item's view. */
final class Screens {
    private Screens() {
    }

    static ActivityController<MainActivity> main(int tab) {
        SPUtils.getInstance().put("ysxy", "1");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((ViewPager) main.get().findViewById(R.id.viewPager)).setCurrentItem(tab, false);
        layout(main.get());
        return main;
    }

    /** Lays the window out again, so that lists make the views of their items. */
    static void layout(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
    }

    /** The view ID in item N of the list LIST, scrolled into view. */
    static View item(Activity activity, int list, int position, int id) {
        RecyclerView view = activity.findViewById(list);
        view.scrollToPosition(position);
        layout(activity);
        return view.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** No request of the app is in flight: each reply has been handed to the main looper. */
    static boolean replied() {
        OkHttpClient client = ReflectionHelpers.getStaticField(RequestBase.class, "client");
        return client.dispatcher().runningCallsCount() == 0;
    }

    static int count(Activity activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }
}
