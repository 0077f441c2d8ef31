/*
 * Collects a contact (phone or email) and a description, checks them, and posts them to the
 * feedback service. onCreate builds the shared prompt dialog before wiring the views, so every
 * click handler can use it. Clicks go through onClick. The submit tap runs submitFeedBack, which
 * validates the input and schedules sendMsg on the handler 500 ms later. sendMsg builds the
 * request from the fields, and its callback reports the outcome. On success it clears both fields
 * and opens FeedBackResultActivity, which the other button also opens directly.
 */
package com.wellano.poster.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.wellano.poster.R;
import com.wellano.poster.base.DeviceUuidFactory;
import com.wellano.poster.base.system.StatusBarUtil;
import com.wellano.poster.util.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqFeedBack;
import com.zsxf.framework.request.RequsetFeedBack;
import com.zsxf.framework.util.ValidUtils;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class FeedBackActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tag for the error and response logs written from the request callback.
     */
    private String TAG = "FeedBackActivity";

    private Context context;
    private ImageView ivBack;
    private TextView feedback_more_btn;
    private EditText feedbackContact, feedbackComment;
    private TextView feedbackSubmit;
    /**
     * One dialog serves the validation errors, the loading indicator and the result message.
     */
    private PromptDialog promptDialog;
    /**
     * Created with the activity, so it posts to the thread that built it, the main thread, which
     * lets sendMsg touch the views.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        promptDialog = new PromptDialog(this);
        promptDialog.setViewAnimDuration(1000);
        // Kept for the anonymous callback, where this refers to the callback and not the activity.
        this.context = this;
        initView();
    }

    private void initView() {
        //--- 头部
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);

        feedbackContact = findViewById(R.id.feedback_contact);
        feedbackComment = findViewById(R.id.feedback_comment);
        feedbackSubmit = findViewById(R.id.feedback_submit);
        feedbackSubmit.setOnClickListener(this);
        feedback_more_btn = findViewById(R.id.feedback_more_btn);
        feedback_more_btn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Taps on views other than these three ids are ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
            case R.id.feedback_more_btn:
                startActivity(new Intent(this, FeedBackResultActivity.class));
                break;
            case R.id.feedback_submit:
                submitFeedBack();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }

    private void submitFeedBack(){
        Log.d("submitFeedBack -- ","=====");
        // Checks run in order, and the first failure shows its message and stops. isEmpty is true
        // for null or zero length, so a contact of only spaces passes here and is left to the
        // phone/email check.
        if (TextUtils.isEmpty(feedbackContact.getText())) {
            promptDialog.showError("联系方式不能为空");
            return;
        }
        if (TextUtils.isEmpty(feedbackComment.getText())) {
            promptDialog.showError("意见描述不能为空");
            return;
        }
        String phoneEmail = feedbackContact.getText().toString();
        // The contact passes if either check accepts it; for example, an email address fails
        // isPhone but passes isEmail.
        if ((!ValidUtils.isPhone(phoneEmail))&&(!ValidUtils.isEmail(phoneEmail))){
            promptDialog.showError("请输入正确的联系方式");
            return;
        }
        // Sending starts 500 ms later. A tap that passes validation in that time replaces the send
        // still waiting, so the feedback is sent once.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendMsg();
            }
        }, 500);

    }

    private void sendMsg(){
        try{
            // Both callbacks dismiss this loading state before showing their own message.
            promptDialog.showLoading("提交中...");
            ReqFeedBack reqFeedBack = new ReqFeedBack();
            reqFeedBack.setApp_id("poster");
            reqFeedBack.setAppId("poster");
            // Fields are read at send time, so text edited during the 500 ms delay is what gets
            // sent.
            reqFeedBack.setPhone_num(feedbackContact.getText().toString());
            reqFeedBack.setFeed_back(feedbackComment.getText().toString());
            reqFeedBack.setImei(String.valueOf(DeviceUuidFactory.getInstance(this).getDeviceUuid()));
            // An empty token is sent when none is stored.
            reqFeedBack.setToken(SPUtils.getInstance().getString("login_token",""));

            reqFeedBack.setAppCode("1.1.1");
            // The channel falls back to a fixed default when none is stored.
            reqFeedBack.setChannelNumber(SPUtils.getInstance().getString("app_channel_no","huawei"));

            RequsetFeedBack.addData(reqFeedBack, new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    promptDialog.dismiss();
                    promptDialog.showError("反馈失败");
                    Log.e(TAG , "errr:"+e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    // An empty unwrapped body counts as a failure, the same as a network error.
                    String resp = ResponseBaseUtils.getRealResponse(response);
                    promptDialog.dismiss();
                    Log.e(TAG, "resp : " + resp);

                    if (EmptyUtils.isEmpty(resp) ) {
                        promptDialog.showError("反馈失败");
                        return;
                    }

                    JsonObject respObj = new Gson().fromJson(resp, JsonObject.class);
                    int code = respObj.get("code").getAsInt();
                    // Only code 0 is success. Clearing both fields means a repeat tap fails the
                    // empty-contact check instead of sending the same text again.
                    if (code == 0) {
                        promptDialog.showSuccess("反馈成功");
                        feedbackContact.setText("");
                        feedbackComment.setText("");
                        startActivity(new Intent(context, FeedBackResultActivity.class));
                    }else{
                        promptDialog.showError("反馈失败");
                    }
                }
            });
        } catch(Exception e){
            // Reached only for failures while building or queuing the request; the callbacks run
            // later, outside this try.
            promptDialog.showError("反馈失败");
        }
    }


}
