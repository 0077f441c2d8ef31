/*
 * Builds the home screen: a bundled, auto-playing image banner, nine category shortcuts, two
 * horizontally scrolling poster rows filled from the ad-list service, and a promotion badge shown
 * or hidden by a remote config switch. onCreateView captures the context and activity, then
 * initView wires the views and starts every request, so the rows and the config switch load in
 * parallel and their callbacks may arrive in any order. Both rows start empty; setDataList's
 * callback replaces the row's list field and the adapter data, and the item click handlers index
 * into those same fields. Each callback unwraps the raw response with ResponseBaseUtils and checks
 * ResponseUtils.isSuccess before parsing with Gson.
 */
package com.wellano.poster.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.wellano.poster.R;
import com.wellano.poster.activity.ClassListActivity;
import com.wellano.poster.activity.TemplateDetailActivity;
import com.wellano.poster.activity.WelfareActivity;
import com.wellano.poster.adapter.IndexPosterAdapter;
import com.wellano.poster.base.system.StatusBarUtil;
import com.wellano.poster.bean.ResponseUtils;
import com.wellano.poster.util.EmptyUtils;
import com.wellano.poster.util.GlideImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.ad.AdCommonUtils;
import com.zsxf.framework.ad.ReqAdParamBean;
import com.zsxf.framework.bean.AdBean;
import com.zsxf.framework.bean.AdMaterialBean;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.bean.req.ReqGetAdListBean;
import com.zsxf.framework.bean.req.ReqPlatAdBean;
import com.zsxf.framework.bean.resp.RespAdBean;
import com.zsxf.framework.bean.resp.RespPlatAdBean;
import com.zsxf.framework.request.RequestConfig;
import com.zsxf.framework.request.RequestGetAdList;
import com.zsxf.framework.request.RequestPlatAd;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Serves as the one click listener for the nine shortcuts and the two promotion badge views,
 * dispatching on the view id in onClick.
 */
public class IndexFrament extends Fragment implements View.OnClickListener {

    private String TAG = "IndexFrament";
    /**
     * context and activity are captured once in onCreateView and are later handed to AdCommonUtils
     * in getPlatformAdBanner.
     */
    private Context context;
    private Activity activity;
    private Banner myBanner;
    private LinearLayout index_banner;
    private LinearLayout phone_poster_btn;
    private LinearLayout new_media_btn;
    private LinearLayout promotion_btn;
    private LinearLayout invitation_btn;
    private LinearLayout activities_btn;
    private LinearLayout good_morning_btn;
    private LinearLayout recruit_btn;
    private LinearLayout restaurant_btn;
    private LinearLayout templates_btn;
    private TextView index_hot_title;
    private RecyclerView hotRecView;
    private IndexPosterAdapter hotAdapter;
    /**
     * Starts empty and is given to the adapter; a successful response replaces this field with the
     * fetched list, which is what the click handler then reads.
     */
    private List<AdMaterialBean> hotList = new ArrayList<>();
    private TextView index_month_title;
    private RecyclerView monthRecView;
    private IndexPosterAdapter monthAdapter;
    private List<AdMaterialBean> monthList = new ArrayList<>();
    private FrameLayout mExpressContainer;
    private RelativeLayout promotion_item;
    private ImageView close_img;
    private ImageView promotion_logo_img;
    private List<AdMaterialBean> bannerList = new ArrayList<>();
    private List<String> imageUrlData = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the returned root has no parent and the fragment
        // attaches it itself.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_index, null);

        StatusBarUtil.setNavbarColor(getActivity());
        StatusBarUtil.setStatusBar(getActivity(), R.color.color_00000000);

