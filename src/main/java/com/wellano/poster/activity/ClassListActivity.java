/*
 * Shows a two-column grid of templates for one category and opens a detail screen when an item is
 * tapped. Loading happens in two steps. setDataList fetches the ad entry for the code passed in as
 * formType, takes its itemsId as the category id, and then calls setVideoList, which asks for
 * pages of ten. The first page replaces the list and sets totalPage from the reported total. Later
 * pages are appended when a scroll stops with the last item visible. Paging state (pageIndex,
 * totalPage, loadFlag, showMore) is shared between the scroll listener and the request callbacks.
 */
package com.wellano.poster.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.wellano.poster.R;
import com.wellano.poster.adapter.ListDataAdapter;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ClassListActivity extends AppCompatActivity implements View.OnClickListener{
    private String TAG="ClassListActivity";

    private ImageView ivBack;
    private TextView txt_show_set_back;

    private RecyclerView classRecView;
    private ListDataAdapter classAdapter;

    /**
     * The grid's data; startPlay, the click check and the scroll check all read it, so it has to
     * track what the adapter holds.
     */
    private List<VideoInfoBean> videoInfoList=new ArrayList<>();

    /**
     * The ad code used when the intent carries no formType extra.
     */
    private String currentFromType="index_class";

    /**
     * One-based; page 1 is the page that replaces data, while every higher page appends to it.
     */
    private int pageIndex=1;
    private int pageSize=10;
    private int total = 0;
    /**
     * Starts at 1, so the scroll listener asks for nothing more until the first response sets the
     * real page count.
     */
    private int totalPage = 1;
    /**
     * False while a next-page request is pending, so a second scroll to the end can't send a
     * duplicate request.
     */
    private boolean loadFlag = true;
    /**
     * Empty until the ad response supplies itemsId; each later page request reuses this value.
     */
    private String categoryId="";
    /**
     * Limits the no-more-data toast from the scroll listener to one showing per screen.
     */
    private boolean showMore=true;

    private Map<String,String> playFlagMap=new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_list);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        initView();
    }
    private void initView(){
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);

        txt_show_set_back = findViewById(R.id.txt_show_set_back);
        classRecView=findViewById(R.id.class_rec_view);

        String title= getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            txt_show_set_back.setText(title);
        }

        String currType= getIntent().getStringExtra("formType");
        if (!TextUtils.isEmpty(currType)) {
            currentFromType = currType;
        }
        // setDataList only starts an asynchronous request, so the adapter created below already
        // exists when its reply is handled.
        setDataList(currentFromType);

        // Two columns; findLastVisibleItemPosition on this manager drives the paging check below.
        GridLayoutManager  gridLayoutManager = new GridLayoutManager(this,2);
        classAdapter= new ListDataAdapter(this,videoInfoList);
        classRecView.setLayoutManager(gridLayoutManager);
        classRecView.setAdapter(classAdapter);
        classRecView.setFocusable(false);
        classRecView.setNestedScrollingEnabled(false);
        classRecView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every scroll-state change. Loading is considered only when the last
                // visible position is the final item: with 10 items that is position 9, since 9 +
                // 1 == 10. Position 0 is excluded, so a one-item list never triggers it.
                int currentPos = gridLayoutManager.findLastVisibleItemPosition();
                Log.d(TAG, "currentPos = " + currentPos);
                Log.d(TAG, "videoInfoList = " + "size " +videoInfoList.size());
                if (currentPos > 0 && ((currentPos + 1) == videoInfoList.size())) {
                    // A next page is asked for only when nothing is pending and pages remain. For
                    // example, pageIndex 1 of totalPage 3 moves to 2. The index is raised before
                    // setVideoList because the request reads it when it is built.
                    if (loadFlag && totalPage > pageIndex) {
                        pageIndex++;
                        setVideoList(categoryId);
                        // This is re-armed when a response with code "0" or a network error arrives.
                        loadFlag = false;
                    } else if (loadFlag && pageIndex >= totalPage&&showMore) {
                        // Reached when every page is loaded and nothing is pending; showMore turns
                        // false, so later scrolls to the end show nothing.
                        Toast.makeText(ClassListActivity.this, "没有更多数据...", Toast.LENGTH_LONG).show();
                        showMore=false;
                    }
                }
            }
        });
        // 点击事件监听器
        classAdapter.setOnItemClickListener((position) -> {
            try {
                // The position is range-checked here and again in startPlay; a click outside the
                // list does nothing.
                if  (position >= 0 && position < videoInfoList.size())    {
                    startPlay(position);

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        });

    }

    /**
     * 跳转模板详情
     *
     * @param position 列表位置
     */
    private void startPlay(int position) {
        try {
            // Sends the tapped item's fields to TemplateDetailActivity as extras. The key names
            // differ from the getters: getUpVote goes out as sourceViews and getCategoryId as
            // sourceItemId.
            if  (position >= 0 && position < videoInfoList.size())    {
                Intent intent = new Intent(ClassListActivity.this, TemplateDetailActivity.class);
                VideoInfoBean videoInfoBean= videoInfoList.get(position);
                intent.putExtra("sourceUrl", videoInfoBean.getLink());
                intent.putExtra("coverImage", videoInfoBean.getCoverImage());
                intent.putExtra("sourceTitle", videoInfoBean.getTitle());
                intent.putExtra("sourceViews", videoInfoBean.getUpVote());
                intent.putExtra("sourceDuration", videoInfoBean.getDuration());
                intent.putExtra("sourceItemId",videoInfoBean.getCategoryId());

                startActivity(intent);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.supportFinishAfterTransition();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        this.supportFinishAfterTransition();
    }


    /**
     * 获取广告图片
     */
    public void setDataList(String code) {

        ReqGetAdListBean req = new ReqGetAdListBean();
        req.setCode(code);
        req.setAppId("poster");
        // login_token falls back to an empty string when none is stored.
        req.setToken(SPUtils.getInstance().getString("login_token",""));

        try {
            RequestGetAdList.getData(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    String msg = e.getMessage();
                    // A failure is only logged: no category id is set and setVideoList is never
                    // reached, so the grid stays empty.
                    Logger.e(TAG, "网络错误:" + msg);
                }
                @Override
                public void onResponse(String response, int i) {
                    response = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(response)) {
                        RespAdBean resp = new Gson().fromJson(response, RespAdBean.class);
                        // Goes on only with an outer success, a body code of "0" and non-null
                        // data. An empty itemsId becomes "", so the video request is still sent,
                        // with an empty category.
                        if (resp != null && "0".equals(resp.getCode())&&resp.getData()!=null) {
                            AdBean adBean = resp.getData();
                            categoryId = (EmptyUtils.isEmpty(adBean.getItemsId()))?"":adBean.getItemsId();
                            setVideoList(categoryId);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取视频列表
     */
    public void setVideoList(String categoryIds) {
        // Reads pageIndex and pageSize when it is called, so callers set pageIndex first. The
        // video type, sort order and app id are fixed strings.
        try {
            ReqVideoBean req = new ReqVideoBean();

            req.setCategoryId(categoryIds);

            req.setPageSize(String.valueOf(pageSize));
            req.setPageIndex(String.valueOf(pageIndex));
            req.setVideoType("2");
            req.setOrderBy("1");
            req.setAppId("poster");
            req.setToken(SPUtils.getInstance().getString("login_token",""));

            RequestGetVideo.getData(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    // A next page that failed is asked again at the next scroll to the end.
                    if (!loadFlag) {
                        // Only a pending next-page request rolls back: with loadFlag false, the
                        // raise made by the scroll listener is undone, so pageIndex 3 returns to
                        // 2. A failed first page leaves loadFlag true and changes nothing.
                        pageIndex--;
                        loadFlag = true;
                    }
                }

                @Override
                public void onResponse(String response, int i) {
                    response = ResponseBaseUtils.getRealResponse(response);
                    RespVideoBean resp = new Gson().fromJson(response, RespVideoBean.class);
                    // A reply that does not parse to a body with code "0" ends in the no-more-data
                    // toast.
                    if (resp != null && "0".equals(resp.getCode())) {
                        if (EmptyUtils.isNotEmpty(resp.getTotal())) {
                            if (pageIndex == 1) {
                                total = Integer.valueOf(resp.getTotal());
                                // The page count is set from the first page only, by rounding up:
                                // a total of 25 with pageSize 10 gives 25 / 10 = 2, plus 1 for the
                                // remainder 5, so 3 pages; a total of 20 gives exactly 2.
                                totalPage = total / pageSize + ((total % pageSize) > 0 ? 1 : 0);
                            }
                        }
                        loadFlag = true;
                        if (resp.getRows() != null) {
                            // Page one replaces both the list and the adapter contents, and later
                            // pages append to both, so grid positions line up with videoInfoList
                            // for the click and scroll checks.
                            if (pageIndex == 1) {
                                videoInfoList = resp.getRows();
                                classAdapter.updateData(resp.getRows());
                            } else {
                                videoInfoList.addAll(resp.getRows());
                                classAdapter.addData(resp.getRows());
                            }
                        }
                    } else {
                        Toast.makeText(ClassListActivity.this, "没有更多数据...", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
