/*
 * Adapter for single-choice options: each row shows a letter A, B, C and so on, plus the option
 * text rendered as HTML. Only the most recently checked row is highlighted. Text and icon size
 * follow SubjectActivity.zitiset, and rows are disabled while the application's isJieXi flag is
 * set.
 */
package com.torlenor.wyk88.exam;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.ui.activity.SubjectActivity;
import com.torlenor.wyk88.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 单选题选项adapter
 * */
public class SubjectAdapter extends SimpleBaseAdapter<DataBean> {
	public int selectPositon = -1;
	public String key;
	private ArrayList<DataBean> list;

	/**
	 * The newest selection is inserted at index 0, and only that entry is compared when rows are
	 * drawn.
	 */
	List<String> checkDanlist = new ArrayList<String>();

	public SubjectAdapter(Context context, ArrayList<DataBean> list) {
		super(context);
		this.list = list;
	}

	/**
	 * Records the choice and redraws all rows so the earlier highlight is cleared.
	 */
	public void setOnItemCheck(int position) {
		selectPositon = position;
		checkDanlist.add(0, position + "");// 保存选中的项
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getItemView(final int position, View view, ViewHolder holder) {
		
		DataBean zdata = getItem(position);
		ImageView ivLogo = holder.getView(R.id.iv_logo);
		TextView tvDan = holder.getView(R.id.tv_dan);

		if (checkDanlist.size() > 0) {
			if (checkDanlist.get(0).equals(position + "")) {
				ivLogo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.danx_highlight));
				tvDan.setBackgroundResource(R.drawable.xuanxiang01);
				tvDan.setTextColor(Color.parseColor("#ffffff"));
			} else {
				tvDan.setTextColor(Color.parseColor("#333333"));
				tvDan.setBackgroundResource(R.drawable.xuanxiang02);
				ivLogo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.danx_normal));
			}
		} else {
			tvDan.setTextColor(Color.parseColor("#333333"));
			tvDan.setBackgroundResource(R.drawable.xuanxiang02);
			ivLogo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.danx_normal));
		}
		
		ViewGroup.LayoutParams params = ivLogo.getLayoutParams();
		
	
	
		TextView tvDanxuan = holder.getView(R.id.tv_danxuan);
		// zitiset 0 gives 15sp text, 1 gives 13sp, and any other value gives 17sp plus a 27dp
		// icon.
		if (SubjectActivity.zitiset == 0) {
			tvDanxuan.setTextSize(15);
			tvDan.setTextSize(15);
			
		} else if (SubjectActivity.zitiset == 1) {
			tvDanxuan.setTextSize(13);
			tvDan.setTextSize(13);
			
		} else {
			params.height = DensityUtils.dp2px(mContext, 27);
			params.width=DensityUtils.dp2px(mContext, 27);
			ivLogo.setLayoutParams(params);
			tvDanxuan.setTextSize(17);
			tvDan.setTextSize(17);
			
		}
		// Letter from the row index: 0 gives A, 2 gives C.
		tvDan.setText((char) ('A' + position)+"");

		// Rendered as HTML, so <br/> in the value becomes a line break.
		tvDanxuan.setText(Html.fromHtml(zdata.value));

		return view;
	}

	@Override
	public int getItemResource() {
		return R.layout.item_danxuan;
	}

	@Override
	public boolean isEnabled(int position) {
		// Gives the same answer for every row: all options accept taps only while isJieXi is
		// false.
		return !MyApplication.getInstance().isJieXi;
	}

	@Override
	public DataBean getItem(int position) {
		return list.get(position);
	}

}
