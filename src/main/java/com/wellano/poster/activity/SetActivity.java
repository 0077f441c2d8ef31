/*
 * Runs the settings screen: initView attaches click handling, shows the account-removal and logout
 * rows only when ResponseUtils reports a logged-in user, and sets up the recommendation switch and
 * the filing text. Account removal (logOff) and logout (loginOut) both call
 * ResponseUtils.loginOut, set the user-data-update flag to "1", hide both account rows and revoke
 * the WEIXIN authorization through UMShareAPI; only loginOut also closes the screen. The feedback,
 * policy and agreement rows open other activities, with the feedback path depending on
 * InitAdConfig.isOpenFlag.
 */
package com.wellano.poster.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.kongzue.dialog.v2.SelectDialog;
import com.wellano.poster.R;
import com.wellano.poster.bean.ResponseUtils;
import com.wellano.poster.config.InitAdConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.component.EvaluateDialogUtil;
import com.zsxf.framework.request.RequestGetUserInfo;

import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

/******
 * 设置
 */
public class SetActivity extends AppCompatActivity implements View.OnClickListener {
    private PromptDialog promptDialog;
    /**
     * Kept as fields so logOff and loginOut can hide these rows after signing out.
     */
    private LinearLayout remove_container;
    private LinearLayout login_out_container;
    private TextView unregistered;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //状态栏深色字体
        ImmersionBar.with(this).
                statusBarDarkFont(true)
                .statusBarColor(R.color.touming)
                .autoDarkModeEnable(true)
                .init();
        // getSupportActionBar returns null when the theme provides no action bar, hence the check.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        promptDialog = new PromptDialog(this);
        // initView runs after setContentView because it looks up views in that layout.
        setContentView(R.layout.activity_set_main);
        initView();
    }

    private void initView() {

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.comment_container).setOnClickListener(this);
        findViewById(R.id.clear_cache_container).setOnClickListener(this);
        remove_container = findViewById(R.id.remove_container);
        remove_container.setOnClickListener(this);
        login_out_container = findViewById(R.id.login_out_container);
        login_out_container.setOnClickListener(this);

        findViewById(R.id.iv_back).setOnClickListener(this);


        TextView txtVersion = findViewById(R.id.version_txt);
        txtVersion.setText("1.1.1");


        findViewById(R.id.ll_zc).setOnClickListener(this);
        findViewById(R.id.ll_xy).setOnClickListener(this);
        // Visibility is decided once here; logOff and loginOut hide the rows themselves rather
        // than re-running this check.
        if (ResponseUtils.isLogin()) {
            remove_container.setVisibility(View.VISIBLE);
            login_out_container.setVisibility(View.VISIBLE);
        } else {
            remove_container.setVisibility(View.GONE);
            login_out_container.setVisibility(View.GONE);
        }
        SwitchCompat switcher = findViewById(R.id.switcher);
        //是否开启推荐
        if (InitAdConfig.isOpenRecommendFlag()){
            switcher.setChecked(true);
        }else {
            switcher.setChecked(false);
        }
        switcher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isChecked already holds the new state when the click listener runs, so checking
                // stores "0" and unchecking stores "1" under app.recommend.switch.
                if (switcher.isChecked()) {
                    //开启推荐
                    SPUtils.getInstance().put("app.recommend.switch","0");
                } else {
                    //关闭推荐
                    SPUtils.getInstance().put("app.recommend.switch","1");
                }
            }
        });
        unregistered= findViewById(R.id.Unregistered);
        // A stored app.filing.switch text replaces the default label; StringUtils.isEmpty treats
        // null and empty alike.
        String filingSwitch = SPUtils.getInstance().getString("app.filing.switch");
        if (!StringUtils.isEmpty(filingSwitch)){
            unregistered.setText(filingSwitch);
        }else {
            unregistered.setText("未备案");
        }
        unregistered.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the link with an implicit ACTION_VIEW intent, so a browser or other
                // handler on the device decides how to show it.
                Uri uri = Uri.parse("https://beian.miit.gov.cn/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                SetActivity.this.startActivity(intent);
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Handles the views registered in initView; the switch and the filing text have their own
        // listeners and never reach here.
        switch (view.getId()) {
            case R.id.iv_back:
                //返回
                finish();
                break;

            case R.id.clear_cache_container://清理缓存
                clearCache();
                break;
            case R.id.comment_container:
                //意见反馈
                toComment();
                break;
            // Only a logged-in user gets the confirmation dialog; the cancel button does nothing,
            // and setCanCancel(true) lets the dialog be dismissed without choosing.
            case R.id.remove_container:
                //注销
                if (ResponseUtils.isLogin()) {
                    SelectDialog.show(this, "温馨提示", "您确定要注销吗？",
                            "确定", (dialog, which) -> {
                                logOff();
                            }, "取消", (dialog, which) -> {

                            })
                            .setCanCancel(true);
                }
                break;
            case R.id.login_out_container:
                logOut();
                break;
            case R.id.ll_zc://隐私政策
                // CommentActivity receives a title and a keyword extra; the privacy and agreement
                // rows differ only in these two values.
                startActivity(new Intent(SetActivity.this, CommentActivity.class).putExtra("title","隐私政策").putExtra("keyword","app.privacy.url"));
                break;
            case R.id.ll_xy://用户协议
                startActivity(new Intent(SetActivity.this, CommentActivity.class).putExtra("title","用户协议").putExtra("keyword","app.protocol.url"));
                break;
        }
    }

    /******
     * 注销
     */
    public void logOff() {
        try {
            // The token is read before ResponseUtils.loginOut is called below, so the request is
            // built from the session state as it was before logout.
            ReqUser reqUser = new ReqUser();
            reqUser.setToken(ResponseUtils.getUserToken());
            reqUser.setAppId("poster");
            // A failed or refused deletion is told with a toast. The local logout below runs right
            // after sending, without waiting for a reply.
            RequestGetUserInfo.userLogOff(reqUser, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(SetActivity.this, "注销失败，请稍后重试", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    // Only a reply that fails the success test shows a toast; a successful reply
                    // is silent because the rows were already hidden.
                    if (!ResponseUtils.isSuccess(ResponseBaseUtils.getRealResponse(response))) {
                        Toast.makeText(SetActivity.this, "注销失败，请稍后重试", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        ResponseUtils.loginOut();
        ResponseUtils.setUserDataUpdate("1");
        remove_container.setVisibility(View.GONE);
        login_out_container.setVisibility(View.GONE);

        // All four callbacks are empty, so the outcome of revoking the WEIXIN authorization is
        // neither reported nor awaited.
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
            }
        });
    }


    /**
     * Asks for confirmation first; when no user is logged in nothing happens.
     */
    public void logOut() {
        if (ResponseUtils.isLogin()) {
            tipLoginOut("您确定要退出吗？");
        }
    }
    private void tipLoginOut(String tip) {
        SelectDialog.show(this, "温馨提示", tip,
                "确定", (dialog, which) -> {
                    loginOut();
                }, "取消", (dialog, which) -> {

                })
                .setCanCancel(true);
    }

    /**
     * Runs only from the confirmation dialog; its finish() ends the settings screen, which logOff
     * does not do.
     */
    public void loginOut() {
        remove_container.setVisibility(View.GONE);
        login_out_container.setVisibility(View.GONE);
        ResponseUtils.loginOut();
        ResponseUtils.setUserDataUpdate("1");
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {


            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
        finish();
    }

    /*****
     * 清理缓存
     */

    public void clearCache() {

        // The no-argument Handler posts to the looper of the calling thread, here the main thread
        // since this runs from a click, and the toast appears after 2000 ms.
        new Handler().postDelayed(() -> Toast.makeText(SetActivity.this, "清理成功", Toast.LENGTH_SHORT).show(), 2000);

    }

    /*****
     * 意见反馈and评价
     */
    public void toComment() {
        // With the flag on, the user chooses between the rating dialog and FeedBackActivity; with
        // it off, FeedBackActivity opens directly.
        if (InitAdConfig.isOpenFlag()){
            SelectDialog.show(this, "温馨提示", "动动手给应用打个分吧！",
                    "立即评价", (dialog, which) -> {
                        //评价
                        EvaluateDialogUtil.showEvaluateDialog(SetActivity.this, null);
                    }, "我要吐槽", (dialog, which) -> {
                        startActivity(new Intent(SetActivity.this, FeedBackActivity.class));

                    }).setCanCancel(true);
        } else {
            startActivity(new Intent(this, FeedBackActivity.class));
        }
    }


}
