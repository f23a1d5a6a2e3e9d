/*
 * Shows each KensBean as an item_kaopin row with its name text and a star rating set from its
 * level. The adapter itself is the click listener on every row.
 */
package com.torlenor.wyk88.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.KensBean;
import com.torlenor.wyk88.widget.RatingBar;

import java.util.List;

public class KaoPinAdapter extends BaseAdapter {

    private List<KensBean> list;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater=LayoutInflater.from(MyApplication.getContext());
        View view = inflater.inflate(R.layout.item_kaopin, parent, false);
        view.setOnClickListener(this);
        return new ItemViewHolder(view);
    }

    public KaoPinAdapter(List<KensBean> list) {
        this.list = list;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        KaoPinAdapter.ItemViewHolder itemViewHolder= (KaoPinAdapter.ItemViewHolder) holder;
        itemViewHolder.tv4dialog.setText(list.get(position).getNames());
        // The level value goes to the custom RatingBar's setStar as it is, with no range check
        // here.
        itemViewHolder.ratingBar.setStar(list.get(position).getLevel());
        // The row view carries its current position as a tag, rewritten on each bind because row
        // views are recycled.
        itemViewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class  ItemViewHolder extends RecyclerView.ViewHolder {
        public RatingBar ratingBar;
        public TextView tv4dialog;
        public ItemViewHolder(View itemView) {
            super(itemView);
            ratingBar = itemView.findViewById(R.id.star);
            tv4dialog = itemView.findViewById(R.id.tv4_dialog);
        }
    }
}
