/*
 * Lists ComboType choices in RecyclerView rows from item_popwindow_combo, each showing a name and
 * a check mark when selected. Every row uses this adapter as its click listener. onClick reads
 * back the position stored in the row's tag during binding and forwards it to the registered
 * OnRecyclerViewItemClickListener, if one is set. Grey text marks entries whose id is -1.
 */
package com.torlenor.wyk88.ui.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.ComboType;

import java.util.ArrayList;
import java.util.List;

public class ComboTypeAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * The empty initial list is replaced by the constructor argument.
     */
    List<ComboType> list = new ArrayList<>();
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public ComboTypeAdapter(List<ComboType> list) {
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            // The Integer cast relies on the position tag set during binding.
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Replaces any earlier listener; null turns click forwarding off.
     */
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.item_popwindow_combo, parent, false);
        v.setOnClickListener(this);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.tv_chuji.setText(list.get(position).name);
        // Entries with id -1 are drawn in grey. Other ids get the layout's original color back.
        if (list.get(position).id == -1) {
            viewHolder.tv_chuji.setTextColor(Color.parseColor("#666666"));
        } else {
            viewHolder.tv_chuji.setTextColor(viewHolder.defaultTextColors);
        }
        // Only IsStatus 1 shows the check mark; any other value hides it, which also clears it on
        // a recycled holder.
        if (list.get(position).IsStatus == 1) {
            viewHolder.chuji_gou.setVisibility(View.VISIBLE);
        } else {
            viewHolder.chuji_gou.setVisibility(View.GONE);
        }
        viewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout chuji;
        public TextView tv_chuji;
        public ImageView chuji_gou;
        private ColorStateList defaultTextColors;

        public ItemViewHolder(View itemView) {
            super(itemView);
            chuji = (RelativeLayout) itemView.findViewById(R.id.chuji);
            tv_chuji = (TextView) itemView.findViewById(R.id.tv_chuji);
            // Captured before any bind changes the colour, so the grey set for id -1 can be undone
            // when the holder is reused.
            defaultTextColors = tv_chuji.getTextColors();
            chuji_gou = (ImageView) itemView.findViewById(R.id.chuji_gou);
        }
    }
}
