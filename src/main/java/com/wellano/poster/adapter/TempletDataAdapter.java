/*
 * Shows template items in a RecyclerView, each with a cover image loaded through Glide and a title
 * under it. An empty cover address falls back to the bundled default image. Taps on a row's
 * container pass the adapter position to the registered listener and then rebind every row. The
 * list passed to the constructor is kept and changed in place by updateData and addData, each
 * followed by notifyDataSetChanged.
 */
package com.wellano.poster.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.wellano.poster.R;
import com.zsxf.framework.bean.VideoInfoBean;

import java.util.List;

public class TempletDataAdapter  extends RecyclerView.Adapter<TempletDataAdapter.RecyclerViewHolder> {

    private int currentPosition = 0;
    private Activity mActivity;
    private List<VideoInfoBean> mList;
    private OnItemClickListener onItemClickListener;

    public TempletDataAdapter(Activity activity,List<VideoInfoBean> videoBeans){
        this.mActivity = activity;
        this.mList = videoBeans;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.templete_item, null);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);

        try {
            holder.itemContainer.setOnClickListener(v -> {
                // A tap before the list is laid out again after a refresh has no position.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                // The index is recorded before the listener call so both see the same position.
                currentPosition = holder.getAdapterPosition();
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(currentPosition);
                }
                // 刷新
                notifyDataSetChanged();
            });
        }catch (Exception e){
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // The holder is kept out of RecyclerView's reuse pool, so each row keeps its own views
        // instead of taking on another position's image.
        holder.setIsRecyclable(false);
        try{

            // Both null and "" count as empty here and load the default image instead.
            if(TextUtils.isEmpty(mList.get(position).getCoverImage())){
                Glide.with(mActivity).load(R.mipmap.default_img).into(holder.imageView);
            }else{
                Glide.with(mActivity).load(mList.get(position).getCoverImage()).into(holder.imageView);
            }

            // The title is set after the image, so an exception from the image step skips the
            // title as well. Either failure is printed and not rethrown.
            holder.titleView.setText(mList.get(position).getTitle());

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The same list object is cleared and refilled. If clearing or refilling throws, the error is
     * printed and notifyDataSetChanged is not reached.
     */
    public void updateData(List<VideoInfoBean> list){
        try{
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void addData(List<VideoInfoBean> list) {
        // Appending keeps the existing items in place, yet notifyDataSetChanged rebinds every row,
        // not only the new range.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Looks up the row's views once, when the holder is created.
     */
    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView, moreView;
        private TextView titleView;
        private LinearLayout itemContainer;

        public RecyclerViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.item_templet_img);
            this.titleView = view.findViewById(R.id.item_templet_title);
            this.moreView = view.findViewById(R.id.item_templet_more);
            this.itemContainer = view.findViewById(R.id.templet_item_container);
        }
    }
}
