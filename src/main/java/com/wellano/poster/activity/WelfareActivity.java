/*
 * Shows the membership offer page. Its title comes from the sourceTitle extra of the starting
 * intent and its body from the stored App_Pay_Preferential preference. The button opens
 * RechangeActivity and the back icon closes the page.
 */
package com.wellano.poster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.wellano.poster.R;
import com.wellano.poster.base.system.StatusBarUtil;
import com.wellano.poster.util.Config;

/**
 * 活动页：会员优惠说明，去开通会员
 */
public class WelfareActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        findViewById(R.id.iv_back).setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        TextView title = findViewById(R.id.txt_show_set_back);
        // With no sourceTitle extra the title is set to null and shows empty.
        title.setText(getIntent().getStringExtra("sourceTitle"));
        TextView content = findViewById(R.id.welfare_content);
        // SPUtils returns an empty string for a key that was never stored, so the body is then
        // blank.
        content.setText(SPUtils.getInstance().getString(Config.App_Pay_Preferential));
        findViewById(R.id.welfare_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
            case R.id.welfare_btn:
                // This page is not finished here, so returning from RechangeActivity lands on it
                // again.
                startActivity(new Intent(this, RechangeActivity.class));
                break;
        }
    }
}