        context = getContext();
        activity = getActivity();
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Sizes the custom top bar through StatusBarUtil, to match the status bar set up in
        // onCreateView just before.
        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar), getContext());

        initBanner(view);

        phone_poster_btn = view.findViewById(R.id.phone_poster_btn);
        phone_poster_btn.setOnClickListener(this);
        new_media_btn = view.findViewById(R.id.new_media_btn);
        new_media_btn.setOnClickListener(this);
        promotion_btn = view.findViewById(R.id.promotion_btn);
        promotion_btn.setOnClickListener(this);
        invitation_btn = view.findViewById(R.id.invitation_btn);
        invitation_btn.setOnClickListener(this);
        activities_btn = view.findViewById(R.id.activities_btn);
        activities_btn.setOnClickListener(this);
        good_morning_btn = view.findViewById(R.id.good_morning_btn);
        good_morning_btn.setOnClickListener(this);
        recruit_btn = view.findViewById(R.id.recruit_btn);
        recruit_btn.setOnClickListener(this);
        restaurant_btn = view.findViewById(R.id.restaurant_btn);
        restaurant_btn.setOnClickListener(this);
        templates_btn = view.findViewById(R.id.templates_btn);
        templates_btn.setOnClickListener(this);

        // Each row setup starts its own request as its last step, after the adapter is attached,
        // so a response can never arrive before there is an adapter to update.
        hotRecyclerView(view);
        monthRecyclerView(view);

        mExpressContainer = view.findViewById(R.id.express_container);
        close_img = view.findViewById(R.id.close_img);
        promotion_logo_img = view.findViewById(R.id.promotion_logo_img);
        promotion_item = view.findViewById(R.id.promotion_item);

        close_img.setOnClickListener(this);
        promotion_logo_img.setOnClickListener(this);

        // The promotion badge keeps its layout visibility until this config response arrives; an
        // error leaves it as it is.
        getConfigData("app.activity.switch");

    }

    private void initBanner(View view){
        // The banner uses three bundled drawable ids as its images, which are passed to
        // GlideImageLoader as they are; no banner data is downloaded.
        List<Integer> bannerImages = new ArrayList<>();
        bannerImages.add(R.mipmap.banner1);
        bannerImages.add(R.mipmap.banner2);
        bannerImages.add(R.mipmap.banner3);


        myBanner = view.findViewById(R.id.banner);
//设置banner样式
        myBanner.setBannerStyle(1);
//设置图片加载器
        myBanner.setImageLoader(new GlideImageLoader());

        //设置图片集合
        myBanner.setImages(bannerImages);
        myBanner.setBannerAnimation(Transformer.BackgroundToForeground);
        // With auto-play on, slides change every 2000 ms.
        myBanner.setDelayTime(2000);
        myBanner.isAutoPlay(true);
        myBanner.setIndicatorGravity(7);
        //banner设置方法全部调用完毕时最后调用
        myBanner.start();

        //点击事件处理
        myBanner.setOnBannerListener(position -> {


        });

    }

    private void hotRecyclerView(View view) {
        index_hot_title = view.findViewById(R.id.index_hot_title);
        hotRecView = view.findViewById(R.id.index_hot_view);

        //创建瀑布流布局
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.HORIZONTAL);

        hotRecView.setHasFixedSize(true);
        hotRecView.setNestedScrollingEnabled(false);

        //创建adapter
        hotAdapter = new IndexPosterAdapter(getActivity(), hotList);

        //设置布局管理器
        hotRecView.setLayoutManager(manager);

        hotRecView.setAdapter(hotAdapter);//设置adapter
        hotRecView.setFocusable(false);//去掉焦点
        // Nested scrolling was switched off above and is switched back on here, so the hot row
        // ends with it enabled, unlike the month row.
        hotRecView.setNestedScrollingEnabled(true);

        // 每项的单击事件
        hotAdapter.setOnItemClickListener((position) -> {
            try {
                if(position >= 0 && position < hotList.size()){
                    AdMaterialBean bean = hotList.get(position);

                    // The material fields travel as string-keyed extras, so the receiving screen
                    // must read the same key names.
                    Intent intent = new Intent(getActivity(),TemplateDetailActivity.class);
                    intent.putExtra("sourceUrl", bean.getLink());
                    intent.putExtra("coverImage", bean.getCoverImage());
                    intent.putExtra("sourceTitle", bean.getTitle());
                    intent.putExtra("sourceViews", bean.getViews());
                    intent.putExtra("sourceDuration", bean.getDuration());
                    intent.putExtra("sourceItemId", bean.getItemsId());
                    intent.putExtra("isFree", bean.getItemsId());
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
        //设置数据
        setDataList("index_hot");
    }

    private void monthRecyclerView(View view) {
        index_month_title = view.findViewById(R.id.index_month_title);
        monthRecView = view.findViewById(R.id.index_month_view);

        //创建瀑布流布局
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.HORIZONTAL);

        monthRecView.setHasFixedSize(true);
        monthRecView.setNestedScrollingEnabled(false);

        //创建adapter
        monthAdapter = new IndexPosterAdapter(getActivity(), monthList);

        //设置布局管理器
        monthRecView.setLayoutManager(manager);

        monthRecView.setAdapter(monthAdapter);//设置adapter
        monthRecView.setFocusable(false);//去掉焦点
        // Nested scrolling stays disabled for the month row.
        monthRecView.setNestedScrollingEnabled(false);

        // 每项的单击事件
        monthAdapter.setOnItemClickListener((position) -> {
            try {
                if(position >= 0 && position < monthList.size()){
                    AdMaterialBean bean = monthList.get(position);

                    // Same extras as the hot row, except that no isFree extra is sent.
                    Intent intent = new Intent(getActivity(),TemplateDetailActivity.class);
                    intent.putExtra("sourceUrl", bean.getLink());
                    intent.putExtra("coverImage", bean.getCoverImage());
                    intent.putExtra("sourceTitle", bean.getTitle());
                    intent.putExtra("sourceViews", bean.getViews());
                    intent.putExtra("sourceDuration", bean.getDuration());
                    intent.putExtra("sourceItemId", bean.getItemsId());
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        });
        //设置数据
        setDataList("index_month");
    }

    @Override
    public void onClick(View view) {
        // Each shortcut opens ClassListActivity with a display title and a formType code prefixed
        // with index_; the close and logo images act on the promotion badge.
        switch(view.getId()) {
            // 导航
            case R.id.phone_poster_btn:{
                Intent intent = new Intent(getActivity(), ClassListActivity.class);
                intent.putExtra("title","手机海报");
                intent.putExtra("formType","index_phone_poster");
                startActivity(intent);
            }break;
            case R.id.new_media_btn:{
                Intent intent = new Intent(getActivity(), ClassListActivity.class);
                intent.putExtra("title","新媒体");
                intent.putExtra("formType","index_new_media");
                startActivity(intent);
            }break;
            case R.id.promotion_btn:{
                Intent intent = new Intent(getActivity(), ClassListActivity.class);
                intent.putExtra("title","活动促销");
                intent.putExtra("formType","index_promotion");
                startActivity(intent);
            }break;
            case R.id.invitation_btn:{
                Intent intent = new Intent(getActivity(), ClassListActivity.class);
                intent.putExtra("title","邀请函");
                intent.putExtra("formType","index_invitation");
                startActivity(intent);
            }break;
            case R.id.activities_btn:{
                Intent intent = new Intent(getActivity(), ClassListActivity.class);
                intent.putExtra("title","创意活动");
                intent.putExtra("formType","index_activities");
                startActivity(intent);
            }break;
            case R.id.good_morning_btn:{
                Intent intent = new Intent(getActivity(), ClassListActivity.class);
                intent.putExtra("title","早安你好");
                intent.putExtra("formType","index_good_morning");
                startActivity(intent);
            }break;
            case R.id.recruit_btn:{
                Intent intent = new Intent(getActivity(), ClassListActivity.class);
                intent.putExtra("title","招聘招生");
                intent.putExtra("formType","index_recruit");
                startActivity(intent);
            }break;
            case R.id.restaurant_btn:{
                Intent intent = new Intent(getActivity(), ClassListActivity.class);
                intent.putExtra("title","餐饮美食");
                intent.putExtra("formType","index_restaurant");
                startActivity(intent);
            }break;
            case R.id.templates_btn:{
                Intent intent = new Intent(getActivity(), ClassListActivity.class);
                intent.putExtra("title","全部模板");
                intent.putExtra("formType","index_templates");
                startActivity(intent);
            }break;
            // Hides the badge only on this view instance; a config response that arrives after
            // this, with configValue "0", makes it visible again.
            case R.id.close_img:{
                promotion_item.setVisibility(View.GONE);
            }break;
            case R.id.promotion_logo_img:{
                Intent intent = new Intent(getContext(), WelfareActivity.class);
                intent.putExtra("sourceTitle","活动");
                startActivity(intent);
            }break;
            default:break;
        }
    }

    /**
     * Requests the ad-list group named by code and routes the result by that same code: index_hot
     * fills the hot row, index_month fills the month row and may retitle it. The response for any
     * other code is parsed and then dropped. Errors are only logged; an unsuccessful response, a
     * code other than "0", missing data or an empty list leaves the row unchanged.
     */
    public void setDataList(String code){
        ReqGetAdListBean reqGetAdListBean = new ReqGetAdListBean();
        reqGetAdListBean.setCode(code);
        reqGetAdListBean.setAppId("poster");

        try {
            RequestGetAdList.getData(reqGetAdListBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    //请求失败
                    Log.e(TAG,"网络错误:" + e.getMessage());

                }

                @Override
                public void onResponse(String response, int id) {
                    //请求成功
                    response = ResponseBaseUtils.getRealResponse(response);
                    if(ResponseUtils.isSuccess(response)){
                        Gson gson = new Gson();
                        RespAdBean respAdBean = gson.fromJson(response,RespAdBean.class);
                        // The service reports success as the string "0" in code, on top of the
                        // isSuccess check above.
                        if(respAdBean != null && "0".equals(respAdBean.getCode()) && respAdBean.getData() !=null ){
                            AdBean adBean = respAdBean.getData();
                            if(adBean.getDataList() != null && adBean.getDataList().size() > 0){
                                List<AdMaterialBean> dataList = adBean.getDataList();
                                if("index_hot".equals(code)){
                                    // 热门
                                    hotList = dataList;
                                    hotAdapter.updateData(adBean.getDataList());
                                }else if("index_month".equals(code)){
                                    // 本月推荐
                                    monthList = dataList;
                                    monthAdapter.updateData(adBean.getDataList());

                                    // When adName is empty the month title keeps whatever text it
                                    // already has.
                                    if(EmptyUtils.isNotEmpty(adBean.getAdName())){
                                        index_month_title.setText(adBean.getAdName());
                                    }
                                }
                            }
                        }
                    }
                }});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests a banner placement from the platform ad service and hands the returned parameters
     * to AdCommonUtils, which renders into mExpressContainer. The channel comes from the SPUtils
     * key app_channel_no and falls back to huawei; the app code and adsense code are fixed
     * strings.
     */
    private void getPlatformAdBanner() {
        try {
            ReqPlatAdBean reqPlatAdBean = new ReqPlatAdBean();
            reqPlatAdBean.setAdType("banner");
            reqPlatAdBean.setAppId("poster");
            reqPlatAdBean.setChannelNumber(SPUtils.getInstance().getString("app_channel_no","huawei"));
            reqPlatAdBean.setAppCode("1.1.1");
            reqPlatAdBean.setAdsenseCode("905128341646868480");
            RequestPlatAd.getAdsenseData(reqPlatAdBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG,"ERROR:"+e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    response = ResponseBaseUtils.getRealResponse(response);
                    if(ResponseUtils.isSuccess(response)){
                        Gson gson = new Gson();
                        RespPlatAdBean respPlatAdBean = gson.fromJson(response,RespPlatAdBean.class);
                        if(respPlatAdBean != null && respPlatAdBean.getData() != null){
                            ReqAdParamBean reqAdParamBean = respPlatAdBean.getData();
                            // Only for the csjad platform is the size forced to 600 by 45; other
                            // platforms keep the width and height the service returned.
                            if("csjad".equals(reqAdParamBean.getAdPlatform())){
                                reqAdParamBean.setWidth(600);
                                reqAdParamBean.setHeight(45);
                            }
                            reqAdParamBean.setDownloadPopup(true);
                            AdCommonUtils.sendAdRequest(reqAdParamBean,context,activity,mExpressContainer,null);
                        }
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            Log.d(TAG,"getPlatformAd"+e.getMessage());
        }
    }

    /**
     * Fetches the config entries for keyword and toggles the promotion badge from the first entry
     * only: configValue "0" shows it, and any other value, null included, hides it. An empty list,
     * an unsuccessful response or a network error (onError is empty) leaves visibility unchanged.
     */
    private void getConfigData(String keyword){

        try {
            ReqConfig reqConfig = new ReqConfig();
            reqConfig.setAppId("poster");
            reqConfig.setKeyword(keyword);
            reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no","huawei"));
            reqConfig.setAppCode("1.1.1");
            RequestConfig.getData(reqConfig, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    response = ResponseBaseUtils.getRealResponse(response);

                    if(ResponseUtils.isSuccess(response)){
                        Gson gson = new Gson();
                        ConfigBean configBean = gson.fromJson(response,ConfigBean.class);
                        if(configBean != null && configBean.getData() != null && configBean.getData().size() > 0){
                            // For example, data [{configValue "0"}, {configValue "1"}] shows the
                            // badge, because only index 0 is read.
                            if( "0".equals( configBean.getData().get(0).getConfigValue() ) ){
                                promotion_item.setVisibility(View.VISIBLE);
                            }else {
                                promotion_item.setVisibility(View.GONE);
                            }
                        }

                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
