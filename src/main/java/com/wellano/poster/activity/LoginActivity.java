/*
 * Runs the login screen. Users can log in by phone and password, or through WeChat or QQ using the
 * Umeng share SDK, whose returned profile map becomes a login request. Both paths end in
 * RequestLogin.login. On success the response's data string is stored as the user token through
 * ResponseUtils, the user-data update flag is set to "1", and the activity finishes. onCreate
 * hides each platform button when InitPayConfig reports that platform was not initialised.
 * onActivityResult forwards to UMShareAPI so a platform authorisation can reach umAuthListener.
 */
package com.wellano.poster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.wellano.poster.R;
import com.wellano.poster.base.Utils;
import com.wellano.poster.base.system.StatusBarUtil;
import com.wellano.poster.bean.ResponseUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqLoginBean;
import com.zsxf.framework.bean.resp.RespLoginBean;
import com.zsxf.framework.pay.InitPayConfig;
import com.zsxf.framework.request.RequestLogin;
import com.zsxf.framework.util.ValidUtils;

import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Used by the third-party login path and its listener; the phone-login callback logs under the
     * literal tag "login" instead.
     */
    private String TAG = "LoginActivity";
    /**
     * The four view fields are assigned by ButterKnife.bind in onCreate through
     * LoginActivity_ViewBinding, and are null before that call and after unbind.
     */
    @BindView(R.id.lg_phone)
    EditText phone;
    @BindView(R.id.lg_password)
    EditText password;
    @BindView(R.id.wx_login_btn)
    ImageView wx_login_btn;
    @BindView(R.id.qq_login_btn)
    ImageView qq_login_btn;


    /**
     * A single dialog shared by both login paths: a loading state is shown before each request and
     * later dismissed or replaced by a success or error state in the callbacks.
     */
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        //状态栏透明和间距处理
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        promptDialog = new PromptDialog(this);
        // Must run after setContentView and before the flag checks below, because qq_login_btn and
        // wx_login_btn are only assigned by the binding.
        ButterKnife.bind(this);
        // The static flags are read once at creation, so if the platform SDK is initialised later
        // the button stays hidden until this activity is created again.
        if (!InitPayConfig.QQ_INIT_FLAG) {
            //QQ未初始化，隐藏QQ登录
            qq_login_btn.setVisibility(View.GONE);
        }
        if (!InitPayConfig.WX_INIT_FLAG) {
            //微信未初始化，隐藏微信登录
            wx_login_btn.setVisibility(View.GONE);
        }
    }

    /**
     * Reached through the debounced listeners that the binding attaches to the five listed ids.
     */
    @Override
    @OnClick({R.id.to_register, R.id.ic_close, R.id.login_btn, R.id.wx_login_btn, R.id.qq_login_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_close:
                supportFinishAfterTransition();
                break;
            // Finishing here means pressing back on the register screen does not return to this
            // login screen.
            case R.id.to_register: {
                startActivity(new Intent(this, RegisterActivity.class));
                finish();
            }
            break;
            case R.id.login_btn: {
                toLogin();
            }
            break;
            case R.id.wx_login_btn:
                if (Utils.isWeixinAvilible(this)) {
                    promptDialog.showLoading("正在登录中...");
                    // The config is set on the shared UMShareAPI instance before getPlatformInfo,
                    // so it applies to this request; the loading dialog stays up until
                    // umAuthListener or sendLogin's callback replaces or dismisses it.
                    UMShareConfig config = new UMShareConfig();
                    config.isNeedAuthOnGetUserInfo(true);
                    UMShareAPI.get(this).setShareConfig(config);
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);
                } else {
                    promptDialog.showError("请先安装微信!");
                }

                break;
            case R.id.qq_login_btn: {
                if (Utils.isQQClientAvailable(this)){
                    promptDialog.showLoading("正在登录中...");
                    UMShareConfig config = new UMShareConfig();
                    config.isNeedAuthOnGetUserInfo(true);
                    UMShareAPI.get(this).setShareConfig(config);
                    UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, umAuthListener);
                }else {
                    promptDialog.showError("请先安装QQ!");
                }


            }
            break;
        }
    }

    /**
     * Shared by the WeChat and QQ buttons. onComplete maps the platform to a server account type:
     * QQ gives "3", WeChat gives "2", and any other platform keeps the default "2". For example, a
     * QQ result calls ResponseUtils.getUserInfo(map, "3") and then sendLogin.
     */
    UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.d(TAG, "onStart" + share_media);
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            Log.d(TAG, "onComplete map" + map);
            Log.d(TAG, "onComplete" + share_media);
            String accountType = "2";
            if (SHARE_MEDIA.QQ == share_media) {
                accountType = "3";
            } else if (SHARE_MEDIA.WEIXIN == share_media) {
                accountType = "2";
            }
            //登录到服务器
            ReqLoginBean reqLoginBean = ResponseUtils.getUserInfo(map, accountType);
            sendLogin(reqLoginBean);
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            // An error or cancel only closes the loading dialog; no message is shown to the user.
            promptDialog.dismiss();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            promptDialog.dismiss();
        }
    };

    /**
     * 登录到App服务器端
     */
    private void toLogin() {

        // The checks run in order: empty phone, then phone format per ValidUtils.isPhone, then
        // empty password. The first check that fails shows a long toast and returns before any
        // dialog or request.
        try {
            String loginAccount = phone.getText().toString();
            String pwd = password.getText().toString();
            if (StringUtils.isEmpty(loginAccount)) {
                Toast.makeText(this, "手机号不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            if (!ValidUtils.isPhone(loginAccount)) {
                Toast.makeText(this, "请检查手机号是否正确", Toast.LENGTH_LONG).show();
                return;
            }
            if (StringUtils.isEmpty(pwd)) {
                Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
                return;
            }
            // The loading dialog appears only once every check has passed.
            promptDialog.showLoading("");

            ReqLoginBean req =new ReqLoginBean();
            req.setPassword(pwd);
            req.setAppId("poster");
            // "0" marks password login, as opposed to the "2" and "3" types set for platform
            // logins in umAuthListener.
            req.setAccountType("0");
            req.setLoginAccount(loginAccount);

            RequestLogin.login(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    promptDialog.dismiss();
                    Log.e("login", "onError: " + e);
                }

                @Override
                public void onResponse(String response, int id) {
                    // The raw body is unwrapped by getRealResponse before the success check and
                    // before Gson parsing.
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(realResponse)) {

                        RespLoginBean respLoginBean = new Gson().fromJson(realResponse, RespLoginBean.class);
                        String data = respLoginBean.getData();


                        Log.e("login", "data: " + data);

                        // A success response with empty data stores nothing and keeps the screen
                        // open; the dismiss below still closes the dialog.
                        if (!StringUtils.isEmpty(data)) {

                            try {
                                ResponseUtils.setUserToken(respLoginBean.getData());

                                ResponseUtils.setUserDataUpdate("1");

                                promptDialog.showSuccess("登陆成功");
                                finish();
                            } catch (Exception e) {

                            }
                        }
                    } else {
                        // On failure, the server's msg is shown with "!" appended; if msg is
                        // empty, a generic retry message is shown instead.
                        RespCommon respCommon = new Gson().fromJson(realResponse, RespCommon.class);
                        if (!StringUtils.isEmpty(respCommon.getMsg())) {
                            Toast.makeText(LoginActivity.this, respCommon.getMsg() + "!", Toast.LENGTH_LONG).show();
                        } else
                            Toast.makeText(LoginActivity.this, "请求异常,稍后重试", Toast.LENGTH_LONG).show();

                    }
                    // Runs after every response branch, so the dialog closes whether login
                    // succeeded, failed, or returned empty data.
                    promptDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 登录到App服务器
     */
    private void sendLogin(ReqLoginBean reqLoginBean) {
        try {
            // The bean comes from ResponseUtils.getUserInfo with its account type already set;
            // only the app id is added here.
            reqLoginBean.setAppId("poster");
            RequestLogin.login(reqLoginBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "sendLogin onError = " + e.getMessage());
                    // A network failure replaces the loading dialog with a fixed error message.
                    promptDialog.showError("登录失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    // Unlike toLogin, the token is stored without checking data for emptiness, and
                    // a failure shows a fixed message rather than the server's msg.
                    if (ResponseUtils.isSuccess(realResponse)) {
                        promptDialog.showSuccess("登录成功");
                        RespLoginBean respLoginBean = new Gson().fromJson(realResponse, RespLoginBean.class);
                        ResponseUtils.setUserToken(respLoginBean.getData());

                        ResponseUtils.setUserDataUpdate("1");
                        finish();
                    } else {
                        promptDialog.showError("登录异常，请稍后重试");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding this result to UMShareAPI is how a WeChat or QQ authorisation gets back to
        // umAuthListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
