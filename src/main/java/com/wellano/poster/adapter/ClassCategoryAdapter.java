/*
 * Shows a list of category names with one row highlighted as selected. The selected index lives in
 * currentPosition, which starts at 0, so the first category is highlighted before any tap. A tap
 * stores the row's position, reports it to the registered listener and redraws every row, so
 * onBindViewHolder moves the larger, colored style to the new row. The list given to the
 * constructor is held rather than copied, and updateData changes that same list.
 */
package com.wellano.poster.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wellano.poster.R;
import com.zsxf.framework.bean.CategoryBean;

import java.util.List;

public class ClassCategoryAdapter  extends  RecyclerView.Adapter<ClassCategoryAdapter.RecyclerViewHolder> {

    private List<CategoryBean> mList;
    /**
     * Index of the highlighted row. updateData does not reset it, so after a refresh the same
     * index stays highlighted even if it now holds a different category, and no row is highlighted
     * if the new list is shorter.
     */
    private int currentPosition = 0;
    private Activity mActivity;
    private OnItemClickListener onItemClickListener;

    public ClassCategoryAdapter(Activity activity, List<CategoryBean> list){
        mActivity=activity;
        mList=list;
    }

    //点击监听器的引用
    public void setOnItemClickListener(ClassCategoryAdapter.OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.class_category_item,null);
        ClassCategoryAdapter.RecyclerViewHolder recyclerViewHolder = new ClassCategoryAdapter.RecyclerViewHolder(view);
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
                // A full refresh is needed because both the old and the new selected rows change
                // style; rebinding only the tapped row would leave the old one highlighted.
                notifyDataSetChanged();
            });
        }catch (Exception e){

        }
        return recyclerViewHolder;
    }

    @Override
    public void onBindViewHolder(ClassCategoryAdapter.RecyclerViewHolder holder, int position) {
        // Holders that scroll off are discarded instead of reused, so each row that comes into
        // view is inflated anew.
        holder.setIsRecyclable(false);
        try{
            // The selected row gets 17sp text in the selected color and all other rows get 14sp in
            // the plain color. Both branches set both values, so a row that loses the selection
            // drops its old style.
            if (currentPosition==position){
                holder.textTitle.setTextSize(17f);
                holder.textTitle.setTextColor(mActivity.getResources().getColor(R.color.color_category_selected));
            }else{
                holder.textTitle.setTextSize(14f);
                holder.textTitle.setTextColor(mActivity.getResources().getColor(R.color.color_333333));
            }
            holder.textTitle.setText(mList.get(position).getCategoryName());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private TextView textTitle;
        private LinearLayout itemContainer;
        public RecyclerViewHolder(View itemView) {
            super(itemView);
            textTitle = itemView.findViewById(R.id.class_cat_item_title);
            itemContainer = itemView.findViewById(R.id.class_cat_item_container);
        }
    }

    /**
     * Clears and refills the held list in place, so the caller's original list changes too.
     * Passing that same list object would leave it empty, because clear runs before addAll.
     */
    public void updateData(List<CategoryBean> list){
        try {
            mList.clear();
            mList.addAll(list);
            notifyDataSetChanged();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 自定义一个点击监听器的接口，方便传参数
     */
    public interface OnItemClickListener{

        //点击监听
        void onItemClick(int position);
    }

}
