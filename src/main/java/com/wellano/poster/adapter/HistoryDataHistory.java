/*
 * Lists saved download records, each with a cover image and a title, and lets the user open or
 * delete them. The adapter copies the given records into its own ArrayList, so later edits to the
 * caller's list do not reach it. Tapping a row opens TemplateDetailActivity with the record's
 * fields. The row's more button pops an attached menu: the first entry does the same as a tap, and
 * the second asks for confirmation, removes the record from the shown list and then deletes it
 * from the database. goShare builds a link share through the Umeng sharing SDK and reports
 * progress to shareListener.
 */
package com.wellano.poster.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.wellano.poster.App;
import com.wellano.poster.R;
import com.wellano.poster.activity.TemplateDetailActivity;
import com.wellano.poster.entity.DownloadRecord;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史记录
 */
public class HistoryDataHistory extends RecyclerView.Adapter<HistoryDataHistory.RecyclerViewHolder> {

    String TAG = "HistoryDataHistory";

    /**
     * Filled only by copying and never aliased to a caller's list; after construction it changes
     * through updateData and addData.
     */
    private List<DownloadRecord> mList = new ArrayList<>();
    private int currentPosition = -1;
    private Activity mActivity;
    private OnItemClickListener onItemClickListener;

    public HistoryDataHistory(Activity activity,List<DownloadRecord> list){
        mActivity=activity;
        mList.addAll(list);
    }

    //点击监听器的引用
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.history_make_item,null);
        RecyclerViewHolder recyclerViewHolder = new RecyclerViewHolder(view);
        try{
            recyclerViewHolder.moreView.setOnClickListener(v -> {
                // The position is read when the more button is tapped and captured by the menu and
                // confirm callbacks, so it refers to the row as it was at that moment.
                int position = recyclerViewHolder.getAdapterPosition();
                /**
                 * 更多
                 */
                new XPopup.Builder(mActivity)
                        .hasShadowBg(false) // 去掉半透明背景
                        .atView(v)
                        .asAttachList(new String[]{"查看","删除"}, null,
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int pos, String text) {
                                        Log.d(TAG,"text"+text+" position = "+pos);
                                        // Menu index 0 is the view entry and index 1 the delete
                                        // entry, in the order of the string array passed to
                                        // asAttachList.
                                        if(pos == 0) {
                                            goViewTemplete(position);
                                        }else if(pos == 1){
                                            goDelTemplete(position);
                                        }
                                    }
                                }, 0, 0)
                        .show();
            });

            recyclerViewHolder.itemContainer.setOnClickListener(v -> {
                // goViewTemplete checks the range, so a NO_POSITION value (-1) from a tap during
                // relayout does nothing.
                int position = recyclerViewHolder.getAdapterPosition();
                goViewTemplete(position);
                notifyDataSetChanged();
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        holder.setIsRecyclable(false);
        try{
            if(TextUtils.isEmpty(mList.get(position).getCoverImage())){
                Glide.with(mActivity).load(R.mipmap.default_img).into(holder.imageView);
            }else{
                Glide.with(mActivity).load(mList.get(position).getCoverImage()).into(holder.imageView);
            }
            holder.titleView.setText(mList.get(position).getSourceTitle());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView titleView;
        private ImageView moreView;
        private LinearLayout itemContainer;
        public RecyclerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.item_templet_img);
            titleView = itemView.findViewById(R.id.item_templet_title);
            moreView = itemView.findViewById(R.id.item_templet_more);
            itemContainer = itemView.findViewById(R.id.templet_item_container);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    /**
     * Logs the incoming list, then replaces the contents of the adapter's own copy and redraws all
     * rows.
     */
    public void updateData(List<DownloadRecord> list){
        Log.d(TAG,"替换数据"+list);
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends without removing duplicates, so adding records that are already shown lists them
     * twice.
     */
    public void addData(List<DownloadRecord> list){
        Log.d(TAG,"更新数据"+list);
        mList.addAll(list);
        notifyDataSetChanged();
    }

    final void goDelTemplete(int position){
        new XPopup.Builder(mActivity).asConfirm("提示", "你确定要删除此记录吗?",
                "取消", "确定",
                new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The id is read from mList when the user confirms, using the captured
                        // position, so that position must still point at the same record. The
                        // records the loop keeps go into a new list, which updateData puts in
                        // place of mList's contents.
                        Long deleId = mList.get(position).getId();
                        Log.d(TAG,"--id-"+mList.get(position).getId());
                        List<DownloadRecord> deList = new ArrayList<>();
                        for(DownloadRecord download:mList){
                            if(download.getId()!=deleId){
                                deList.add(download);
                            }
                         }
                        updateData(deList);

                        // The database row is removed only after the screen is updated. A failing
                        // delete is only printed, so the record can vanish from the list yet
                        // remain in the database.
                        delMakeRecord(deleId);
                    }
                }, null, false)
                .show();
    }

    /**
     * 删除记录
     */
    private void delMakeRecord(Long deleId){
        try{
            App.getDaoSession().getDownloadRecordDao().deleteByKey(deleId);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    final void goViewTemplete(int position){
        try{
            // Ignores negative and out-of-range positions, such as NO_POSITION or a position left
            // stale by a delete.
            if(position>=0&&position<mList.size()){
                Intent intent = new Intent(mActivity, TemplateDetailActivity.class);
                DownloadRecord downloadRecord = mList.get(position);
                intent.putExtra("sourceId",downloadRecord.getSourceId());
                intent.putExtra("sourceUrl",downloadRecord.getSourceUrl());
                intent.putExtra("coverImage",downloadRecord.getCoverImage());
                intent.putExtra("sourceTitle",downloadRecord.getSourceTitle());
                intent.putExtra("sourceKeywords",downloadRecord.getSourceKeyWords());
                intent.putExtra("sourceDuration",downloadRecord.getSourceDesc());
                // 1-历史制作
                intent.putExtra("fromType","1");
                mActivity.startActivity(intent);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void goShare(int position){
        try{
            if(position>=0&&position<mList.size()){
                // Builds the share card as a web link to sourceUrl with the cover as thumbnail.
                // The title is used as the card's title, its description and the accompanying
                // text. The panel offers QQ, QZone, WeChat and WeChat Moments.
                DownloadRecord downloadRecord = mList.get(position);

                //缩略图
                UMImage thumb =  new UMImage(mActivity, downloadRecord.getCoverImage());

                //设置分享地址
                UMWeb umWeb=new UMWeb(downloadRecord.getSourceUrl());
                //分享标题
                umWeb.setTitle(downloadRecord.getSourceTitle());
                //设置缩略图
                umWeb.setThumb(thumb);
                umWeb.setDescription(downloadRecord.getSourceTitle());

                new ShareAction(mActivity).withText(downloadRecord.getSourceTitle())
                        .withMedia(umWeb).setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(shareListener).open();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Receives a callback for each share stage. Every callback only logs the platform or the error
     * message, so share results never change the adapter's state.
     */
    UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.d(TAG, "onStart platform = "+platform);
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d(TAG, "onResult platform= "+platform);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // getMessage() can return null, which is then logged as the text "null".
            Log.d(TAG, "onError Throwable= "+t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.d(TAG, "onCancel platform= "+platform);
        }

    };
}
