/*
 * Builds a flat, numbered answer sheet with five cells per row from the same saved question list.
 * Questions flagged isjia are dropped and QType 5 and 10 items are moved into big; the rest are
 * marked, tallied and shown. Tapping a cell returns a question position and sort value to the
 * caller. Submitting reports the count of correct counted questions in place of a score.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.exam.QuestionGroup;
import com.torlenor.wyk88.model.bean.FinishBean;
import com.torlenor.wyk88.model.dao.DBManager;
import com.torlenor.wyk88.ui.adapter.BaseAdapter;
import com.torlenor.wyk88.ui.adapter.DaTiAdapter_timu;
import com.torlenor.wyk88.utils.DensityUtils;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.widget.CustomDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DaTiKa_timu extends BaseActivity {
	private RecyclerView rv_dati;
	private DaTiAdapter_timu adapter;
	private FinishBean bean;
	/**
	 * Done questions with iserror 1, counted only for types other than 9 and 11; sent as the
	 * seventh result entry.
	 */
	private double dadiaodui;
	private double dui;
	private double cuo;
	private double wei;
	private List<QuestionGroup> body = new ArrayList<>();
	/**
	 * QType 5 and 10 items taken out of body, kept so a tapped QType 9 or 11 question can be
	 * mapped to the position of the item it belongs to.
	 */
	private List<QuestionGroup> big = new ArrayList<>();

	private Button jiaojuan;
	private int da;
	/**
	 * Number of remaining questions whose type is neither 9 nor 11.
	 */
	private double zongshu;
	private SQLiteDatabase db;
	private boolean hasjianda;
	private ImageView ivwrong;
	private TextView tvwrong;
	private TextView tvright1;

	/**
	 * Besides looking up views, this sets the legends and submit bar: hidden in explanation mode,
	 * and otherwise the wrong-answer legend is hidden and the other reads "已做".
	 */
	@Override
	public void intView() {
		LinearLayout llc = (LinearLayout) findViewById(R.id.ll_datika);
		llc.addView(tittleview, 0);
		tv_center.setText("答题卡");
		rv_dati = (RecyclerView) findViewById(R.id.rv_dati);
		jiaojuan = (Button) findViewById(R.id.jiaojuan);
		jiaojuan.setOnClickListener(this);
		RelativeLayout rl_jiaojuan=(RelativeLayout) findViewById(R.id.rl_jiaojuan);
		ivwrong = (ImageView) findViewById(R.id.iv_wrong);
		tvwrong = (TextView) findViewById(R.id.tv_wrong);
		tvright1 = (TextView) findViewById(R.id.tv_right1);
		back1.setImageResource(R.drawable.fanhui);
		if (MyApplication.getInstance().isJieXi) {
			
			rl_jiaojuan.setVisibility(View.GONE);
		}else {

			ivwrong.setVisibility(View.GONE);
			tvwrong.setVisibility(View.GONE);
			rl_jiaojuan.setVisibility(View.VISIBLE);
			tvright1.setText("已做");	
		}
		
	}

	@Override
	protected void initData() {

		Intent intent = getIntent();

		// Saved JSON first, MyApplication.ti1 when parsing yields null or nothing; in the fallback
		// case the removals below alter ti1 itself.
		String answerjson = getSharedPreferences("ti", Context.MODE_PRIVATE).getString("tiString", "");
		body = JsonUtil.parseJsonToList(answerjson, new TypeToken<List<QuestionGroup>>() {
		}.getType());
		if (body  == null || body.size()==0) {
			body = MyApplication.ti1;
		}

		bean = (FinishBean) intent.getExtras().getSerializable("finishbean");

		if (bean.ispingfen) {
			jiaojuan.setText("查看报告");
		}
		GridLayoutManager manager = new GridLayoutManager(this, 5);
		rv_dati.setLayoutManager(manager);

		// QType 5 和 10 的题移到 big 中
		Iterator<QuestionGroup> it = body.iterator();
		// After this loop body holds no isjia, QType 5 or QType 10 items; the continue keeps an
		// isjia item out of big.
		while (it.hasNext()) {
			QuestionGroup questionGroup = (QuestionGroup) it.next();
			if (questionGroup.isjia) {
				it.remove();
				continue;
			}
			if (questionGroup.QType == 5 || questionGroup.QType == 10) {
				it.remove();
				big.add(questionGroup);
			}
		}
		List<QuestionGroup> bodys = new ArrayList<QuestionGroup>();
		for (QuestionGroup questionGroup : body) {
		
			// Any question other than QType 11 with iserror 1 or 2 is marked done; QType 11 keeps
			// its stored isDone.
			if ((questionGroup.QType == 12 || questionGroup.QType != 11)
					&& (questionGroup.iserror == 1 || questionGroup.iserror == 2)) {
				questionGroup.isDone = true;
			} 
				if (questionGroup.QType != 9 && questionGroup.QType != 11) {
					zongshu++; // QType 9 和 11 不计入总数
				if (questionGroup.isDone) {
						if (questionGroup.QType == 5 || questionGroup.QType == 10) { 
							if (questionGroup.iserror == 2) {
								questionGroup.iserror = 1;
								for (QuestionGroup qg : MyApplication.ti1) {
									if (qg.QType == 9 || qg.QType == 11
											) { 
										if ((qg.QuestionGroupId == questionGroup.Id || qg.SID == questionGroup.Id)
												&& ((qg.isDone && qg.iserror == 2) || !qg.isDone)) {
											// 子题中有一个错误，算一个错误
											questionGroup.iserror = 2;
										}
									}
								}
							}
						}

						if (questionGroup.iserror == 1) {
							dadiaodui++;
						}

					}
					 
				}

				if (questionGroup.QType != 5   && questionGroup.QType != 10) {

					// bodys is the adapter's list, in the same order as body.
					bodys.add(questionGroup);
					if (questionGroup.isDone) {
						if (questionGroup.iserror == 1) {
							dui++;  
						} else { 
							
							cuo++;
						}
					} else { 
						wei++;
					}
				}
 
			if (questionGroup.QType == 5 || questionGroup.QType == 10) {
				da++;
			}
			// Any QType 11 or 12 question with iserror 0 or not done makes submit show the
			// manual-grading dialog.
			if (questionGroup.QType == 11 ||  questionGroup.QType == 12) { 
				if (questionGroup.iserror==0||!questionGroup.isDone) {
					hasjianda=true;
				}
			}
		
		}


		adapter = new DaTiAdapter_timu(this, bodys);
		rv_dati.setAdapter(adapter);
		rv_dati.setPadding(DensityUtils.dp2px(MyApplication.getContext(), 15), 0, 0, DensityUtils.dp2px(MyApplication.getContext(), 55));
		// Position p indexes bodys, which holds the same items in the same order as body, so
		// body.get(p) is the tapped question.
		adapter.setOnItemClickListener(new BaseAdapter.OnRecyclerViewItemClickListener() {

			private int current;
			private int sort;

			@Override
			public void onItemClick(View view, int p) {
				Intent intent1 = new Intent(DaTiKa_timu.this, SubjectActivity.class);
				for (QuestionGroup questionGroup : body) {
					// QType 9 and 11 questions go to the position of the big item whose Id matches
					// their SID or QuestionGroupId; others use their own qid. qid counts from 1,
					// so qid 4 gives position 3. With no match, current keeps its last value, 0 on
					// the first tap.
					if (body.get(p).QType == 9 || body.get(p).QType == 11) {
						for (QuestionGroup bigQuestionGroup: big) {
							if (body.get(p).SID == bigQuestionGroup.Id ||body.get(p).QuestionGroupId==bigQuestionGroup.Id) {

								current = bigQuestionGroup.qid - 1;
								break;
							}
						}
					} else {
						current = body.get(p).qid - 1;
					}
					// sortxiao goes back as "sort" next to the position, both delivered to the
					// caller through RESULT_OK.
					sort = body.get(p).sortxiao;

				}

				intent1.putExtra("position", current);
				intent1.putExtra("sort", sort);
				setResult(RESULT_OK, intent1);

				DaTiKa_timu.this.finish();

			}
		});

	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.jiaojuan:
			if (bean.ispingfen) {
				jiaojuan();
			} else {
				if (hasjianda) {
					showjiandadialog();
				} else {
					jiaojuan();
				}
			}

			break;

		default:
			break;
		}
	}

	/**
	 * Resets the T_Task row for bean.taskId: nowti becomes 0, and answer and iserror become "1".
	 * Any exception, including one from getDatabase, is swallowed.
	 */
	void clear() {
		try {
			db = DBManager.getInstance(getApplicationContext()).getDatabase();
			db.execSQL("update T_Task set nowti=?,answer=? ,iserror=? where ID=?", new Object[] { 0, "1", "1", bean.taskId });
			if (db != null) {
				db.close();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * True only when every char passes Character.isDigit, scanning from the end. "" gives true,
	 * "12a" stops at 'a' and gives false, "-1" and "1.5" give false, and null throws
	 * NullPointerException.
	 */
	public static boolean isNumeric(String str) {
		int i = str.length();
		while (--i >= 0) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}

		return true;
	}

	/**
	 * "不需要" submits through jiaojuan; "立即手动评分" returns RESULT_OK with position 0, isjianda 1 and
	 * ispinfen true, then closes.
	 */
	void showjiandadialog() {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
 
		builder.setMessage("您的试卷含有主观题，需手动评分"+"\n"+"才能评估完整测试结果！");

		builder.setTitle("提示");

		builder.setPositiveButton("不需要", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				//评分操作

				jiaojuan();

			}
		});

		builder.setNegativeButton("立即手动评分", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(DaTiKa_timu.this, SubjectActivity.class);
				intent.putExtra("position", 0);
				intent.putExtra("isjianda", 1);
				intent.putExtra("ispinfen", true);
				setResult(RESULT_OK, intent);
				DaTiKa_timu.this.finish();

			}
		});

		builder.create().show();

	}

	/**
	 * Same result positions as DaTiKa, except index 3 is always 0.0 and index 6 holds dadiaodui.
	 * ResultGrade starts at once, then this screen and SubjectActivity are finished, with any
	 * exception ignored.
	 */
	void jiaojuan() {

		final ArrayList results = new ArrayList();
		results.add(dui);
		results.add(cuo);
		results.add(wei);
		results.add(0.0);
		results.add(da + 0.0);
		results.add(zongshu);
		results.add(dadiaodui);

		Intent intent = new Intent(DaTiKa_timu.this, ResultGrade.class);
		Bundle mbBundle = new Bundle();
		mbBundle.putSerializable("results", results);
		mbBundle.putSerializable("finishbean", bean);
		intent.putExtras(mbBundle);
		startActivity(intent);

		try {
			finish();
			SubjectActivity.getInstance().finish();
		} catch (Exception e) {
		}

	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_datika;
	}
}
