/*
 * Draws one numbered circle per question in an answer-sheet grid. Each circle is coloured by
 * whether its question is done and, in the mode flagged by MyApplication's isJieXi, by its iserror
 * value. The first bind also writes qid and qidx into the QuestionGroup objects themselves, and
 * the clicks of the containing sheet read qid to pick a question.
 */
package com.torlenor.wyk88.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.exam.QuestionGroup;

import java.util.List;

public class DaTiAdapter_timu extends BaseAdapter {
    private Context context;
    private List<QuestionGroup> mbodyList;


    public DaTiAdapter_timu(Context context, List<QuestionGroup> mbodyList) {
        this.context = context;
        this.mbodyList = mbodyList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_datika, parent, false);
        v.setOnClickListener(this);
        return new HeadHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeadHolder viewHolder = (HeadHolder) holder;
        // Number the questions once, on the first bind
        if(mbodyList.get(0).qidx == 0){
            int big=1;
            int small=1;
            for (QuestionGroup list : mbodyList) {
                // Items with Id 0 get no numbers. qid skips QType 9 and 11 and qidx skips 5 and
                // 10; e.g. types 1, 5, 9, 1 get qid 1, 2, unchanged, 3 and qidx 1, unchanged, 2,
                // 3.
                if (!(list.Id == 0)){
                    if(list.QType!=9 && list.QType!=11){
                        list.qid = big;
                        big++;
                    }
                    if(list.QType!=5 && list.QType!=10){
                        list.qidx = small;
                        small++;
                    }
                }
            }

        }
        // QType 5 and 10 have no qidx, so their rows get no number, colour or tag.
        if (mbodyList.get(position).QType == 5 || mbodyList.get(position).QType == 10)return;

        viewHolder.dati.setText("" + mbodyList.get(position).qidx);
        if (mbodyList.get(position).isDone) {
            // In the isJieXi mode, iserror 1 is green and every other value is red; otherwise any
            // nonzero iserror is green and 0 leaves the row's current look.
            if (MyApplication.getInstance().isJieXi) {
                if (mbodyList.get(position).iserror == 1) {
                    viewHolder.dati.setBackgroundResource(R.drawable.oval_green);
                    viewHolder.dati.setTextColor(Color.parseColor("#ffffff"));
                } else if(mbodyList.get(position).iserror == 2){
                    viewHolder.dati.setBackgroundResource(R.drawable.oval_red);
                    viewHolder.dati.setTextColor(Color.parseColor("#ffffff"));
                }else{
                    viewHolder.dati.setBackgroundResource(R.drawable.oval_red);
                    viewHolder.dati.setTextColor(Color.parseColor("#ffffff"));
                }
            } else {
                if (mbodyList.get(position).iserror != 0) {
                    viewHolder.dati.setTextColor(Color.parseColor("#ffffff"));
                    viewHolder.dati.setBackgroundResource(R.drawable.oval_green);
                }
            }
        }else {
            viewHolder.dati.setBackgroundResource(R.drawable.ova_wei);
            viewHolder.dati.setTextColor(Color.parseColor("#FF333333"));
        }


        viewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return mbodyList.size();
    }

    class HeadHolder extends RecyclerView.ViewHolder {
        TextView dati;

        public HeadHolder(View v) {
            super(v);
            dati = (TextView) v.findViewById(R.id.dati1);

        }
    }
}
