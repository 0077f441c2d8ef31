/*
 * Lists recharge products in a RecyclerView as selectable cards. One card is highlighted as
 * selected, and the card at position 0 always shows the recommend badge. The selected index starts
 * at 0, so the first product is highlighted before any tap. A tap stores the new index, tells the
 * registered listener, and calls notifyDataSetChanged so every card is rebound and the previous
 * card loses its highlight. Each card shows the name, the sale price, the original price struck
 * through, and the difference between the two rounded to two decimals.
 */
package com.wellano.poster.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wellano.poster.R;
import com.zsxf.framework.bean.RechageBean;

import java.math.BigDecimal;
import java.util.List;

public class RechageProductDataAdapter extends RecyclerView.Adapter<RechageProductDataAdapter.RecyclerViewHolder>{

    /**
     * Index of the highlighted card. onBindViewHolder compares each position with it to choose
     * between the selected and plain style.
     */
    private int currentPosition = 0;
    private Activity mActivity;
    private List<RechageBean> mList;
    private String type;
    private OnItemClickListener onItemClickListener;

    public RechageProductDataAdapter(Activity activity, List<RechageBean> list){
        this.mActivity = activity;
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }


    @NonNull
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.rechage_item, null);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);

        holder.itemContainer.setOnClickListener( v -> {
                // A tap before the list is laid out again after a refresh has no position.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                currentPosition = holder.getAdapterPosition();
                if( onItemClickListener != null){
                    onItemClickListener.onItemClick(currentPosition);
                }
                notifyDataSetChanged();
        });
        return holder;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // Marking the holder as not recyclable keeps RecyclerView from reusing it for another
        // position, so the styling applied below stays with this row.
        holder.setIsRecyclable(false);
        try {

            // 只有第一个才显示推荐
            if(position == 0){
                // The badge is tied to position 0, not to the selection, so it stays on the first
                // card even when another card is selected.
                holder.itemRecommend.setVisibility(View.VISIBLE);
            }else{
                holder.itemRecommend.setVisibility(View.GONE);
            }

            RechageBean rechageBean = mList.get(position);

            // If either value cannot be turned into a BigDecimal, the exception is caught at the
            // end of this method and printed, and the texts and colours for this card are not set.
            BigDecimal price = new BigDecimal(rechageBean.getPrice());
            BigDecimal salePrice = new BigDecimal(rechageBean.getSalePrice());


            // The saving is price minus sale price, rounded half-up to two places and then
            // converted to a double, which drops trailing zeros. For example, price 30 and sale
            // price 19.9 give 10.10, which appears as 10.1 in the label.
            double priceDecimal = price.subtract(salePrice).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

            // Both branches set the same four texts and the strike-through. Only the background
            // drawable and the text colour differ between the selected and the plain card.
            if (currentPosition == position) {
                    // 当前选中的item
                    holder.titleView.setText(mList.get(position).getName());
                    holder.priceView.setText( " ¥" + mList.get(position).getPrice());
                    holder.salePriceView.setText( "¥" + mList.get(position).getSalePrice());
                    holder.priceDescView.setText( "立省" + priceDecimal + "元");
                    // setFlags replaces the paint's flags rather than adding to them, so the
                    // original price is drawn with only strike-through and anti-aliasing on.
                    holder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                    holder.itemContainer.setBackground(mActivity.getResources().getDrawable(R.drawable.background_rechage_circle_selected));
                    holder.titleView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_text_select));
                    holder.priceView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_text_select));
                    holder.salePriceView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_text_select));
                    holder.priceDescView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_text_select));

            } else {
                // 没有选中
                holder.titleView.setText(mList.get(position).getName());
                holder.priceView.setText( " ¥" + mList.get(position).getPrice());
                holder.salePriceView.setText( "¥" + mList.get(position).getSalePrice());
                holder.priceDescView.setText( "立省" + priceDecimal + "元");
                holder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

                holder.itemContainer.setBackground(mActivity.getResources().getDrawable(R.drawable.background_rechage_circle));
                holder.titleView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_text));
                holder.priceView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_text));
                holder.salePriceView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_text));
                holder.priceDescView.setTextColor(mActivity.getResources().getColor(R.color.color_rechage_text));
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void updateData(List<RechageBean> list){
        // The constructor's list object is emptied and refilled in place, and the full rebind
        // keeps the highlight at whatever index currentPosition holds.
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Holds the card's views, which are looked up once when the holder is created and reused on
     * every bind.
     */
    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView, priceView, priceDescView, salePriceView;
        private RelativeLayout itemRecommend;
        private LinearLayout itemContainer;

        public RecyclerViewHolder(View view) {
            super(view);
            this.titleView = view.findViewById(R.id.rechage_item_title);
            this.priceView = view.findViewById(R.id.rechage_item_price);
            this.salePriceView = view.findViewById(R.id.rechage_item_sale_price);
            this.itemContainer = view.findViewById(R.id.rechage_item_container);
            this.priceDescView = view.findViewById(R.id.rechage_item_price_desc);
            this.itemRecommend = view.findViewById(R.id.rechage_item_recommend);
        }
    }
}
