/*
 * Runs the main screen: a ViewPager with four fragments, switched by a bottom tab bar, plus
 * start-up work. onCreate builds the tabs and initialises configuration while the WeChat flag is
 * unset. It then registers the device when ads are enabled, checks for updates, and refreshes
 * login state. After that it shows the agreement dialog. Accepting loads a platform ad for non-VIP
 * users when ads are on; declining offers to exit. Umeng analytics are paused and resumed with the
 * activity, and activity results are forwarded to UMShareAPI.
 */
package com.wellano.poster.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.kongzue.dialog.v2.DialogSettings;
import com.kongzue.dialog.v2.SelectDialog;
import com.wellano.poster.App;
import com.wellano.poster.R;
import com.wellano.poster.base.BottomTabView;
import com.wellano.poster.base.DeviceUtils;
import com.wellano.poster.base.system.StatusBarUtil;
import com.wellano.poster.bean.ResponseUtils;
import com.wellano.poster.config.InitAdConfig;
import com.wellano.poster.fragment.ClassFrament;
import com.wellano.poster.fragment.HistoryFrament;
import com.wellano.poster.fragment.IndexFrament;
import com.wellano.poster.fragment.myFragment;
import com.wellano.poster.util.AdToponUtils;
import com.wellano.poster.view.YsDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.ad.AdCommonUtils;
import com.zsxf.framework.ad.ReqAdParamBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqPlatAdBean;
import com.zsxf.framework.bean.req.ReqVersion;
import com.zsxf.framework.bean.resp.RespPlatAdBean;
import com.zsxf.framework.pay.InitPayConfig;
import com.zsxf.framework.request.RequestPlatAd;
import com.zsxf.framework.util.UpdateChecker;

import java.util.ArrayList;

