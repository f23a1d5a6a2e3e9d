/*
 * Backs a list of selectable JiucuoBean rows, each showing its tv text beside a check or uncheck
 * icon chosen by ischeck. A cell is inflated once and then reused through the ViewHolder kept in
 * its tag.
 */
package com.torlenor.wyk88.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.model.bean.JiucuoBean;

import java.util.List;

public class GridViewxiugaiAdapter extends android.widget.BaseAdapter{
	private Context mContext;
	private List<JiucuoBean> mList;

	public GridViewxiugaiAdapter(Context mContext, List<JiucuoBean> mList) {
		this.mContext = mContext;
		this.mList = mList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid asks for no cells and getView never reads the
		// list.
		if (mList == null) {
			return 0;
		}
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		if (mList == null) {
			return null;
		} else {
			return mList.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_fixwrong, null, false);
			holder.dati1 = (TextView) convertView.findViewById(R.id.title);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The icon is loaded on every bind, not only at inflation, so a reused cell does not keep
		// the previous row's checked state.
		if (mList.get(position).ischeck) {
			Picasso.with(mContext).load(R.drawable.check).into(holder.iv);
		} else {
			Picasso.with(mContext).load(R.drawable.uncheck).into(holder.iv);
		}
		holder.dati1.setText(mList.get(position).tv);
		return convertView;
	}

	private class ViewHolder {
		TextView dati1;
		ImageView iv;
	}
}
