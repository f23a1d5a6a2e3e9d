/*
 * Renders a list of stage tasks as numbered rows whose badge, title colour and status icon follow
 * each task's istry, isfree, unlock, status, exed and id fields, and in issort==1 mode attaches a
 * connector line under each row. The issort value given to the constructor picks the row layout in
 * onCreateViewHolder, decides whether ItemViewHolder looks up the line container, and chooses
 * branches in onBindViewHolder. On every bind, onBindViewHolder also walks the whole list to count
 * entries with unlock==1 and to set the shared hasError flag. Both results decide which line piece
 * each row gets.
 */
package com.torlenor.wyk88.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.StructZhuBean;

import java.util.List;

public class JieDuanAdapter2 extends BaseAdapter {

    /**
     * Backing rows, kept by reference, so getItemCount and every bind read the list's current
     * contents, and each bind scans all of it.
     */
    private List<StructZhuBean.DataBean.TasklistBean> list;
    Context context;
    /**
     * Mode flag: 1 selects the lock layout and the line drawing, and any other value uses the
     * plain layout; the icon branches in onBindViewHolder test it against 0.
     */
    int issort;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater=LayoutInflater.from(MyApplication.getContext());
        View view= null;
        // The layout is fixed per adapter, so all holders share one layout; the issort==1 layout
        // has to contain the ll_line_lock container that ItemViewHolder looks up.
        if(issort==1){
            view = inflater.inflate(R.layout.item_jichujieduan_lock, parent, false);
        }else {
            view = inflater.inflate(R.layout.item_jichujieduan, parent, false);
        }
        // The adapter itself is the click listener for every row; the tag set at the end of
        // onBindViewHolder is what identifies the row on this view.
        view.setOnClickListener(this);

