/*
 * Fills a grid with one cell per AnswerBean, and each cell shows that bean's qid as text; a null
 * list counts as empty.
 */
package com.torlenor.wyk88.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.model.bean.AnswerBean;

import java.util.List;

public class GridViewAdapter_dati extends android.widget.BaseAdapter {

	private Context mContext;
	private List<AnswerBean> mList;
	public GridViewAdapter_dati(Context context, List<AnswerBean> list) {
		mContext = context;
		this.mList = list;
	}
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}
	@Override
	public Object getItem(int position) {
		return mList == null ? null : mList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A recycled cell reuses the holder stored in its tag, so the lookup by id runs only when
		// a new layout is inflated.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_datika,null,false);
			holder.dati1 = (TextView) convertView.findViewById(R.id.dati1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		
		// This reads mList without a null check, but a null list gives a count of zero, so no cell
		// is requested.
		holder.dati1.setText(mList.get(position).qid+"");

		return convertView;
	}

	private class ViewHolder {
		TextView dati1;
	}
}
