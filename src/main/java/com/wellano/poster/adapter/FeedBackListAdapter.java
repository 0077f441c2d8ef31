/*
 * Shows submitted feedback entries. Each entry has a masked phone number, a creation time, the
 * opinion text and, when present, a reply. onBindViewHolder fills the row from the FeedBackBean at
 * that position and shows or hides the reply block. Any exception during binding is printed and
 * leaves the row only partly filled. The list passed in is held, not copied, so updateData and
 * addData change the caller's list in place.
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
import com.wellano.poster.component.JustifyTextView;
import com.wellano.poster.util.EmptyUtils;
import com.zsxf.framework.bean.FeedBackBean;

import java.util.List;

public class FeedBackListAdapter extends RecyclerView.Adapter<FeedBackListAdapter.RecyclerViewHolder> {

    private String TAG = "FeedBackListAdapter";

    private List<FeedBackBean> mList;
    private int currentPosition = -1;
    private Activity mActivity;
    private OnItemClickListener onItemClickListener;

    public FeedBackListAdapter(Activity activity, List<FeedBackBean> list){
        mActivity=activity;
        mList=list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_feedback_list,null);
        return new FeedBackListAdapter.RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        try{
            FeedBackBean bean = mList.get(position);
            holder.phone_txt.setText(getPhoneString(bean.getPhone()));
            holder.create_time_txt.setText(bean.getCreateTime());
            holder.opinion_txt.setText(bean.getOpinion());
            // The reply container is hidden when there is no reply and made visible again when
            // there is one. A reused holder may still be hidden from an earlier entry that had no
            // reply, so the visible case must be set explicitly.
            if(EmptyUtils.isNotEmpty(bean.getReply())){
                holder.reply_container.setVisibility(View.VISIBLE);
                holder.reply_txt.setText(bean.getReply());
            }else{
                holder.reply_container.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class RecyclerViewHolder extends RecyclerView.ViewHolder {
        private TextView phone_txt;
        private TextView create_time_txt;
        private JustifyTextView opinion_txt;
        private JustifyTextView reply_txt;
        private LinearLayout opinion_container;
        private LinearLayout reply_container;
        public RecyclerViewHolder(View itemView) {
            super(itemView);
            opinion_container=itemView.findViewById(R.id.opinion_container);
            reply_container=itemView.findViewById(R.id.reply_container);
            phone_txt = itemView.findViewById(R.id.phone_txt);
            create_time_txt = itemView.findViewById(R.id.create_time_txt);
            opinion_txt = itemView.findViewById(R.id.opinion_txt);
            reply_txt = itemView.findViewById(R.id.reply_txt);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    /**
     * Clears first and then copies, so the argument must not be the same list object as mList, or
     * nothing would be left to copy.
     */
    public void updateData(List<FeedBackBean> list){
        mList.clear();
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends after the current entries and then redraws every row.
     */
    public void addData(List<FeedBackBean> list){
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Keeps the first three and the last two characters and puts six asterisks between them,
     * whatever the real length. For example, "12345678" becomes "123******78". Values shorter than
     * six characters are returned unchanged.
     */
    private String getPhoneString(String phone){
        if (EmptyUtils.isNotEmpty(phone) && phone.length() >= 6) {
            return phone.substring(0,3) + "******" + phone.substring(phone.length() - 2);
        }
        return phone;
    }

}
