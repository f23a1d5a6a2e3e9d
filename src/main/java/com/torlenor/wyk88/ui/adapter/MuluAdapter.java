/*
 * Builds a course catalogue from one mixed list in which String entries are section headers and
 * PlatelistBean entries are lessons. getItemViewType maps headers to type 0, lessons with isfree 1
 * to type 1 and other lessons to type 2. onCreateViewHolder inflates a layout per type, and
 * onBindViewHolder fills it through the same type switch. Only type 1 rows get the adapter as
 * their click listener.
 */
package com.torlenor.wyk88.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.DetailResultBean;

import java.util.ArrayList;
import java.util.List;

public class MuluAdapter extends BaseAdapter {
    /**
     * Must hold only Strings and PlatelistBean objects, since anything else fails the cast in
     * getItemViewType.
     */
    List<Object> list;
    List<List<DetailResultBean.DetailBean.CourselistBean.PlatelistBean>> body=new ArrayList<>();
    Activity activity;

    public MuluAdapter(List<Object> list, Activity activity) {
        this.list = list;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater=LayoutInflater.from(MyApplication.getContext());
        if(viewType==0){
            View view2 = inflater.inflate(R.layout.item_mulu, parent, false);
            return new ItemViewHolder(view2);
        }else if(viewType==1){
            // Only free lessons (type 1) are clickable. Header and type 2 rows are created without
            // a listener, and any other type falls through to the plain lesson layout below.
            View view = inflater.inflate(R.layout.item_zimulu, parent, false);
            view.setOnClickListener(this);
            return new Item2ViewHolder(view);
        }
        View view = inflater.inflate(R.layout.item_zimulu, parent, false);
        return new Item2ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case 0: {
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                Object o = list.get(position);
                itemViewHolder.tittle_mulu.setText(o+"");
                itemViewHolder.itemView.setTag(position);
                break;
            }
            case 1: {
                Item2ViewHolder itemViewHolder = (Item2ViewHolder) holder;
                DetailResultBean.DetailBean.CourselistBean.PlatelistBean o = (DetailResultBean.DetailBean.CourselistBean.PlatelistBean)list.get(position);
                itemViewHolder.tv_mulu.setText(o.platename);
                // The trial label and sel_rela background are never reset. That holds because
                // RecyclerView reuses a holder only for rows of the same view type, and every type
                // 1 row has isfree 1.
                if(o.isfree==1){
                    itemViewHolder.tv_shiyong.setVisibility(View.VISIBLE);
                    itemViewHolder.rl_mulu.setBackground(activity.getResources().getDrawable(R.drawable.sel_rela));
                }
                itemViewHolder.itemView.setTag(position);
                break;
            }
            case 2:
                // Type 2 rows only set the lesson name, so tv_shiyong keeps the visibility that
                // item_zimulu gives it.
                Item2ViewHolder itemViewHolder = (Item2ViewHolder) holder;
                DetailResultBean.DetailBean.CourselistBean.PlatelistBean o = (DetailResultBean.DetailBean.CourselistBean.PlatelistBean)list.get(position);
                itemViewHolder.tv_mulu.setText(o.platename);
                itemViewHolder.itemView.setTag(position);
                break;

            default:
                break;

        }

    }

    @Override
    public int getItemViewType(int position) {
        // Headers are told apart with instanceof String, and case 1 in onBindViewHolder repeats
        // the same isfree test used here.
        if(list.get(position) instanceof String){
            return 0;
        }else {
            DetailResultBean.DetailBean.CourselistBean.PlatelistBean o = (DetailResultBean.DetailBean.CourselistBean.PlatelistBean) list.get(position);
            if(o.isfree==1){
                return 1;
            }
            return 2;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public   static class  ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tittle_mulu;
        public ItemViewHolder(View itemView) {
            super(itemView);
            tittle_mulu = (TextView) itemView.findViewById(R.id.tittle_mulu);
        }
    }
    public   static class  Item2ViewHolder extends RecyclerView.ViewHolder
    {
        TextView tv_mulu, tv_shiyong;
        RelativeLayout rl_mulu;
        LinearLayout ll_mulu_jieduan;
        public Item2ViewHolder(View itemView) {
            super(itemView);
            tv_mulu = itemView.findViewById(R.id.tv_mulu);
            tv_shiyong = itemView.findViewById(R.id.tv_shiyong);
            rl_mulu = itemView.findViewById(R.id.rl_mulu);
        }
    }
}
