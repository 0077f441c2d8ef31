/*
 * Renders the about screen and routes each row tap to an action: a delayed toast for cache
 * clearing, a version check, a rating prompt, logout, or account deletion. Logout and account
 * deletion end in the same local sequence. That sequence clears the session through ResponseUtils,
 * sets the user-data update flag, hides the four login-only views and revokes the WEIXIN
 * authorization. The visibility of those four views is set once from the login state in initView,
 * and only those two paths change it afterwards. onActivityResult hands results on to UMShareAPI,
 * whose revocation listeners are used here.
 */
package com.wellano.poster.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.kongzue.dialog.v2.SelectDialog;
import com.wellano.poster.R;
import com.wellano.poster.base.system.StatusBarUtil;
import com.wellano.poster.bean.ResponseUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.req.ReqVersion;
import com.zsxf.framework.component.EvaluateDialogUtil;
import com.zsxf.framework.request.RequestGetUserInfo;
import com.zsxf.framework.util.UpdateChecker;

import java.util.Map;

import okhttp3.Call;

public class AboutActivity extends AppCompatActivity implements View.OnClickListener {
 
    /**
     * Log tag used by the WEIXIN revocation listeners in loginOut and logOff.
     */
    private String TAG="AboutActivity";

    private ImageView ivBack;
    /**
     * Kept so the delayed toast in onClick can still reach the activity after the click handler
     * has returned.
     */
    private Context context;


    private LinearLayout my_line_clear;
    private LinearLayout my_line_update;
    private LinearLayout my_line_logoff;


    /**
     * The logoff and loginout rows and their two divider views form a group of four that is always
     * shown or hidden together.
     */
    private LinearLayout my_line_loginout;
    private View my_line_logoff_line;
    private View my_line_loginout_line;
    private LinearLayout my_line_grade;

