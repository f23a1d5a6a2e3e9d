/*
 * Adapts a list of DataBean subjects for a list-style view through SimpleBaseAdapter, which is
 * handed the item_subject layout and passes a holder into getItemView for each row. Each row's
 * tv_name shows the item's title. Both setOnItemCheck overloads store a selection, either a
 * position or a key, then call notifyDataSetChanged so visible rows are rebound.
 */
package com.torlenor.wyk88.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.model.bean.DataBean;
import com.torlenor.wyk88.utils.Utils;

import java.util.ArrayList;

public class SubjectAdapter extends SimpleBaseAdapter<DataBean>{
	
	private ArrayList<DataBean> list;
	/**
	 * -1 stands for no position selected.
	 */
	private int selectPositon = -1;
	public String key;
	
	public SubjectAdapter(Context context , ArrayList<DataBean> list) {
		super(context);
		this.list = list;
	}
	
	public void setOnItemCheck(int positon) {
		this.selectPositon = positon;
		this.notifyDataSetChanged();
	}

	/**
	 * While a row binds, this key is compared with that item's key, ignoring case.
	 */
	public void setOnItemCheck(String key) {
		this.key = key;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public DataBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes if it moves in the list.
		return position;
	}
	@Override
	public int getItemResource() {
		return R.layout.item_subject;
	}

	@Override
	public View getItemView(int position, View convertView, ViewHolder holder) {
		DataBean data = getItem(position);
		
		ImageView iv_logo = (ImageView) holder.getView(R.id.iv_logo);
		if (!Utils.isNull(key) && key.equalsIgnoreCase(data.key)) {
		}
		
		TextView tv_name = (TextView) holder.getView(R.id.tv_name);
		tv_name.setText(data.getTitle());
		
		// The view passed in is returned unchanged after the holder's views have been filled.
		return convertView;
	}
}
