/*
 * Binds a list of stage entries to a RecyclerView, one circular progress row per entry, showing
 * the entry's fraction as a whole percentage on a RoundProgressBar beside its jd text. Each item
 * view registers the adapter itself as its click listener, so taps reach the onClick that the
 * adapter inherits.
 */
package com.torlenor.wyk88.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.JieDuanBean;
import com.torlenor.wyk88.widget.RoundProgressBar;

import java.util.List;

public class ProgressAdapter extends BaseAdapter {
	
	List<JieDuanBean.DataBean.PlatelistBean> list;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view= LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.item_circleprogress,parent,false);
		view.setOnClickListener(this);
		return new ProgressViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ProgressViewHolder newHolder = (ProgressViewHolder) holder;
		// ppecent is read as a fraction and scaled to 0–100, then intValue truncates rather than
		// rounds: 0.5 gives 50, and 0.257 gives 25.7 and then 25.
		newHolder.progressBar.setProgress( (new Double(list.get(position).ppecent*100)).intValue() );
		newHolder.jieduan_progress.setText(list.get(position).jd);
	}
	public ProgressAdapter(List<JieDuanBean.DataBean.PlatelistBean> list) {
		this.list = list;
	}

	@Override
	public int getItemCount() {
		// The constructor keeps the caller's list reference, so the count reflects whatever that
		// list holds when RecyclerView asks.
		return list.size();
	}
	
	class ProgressViewHolder extends  RecyclerView.ViewHolder{
		public RoundProgressBar progressBar;
		public  TextView jieduan_progress;
		public ProgressViewHolder(View itemView) {
			super(itemView);
			progressBar = (RoundProgressBar)itemView.findViewById(R.id.roundProgressBar01_id);
			jieduan_progress = (TextView) itemView.findViewById(R.id.jieduan_progress);
		}
	}
}
