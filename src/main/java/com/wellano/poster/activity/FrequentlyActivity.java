/*
 * Shows either a web page in a pull-to-refresh container or a plain text view, chosen by the
 * boolean extra "frequentlyBoole" of the starting intent. onCreate styles the system bars, sets
 * the layout, binds the annotated fields through FrequentlyActivity_ViewBinding, sizes the top bar
 * and configures the refresh layout, all before choosing a mode. Only in web mode does setData
 * configure the WebView and load the "url" extra. The back image finishes the screen.
 */
package com.wellano.poster.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Interpolator;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.wellano.poster.R;
import com.wellano.poster.base.system.StatusBarUtil;

import me.dkzwm.widget.srl.SmoothRefreshLayout;

public class FrequentlyActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The binding class assigns these fields directly, so they must not be private.
     */
    @BindView(R.id.imageBack)
    ImageView imageBack;
    @BindView(R.id.web_common_view)
    WebView webPrivacy;
    @BindView(R.id.smoothRefreshLayout_test_scale_effect)
    SmoothRefreshLayout refreshLayout;
    @BindView(R.id.topBar)
    View topBar;
    @BindView(R.id.txtFrequently)
    TextView txtFrequently;

    /**
     * Defaults to false when the extra is missing, which selects the text view.
     */
    private boolean frequentlyBoole = false;
    private String frequently="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this)
                // 修改状态栏字体颜色
                .statusBarDarkFont(true)
                // 修改导航栏颜色
                .navigationBarColor(R.color.transparent)
                // 设置深色模式默认字体颜色是否为黑色，避免短暂出现白色字体
                .autoDarkModeEnable(true)
                .init();
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.activity_frequently);
        // Binding looks views up in the window's decor view, so it must follow setContentView and
        // come before initView, which uses refreshLayout.
        ButterKnife.bind(this);
        StatusBarUtil.setMyBarHeight(topBar, this);
        initView();
        frequentlyBoole=getIntent().getBooleanExtra("frequentlyBoole",false);
        // Null when the extra is missing; it is only read in web mode.
        String url = getIntent().getStringExtra("url");
        Log.d("frequently2","frequently2: "+ frequentlyBoole);
        if(frequentlyBoole){
            refreshLayout.setVisibility(View.VISIBLE);
            txtFrequently.setVisibility(View.GONE);
            setData(url);
        }else{
            // In text mode the WebView is never set up or loaded.
            refreshLayout.setVisibility(View.GONE);
            txtFrequently.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        refreshLayout.setDisableLoadMore(false);
        refreshLayout.setMode(1);
        // 设置下拉刷新或者上拉加载关闭头部视图的时间
        refreshLayout.setDurationToClose(550);
        // 设置头部视图回弹的时候使用的Interpolator
        Interpolator interpolator = input -> {
            // Shifts t to x = t - 1, so the curve x²(2.7x + 1.7) + 1 runs from 0 at t = 0 to 1 at
            // t = 1 and overshoots in between: t = 0.5 gives 0.25 × 0.35 + 1 = 1.0875.
            input -= 1.0f;
            return (float) (input * input * (2.7 * input + 1.7) + 1.0f);
        };
        refreshLayout.setSpringBackInterpolator(interpolator);
    }

    private void setData(String url) {
        Log.d("setData", "setData: URl"+url);
        // Links followed inside the page load in this WebView instead of leaving the app.
        webPrivacy.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the load, so such a page is not shown.
                handler.cancel();
            }
        });
        WebSettings webSettings = webPrivacy.getSettings();
        // Scripts may run and may open windows without a user gesture.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Together these lay the page out at its own width and zoom out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom stays available while the on-screen zoom buttons are hidden.
        webSettings.setDisplayZoomControls(false);
        /** 文件可读写 */
        webSettings.setAllowFileAccess(true);
        /** 开启缓存 */
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setJavaScriptEnabled(true); //设置webview支持javascript脚本 
        webSettings.setDomStorageEnabled(true); //启用或禁用DOM storage API. 
        // Loading comes last so every setting above applies to the first page.
        webPrivacy.loadUrl(url);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The binding class wires this click through a debounced listener; imageBack is the only id
     * handled.
     */
    @OnClick({R.id.imageBack})
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imageBack) {
            supportFinishAfterTransition();
        }
    }


}
