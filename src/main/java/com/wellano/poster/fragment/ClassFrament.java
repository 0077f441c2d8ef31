/*
 * Shows a two-pane template browser: categories in a single column on the left, and a two-column
 * grid of the selected category's templates on the right, loaded page by page. Building the view
 * sets up both lists, then fetches the categories; the first one returned becomes the selection
 * and its first page is requested. Choosing another category resets the paging fields and requests
 * page 1, which replaces the grid, while scrolling to the last grid item requests the next page,
 * which is appended. The scroll listener, both click listeners and the network callbacks share
 * pageIndex, totalPage, loadFlag, showMore and categoryId.
 */
package com.wellano.poster.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.wellano.poster.R;
import com.wellano.poster.activity.TemplateDetailActivity;
import com.wellano.poster.adapter.ClassCategoryAdapter;
import com.wellano.poster.adapter.ClassListDataAdapter;
import com.wellano.poster.base.system.StatusBarUtil;
import com.wellano.poster.bean.ResponseUtils;
import com.wellano.poster.util.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.CategoryBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.VideoInfoBean;
import com.zsxf.framework.bean.req.ReqCategoryBean;
import com.zsxf.framework.bean.req.ReqVideoBean;
import com.zsxf.framework.bean.resp.RespCategoryBean;
import com.zsxf.framework.bean.resp.RespVideoBean;
import com.zsxf.framework.request.RequestGetCategory;
import com.zsxf.framework.request.RequestGetVideo;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ClassFrament extends Fragment implements View.OnClickListener {
    private String TAG = "ClassFrament";
    private RecyclerView leftRecView;
    private RecyclerView classRecView;
    private TextView right_title;
    private ClassListDataAdapter classAdapter;
    private ClassCategoryAdapter leftAdapter;
    private List<VideoInfoBean> videoInfoList = new ArrayList<>();
    private List<CategoryBean> leftList = new ArrayList<>();
    /**
     * 1-based number of the page last requested; the scroll listener advances it before a
     * next-page request and a failed next-page request steps it back.
     */
    private int pageIndex = 1;
    private int pageSize = 12;
    /**
     * Set only from the reply to page 1, and used only to derive totalPage.
     */
    private int total = 0;
    private int totalPage = 1; //总页数
    /**
     * Cleared when a next-page request starts and set again by a successful response, so repeated
     * scroll events cannot request the same page twice. If the response code is not "0", it stays
     * false and scrolling loads nothing more; a network error sets it again and steps pageIndex
     * back, so the next scroll asks for that page again.
     */
    private boolean loadFlag = true;
    /**
     * Id of the selected category, empty until the category list arrives; each reply is checked
     * against it so that replies for an earlier selection are ignored.
     */
    private String categoryId = "";
    /**
     * Lets the end-of-data toast from scrolling appear only once per category; restInit sets it
     * again.
     */
    private boolean showMore = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_class, null);
        StatusBarUtil.setNavbarColor(getActivity());
        StatusBarUtil.setStatusBar(getActivity(), R.color.color_00000000);
        initView(view);
        return view;
    }

    private void initView(View view) {
        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar), getContext());
        leftData(view);
        rightData(view);
        // Runs after both adapters and the title view exist, since its reply fills the left
        // adapter, sets the right title and requests the first page of templates.
        getCategoryList();
    }

    /**
     * 加载左边 分类目录
     *
     * @param view
     */
    private void leftData(View view) {
        leftRecView = view.findViewById(R.id.class_left_rec_view);
        try {
            GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
            leftAdapter = new ClassCategoryAdapter(getActivity(), leftList);
            leftRecView.setLayoutManager(layoutManager);
            leftRecView.setAdapter(leftAdapter);
            leftRecView.setFocusable(false);
            leftRecView.setNestedScrollingEnabled(false);
            leftAdapter.setOnItemClickListener(position -> {
                // Positions outside the current category list are ignored.
                if (position >= 0 && position < leftList.size()) {
                    CategoryBean bean = leftList.get(position);
                    //重新初始化页面数据 并用当前分类id ；获取数据
                    restInit();
                    // Set after restInit, which empties it, and before the request, because a
                    // reply is kept only while this field still equals the id it was requested
                    // for.
                    categoryId = bean.getCategoryId();
                    right_title.setText(bean.getCategoryName());
                    // With pageIndex back at 1, the reply replaces the grid instead of being
                    // appended to it.
                    setCourseVideoList(categoryId);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void rightData(View view) {
        right_title = view.findViewById(R.id.right_title);
        classRecView = view.findViewById(R.id.class_right_rec_view);
        try {
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
            classAdapter = new ClassListDataAdapter(getActivity(), videoInfoList);
            classRecView.setLayoutManager(gridLayoutManager);
            classRecView.setAdapter(classAdapter);
            classRecView.setFocusable(false);
            classRecView.setNestedScrollingEnabled(false);
            //为 recView 添加滚动监听
            classRecView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // 获取当前显示的最后一个item的位置
                    int currentPos = gridLayoutManager.findLastVisibleItemPosition();
                    Log.d(TAG, "currentPos = " + currentPos);
                    Log.d(TAG, "videoInfoList = size " + videoInfoList.size());
                    // Fires only when the last visible position is the final loaded item, so for
                    // 12 items it fires at position 11, since 11 + 1 == 12. Position 0 is
                    // excluded, so a one-item grid never triggers it, and neither does an empty
                    // one, which reports -1. It is checked on every scroll state change, not only
                    // when scrolling stops.
                    if (currentPos > 0 && (currentPos + 1) == videoInfoList.size()) {
                        // totalPage stays 1 until the reply to page 1 reports a total, so no next
                        // page is requested before then. With pageSize 12 and a total of 25,
                        // totalPage is 3, so pages 2 and 3 are fetched and the check fails once
                        // pageIndex reaches 3.
                        if (loadFlag && totalPage > pageIndex) {
                            pageIndex++;
                            setCourseVideoList(categoryId);
                            loadFlag = false;
                        } else if (loadFlag && pageIndex >= totalPage && showMore) {
                            Toast.makeText(getContext(), "没有更多数据...", Toast.LENGTH_LONG).show();
                            showMore = false;
                        }
                    }
                }
            });
            // Hands the tapped template's id, link, cover, title, keywords and duration to the
            // detail screen under fixed extra keys, after the same bounds check used for
            // categories.
            classAdapter.setOnItemClickListener(position -> {
                if (position >= 0 && position < videoInfoList.size()) {
                    Intent intent = new Intent(getActivity(), TemplateDetailActivity.class);
                    VideoInfoBean infoBean = videoInfoList.get(position);
                    intent.putExtra("sourceId", infoBean.getVideoId());
                    intent.putExtra("sourceUrl", infoBean.getLink());
                    intent.putExtra("coverImage", infoBean.getCoverImage());
                    intent.putExtra("sourceTitle", infoBean.getTitle());
                    intent.putExtra("sourceKeywords", infoBean.getKeywords());
                    intent.putExtra("sourceDuration", infoBean.getDuration());
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //按分类分页拉取模板列表
    public void setCourseVideoList(String categoryId) {
        try {
            // Asks for page pageIndex of pageSize items in the given category, with fixed type,
            // order and app id values. Both callbacks compare the id passed in with the field
            // categoryId to tell whether the reply still belongs to the selected category.
            ReqVideoBean requestBeanPar = new ReqVideoBean();
            requestBeanPar.setCategoryId(categoryId);
            requestBeanPar.setPageSize(String.valueOf(pageSize));
            requestBeanPar.setPageIndex(String.valueOf(pageIndex));
            requestBeanPar.setVideoType("2");
            requestBeanPar.setOrderBy("1");
            requestBeanPar.setAppId("poster");

            RequestGetVideo.getData(requestBeanPar, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.d(TAG, "TAG 网络错误:" + e.getMessage());
                    // The page step is undone only when a next-page request was pending for the
                    // category that is still selected; an error on a first-page request changes
                    // nothing.
                    if (!loadFlag && TextUtils.equals(categoryId, ClassFrament.this.categoryId)) {
                        pageIndex--;
                        loadFlag = true;
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    // A reply for a category that is no longer selected is dropped.
                    if (!TextUtils.equals(categoryId, ClassFrament.this.categoryId)) {
                        return;
                    }
                    String realResp = ResponseBaseUtils.getRealResponse(response);

                    RespVideoBean respVideoBean = new Gson().fromJson(realResp, RespVideoBean.class);
                    if (respVideoBean != null && "0".equals(respVideoBean.getCode())) {
                        if (EmptyUtils.isNotEmpty(respVideoBean.getTotal()) && pageIndex == 1) {
                            total = Integer.valueOf(respVideoBean.getTotal());
                            // Ceiling division: a total of 25 with pageSize 12 gives 2 + 1 = 3
                            // pages, while a total of 24 gives exactly 2.
                            totalPage = total / pageSize + (total % pageSize > 0 ? 1 : 0);
                        }

                        loadFlag = true;
                        if (respVideoBean.getRows() != null) {
                            // The first page replaces the list reference with the returned rows
                            // and resets the adapter; later pages are appended to both, so the
                            // scroll check compares against everything loaded so far. If rows is
                            // null, nothing is added, but loadFlag is still set again.
                            if (pageIndex == 1) {
                                videoInfoList = respVideoBean.getRows();
                                classAdapter.updateData(respVideoBean.getRows());
                            } else {
                                videoInfoList.addAll(respVideoBean.getRows());
                                classAdapter.addData(respVideoBean.getRows());
                            }
                        }
                    } else {
                        // Also shown when the response parses to null or carries any code other
                        // than "0", not only when the data runs out. Not once the screen has gone.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), "没有更多数据...", Toast.LENGTH_LONG).show();
                        }
                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * 重新初始化页面数据
     */
    private void restInit() {
        // Returns paging to page 1 and re-enables both loading and the end-of-data toast;
        // categoryId is emptied, so the caller has to set the new id before requesting.
        pageIndex = 1;
        pageSize = 10;
        total = 0;
        totalPage = 1; //总页数
        loadFlag = true;
        categoryId = "";
        showMore = true;
    }

    /**
     * 拉取分类列表
     */
    public void getCategoryList() {
        try {
            // Fetches at most the first 30 categories in one request; no further category pages
            // are requested.
            ReqCategoryBean requestBeanPar = new ReqCategoryBean();
            requestBeanPar.setAppId("poster");
            requestBeanPar.setPageIndex("1");
            requestBeanPar.setPageSize("30");
            RequestGetCategory.getData(requestBeanPar, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // On failure the left list stays empty and no templates are loaded.
                    Log.d(TAG, "TAG 网络错误:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    String realResp = ResponseBaseUtils.getRealResponse(response);
                    // Nothing changes unless the reply counts as successful and holds at least one
                    // category.
                    if (ResponseUtils.isSuccess(realResp)) {
                        RespCategoryBean respCategoryBean = new Gson().fromJson(realResp, RespCategoryBean.class);
                        if (respCategoryBean != null && respCategoryBean.getRows() != null && respCategoryBean.getRows().size() > 0) {
                            leftList = respCategoryBean.getRows();
                            leftAdapter.updateData(respCategoryBean.getRows());

                            // The first category becomes the selection; its id is stored before
                            // the request so that the reply passes the selected-category check in
                            // setCourseVideoList.
                            CategoryBean categoryBean = respCategoryBean.getRows().get(0);
                            categoryId = categoryBean.getCategoryId();
                            setCourseVideoList(categoryId);
                            right_title.setText(categoryBean.getCategoryName());
                        }

                    }

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
