/*
 * Shows earlier feedback fetched from the feedback service as a paged list, loading ten rows per
 * request and more when the list is scrolled to its end. initView sets up the list and asks for
 * page 1. The scroll listener advances pageIndex and asks for the next page while pages remain.
 * getFeedBackListData sends the page named by pageIndex and pageSize, and its callbacks share
 * pageIndex, totalPage and loadFlag with the listener. Page 1 sets totalPage from the reported
 * total, later pages append rows, and loadFlag blocks a second request while one is outstanding.
 */
package com.wellano.poster.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.wellano.poster.R;
import com.wellano.poster.adapter.FeedBackListAdapter;
import com.wellano.poster.base.DeviceUuidFactory;
import com.wellano.poster.base.system.StatusBarUtil;
import com.wellano.poster.bean.ResponseUtils;
import com.wellano.poster.util.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.FeedBackBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqFeedBackList;
import com.zsxf.framework.bean.resp.RespFeedBackListBean;
import com.zsxf.framework.request.RequsetFeedBack;

import java.util.ArrayList;
import java.util.List;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class FeedBackResultActivity extends AppCompatActivity implements View.OnClickListener {

    private String TAG = "FeedBackResultActivity";

    private ImageView ivBack;
    private LinearLayout data_message, no_message;
    private PromptDialog promptDialog;

    private RecyclerView feedback_list_rec_view;
    /**
     * Rows on screen, replaced by the page-1 rows and appended to afterwards. It is kept in step
     * with the adapter so its size tells the scroll listener when the last row is visible.
     */
    private List<FeedBackBean> dataList = new ArrayList<>();
    private FeedBackListAdapter fbAdapter;

    // 第几页
    private int pageIndex = 1;
    // 每页多少行
    private int pageSize = 10;
    // 总共多少条
    private int total = 0;
    // 总共多少页
    private int totalPage = 1;
    // 是否加载更多
    private boolean loadFlag = true;
    // 是否显示 没有更多数据
    private boolean showMore = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list);

        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        promptDialog = new PromptDialog(this);
        promptDialog.setViewAnimDuration(1000);
        initView();
    }

    private void initView() {
        //--- 头部
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);

        //-- content
        feedback_list_rec_view = findViewById(R.id.feedback_list_rec_view);
        data_message = findViewById(R.id.data_message);
        no_message = findViewById(R.id.no_message);
        // A one-span grid lays rows in a single column and supplies findLastVisibleItemPosition.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(FeedBackResultActivity.this, 1);
        feedback_list_rec_view.setLayoutManager(gridLayoutManager);
        fbAdapter = new FeedBackListAdapter(FeedBackResultActivity.this, dataList);

        feedback_list_rec_view.setAdapter(fbAdapter);
        feedback_list_rec_view.setFocusable(false);
        feedback_list_rec_view.setNestedScrollingEnabled(false);

        feedback_list_rec_view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 获取最后一个可见的ItemPosition
                int currentPos = gridLayoutManager.findLastVisibleItemPosition();

                Log.d(TAG, "currentPos = " + currentPos);
                Log.d(TAG, "videoInfoList = size " + dataList.size());
                // True when the final row is visible: with 10 rows, last visible position 9 gives
                // 9 + 1 == 10. A one-row list (position 0) and an empty list (no position, -1)
                // never load more.
                if ((currentPos > 0) && ((currentPos + 1) == dataList.size())) {
                    // pageIndex is advanced before the call because the request reads it. loadFlag
                    // is cleared so further scroll events send nothing until a response or a network
                    // error re-enables it.
                    if (loadFlag && totalPage > pageIndex) {
                        pageIndex ++;
                        getFeedBackListData();
                        loadFlag = false;
                    }else if (loadFlag && pageIndex >= totalPage && showMore) {
                        Toast.makeText(FeedBackResultActivity.this, "没有更多数据...", Toast.LENGTH_LONG).show();
                        showMore = false;
                    }
                }
            }
        });


        // First request, for page 1.
        getFeedBackListData();

    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }


    /**
     * Reads pageIndex and pageSize when called, so a caller sets pageIndex first.
     */
    public void getFeedBackListData() {

        try{
            ReqFeedBackList req = new ReqFeedBackList();
            // Device id and token are filled the same way as in FeedBackActivity.sendMsg.
            req.setImei(String.valueOf(DeviceUuidFactory.getInstance(this).getDeviceUuid()));
            req.setAppId("poster");
            req.setToken(SPUtils.getInstance().getString("login_token",""));
            req.setPageSize(String.valueOf(pageSize));
            req.setPageIndex(String.valueOf(pageIndex));

            RequsetFeedBack.getData(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // A failed first page finds loadFlag still true from its initial value, so
                    // pageIndex stays 1 and nothing is retried.
                    Log.d(TAG, "网络错误:" + e.getMessage());
                    // A next page that failed is asked again at the next scroll to the end.
                    if (!loadFlag) {
                        pageIndex--;
                        loadFlag = true;
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    String resp = ResponseBaseUtils.getRealResponse(response);

                    Log.d(TAG, "返回:" + resp);
                    if(!ResponseUtils.isSuccess(resp)) {
                        return ;
                    }

                    RespFeedBackListBean model = new Gson().fromJson(resp, RespFeedBackListBean.class);
                    if (model != null && ("0".equals(model.getCode()))) {
                        // Only the page-1 response sets the total, so later pages cannot change
                        // totalPage.
                        if(EmptyUtils.isNotEmpty(model.getTotal()) && (pageIndex == 1)) {
                            total = Integer.valueOf(model.getTotal());
                            // Rounds up: total 23 gives 2 + 1 = 3 pages, total 20 gives 2 + 0 = 2,
                            // and total 0 gives 0.
                            totalPage = (total / pageSize) + ((total % pageSize > 0) ? 1 : 0);
                            Log.d(TAG, "返回 -total :" + total);
                            Log.d(TAG, "返回 -totalPage :" + totalPage);
                        }
                    } else {
                        // On this return, and on the failed-success path, loadFlag stays false,
                        // so scrolling requests no further pages.
                        Toast.makeText(FeedBackResultActivity.this, "没有更多数据...", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Re-enabled after any code-0 response, even one with no rows.
                    loadFlag = true;
                    // With no rows, the visibility of the two panels is left as it was.
                    if (model.getRows() != null && model.getRows().size() > 0) {
                        data_message.setVisibility(View.VISIBLE);
                        no_message.setVisibility(View.GONE);
                        if(pageIndex == 1) {
                            // Page 1 replaces the list so a first load starts fresh; later pages
                            // extend both the list and the adapter.
                            dataList = model.getRows();
                            fbAdapter.updateData(model.getRows());
                        }else{
                            dataList.addAll(model.getRows());
                            fbAdapter.addData(model.getRows());
                        }
                    }
                }
            });
        }catch (Exception e) {

        }
    }

}
