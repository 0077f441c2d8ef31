/*
 * The profile tab. onCreateView finds the user widgets, wires six rows to onClick, and fills the
 * widgets through showUser from ResponseUtils' stored login state. onResume refreshes only when
 * ResponseUtils reports changed user data: it clears that flag, shows local data at once, then
 * asks ResponseUtils.updateLogin to call showUser again. onClick opens the login page only for a
 * logged-out user; every other row starts its matching activity.
 */
package com.wellano.poster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.wellano.poster.R;
import com.wellano.poster.activity.AboutActivity;
import com.wellano.poster.activity.FeedBackActivity;
import com.wellano.poster.activity.FrequentlyActivity;
import com.wellano.poster.activity.LoginActivity;
import com.wellano.poster.activity.RechangeActivity;
import com.wellano.poster.activity.SetActivity;
import com.wellano.poster.base.system.StatusBarUtil;
import com.wellano.poster.bean.ResponseUtils;
import com.wellano.poster.util.Config;
import com.wellano.poster.util.EmptyUtils;

/**
 * 我的：用户信息（未登录时点击登录）和各个入口
 */
public class myFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreateView and written only by showUser.
     */
    private ImageView my_user_head;
    private TextView my_user_name;
    private TextView my_vip_desc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_my, null);
        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar), getContext());
        my_user_head = view.findViewById(R.id.my_user_head);
        my_user_name = view.findViewById(R.id.my_user_name);
        my_vip_desc = view.findViewById(R.id.my_vip_desc);
        view.findViewById(R.id.my_head_container).setOnClickListener(this);
        view.findViewById(R.id.my_line_vip).setOnClickListener(this);
        view.findViewById(R.id.my_line_feedback).setOnClickListener(this);
        view.findViewById(R.id.my_line_frequently).setOnClickListener(this);
        view.findViewById(R.id.my_line_set).setOnClickListener(this);
        view.findViewById(R.id.my_line_about).setOnClickListener(this);
        // Shows the stored state right away. Later changes arrive through onResume.
        showUser();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 登录、注册、退出、注销之后刷新用户信息
        if (ResponseUtils.isUserDataUpdate()) {
            // The flag is cleared before refreshing, so one change triggers a single refresh.
            ResponseUtils.clearUserDataUpdate();
            showUser();
            ResponseUtils.updateLogin(this::showUser);
        }
    }

    private void showUser() {
        // updateLogin calls back later, when the fragment may no longer be attached and
        // Glide.with(this) would throw.
        if (!isAdded()) {
            return;
        }
        if (ResponseUtils.isLogin()) {
            my_user_name.setText(ResponseUtils.getUserName());
            String avatar = ResponseUtils.getUserAvatar();
            // An empty avatar URL falls back to the bundled default image.
            Glide.with(this).load(EmptyUtils.isEmpty(avatar) ? Integer.valueOf(R.mipmap.default_avatar) : avatar).into(my_user_head);
            my_vip_desc.setVisibility(View.VISIBLE);
            // VIP users see their expiry date as year-month-day. Other logged-in users see an
            // offer to become a member.
            my_vip_desc.setText(ResponseUtils.isVipUser() ? "VIP：" + ResponseUtils.getExpiresDate("yyyy-MM-dd") + " 到期" : "开通会员");
        } else {
            my_user_name.setText("点击登录");
            Glide.with(this).load(R.mipmap.default_avatar).into(my_user_head);
            my_vip_desc.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.my_head_container:
                // A logged-in user who taps the header stays on this page.
                if (!ResponseUtils.isLogin()) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
                break;
            case R.id.my_line_vip:
                startActivity(new Intent(getActivity(), RechangeActivity.class));
                break;
            case R.id.my_line_feedback:
                startActivity(new Intent(getActivity(), FeedBackActivity.class));
                break;
            case R.id.my_line_frequently:
                // frequentlyBoole is true only when the stored switch is exactly "0"; a missing
                // key reads as an empty string and gives false. The url extra comes from the
                // "frequently" preference and is empty when unset.
                startActivity(new Intent(getActivity(), FrequentlyActivity.class)
                        .putExtra("frequentlyBoole", "0".equals(SPUtils.getInstance().getString(Config.APP_FREQUENTLY_SWITCH)))
                        .putExtra("url", SPUtils.getInstance().getString("frequently")));
                break;
            case R.id.my_line_set:
                startActivity(new Intent(getActivity(), SetActivity.class));
                break;
            case R.id.my_line_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
        }
    }
}