import okhttp3.Call;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private BottomTabView bottomTabView;
    private FragmentPagerAdapter adapter;
    /**
     * Reassigned in initTab. The adapter reads this field on each call, so it sees the new list.
     * Fragment order must match tab order: index, class, history, my.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<BottomTabView.TabItemView> tabItemViews = new ArrayList<>();
    private static final String TAG = "MainActivity";
    /**
     * Both fields refer to this activity; they are set in onCreate for use inside callbacks and
     * getPlatformAd.
     */
    private Context context;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        context = this;
        activity =this;
        // These static DialogSettings values apply to every dialog built afterwards, including the
        // exit prompts in this class.
        DialogSettings.use_blur = true;//设置模糊
        DialogSettings.style = 2;//设置对话框主题
        DialogSettings.tip_theme = 1;//提示框主题设置
        DialogSettings.dialog_theme = 0;//对话框主题设置
        //状态栏透明和间距处理
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        // The pager and tabs are built before the start-up block and the agreement dialog, so the
        // screen is in place underneath them.
        initView();
        // Called from onCreate, which is already on the UI thread, so this block runs immediately
        // and synchronously. Any exception is logged and skips the remaining steps.
        runOnUiThread(() -> {
            try {
                if (!InitPayConfig.WX_INIT_FLAG) {
                    App.initConfig();
                }
                //只有开启广告的时候检查设备信息
                if (InitAdConfig.isOpenFlag()) {
                    DeviceUtils.addDevice(this);
                }
                //升级提醒
                ReqVersion req = new ReqVersion();
                req.setAppId("poster");
                // Falls back to "Umeng" when no channel is stored under "app_channel_no";
                // getPlatformAd uses a different fallback for the same key.
                req.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
                // The same fixed app code is sent with both the update check and the ad request.
                req.setAppCode("1.1.1");
                req.setPackageName("com.wellano.poster");
                UpdateChecker.getInstance(this, req).checkForUpdates();
                ResponseUtils.updateLogin();

            } catch (Exception e) {
                e.printStackTrace();
            }

        });
        //弹出协议
        YsDialog.showYsDialog(this, new YsDialog.YsDialogListener() {
            @Override
            public void success() {
                // 加载广告
                if (InitAdConfig.isOpenFlag() && !ResponseUtils.isVipUser()) {
                    AdToponUtils adToponUtils = new AdToponUtils(MainActivity.this, MainActivity.this, "MainActivity");
                    adToponUtils.getPlatformAd("1139268325126176768");
                }

            }

            @Override
            public void error() {
                //提示退出应用
                SelectDialog.show(context, "温馨提示", "您确定退出应用吗？",
                        "确定", (dialog, which) -> App.exitAPP(),
                        "继续使用", (dialog, which) -> {
                        })
                        .setCanCancel(true);
            }


        });


    }

    /**
     * Needs setContentView to have run first; otherwise findViewById returns null for the pager
     * and the tab view.
     */
    protected void initView() {
        viewPager = findViewById(R.id.viewPager);
        bottomTabView = findViewById(R.id.bottomTabView);
        initTab();
    }

    private void initTab() {
        // 初始化fragment
        fragments = new ArrayList<>();
        IndexFrament indexFrament = new IndexFrament();
        ClassFrament classFrament = new ClassFrament();
        HistoryFrament historyFrament = new HistoryFrament();
        myFragment myFragment = new myFragment();
        fragments.add(indexFrament);
        fragments.add(classFrament);
        fragments.add(historyFrament);
        fragments.add(myFragment);

        // getItem returns the pre-built instance at that position, and getCount follows the list
        // size, so the list decides how many pages there are.
        adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };

        viewPager.setAdapter(adapter);
        // 底部tab设置：标题、正常文字颜色、选中文字颜色、正常icon、选中icon
        tabItemViews.add(new BottomTabView.TabItemView(this,
                getResources().getString(R.string.tab_index_name),
                R.color.color_tabTitle,
                R.color.color_tabTitle_selected,
                R.mipmap.tab_ic_homepage_n,
                R.mipmap.tab_ic_homepage_s));
        tabItemViews.add(new BottomTabView.TabItemView(this,
                getResources().getString(R.string.tab_class_name),
                R.color.color_tabTitle,
                R.color.color_tabTitle_selected,
                R.mipmap.tab_ic_classification_n,
                R.mipmap.tab_ic_classification_s));
        tabItemViews.add(new BottomTabView.TabItemView(this,
                getResources().getString(R.string.tab_templatet_name),
                R.color.color_tabTitle,
                R.color.color_tabTitle_selected,
                R.mipmap.tab_ic_a_literary_creation_n,
                R.mipmap.tab_ic_a_literary_creation_s));
        tabItemViews.add(new BottomTabView.TabItemView(this,
                getResources().getString(R.string.tab_my_name),
                R.color.color_tabTitle,
                R.color.color_tabTitle_selected,
                R.mipmap.tab_ic_my_n,
                R.mipmap.tab_ic_my_s));
        // The four tab items are added in the same order as the fragments, so tab n selects page
        // n; adding a page requires a matching TabItemView at the same index.
        bottomTabView.setTabItemViews(tabItemViews);
        //bottomTabView与viewpager关联
        bottomTabView.setUpWithViewPager(viewPager);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 提示退出
     */
    @Override
    public void onBackPressed() {
        // Confirming calls super.onBackPressed and then App.exitAPP; cancelling does nothing, so
        // back never leaves the app without confirmation.
        SelectDialog.show(this, "温馨提示", "您确定退出应用吗？",
                "确定", (dialog, which) -> {
                    super.onBackPressed();
                    App.exitAPP();
                }, "取消", (dialog, which) -> {
                }).setCanCancel(true);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI, as LoginActivity also does.
        UMShareAPI.get(MainActivity.this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 先去获取平台广告信息
     */
    private void getPlatformAd() {
        // Requests in-screen ad settings for the "index" position. If the unwrapped response
        // succeeds and has non-null data, it turns on the download popup and passes the data to
        // AdCommonUtils.sendAdRequest. Network errors and thrown exceptions are only logged.
        try {
            ReqPlatAdBean req = new ReqPlatAdBean();
            req.setAdType("inscreen");
            req.setAppId("poster");
            req.setAdPosition("index");
            req.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            req.setAppCode("1.1.1");
            req.setAdsenseCode("905128259274932224");
            RequestPlatAd.getAdsenseData(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "ERROR:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    Log.d(TAG, "返回" + realResponse);
                    if (ResponseUtils.isSuccess(realResponse)) {
                        RespPlatAdBean respPlatAdBean = new Gson().fromJson(realResponse, RespPlatAdBean.class);
                        if (respPlatAdBean != null && respPlatAdBean.getData() != null) {
                            ReqAdParamBean reqAdParamBean = respPlatAdBean.getData();
                            reqAdParamBean.setDownloadPopup(true);
                            AdCommonUtils.sendAdRequest(reqAdParamBean, context, activity, null, null, false);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

    }
}
