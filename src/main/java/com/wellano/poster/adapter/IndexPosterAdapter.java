/*
 * Shows recommended poster covers from a list of AdMaterialBean that the adapter shares with its
 * caller. Each row loads the cover URL with Glide, or the bundled default image when the cover is
 * empty. A tap stores the row's position in currentPosition, passes it to the listener and redraws
 * every row. Because the list is held rather than copied, updateData changes the caller's list
 * too.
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
import com.zsxf.framework.bean.AdMaterialBean;

import java.util.List;

/**
 * 首页海报推荐
 */
public class IndexPosterAdapter  extends  RecyclerView.Adapter<IndexPosterAdapter.RecyclerViewHolder> {

    private List<AdMaterialBean> mList;
    private int currentPosition = 0;
    private Activity mActivity;
    private OnItemClickListener onItemClickListener;

    public IndexPosterAdapter(Activity activity, List<AdMaterialBean> list){
        mActivity=activity;
        mList=list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.index_poster_item,null);
        IndexPosterAdapter.RecyclerViewHolder recyclerViewHolder = new IndexPosterAdapter.RecyclerViewHolder(view);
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
                // Every row is rebound, and each bind starts a new Glide load for that row's
                // cover.
                notifyDataSetChanged();
            });
        }catch (Exception e){

        }
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(IndexPosterAdapter.RecyclerViewHolder holder, int position) {
        // Holders that scroll off are discarded instead of reused, so each row that comes into
        // view is inflated anew.
        holder.setIsRecyclable(false);
        try{
            // Null and empty cover strings both fall back to the default image.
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

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private LinearLayout itemContainer;
        public RecyclerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.poster_item_img);
            itemContainer = itemView.findViewById(R.id.poster_item_container);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    /**
     * Clears and then copies in place, so the argument must be a different list object from mList.
     * Any exception is printed and leaves the list as far as the copy got.
     */
    public void updateData(List<AdMaterialBean> list){
        try {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