    private TextView about_app_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        // Assigned before initView, so it is set before any click listener can fire.
        context = this;
        initView();
    }
    private void initView(){
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);

        my_line_clear=findViewById(R.id.my_line_clear);
        my_line_update = findViewById(R.id.my_line_update);
        my_line_logoff = findViewById(R.id.my_line_logoff);
        my_line_loginout = findViewById(R.id.my_line_loginout);
        my_line_logoff_line=findViewById(R.id.my_line_logoff_line);
        my_line_loginout_line=findViewById(R.id.my_line_loginout_line);

        about_app_version = findViewById(R.id.about_app_version);

        my_line_clear.setOnClickListener(this);
        my_line_update.setOnClickListener(this);
        my_line_logoff.setOnClickListener(this);
        my_line_loginout.setOnClickListener(this);


        my_line_grade = findViewById(R.id.my_line_grade);
        my_line_grade.setOnClickListener(this);

        //我的-查看登录状态
        if (ResponseUtils.isLogin()) {
            // Only a logged-in user sees the logoff and logout rows and their dividers; otherwise
            // all four are set to GONE, which removes them from layout and leaves no gap.
            my_line_logoff.setVisibility(View.VISIBLE);
            my_line_loginout.setVisibility(View.VISIBLE);
            my_line_logoff_line.setVisibility(View.VISIBLE);
            my_line_loginout_line.setVisibility(View.VISIBLE);
        } else {
            my_line_logoff.setVisibility(View.GONE);
            my_line_loginout.setVisibility(View.GONE);
            my_line_logoff_line.setVisibility(View.GONE);
            my_line_loginout_line.setVisibility(View.GONE);
        }

        // The same fixed version string that checkUpdate sends as the app code, so both places
        // must change together.
        about_app_version.setText("1.1.1");

    }


    @Override
    public void onClick(View view) {
        // Each view registered in initView shares this one listener, so a new row needs both a
        // setOnClickListener call and a case here; an id with no case does nothing.
        switch (view.getId()) {
            case R.id.iv_back:
                this.supportFinishAfterTransition();
                break;
            case R.id.my_line_clear:
                //清理缓存（仅提示）
                Handler handler = new Handler();
                // The toast appears 500 ms after the tap; the Handler was created on the UI
                // thread, so the lambda runs back on that thread.
                handler.postDelayed(() -> {
                    Toast.makeText(context, "清理成功", Toast.LENGTH_LONG).show();
                }, 500);
                break;
            case R.id.my_line_update:
                checkUpdate();
                break;
            case R.id.my_line_grade:
                evaluate();
                break;
            case R.id.my_line_loginout:
                //退出登录
                tipLoginOut("您确定要退出吗？");
                break;
            // Account deletion waits for a confirm dialog: only the confirm button calls logOff,
            // and the cancel handler is empty, so the dialog just closes.
            case R.id.my_line_logoff:
                //注销账号
                SelectDialog.show(this, "温馨提示", "您确定要注销吗,注销后账号不能使用？", "确定", (dialog, which) -> {
                    logOff();
                }, "取消", (dialog, which) -> {
                }).setCanCancel(true);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key uses the same exit as the back icon, so both leave the screen the same way.
        this.supportFinishAfterTransition();
    }

    /**
     * 检测更新
     */
    private void checkUpdate() {
        // Builds the version request from the fixed app id, app code and package name, plus the
        // channel saved under app_channel_no, with "Umeng" as the fallback when none is stored;
        // UpdateChecker then runs the check.
        ReqVersion req = new ReqVersion();
        req.setAppId("poster");
        req.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
        req.setAppCode("1.1.1");
        req.setPackageName("com.wellano.poster");
        UpdateChecker.getInstance(this,req,true).checkForUpdates();
    }

    /**
     * 评价
     */
    private void evaluate() {
       // The positive button opens the framework's rating dialog and the other opens
       // FeedBackActivity, so both ways of giving an opinion sit behind one prompt.
       SelectDialog.show(this, "温馨提示", "动动手给应用打个分吧！", "立即评价", (dialog, which) -> {
                    EvaluateDialogUtil.showEvaluateDialog(this,null);
                }, "我要吐槽", (dialog, which) -> {
                    startActivity(new Intent(this, FeedBackActivity.class));
                }).setCanCancel(true);
    }

    /**
     * 温馨提示是否退出
     *
     * @param msg 提示内容
     */
    private void tipLoginOut(String msg) {
        // The caller supplies the message; only the confirm button runs loginOut, and the empty
        // cancel handler just closes the dialog.
        SelectDialog.show(this, "温馨提示", msg, "确定", (dialog, which) -> {
            loginOut();
        }, "取消", (dialog, which) -> {
        }).setCanCancel(true);
    }

    /**
     * 退出登录
     */
    public void loginOut() {
        // Order here: the session is cleared first, then the update flag is raised, then the
        // login-only views are hidden to match what initView shows for a logged-out user.
        ResponseUtils.loginOut();
        ResponseUtils.setUserDataUpdate("1");
        my_line_logoff.setVisibility(View.GONE);
        my_line_loginout.setVisibility(View.GONE);
        my_line_logoff_line.setVisibility(View.GONE);
        my_line_loginout_line.setVisibility(View.GONE);
        //退出微信授权
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.d(TAG, " onStart:" + share_media);
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.d(TAG, " onComplete:" + share_media);

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.d(TAG, " onError:" + share_media);

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.d(TAG, " onCancel:" + share_media);

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each activity result is passed to UMShareAPI after the default handling, so the share
        // SDK sees results from screens it started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * The deletion request is asynchronous; a failed or refused one is told with a toast. Local
     * logout below runs right away, whatever the server answers.
     */
    public void logOff() {
        // Both building and sending the request sit in this try, so an exception is only printed
        // and the local logout after the catch still runs.
        try {
            ReqUser req = new ReqUser();
            // The token is read here, before the ResponseUtils.loginOut call further down.
            req.setToken(ResponseUtils.getUserToken());
            req.setAppId("poster");
            RequestGetUserInfo.userLogOff(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Toast.makeText(AboutActivity.this, "注销失败，请稍后重试", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onResponse(String response, int id) {
                    // A reply fails when its unwrapped body does not pass ResponseUtils.isSuccess.
                    // Success shows nothing, since the screen has already switched to its
                    // logged-out state.
                    if (!ResponseUtils.isSuccess(ResponseBaseUtils.getRealResponse(response))) {
                        Toast.makeText(AboutActivity.this, "注销失败，请稍后重试", Toast.LENGTH_LONG).show();
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        ResponseUtils.loginOut();
        ResponseUtils.setUserDataUpdate("1");
        my_line_logoff.setVisibility(View.GONE);
        my_line_loginout.setVisibility(View.GONE);
        my_line_logoff_line.setVisibility(View.GONE);
        my_line_loginout_line.setVisibility(View.GONE);

        //退出微信授权
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.d(TAG, " onStart:" + share_media);
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.d(TAG, " onComplete:" + share_media);

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.d(TAG, " onError:" + share_media);

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.d(TAG, " onCancel:" + share_media);

            }
        });
    }

}
