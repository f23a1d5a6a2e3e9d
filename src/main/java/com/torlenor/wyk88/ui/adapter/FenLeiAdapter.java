/*
 * Lists ExamBean.OdataBean categories in item_examleft rows, each showing its name and a green
 * marker when ischoose is true. This adapter is set as each row's click listener, and the position
 * is stored as the row's tag.
 */
package com.torlenor.wyk88.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.ExamBean;

import java.util.List;

public class FenLeiAdapter extends BaseAdapter  {

    // 数据源
    private List<ExamBean.OdataBean> list;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyApplication.getInstance();
        // Inflating with the parent and attach set to false applies the parent's layout params
        // without adding the view.
        View v = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.item_examleft, parent, false);
        v.setOnClickListener(this);
        return new ItemViewHolder(v);
    }

    public FenLeiAdapter(List<ExamBean.OdataBean> list){
        this.list =list;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;

        viewHolder.name_jieduan.setText(list.get(position).getName());

        // Both branches set the visibility, so a recycled holder never keeps the marker of its
        // previous item.
        if(list.get(position).ischoose){
            viewHolder.green.setVisibility(View.VISIBLE);
        }else{
            viewHolder.green.setVisibility(View.GONE);
        }

        viewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView name_jieduan;
        public View green;


        public ItemViewHolder(View itemView) {
            super(itemView);
            name_jieduan = (TextView) itemView.findViewById(R.id.jieduan);
            green = itemView.findViewById(R.id.green);

        }
    }

}
