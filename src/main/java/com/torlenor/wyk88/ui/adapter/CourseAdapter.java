/*
 * Binds sub-packages of a study plan into item_course rows showing the name, the price, the counts
 * and an action button. The price text is set first and is overwritten by PersonalPrice and
 * FinalPrice when both are nonzero. The getIsbuy branch then decides whether the prices stay
 * visible and which label the button gets. Button taps go to the OnRecyclerViewButtonClickListener
 * with the bound position, while whole-row clicks reach this adapter through
 * setOnClickListener(this).
 */
package com.torlenor.wyk88.ui.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.StudyBeanNew;

import java.util.ArrayList;
import java.util.List;

public class CourseAdapter extends BaseAdapter {
    List<StudyBeanNew.DataBean.SubChildPackagesBean> list = new ArrayList<>();
    Activity activity;
    private OnRecyclerViewButtonClickListener mOnItemClickListener = null;
    /**
     * Package name compared against each row's name to pick the button label.
     */
    private String packagenow;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.item_course, parent, false);
        v.setOnClickListener(this);
        return new ItemViewHolder(v);
    }

    public CourseAdapter(List<StudyBeanNew.DataBean.SubChildPackagesBean> list, Activity activity, String packagenow) {
        this.list = list;
        this.activity=activity;
        this.packagenow=packagenow;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.title.setText(list.get(position).getName());

        // The price is turned into a string and a trailing .0 is dropped, e.g. 99.0 shows as 99
        // while 99.5 stays.
        String coursePrice = list.get(position).getPrice() + "";
        if (coursePrice.endsWith(".0")) {
            coursePrice = coursePrice.substring(0, coursePrice.length() - 2);
        }

        viewHolder.price_course.setText("¥" + coursePrice);
        viewHolder.price_course_starts.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // Both prices must be nonzero to show the struck-through PersonalPrice, with FinalPrice
        // replacing the text set above; otherwise the struck-through view is hidden.
        if (list.get(position).PersonalPrice != 0 && list.get(position).FinalPrice != 0) {
                viewHolder.price_course_starts.setText("¥"+list.get(position).PersonalPrice);
                viewHolder.price_course.setText("¥" + list.get(position).FinalPrice);
                viewHolder.price_course_starts.setVisibility(View.VISIBLE);
        }else {
            viewHolder.price_course_starts.setVisibility(View.GONE);
        }
        String go = "";
        // When getIsbuy() is 0, the button label depends on whether this row is packagenow, the
        // summary omits the learner count, and both price views are hidden regardless of the check
        // above.
        if (list.get(position).getIsbuy() == 0) {
            if (list.get(position).getName().equals(packagenow)) {
                go = "正在学习";
            } else {
                go = "去学习";
            }
            viewHolder.classcount.setText("共" + list.get(position).getCcount() + "门课" + "   |    " + list.get(position).getEndTime());
            viewHolder.price_course.setVisibility(View.GONE);
            viewHolder.price_course_starts.setVisibility(View.GONE);
        } else {
            // Any other getIsbuy() value shows the order label and the price, and adds the learner
            // count to the summary.
            go = "去订购";
            viewHolder.price_course.setVisibility(View.VISIBLE);
            if (list.get(position).getEndTime().contains("天")) {
                viewHolder.classcount.setText("共" + list.get(position).getCcount() + "门课" + "   |  " + list.get(position).getRcount() + "人在学" + "  |  " + list.get(position).getEndTime());
            } else {
                viewHolder.classcount.setText("共" + list.get(position).getCcount() + "门课" + "   |  " + list.get(position).getRcount() + "人在学" + "  |  " + list.get(position).getEndTime());
            }
        }

        viewHolder.go.setText(go);
        // A new listener is set on each bind, replacing the one from the holder's previous
        // position, and it reports the position captured here.
        viewHolder.go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            }
        });
        viewHolder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setOnButtonClickListener(OnRecyclerViewButtonClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewButtonClickListener {
        void onItemClick(View v, int position);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView classcount;
        public TextView title;
        public TextView go;
        public TextView price_course;
        public TextView price_course_starts;

        public ItemViewHolder(View itemView) {
            super(itemView);
            classcount = (TextView) itemView.findViewById(R.id.classcount);
            title = (TextView) itemView.findViewById(R.id.title);
            go = (TextView) itemView.findViewById(R.id.go);
            price_course = (TextView) itemView.findViewById(R.id.price_course);
            price_course_starts = (TextView) itemView.findViewById(R.id.price_course_start);
        }
    }
}
