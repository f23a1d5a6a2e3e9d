/*
 * Shows an answer sheet as RecyclerView rows, one per map in mbodyList, each with a heading and a
 * CustomGridView of question cells filled by GridViewAdapter. Tapping a cell sends the chosen
 * question back to the calling activity through setResult and closes it, unless the adapter was
 * built with fromresult true.
 */
package com.torlenor.wyk88.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.exam.CustomGridView;
import com.torlenor.wyk88.exam.QuestionGroup;
import com.torlenor.wyk88.ui.activity.SubjectActivity;
import com.torlenor.wyk88.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DaTiAdapter extends BaseAdapter {
    /**
     * Set only by the four-argument constructor; the three-argument one leaves it false, so cells
     * stay tappable.
     */
    private boolean fromresult;
    private List<HashMap<String, List<QuestionGroup>>> mbodyList;
    private Activity activity;
    private List<QuestionGroup> body = new ArrayList<>();

    public DaTiAdapter(Activity activity, List<HashMap<String, List<QuestionGroup>>> mbodyList, List<QuestionGroup> body) {
        this.activity = activity;
        this.body = body;
        this.mbodyList = mbodyList;
    }

    public DaTiAdapter(Activity activity, List<HashMap<String, List<QuestionGroup>>> mbodyList, List<QuestionGroup> body, boolean fromresult) {
        this.activity = activity;
        this.body = body;
        this.mbodyList = mbodyList;
        this.fromresult = fromresult;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(activity).inflate(R.layout.item1_datika, parent, false);
        v.setOnClickListener(this);
        return new HeadHolder(v);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeadHolder viewHolder = (HeadHolder) holder;
        HashMap<String, List<QuestionGroup>> bean = mbodyList.get(position);
        // Each key rewrites the same heading and grid, so with several keys only the last one in
        // HashMap iteration order stays visible.
        for (final String headname : bean.keySet()) {
            final List<QuestionGroup> strings = bean.get(headname);
            viewHolder.head.setText(headname);
            GridViewAdapter gridViewAdapter = new GridViewAdapter(activity, strings);
            viewHolder.mygridview.setAdapter(gridViewAdapter);
            // A transparent selector removes the pressed highlight; the spacing of 15 goes through
            // DensityUtils.dp2px.
            viewHolder.mygridview.setSelector(new ColorDrawable(0));
            viewHolder.mygridview.setHorizontalSpacing(DensityUtils.dp2px(MyApplication.getContext(),15));
            viewHolder.mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                private int current;
                private int sort;

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (fromresult) return;
                    // The loop body does not use bean, so any nonempty body gives the same values;
                    // with an empty body, current and sort keep their previous values, starting at
                    // 0. Example: a cell with qid 3 sends position 2.
                    for (QuestionGroup bean : body) {
                        current = strings.get(position).qid - 1;
                        sort = strings.get(position).sortxiao;
                    }
                   Intent intent=new Intent(activity, SubjectActivity.class);
                    intent.putExtra("position", current);
                    intent.putExtra("sort",sort);
                    // -1 equals Activity.RESULT_OK and is delivered with the intent to the caller
                    // when this activity finishes.
                    activity.setResult(-1,intent);
                    activity.finish();
                }
            });
        }

    }

    class HeadHolder extends RecyclerView.ViewHolder {
        public TextView head;
        public CustomGridView mygridview;

        public HeadHolder(View view) {
            super(view);
            head = (TextView) view.findViewById(R.id.tixing);
            mygridview = (CustomGridView) view.findViewById(R.id.mygridview);
        }
    }

    @Override
    public int getItemCount() {
        return mbodyList.size();
    }
}
