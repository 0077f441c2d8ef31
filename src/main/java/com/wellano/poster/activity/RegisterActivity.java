/*
 * Runs the phone-number sign-up screen: three bound text fields collect phone, password and
 * confirmation, and onClick routes the register, close and go-to-login views. toRegister validates
 * the input locally in a fixed order, then sends a ReqRegisterBean through RequestRegister with a
 * StringCallback. The shared promptDialog is shown as loading before the request and is closed by
 * the callback or by the catch block. A successful reply that carries data stores the user token,
 * sets the user-data-update flag to "1" and closes the screen.
 */
package com.wellano.poster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.wellano.poster.R;
import com.wellano.poster.base.system.StatusBarUtil;
import com.wellano.poster.bean.ResponseUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.RespCommon;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqRegisterBean;
import com.zsxf.framework.bean.resp.RespLoginBean;
import com.zsxf.framework.request.RequestRegister;
import com.zsxf.framework.util.ValidUtils;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

/**
 * @ClassName: RegisterActivity
 */
public class RegisterActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled by ButterKnife.bind in onCreate and null until then.
     */
    @BindView(R.id.reg_phone)
    EditText reg_phone;
    @BindView(R.id.reg_password)
    EditText reg_password;
    @BindView(R.id.reg_r_password)
    EditText reg_r_password;
    private PromptDialog promptDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        promptDialog = new PromptDialog(this);
        // Has to come after setContentView, because binding looks the fields and click targets up
        // in the window's decor view and requires each one to exist.
        ButterKnife.bind(this);
    }

    @Override
    @OnClick({R.id.ic_close, R.id.reg_btn, R.id.to_login})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reg_btn:
                //注册
                toRegister();
                break;
            case R.id.ic_close:
                supportFinishAfterTransition();
                break;
            case R.id.to_login:
                // finish() removes this screen, so Back from the login screen does not return
                // here.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
                break;
            default:

                break;
        }
    }

    /*****
     * 手机号注册
     */
    private void toRegister() {
        try {

            // The bean is filled before validation, but nothing is sent unless all three checks
            // pass; the nickname is simply the phone number.
            ReqRegisterBean reqRegisterBean = new ReqRegisterBean();
            reqRegisterBean.setAppId("poster");
            String pass = reg_password.getText().toString();
            String r_pass = reg_r_password.getText().toString();
            String phone = reg_phone.getText().toString();
            reqRegisterBean.setPhoneNumber(phone);
            reqRegisterBean.setPassWord(pass);
            reqRegisterBean.setNickName(phone);
            // Checks run in the order empty fields, phone format, password match, each stopping
            // with its own toast; a valid phone with password "abc" and confirmation "abd" passes
            // the first two and stops at the equals test.
            if (StringUtils.isEmpty(phone) || StringUtils.isEmpty(pass) || StringUtils.isEmpty(r_pass)) {
                Toast.makeText(this, "用户名或密码不能为空", Toast.LENGTH_LONG).show();
                return;
            }

            if (!ValidUtils.isPhone(phone)) {
                Toast.makeText(this, "请检查手机号是否正确", Toast.LENGTH_LONG).show();
                return;
            }
            //校验两次密码是否一致
            if (!pass.equals(r_pass)) {
                Toast.makeText(this, "密码输入不一致，请重新输入", Toast.LENGTH_LONG).show();
                return;
            }
            // The loading dialog stays up until onError replaces it with an error state or
            // onResponse dismisses it.
            promptDialog.showLoading("注册中...");
            RequestRegister.getData(reqRegisterBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e("register", "onError: " + e);
                    promptDialog.showError("注册失败，请重试");
                }


                @Override
                public void onResponse(String response, int id) {
                    // Both the success test and the Gson parsing work on the string
                    // getRealResponse returns, not on the raw body.
                    String resp = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(resp)) {
                        RespLoginBean respLoginBean = new Gson().fromJson(resp, RespLoginBean.class);
                        Log.e("register", "onResponse");
                        // The token is saved only when the parsed bean and its data are both
                        // present; finish() does not end this method, so the dismiss below still
                        // runs.
                        if (respLoginBean != null && respLoginBean.getData() != null) {
                            promptDialog.showSuccess("注册成功");
                            //保存token
                            ResponseUtils.setUserToken(respLoginBean.getData());
                            ResponseUtils.setUserDataUpdate("1");
                            finish();
                        }

                    } else {
                        // Falls back to a generic toast when the server message is empty.
                        RespCommon respCommon = new Gson().fromJson(resp, RespCommon.class);
                        if (!StringUtils.isEmpty(respCommon.getMsg())) {
                            Toast.makeText(RegisterActivity.this, respCommon.getMsg(), Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(RegisterActivity.this, "请求异常,稍后重试", Toast.LENGTH_LONG).show();
                        }

                    }
                    promptDialog.dismiss();
                }
            });
        } catch (Exception e) {
            // Covers exceptions thrown while building or sending the request, closing the loading
            // dialog that may already be showing.
            Log.e("register", "onError: " + e);
            promptDialog.dismiss();
            e.printStackTrace();
        }
    }

}
