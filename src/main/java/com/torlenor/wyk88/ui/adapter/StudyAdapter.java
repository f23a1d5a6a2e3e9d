/*
 * Shows study packages in a RecyclerView. Each row gets the package name, a line with course count
 * and expiry, a cover image loaded by Picasso, and a badge picked by the istry flag. It also gets
 * one inflated sub-row per course with that course's name and percentage. Rows are tagged with
 * their position and use the adapter as click listener, so a click handler can read back which
 * package was tapped.
 */
package com.torlenor.wyk88.ui.adapter;

import android.app.Activity;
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
import com.torlenor.wyk88.model.bean.StudyBean;

import java.util.List;

public class StudyAdapter extends BaseAdapter {
	List<StudyBean.DataBean.PackagelistBean> list;
	/**
	 * Serves as the Picasso context and as the source of the layout inflater for course sub-rows.
	 */
	Activity activity;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View ItemView= LayoutInflater.from(MyApplication.getContext()).inflate( R.layout.item_study,parent,false );
		ItemView.setOnClickListener(this);
		return new ItemViewHolder(ItemView);
	}

	public StudyAdapter(List<StudyBean.DataBean.PackagelistBean> list, Activity activity) {
		this.list = list;
		this.activity = activity;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		ItemViewHolder newHolder= (ItemViewHolder) holder;
		newHolder.classcount.setText( "课程数: "+list.get( position ).coursecount +
				"有效期："+list.get( position ).expiresdate);
		newHolder.title.setText( list.get( position ).packagename );
		// istry selects the badge: 0 hides it, 2 and 1 load two different drawables. INVISIBLE
		// keeps the badge's space so row layout stays put. Any other value leaves the badge as a
		// recycled holder last showed it.
		if (list.get( position ).istry == 0){
			newHolder.shiyong.setVisibility(View.INVISIBLE);
		}else if (list.get( position ).istry == 2){
			newHolder.shiyong.setVisibility(View.VISIBLE);
			Picasso.with( activity ).load( R.drawable.shiyong ).placeholder( R.drawable.kong_zw ).into( newHolder.shiyong );
		}else if(list.get( position ).istry == 1){
			newHolder.shiyong.setVisibility(View.VISIBLE);
			Picasso.with( activity ).load(R.drawable.yiguoqi_icon).placeholder( R.drawable.kong_zw ).into( newHolder.shiyong );
		}
		// The placeholder is shown while the packageimg image loads.
		Picasso.with( activity ).load( list.get( position ).packageimg ).placeholder( R.drawable.kong_zw ).into( newHolder.iv );
		LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		List<StudyBean.DataBean.PackagelistBean.CourselistBean> l = list.get( position ).courselist;
		// Holders are recycled, so course rows from an earlier binding must be cleared first.
		// Otherwise each rebind would append another set.
		newHolder.ll_xianshi.removeAllViews();
		for (int i = 0;i<l.size();i++){
			// With no parent given, the root attributes of item_study_zi are not used as layout
			// params. The LinearLayout's default params apply once the view is added.
			View addView = inflater.inflate(R.layout.item_study_zi, null);
			TextView tv1 = (TextView) addView.findViewById( R.id.tv_study_jieduan );
			TextView tv2 = (TextView) addView.findViewById( R.id.tv_baifenbi_jieduan );
			tv1.setText( l.get( i ).coursename );
			tv2.setText( l.get( i ).coursepecent );
			if(addView!=null) {
				newHolder.ll_xianshi.addView(addView);
			}
		}
		// Storing the position lets a click on this row be mapped back to its list entry.
		newHolder.itemView.setTag( position );
	}

	@Override
	public int getItemCount() {
		return list.size();
	}
	class ItemViewHolder extends RecyclerView.ViewHolder{
		public TextView classcount;
		public TextView title;
		public ImageView iv;
		public ImageView shiyong;
		public LinearLayout ll_xianshi;
		public ItemViewHolder(View itemView) {
			super(itemView);
			classcount = (TextView) itemView.findViewById( R.id.classcount );
			title = (TextView) itemView.findViewById( R.id.title );
			iv = (ImageView) itemView.findViewById( R.id.iv_image_study );
			shiyong = (ImageView) itemView.findViewById( R.id.shiyong );
			ll_xianshi = (LinearLayout) itemView.findViewById( R.id.ll_xianshi );
		}
	}
}
