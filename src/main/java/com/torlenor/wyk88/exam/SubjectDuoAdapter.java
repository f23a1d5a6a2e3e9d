/*
 * Displays each DataBean title as a row of the item_duoxuan layout and tracks which choices of a
 * multi-choice question are picked. setOnItemCheck toggles a row's 1-based position in num, and
 * getView reads num to set each row's check state. The mCBFlag map is filled by callers through
 * getCBFlag and read by isSelect and isAswter. isAswter turns the selections into the user's
 * answer and grades it against the group's sAnswer.
 */
package com.torlenor.wyk88.exam;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.utils.MyLog;
import com.torlenor.wyk88.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class SubjectDuoAdapter extends BaseAdapter{
    private boolean iKezuo;
	private ArrayList<DataBean> list;
	private Context mContext;
	private int selectPositon = -1;
    /**
     * Holds 1-based row positions, so row 0 is stored as 1; getView subtracts 1 again when it
     * compares.
     */
    List<Integer> num=new ArrayList<Integer>();
    public TreeMap<Integer, String> mCBFlag = null;// 纪录被选中的多选题位置
    List<String> checklist=new ArrayList<String>();
	public SubjectDuoAdapter(Context context,
			ArrayList<DataBean> list) {
		mContext = context;
		this.list = list;
		init();
	}
	/**
	 * Toggles a row: position 2 adds 3, and a second call removes it. Wrapping the value in an
	 * Integer makes this List.remove(Object) rather than remove-by-index.
	 */
	public void setOnItemCheck(int positon) {
		if (num.contains(positon + 1)) {
			num.remove(new Integer(positon + 1));
		} else {
			num.add(positon + 1);
		}
		notifyDataSetChanged();
	}
	public void setList(ArrayList<DataBean> list){
		this.list = list;
	}
	public boolean isSelect(){
		if(!mCBFlag.isEmpty()){
			return true;
		}else{
			return false;
		}
	}
    /**
     * Appends each selected value followed by "|" in ascending key order, passes the result
     * through Utils.tosubstring and stores it in group.Useranswer. It returns true only on a
     * case-insensitive match with sAnswer. With no selection it returns false and leaves
     * Useranswer unchanged.
     */
    public boolean isAswter(QuestionGroup group){
     if(!mCBFlag.isEmpty()){
    	StringBuffer answer=new StringBuffer();
    	for (Map.Entry<Integer, String> entry : mCBFlag.entrySet()) {			
    		answer.append(entry.getValue()+"|");
		}
    	if(answer.length()>0){
    	String main=Utils.tosubstring(answer.toString());
    	MyLog.debug(getClass(), "=======on myAnswer:"+main);
    	   group.Useranswer=main;
    	   if(group.sAnswer.equalsIgnoreCase(main)){
    		   return true; 
    	   }else{
    		   return false;
    	   }
    	}
     }
    	return false;
    	
     }
	/**
	 * The constructor calls this, so mCBFlag is non-null before isSelect or isAswter run; calling
	 * it again discards all selections.
	 */
	public void init() {
		mCBFlag = new TreeMap<Integer, String>();
	}
	public TreeMap<Integer, String> getCBFlag() {
		return mCBFlag;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Rows are recycled, and the ViewHolder stored in the view's tag avoids repeating
		// findViewById.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_duoxuan, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.initData(getItem(position), position);
		return convertView;
	}
	public  class ViewHolder {
		TextView tv_duoxuan;

		View convertView;
		RadioButton checkedView2;

		public ViewHolder(View convertView) {
			this.convertView = convertView;
			tv_duoxuan = (TextView) convertView.findViewById(R.id.tv_duoxuan);
		}
		/**
		 * Sets the title with "&nbsp;" replaced by a space and then passed through Utils.ToDBC. It
		 * then flips checkedView2 once for each num entry equal to index+1.
		 */
		public void initData(DataBean db, int index) {
			this.tv_duoxuan.setText(Utils.ToDBC(db.getTitle().replace("&nbsp;", " ")));
			
			if (checkedView2.isChecked()) {
				checkedView2.setChecked(true);
			} else {
				checkedView2.setChecked(false);
			}
			String name = db.key;
			if (num != null) {
				for (int i : num) {
					if (index == i - 1) {
						// 已选中则取消，否则选中
						if(checkedView2.isChecked()){
							checkedView2.setChecked(false);
						}else{
							checkedView2.setChecked(true);
						}
					}
				}
			}
			SubjectDuoAdapter.this.notifyDataSetChanged();
		}

	}
	@Override
	public boolean isEnabled(int position) {
		// While isJieXi is set, every row is reported disabled, so the list delivers no clicks for
		// it.
		if(MyApplication.getInstance().isJieXi){
			return false;
		}else{
		return true;
		}
	}
	
}
