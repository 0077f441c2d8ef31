/*
 * Shows the auto-renewal explanation page under a transparent status bar with dark icons and a
 * white navigation bar, and closes when the back icon is tapped.
 */
package com.wellano.poster.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.wellano.poster.R;
import com.wellano.poster.base.system.StatusBarUtil;

/**
 * 自动续费说明
 */
public class AutoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        // Pads the top bar by the status bar height, because setStatusBar lets content draw
        // beneath the status bar.
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        findViewById(R.id.iv_back).setOnClickListener(v -> supportFinishAfterTransition());
    }
}
