/*
 * Shows a web page in a WebView, under a title taken from the intent. A non-empty url extra gives
 * the address directly. Otherwise a config request keyed by the keyword extra is sent, and the
 * configValue of the first returned entry is loaded. setData installs the WebViewClient and
 * settings before each load, and the loading dialog follows page start and finish events.
 */
package com.wellano.poster.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.wellano.poster.R;
import com.wellano.poster.base.system.StatusBarUtil;
import com.wellano.poster.bean.ResponseUtils;
import com.wellano.poster.util.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.request.RequestConfig;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class CommentActivity extends AppCompatActivity implements View.OnClickListener{
    private String TAG="CommentActivity";
    private String channelNo="";
    private String appId="";
    /**
     * One dialog serves both the config-request spinner and the per-page loading spinner, so the
     * two share a single on-screen state.
     */
    private PromptDialog promptDialog;
    private ImageView ivBack;
    private TextView titleView;
    private WebView webCommonView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true).statusBarColor(R.color.touming).autoDarkModeEnable(true).init();
        // The up arrow is enabled only when the theme supplies an action bar; when there is none,
        // this step is skipped.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setContentView(R.layout.activity_web_view);
        initView();
    }
    private void initView(){
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        channelNo=getIntent().getStringExtra("channelNo");
        titleView=findViewById(R.id.web_view_title);
        webCommonView =findViewById(R.id.web_common_view);
        // Created before the url branch below, since setData's page callbacks and getWebViewUrl
        // both use it.
        promptDialog=new PromptDialog(this);
        // Any exception while reading extras or starting a load is printed, and the page stays
        // blank.
        try {
            String webTitle=getIntent().getStringExtra("title");
            String url=getIntent().getStringExtra("url");

            if (!TextUtils.isEmpty(webTitle)) {
                titleView.setText(webTitle);
            }

            // A non-empty url extra wins. The keyword is read only when the url is absent, and it
            // is passed on even if null.
            if (EmptyUtils.isNotEmpty(url)) {
                setData(url);
            }else{
                String keyword = getIntent().getStringExtra("keyword");
                getWebViewUrl(keyword);
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void setData(String url) {
        // 定义WebViewClient
        webCommonView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 加载网页内容; true: the WebView doesn't load it a second time
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shown at the start of every page load, including each link followed inside the
                // view, and closed in onPageFinished.
                promptDialog.showLoading("加载中...");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                promptDialog.dismiss();
            }
        });
        WebSettings settings = webCommonView.getSettings();
        settings.setJavaScriptEnabled(true);  // 开启支持JavaScript
        settings.setJavaScriptCanOpenWindowsAutomatically(true);  // 开启支持加载JavaScript打开新窗口
        settings.setUseWideViewPort(true);  // 设置WebView的属性，适应屏幕
        settings.setLoadWithOverviewMode(true);  // 缩小内容以适应屏幕宽度
        settings.setSupportZoom(true);  // 设置支持缩放
        settings.setBuiltInZoomControls(true);  // 设置内置的缩放控件
        settings.setDisplayZoomControls(false);  // 隐藏缩放控件
        settings.setAllowFileAccess(true); // 设置WebView是否使用文件系统
        settings.setDomStorageEnabled(true); // 开启DOM Storage
        settings.setDatabaseEnabled(true); // 开启数据库存储
        settings.setBlockNetworkLoads(false);// 允许网络加载
        settings.setJavaScriptEnabled(true); //启用javascript
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);  // 设置缓存模式
        settings.setDomStorageEnabled(true);
        // Loading starts only after the client and settings are in place, so the first page
        // already gets the loading dialog and these options.
        webCommonView.loadUrl(url);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }


    /**
     * 获取云端配置·地址
     *
     */
    private void getWebViewUrl(String keyword) {
        try {
            // The dialog is dismissed in both callbacks and in the catch, so every path closes it;
            // a failed request shows an error instead.
            promptDialog.showLoading("加载中...");

            ReqConfig req = new ReqConfig();
            req.setAppId("poster");
            // The channel comes from app_channel_no with "Umeng" as the fallback, the same lookup
            // AboutActivity uses for update checks; the keyword picks which config entries come
            // back.
            req.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
            req.setAppCode("1.1.1");
            req.setKeyword(keyword);
            RequestConfig.getData(req, new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    promptDialog.dismiss();
                    Log.e(TAG, "error:" + e.getMessage());
                    // Replaces the spinner with an error notice, and the page stays blank.
                    promptDialog.showError("加载失败，请稍后重试");
                }

                @Override
                public void onResponse(String response, int id) {
                    promptDialog.dismiss();
                    response = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(response)){
                        ConfigBean config = new Gson().fromJson(response, ConfigBean.class);
                        // Only the first entry's configValue is used as the address; missing data,
                        // an empty list or a failed isSuccess check loads nothing.
                        if (config != null && config.getData() != null && config.getData().size() > 0) {
                            setData(config.getData().get(0).getConfigValue());
                        }
                    }
                }
            });
        } catch (Exception ex) {
            promptDialog.dismiss();
        }
    }

}
