/*
 * Shows the locally stored download records in a two-column grid, newest first. The records are
 * read again from the database session on every resume, so records added while the screen was away
 * appear when it returns. When the query returns at least one record, the placeholder layout is
 * hidden and the data layout is shown; when it returns none, both the list and the visibility of
 * the two layouts stay as they were.
 */
package com.wellano.poster.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellano.poster.App;
import com.wellano.poster.R;
import com.wellano.poster.adapter.HistoryDataHistory;
import com.wellano.poster.base.system.StatusBarUtil;
import com.wellano.poster.entity.DownloadRecord;
import com.wellano.poster.entity.dao.DownloadRecordDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;

public class HistoryFrament extends Fragment implements View.OnClickListener {
    private String TAG = "HistoryFrament";
    private RecyclerView historyRecView;
    private LinearLayout dataMessage;
    private LinearLayout noMessage;
    private HistoryDataHistory hisDataAdapter;
    private List<DownloadRecord> historyList = new ArrayList<>();
    private boolean hasDataFlag = false;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_history, null);
        StatusBarUtil.setNavbarColor(getActivity());

        StatusBarUtil.setStatusBar(getActivity(), R.color.color_00000000);
        initView(view);
        return view;
    }

    private void initView(View view) {
        StatusBarUtil.setMyBarHeight(view.findViewById(R.id.my_topbar), getContext());
        dataMessage = view.findViewById(R.id.data_message);
        noMessage = view.findViewById(R.id.no_message);
        historyRecView = view.findViewById(R.id.history_rec_view);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        hisDataAdapter = new HistoryDataHistory(getActivity(), historyList);
        historyRecView.setLayoutManager(layoutManager);
        historyRecView.setAdapter(hisDataAdapter);
        historyRecView.setFocusable(false);
        historyRecView.setNestedScrollingEnabled(false);
        hisDataAdapter.setOnItemClickListener(position -> {
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on first display after onCreateView has built the adapter, and again on every later
        // return to this screen.
        getHistoryList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * 获取下载记录
     */
    private void getHistoryList() {
        try {
            // Builds a query over all download records sorted by creation date, descending;
            // query.list() then loads every matching row at once.
            Query<DownloadRecord> query = App.getDaoSession().
                    queryBuilder(DownloadRecord.class).
                    orderDesc(DownloadRecordDao.Properties.CreateDate)
                    .build();
            if (query == null) {
                return;
            }
//按创建时间倒序获取下载记录
            List<DownloadRecord> list = query.list();
//如果返回了数据，并且数据的长度大于0，将其显示在RecyclerView
            if (list != null && list.size() > 0) {
                if (!hasDataFlag) {
                    noMessage.setVisibility(View.GONE);
                    dataMessage.setVisibility(View.VISIBLE);
                }

                // The fragment's own list is cleared and refilled rather than replaced, so the
                // list object passed to the adapter's constructor holds the current records; the
                // adapter is also given the new rows directly.
                historyList.clear();
                historyList.addAll(list);
                hisDataAdapter.updateData(list);
            }
        } catch (Exception e) {
            // Any failure during the query is only printed, and the grid keeps what it showed
            // before.
            e.printStackTrace();
        }
    }
}
