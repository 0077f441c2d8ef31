/*
 * Shows a two-column grid of video items through TempletDataAdapter and keeps the paging state
 * needed to load more pages. initView fills the list with ten references to one hard-coded
 * VideoInfoBean, so the grid has content before any request. Loading takes two steps: setDataList
 * looks up an ad-list group to get a category id and passes it to getVideoList, which fetches one
 * page of type-3 videos and either replaces the grid (page 1) or appends to it. pageIndex,
 * pageSize, total and totalPage are shared by getVideoList and restInit, which resets them to
 * their first-page values.
 */
package com.wellano.poster.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.wellano.poster.R;
import com.wellano.poster.adapter.TempletDataAdapter;
import com.wellano.poster.base.system.StatusBarUtil;
import com.wellano.poster.bean.ResponseUtils;
import com.wellano.poster.util.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.AdBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.req.ReqGetAdListBean;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.bean.resp.RespAdBean;
import com.zsxf.framework.bean.resp.RespVideoBean;
import com.zsxf.framework.request.RequestGetAdList;
import com.zsxf.framework.request.RequestGetVideo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class TemplateFrament extends Fragment implements View.OnClickListener {

    private String TAG = "TemplateFrament";
    private RecyclerView classRecView;
    private TempletDataAdapter classAdapter;
    private List<VideoInfoBean> videoInfoList = new ArrayList<>();
    /**
     * pageIndex is 1-based and is read inside the response callback, so its value when the
     * response arrives decides whether rows replace or append.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    private int total = 0;
    private int totalPage = 1;
    /**
     * loadFlag is set to true after every code-"0" page response and by restInit; showMore is only
     * ever set by restInit.
     */
    private boolean loadFlag = true;
    /**
     * Only restInit writes this field; setDataList passes a local of the same name to getVideoList
     * instead.
     */
    private String categoryId = "";
    private boolean showMore = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_template, null);

        StatusBarUtil.setNavbarColor(getActivity());
        StatusBarUtil.setStatusBar(getActivity(), R.color.color_00000000);


        initView(view);
        return view;
    }

    private void initView(View view) {
        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar), getContext());

        VideoInfoBean videoInfoBean = new VideoInfoBean();
        videoInfoBean.setTitle("必胜篇：马高兵胜炮单象");
        videoInfoBean.setCoverImage("http://203.0.113.10/images/chess/introduction/6.png");
        videoInfoBean.setUpVote("23541");

        // The same instance is added ten times, so all ten cells show identical content and share
        // one object.
        for(int i=0;i < 10;i++){
            videoInfoList.add(videoInfoBean);
        }


        classRecView = view.findViewById(R.id.template_rec_view);
        try
        {
            // 设置网格布局，两列
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(),2);

            classAdapter = new TempletDataAdapter(getActivity(), videoInfoList);
            //设置布局管理器
            classRecView.setLayoutManager(gridLayoutManager);
            // 设置适配器
            classRecView.setAdapter(classAdapter);
            classRecView.setFocusable(false);//去掉焦点
            classRecView.setNestedScrollingEnabled(false);

        // 单击事件
        classAdapter.setOnItemClickListener((position) -> {

        });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // The switch has only a default branch, so every click is ignored.
        switch(view.getId()) {
            default:break;
        }
    }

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
                        RespAdBean  respAdBean = gson.fromJson(response,RespAdBean.class);
                        // Only data is checked, not code; a null or empty itemsId becomes an empty
                        // category id, which is still passed on to getVideoList.
                        if(respAdBean.getData() != null){
                            AdBean adBean = respAdBean.getData();

                            String categoryId = EmptyUtils.isEmpty(adBean.getItemsId())?"":adBean.getItemsId();

                            getVideoList(categoryId);

                        }
                    }
                }});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getVideoList(String categoryId){

        try {
            ReqVideoBean reqVideoBean = new ReqVideoBean();
            reqVideoBean.setCategoryId(categoryId);
            reqVideoBean.setPageSize(String.valueOf(pageSize));
            reqVideoBean.setPageIndex(String.valueOf(pageIndex));
            reqVideoBean.setVideoType("3");
            reqVideoBean.setAppId("poster");

            RequestGetVideo.getData(reqVideoBean, new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(TAG,"TAG 网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    response = ResponseBaseUtils.getRealResponse(response);
                    if(ResponseUtils.isSuccess(response)){
                        Gson gson = new Gson();
                        RespVideoBean resp = gson.fromJson(response,RespVideoBean.class);
                        if(resp != null && "0".equals(resp.getCode())) {
                            if( EmptyUtils.isNotEmpty(resp.getTotal()) && pageIndex == 1 ){
                                total = Integer.valueOf(resp.getTotal());
                                // Ceiling division: a total of 23 with pageSize 10 gives 2 + 1 = 3
                                // pages, and a total of 20 gives exactly 2. It is computed only on
                                // page 1, and only when total is non-empty.
                                totalPage = total/pageSize + ( total%pageSize > 0?1:0 );
                            }
                            loadFlag = true;
                            if(resp.getRows() != null){
                                // Page 1 replaces both the list field and the adapter data; later
                                // pages append the same rows to both. A response without rows
                                // changes neither, but loadFlag has already been set.
                                if(pageIndex == 1){
                                    videoInfoList = resp.getRows();
                                    classAdapter.updateData(resp.getRows());
                                }else {
                                    videoInfoList.addAll(resp.getRows());
                                    classAdapter.addData(resp.getRows());
                                }
                            }
                        }else {
                            // Any response whose code is not "0" is reported as having no more
                            // data. Not once the screen has gone.
                            if (getContext() != null) {
                                Toast.makeText(getContext(),"没有更多数据...",Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Puts every paging and loading field back to its field initializer, so getVideoList treats
     * the next response as page 1 again.
     */
    private void restInit(){
        pageIndex = 1;
        pageSize = 10;
        total = 0;
        totalPage = 1;
        loadFlag = true;
        categoryId = "";
        showMore = true;
    }
}