        return new ItemViewHolder(view);
    }

    public JieDuanAdapter2(List<StructZhuBean.DataBean.TasklistBean> list, Context context, int issort) {
        this.list = list;
        this.context = context;
        this.issort = issort;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemViewHolder= (ItemViewHolder) holder;
        // The badge shows a 1-based index, e.g. position 0 shows "1"; rows whose id is -1 later
        // overwrite it with "错" and the chuobiao background.
        int i=position+1;
        itemViewHolder.tv_int.setText(i+"");
        itemViewHolder.tv_jieduan.setText(list.get(position).title);
        // Three branches: istry==0, then non-zero istry with isfree==1 and unlock!=0, then every
        // other case, which is drawn greyed. Each branch sets the badge background, text colour
        // and icon visibility itself, because a recycled holder keeps whatever the previous row
        // set.
        if (list.get(position).istry==0) {
            // 不能免费试学
            if(issort==0){
                // An id of -1 marks the error entry: whatever its other fields, it gets the "错"
                // badge, the 0xff191919 text colour and a hidden icon.
                if (list.get(position).id==-1){
                    itemViewHolder.tv_int.setText("错");
                    itemViewHolder.tv_int.setBackgroundResource(R.drawable.chuobiao_icon);
                    itemViewHolder.tv_jieduan.setTextColor(0xff191919);
                    itemViewHolder.iv_jieduan.setVisibility(View.INVISIBLE);
                }else {
                    itemViewHolder.iv_jieduan.setVisibility(View.VISIBLE);
                    itemViewHolder.tv_int.setBackgroundResource(R.drawable.biao_icon);
                    itemViewHolder.tv_jieduan.setTextColor(0xff191919);

                    // For status 1 the icon is wanch_icon when myscore, converted with
                    // Double.valueOf, is at least scores, and weidabiao otherwise; e.g. myscore 80
                    // against scores 60 shows wanch_icon.
                    if(list.get(position).status==1){
                        itemViewHolder.iv_jieduan.setVisibility(View.VISIBLE);
                        if((Double.valueOf(list.get(position).myscore)) >=(list.get(position).scores)){
                            Picasso.with(context).load(R.drawable.wanch_icon).into(itemViewHolder.iv_jieduan);
                        }else{
                            Picasso.with(context).load(R.drawable.weidabiao).into(itemViewHolder.iv_jieduan);
                        }
                    }else if(list.get(position).status==0){
                        // For status 0 the icon stays hidden unless exed is 1, in which case
                        // weidabiao is loaded and shown.
                        itemViewHolder.iv_jieduan.setVisibility(View.INVISIBLE);
                        if(list.get(position).exed==1){
                            Picasso.with(context).load(R.drawable.weidabiao).into(itemViewHolder.iv_jieduan);
                            itemViewHolder.iv_jieduan.setVisibility(View.VISIBLE);

                        }
                    }else if(list.get(position).status==2 ){
                        itemViewHolder.iv_jieduan.setVisibility(View.INVISIBLE);
                    }
                }

            }else {
                if (list.get(position).id==-1){
                    itemViewHolder.tv_int.setText("错");
                    itemViewHolder.tv_int.setBackgroundResource(R.drawable.chuobiao_icon);
                    itemViewHolder.tv_jieduan.setTextColor(0xff191919);
                    itemViewHolder.iv_jieduan.setVisibility(View.INVISIBLE);
                }else {
                    itemViewHolder.iv_jieduan.setVisibility(View.VISIBLE);
                    // In the non-zero issort mode, status 1 shows wanch_icon with no score check.
                    // Otherwise, unlock==0 shows suo_icon with the 0xffD6D6D6 title and renwu_huix
                    // badge, and any other row is drawn plain with the icon set to GONE.
                    if(list.get(position).status==1){
                        itemViewHolder.tv_int.setBackgroundResource(R.drawable.biao_icon);
                        itemViewHolder.tv_jieduan.setTextColor(0xff191919);
                        Picasso.with(context).load(R.drawable.wanch_icon).into(itemViewHolder.iv_jieduan);
                    }else if(list.get(position).unlock==0){
                        itemViewHolder.tv_jieduan.setTextColor(0xffD6D6D6);
                        itemViewHolder.tv_int.setBackgroundResource(R.drawable.renwu_huix_icon);
                        itemViewHolder.iv_jieduan.setVisibility(View.VISIBLE);
                        Picasso.with(context).load(R.drawable.suo_icon).into(itemViewHolder.iv_jieduan);
                    }else {
                        itemViewHolder.iv_jieduan.setVisibility(View.GONE);
                        itemViewHolder.tv_jieduan.setTextColor(0xff191919);
                        itemViewHolder.tv_int.setBackgroundResource(R.drawable.biao_icon);
                    }
                }
            }
        } else {
            // Rows get the normal drawing here only when isfree is 1 and unlock is non-zero; every
            // other combination falls to the greyed branch at the bottom.
            if(list.get(position).isfree==1&&list.get(position).unlock!=0){
                if (list.get(position).id==-1){
                    itemViewHolder.tv_int.setText("错");
                    itemViewHolder.tv_int.setBackgroundResource(R.drawable.chuobiao_icon);
                    itemViewHolder.tv_jieduan.setTextColor(0xff191919);
                    itemViewHolder.iv_jieduan.setVisibility(View.INVISIBLE);
                }else {
                    itemViewHolder.iv_jieduan.setVisibility(View.VISIBLE);
                    itemViewHolder.tv_int.setBackgroundResource(R.drawable.biao_icon);
                    itemViewHolder.tv_jieduan.setTextColor(0xff191919);

                    if(issort==0){
                        if(list.get(position).status==1){
                            itemViewHolder.iv_jieduan.setVisibility(View.VISIBLE);
                            if((Double.valueOf(list.get(position).myscore)) >=(list.get(position).scores)){
                                Picasso.with(context).load(R.drawable.wanch_icon).into(itemViewHolder.iv_jieduan);
                            }else{
                                Picasso.with(context).load(R.drawable.weidabiao).into(itemViewHolder.iv_jieduan);
                            }
                        }else if(list.get(position).status==0){
                            itemViewHolder.iv_jieduan.setVisibility(View.INVISIBLE);
                            if(list.get(position).exed==1){
                                Picasso.with(context).load(R.drawable.weidabiao).into(itemViewHolder.iv_jieduan);
                                itemViewHolder.iv_jieduan.setVisibility(View.VISIBLE);

                            }
                        }else if(list.get(position).status==2 ){
                            itemViewHolder.iv_jieduan.setVisibility(View.INVISIBLE);
                        }
                    }else {
                        if(list.get(position).status==1){
                            Picasso.with(context).load(R.drawable.wanch_icon).into(itemViewHolder.iv_jieduan);
                        }else {
                            // A status other than 1 with non-zero unlock greys the badge and drops
                            // the icon. With unlock 0, only the icon is swapped to suo_icon, and
                            // the badge keeps the biao_icon set above.
                            if(list.get(position).unlock==0){
                                Picasso.with(context).load(R.drawable.suo_icon).into(itemViewHolder.iv_jieduan);
                            }else {
                                itemViewHolder.tv_int.setBackgroundResource(R.drawable.renwu_huix_icon);
                                itemViewHolder.iv_jieduan.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }else {
                // Greyed row: title and badge are greyed first, and suo_icon shows only in
                // issort==1 mode when unlock is 0. The id -1 check afterwards puts the error
                // styling over the greyed one.
                itemViewHolder.tv_jieduan.setTextColor(0xffD6D6D6);
                itemViewHolder.tv_int.setBackgroundResource(R.drawable.renwu_huix_icon);
                if(issort==1){
                    if(list.get(position).unlock==0){
                        Picasso.with(context).load(R.drawable.suo_icon).into(itemViewHolder.iv_jieduan);
                        itemViewHolder.iv_jieduan.setVisibility(View.VISIBLE);

                    }else{
                        itemViewHolder.iv_jieduan.setVisibility(View.INVISIBLE);
                    }
                }else {
                    itemViewHolder.iv_jieduan.setVisibility(View.INVISIBLE);
                }
                if (list.get(position).id==-1){
                    itemViewHolder.tv_int.setText("错");
                    itemViewHolder.tv_int.setBackgroundResource(R.drawable.chuobiao_icon);
                    itemViewHolder.tv_jieduan.setTextColor(0xff191919);
                    itemViewHolder.iv_jieduan.setVisibility(View.INVISIBLE);
                }
            }
        }
        // weisuo counts rows whose unlock is exactly 1 across the whole list. hasError is only
        // ever set to true here, so once any bind finds an id of -1 it stays true for all later
        // binds.
        int weisuo=0;
        for (StructZhuBean.DataBean.TasklistBean tasklistBean: list
             ) {
            if(tasklistBean.id==-1){
                hasError=true;
            }
            if(tasklistBean.unlock==1){
                weisuo++;
            }
        }
        // 画线
        LayoutInflater minflater= (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each bind inflates all five connector pieces without a parent and attaches at most one,
        // so no piece is shared between rows.
        View view = minflater.inflate(R.layout.line, null);
        LinearLayout ll_line_chang=view.findViewById(R.id.ll_line_chang);
        View view_normal = minflater.inflate(R.layout.line_normal, null);
        LinearLayout ll_line_normal= view_normal.findViewById(R.id.ll_line_normal);
        View view_duan = minflater.inflate(R.layout.line_duan, null);
        LinearLayout ll_line_duan= view_duan.findViewById(R.id.ll_line_duan);
        View view_lvhui = minflater.inflate(R.layout.line_lvhui, null);
        LinearLayout ll_line_lh= view_lvhui.findViewById(R.id.ll_line_lh);
        View view_duanhui = minflater.inflate(R.layout.line_duanhui, null);
        LinearLayout ll_line_duanhui= view_duanhui.findViewById(R.id.ll_line_duanhui);
        // len is the list size, less one when hasError is set, then less one more; e.g. 6 items
        // with an error entry give len 4, so rows 0 to 3 are below len and row 4 reaches the final
        // else.
        int len;
        if(hasError){
            len=list.size()-1;
        }else {
            len=list.size();
        }
        len=len-1;
        // Line pieces are drawn only in issort==1 mode, the same mode in which ItemViewHolder
        // finds ll_line. removeAllViews clears the piece that a recycled row already holds.
        if(issort==1){
            itemViewHolder.ll_line.removeAllViews();
            if(list.get(position).id!=-1){
                // Worked case with weisuo 3 and 6 items including an error entry (len 4): row 0
                // gets ll_line_chang (it would get ll_line_lh if weisuo were 1), row 1 chang, row
                // 2 the ll_line_lh piece, row 3 ll_line_normal, row 4 ll_line_duanhui or
                // ll_line_duan by its unlock, and the id -1 row an invisible duan piece.
                if(position==0){
                    if(weisuo==1){
                        itemViewHolder.ll_line.addView(ll_line_lh);
                    }else {
                        itemViewHolder.ll_line.addView(ll_line_chang);
                    }
                }else if(position<weisuo-1){
                    itemViewHolder.ll_line.addView(ll_line_chang);
                }else if(position==weisuo-1){
                    itemViewHolder.ll_line.addView(ll_line_lh);

                }else if(position>weisuo-1&&position<len){
                    itemViewHolder.ll_line.addView(ll_line_normal);
                }else{
                    if(list.get(position).unlock==0){
                        itemViewHolder.ll_line.addView(ll_line_duanhui);
                    }else {
                        itemViewHolder.ll_line.addView(ll_line_duan);
                    }

                }
            }else {
                // INVISIBLE hides the piece on the error row while it still takes up its space.
                ll_line_duan.setVisibility(View.INVISIBLE);
                itemViewHolder.ll_line.addView(ll_line_duan);
            }

        }
        // The tag is rewritten on every bind because a recycled row view may still carry another
        // position.
        itemViewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Inner class so it can read issort. ll_line is looked up only in issort==1 mode and stays
     * null otherwise; onBindViewHolder touches ll_line only in that same mode.
     */
    class  ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_int, tv_jieduan;
        public LinearLayout ll_line;
        public ImageView iv_jieduan;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_int = (TextView) itemView.findViewById(R.id.tv_int);
            tv_jieduan = (TextView) itemView.findViewById(R.id.tv_jieduan);
            iv_jieduan = (ImageView) itemView.findViewById(R.id.iv_jieduan);
            if(issort==1){
                ll_line = (LinearLayout) itemView.findViewById(R.id.ll_line_lock);
            }

        }
    }
    /**
     * Shared across binds: set by the list scan in onBindViewHolder and read right after it to
     * shorten len by one.
     */
    private boolean hasError;

}
