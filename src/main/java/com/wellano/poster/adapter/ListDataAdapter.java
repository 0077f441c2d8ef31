/*
 * Shows a list of video items as cover images in a RecyclerView. Each cover is loaded with Glide
 * from its address, or from a bundled default picture when the address is empty. The adapter keeps
 * the list object passed to its constructor and changes that same object through updateData and
 * addData, each of which triggers a full rebind. Each row's container reports taps to the
 * registered listener with the tapped adapter position.
 */
package com.wellano.poster.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.wellano.poster.R;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.List;

public class ListDataAdapter extends RecyclerView.Adapter<ListDataAdapter.RecyclerViewHolder> {
    private int currentPosition = 0;
    private Activity mActivity;
    /**
     * This is the list object the caller passed in, so clearing or appending to it here is also
     * visible to anyone else holding that list.
     */
    private List<VideoInfoBean> mList;
    private OnItemClickListener onItemClickListener;

    public ListDataAdapter(Activity activity,List<VideoInfoBean> videoBeans){
        this.mActivity = activity;
        this.mList = videoBeans;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }


    @Override
    public ListDataAdapter.RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.list_item, null);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);

        try {
            holder.itemContainer.setOnClickListener(v -> {
                // A tap before the list is laid out again after a refresh has no position.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // The position is stored before the listener runs so the listener gets the same
                // index, and notifyDataSetChanged afterwards rebinds every row.
                currentPosition = holder.getAdapterPosition();
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(currentPosition);
                }
                notifyDataSetChanged();
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewHolder holder, int position) {
        try{
            // TextUtils.isEmpty is true for both null and "", so either case loads the default
            // image. Any exception while binding is printed, and that row is not bound on this
            // pass.
            if(TextUtils.isEmpty(mList.get(position).getCoverImage())){
                Glide.with(mActivity).load(R.mipmap.default_img).into(holder.imageView);
            }else{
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

    public void updateData(List<VideoInfoBean> list){
        // Clearing first and then adding replaces the whole contents but keeps the same list
        // object.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<VideoInfoBean> list) {
        // New items go after the existing ones, but the whole list is rebound, not only the added
        // range.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private LinearLayout itemContainer;

        public RecyclerViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.class_item_img);
            this.itemContainer = view.findViewById(R.id.class_item_container);
        }
    }
}
