/*
 * Shows video cover images from a list that the adapter shares with its caller. Each row loads its
 * cover with Glide and falls back to a bundled default picture when the cover string is empty. A
 * tap stores the row's position in currentPosition, passes it to the registered listener and
 * redraws every row. updateData replaces the whole contents and addData appends, both editing the
 * caller's list in place.
 */
package com.wellano.poster.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.wellano.poster.R;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.List;

public class ClassListDataAdapter extends RecyclerView.Adapter<ClassListDataAdapter.RecyclerViewHolder> {

    private List<VideoInfoBean> mList;
    private int currentPosition = 0;
    private Activity mActivity;
    private OnItemClickListener onItemClickListener;

    public ClassListDataAdapter(Activity activity, List<VideoInfoBean> list){
        mActivity=activity;
        mList=list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.class_item,null);
        ClassListDataAdapter.RecyclerViewHolder recyclerViewHolder = new ClassListDataAdapter.RecyclerViewHolder(view);
        try{
            recyclerViewHolder.itemContainer.setOnClickListener(v -> {
                // A tap before the list is laid out again after a refresh has no position.
                if (recyclerViewHolder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                currentPosition = recyclerViewHolder.getAdapterPosition();
                if (onItemClickListener!=null){
                    onItemClickListener.onItemClick(currentPosition);
                }
                notifyDataSetChanged();
            });
        }catch (Exception e){
            e.printStackTrace();
        }
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(ClassListDataAdapter.RecyclerViewHolder holder, int position) {
        try{
            // TextUtils.isEmpty treats both null and "" as empty, so either case shows the default
            // image instead of asking Glide to load nothing.
            if(TextUtils.isEmpty(mList.get(position).getCoverImage())){
                Glide.with(mActivity).load(R.mipmap.default_img).into(holder.imageView);
            }else{
                // Glide loads the image asynchronously and ties the request to the activity's
                // lifecycle, so the image may appear after binding returns.
                Glide.with(mActivity).load(mList.get(position).getCoverImage()).into(holder.imageView);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private LinearLayout itemContainer;

        public RecyclerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.class_item_img);
            itemContainer = itemView.findViewById(R.id.class_item_container);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    /**
     * The argument must be a different list object from mList; otherwise clear would empty it
     * before addAll copies anything.
     */
    public void updateData(List<VideoInfoBean> list){
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends to the end without checking for duplicates. notifyDataSetChanged redraws every row,
     * not only the added ones.
     */
    public void addData(List<VideoInfoBean> list){
        mList.addAll(list);
        notifyDataSetChanged();
    }

}
