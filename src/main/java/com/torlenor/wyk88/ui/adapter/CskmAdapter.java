/*
 * Shows a list of strings in a RecyclerView and highlights the row at a stored selected position
 * in light grey, leaving the others white. Each row view gets this adapter as its click listener
 * and is tagged with its position when bound, so onClick can forward that position to the
 * registered listener. The selected index is a public field, so a change shows only as rows are
 * rebound.
 */
package com.torlenor.wyk88.ui.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class CskmAdapter extends RecyclerView.Adapter implements View.OnClickListener{
    private CskmAdapter.OnRecyclerViewItemClickListener mOnItemClickListener = null;
    /** 选中项的位置 */
    public int i;
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view , int position);
    }
    List<String> list = new ArrayList<>();
    /**
     * Keeps a reference to the caller's list, so later changes to it show once the adapter is
     * notified.
     */
    public CskmAdapter(List<String> list, int selectedPosition) {
        this.list = list;
        this.i = selectedPosition;

    }
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v,(int)v.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The click listener is attached once per created view, not on every bind.
        View view = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.item_cskm, parent, false);
        view.setOnClickListener(this);
        return new CskmAdapter.ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CskmAdapter.ItemViewHolder viewHolder = (CskmAdapter.ItemViewHolder) holder;
        viewHolder.tv_chuji.setText(list.get(position));
        // With i = 2, only position 2 gets #eeeeee; both branches set a colour because a recycled
        // view keeps its previous background.
        if(position == i){
            viewHolder.chuji.setBackgroundColor(Color.parseColor("#eeeeee"));
        }else{
            viewHolder.chuji.setBackgroundColor(Color.WHITE);
        }

        //将position保存在itemView的Tag中，以便点击时进行获取
        viewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder{
        public TextView tv_chuji;
        public RelativeLayout chuji;
        public ItemViewHolder(View itemView) {
            super(itemView);
            chuji = (RelativeLayout) itemView.findViewById(R.id.chuji);
            tv_chuji = (TextView) itemView.findViewById(R.id.tv_chuji);
        }
    }
}
