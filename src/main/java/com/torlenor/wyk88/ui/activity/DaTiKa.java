/*
 * Builds the answer sheet for an exam session. It reads the saved question list, drops questions
 * flagged isjia, and in one pass over the rest sorts them into per-type sections while tallying
 * correct, wrong and unanswered questions, the earned score and whether subjective questions are
 * pending. The sections go to DaTiAdapter as an ordered list of one-entry maps keyed by section
 * title. The submit button either opens ResultGrade with the tallies or first asks whether to
 * grade subjective answers by hand. initData relies on the views that intView has already looked
 * up.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.exam.QuestionGroup;
import com.torlenor.wyk88.model.bean.FinishBean;
import com.torlenor.wyk88.model.dao.DBManager;
import com.torlenor.wyk88.ui.adapter.DaTiAdapter;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.widget.CustomDialog;
import com.torlenor.wyk88.widget.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DaTiKa extends BaseActivity {
	private RecyclerView rv_dati;
	/**
	 * Ordered sections for the adapter. Each element is a map with exactly one entry, title to its
	 * questions, so the order of the list.add calls in initData is the order the sections appear.
	 */
	List<HashMap<String, List<QuestionGroup>>> list = new ArrayList<HashMap<String, List<QuestionGroup>>>();

	private DaTiAdapter adapter;
	/**
	 * Tallies over every question except QType 5 and 10. dui counts done questions with iserror 1,
	 * cuo counts done questions with any other iserror, and wei counts questions not done. They
	 * are doubles because they are passed on as Double entries of the results list.
	 */
	private double dui;
	private double cuo;
	private double wei;
	private List<QuestionGroup> body = new ArrayList<>();
	/**
	 * Sum of Score over the questions counted as correct in the per-type branches of initData.
	 */
	private double score = 0;
	private FinishBean bean;
	private Button jiaojuan;
	/**
	 * Number of QType 9 and QType 11 questions.
	 */
	private int da;
	/**
	 * Count of QType 1, 2, 3 and 9 questions; for example, 3 single-choice, 2 multiple-choice, no
	 * true/false and 1 QType 9 give 6.
	 */
	private double zongshu;
	/**
	 * Set when any QType 11 or 12 question has iserror 0 or is not done; it decides whether
	 * submitting first shows the manual-grading dialog.
	 */
	private boolean hasjianda;
	private ImageView ivwrong;
	private TextView tvwrong;
	private String dati4;
	private String dati5;
	private String dati7;
	private TextView tvright1;

	/**
	 * Inserts the shared title bar at the top of the layout, looks up the views that initData and
	 * onClick use, and routes submit clicks to onClick.
	 */
	@Override
	public void intView() {
		LinearLayout llc = (LinearLayout) findViewById(R.id.ll_datika);
		llc.addView(tittleview, 0);
		tv_center.setText("答题卡");
		rv_dati = (RecyclerView) findViewById(R.id.rv_dati);
		jiaojuan = (Button) findViewById(R.id.jiaojuan);
		ivwrong = (ImageView) findViewById(R.id.iv_wrong);
		tvwrong = (TextView) findViewById(R.id.tv_wrong);
		tvright1 = (TextView) findViewById(R.id.tv_right1);

		Picasso.with(this).load(R.drawable.fanhui).into(back1);
		jiaojuan.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		Intent intent = getIntent();

		// Prefers the JSON list saved under "tiString" in the "ti" preferences and falls back to
		// MyApplication.ti1 when parsing yields null or an empty list. In the fallback case the
		// removals and field changes below alter ti1 itself.
		String answerjson = getSharedPreferences("ti", Context.MODE_PRIVATE).getString("tiString", "");
		body = JsonUtil.parseJsonToList(answerjson, new TypeToken<List<QuestionGroup>>() {
		}.getType());
		if (body == null || body.size()==0) {
			body = MyApplication.ti1;
		}
		// The FinishBean extra is required here; ispingfen switches the button to the view-report
		// label.
		bean = (FinishBean) intent.getExtras().getSerializable("finishbean");
		if (bean.ispingfen) {
			jiaojuan.setText("查看报告");
		}
		HashMap<String, List<QuestionGroup>> map1 = new HashMap<String, List<QuestionGroup>>();
		HashMap<String, List<QuestionGroup>> map2 = new HashMap<String, List<QuestionGroup>>();
		HashMap<String, List<QuestionGroup>> map3 = new HashMap<String, List<QuestionGroup>>();
		HashMap<String, List<QuestionGroup>> map4 = new HashMap<String, List<QuestionGroup>>();
		HashMap<String, List<QuestionGroup>> map5 = new HashMap<String, List<QuestionGroup>>();
		HashMap<String, List<QuestionGroup>> map6 = new HashMap<String, List<QuestionGroup>>();
		List<QuestionGroup> body1 = new ArrayList<QuestionGroup>();
		List<QuestionGroup> body2 = new ArrayList<QuestionGroup>();
		List<QuestionGroup> body3 = new ArrayList<QuestionGroup>();
		List<QuestionGroup> body4 = new ArrayList<QuestionGroup>();
		List<QuestionGroup> body5 = new ArrayList<QuestionGroup>();
		List<QuestionGroup> body6 = new ArrayList<QuestionGroup>();
		List<QuestionGroup> body7 = new ArrayList<QuestionGroup>();
		// Questions flagged isjia are removed before counting, so they appear in no section and no
		// tally.
		for (Iterator iterator = body.iterator(); iterator.hasNext();) {
			QuestionGroup qustion = (QuestionGroup) iterator.next();
			if (qustion.isjia) {
				iterator.remove();
			}
		}

		for (QuestionGroup questionGroup : body) {

			// For QType 11 and 12, an iserror of 1 or 2 or a non-empty answer marks the question
			// done.
			if (questionGroup.QType == 12 || questionGroup.QType == 11) { // 简答题  综合题
				if (questionGroup.Score != null && questionGroup.Score.equals("")) {
					questionGroup.Score="0";
				}
				if (questionGroup.iserror == 1 || questionGroup.iserror == 2) {
					questionGroup.isDone = true;
				} 
				if (!questionGroup.Useranswer.equals("")) {
					questionGroup.isDone = true;
				}
					
			}
			// QType 5 和 10 不计入
			if (questionGroup.QType != 5 && questionGroup.QType != 10) {
				// A non-empty answer marks any counted question done, so this pass can set isDone
				// to true but never back to false.
				if (!questionGroup.Useranswer.equals("")) {
				    questionGroup.isDone = true;
				}	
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
			if (questionGroup.QType == 1) {
 
				body1.add(questionGroup);
				// Score is added only when the question is done and iserror is 1; a blank Score
				// counts as zero.
				if (questionGroup.iserror == 1 & questionGroup.isDone) {
					if (questionGroup.Score != null && questionGroup.Score.equals("")) {
						questionGroup.Score = "0";
					}
					// Score must parse as a number here. "2.5" adds 2.5, and a non-numeric string
					// throws NumberFormatException. "" is turned into "0" first.
					score = score+Double.valueOf(questionGroup.Score);
				}
			} else if (questionGroup.QType == 2) {
			
				body2.add(questionGroup);
				if (questionGroup.iserror == 1 & questionGroup.isDone) {
					if (questionGroup.Score != null && questionGroup.Score.equals("")) {
						questionGroup.Score = "0";
					}
					score =score+ Double.valueOf(questionGroup.Score);
				}
			} else if (questionGroup.QType == 3) {
			
				body3.add(questionGroup);
				if (questionGroup.iserror == 1 & questionGroup.isDone) {
					if (questionGroup.Score != null && questionGroup.Score.equals("")) {
						questionGroup.Score = "0";
					}
					score = score+Double.valueOf(questionGroup.Score);
				}
			} 
			else if (questionGroup.QType == 12 ) {
		
				body6.add(questionGroup);
				if (questionGroup.iserror == 1 & questionGroup.isDone) {
					if (questionGroup.Score != null && questionGroup.Score.equals("")) {
						questionGroup.Score = "0";
					}
					score = score+Double.valueOf(questionGroup.Score);
				}
			}
			else if (questionGroup.QType == 9) {
				
				body4.add(questionGroup);
				// The section title is the last QtypeName, or else qtName, seen among QType 9
				// questions, with a fixed label when both are missing or empty.
				dati4 = questionGroup.QtypeName;
				if (dati4==null) {
					dati4 =questionGroup.qtName;
				}
				if (dati4==null || dati4.equals("")) {
					dati4="不定项选择题";	
				}
				// Unlike the QType 1, 2, 3 and 12 branches, the QType 9 and 11 branches add Score
				// whenever iserror is 1, without checking isDone.
				if (questionGroup.iserror == 1) {
					if (questionGroup.Score != null && questionGroup.Score.equals("")) {
						questionGroup.Score = "0";
					}
					score = score+Double.valueOf(questionGroup.Score);
				}
				da++;
			} 
			else if (questionGroup.QType == 11) {
				// A non-null QtypeName other than "综合题" puts the question in body5. "综合题" or a
				// null name puts it in body7, whose title falls back to qtName.
				if (questionGroup.QtypeName != null && !questionGroup.QtypeName.equals("综合题") ) {
				
					body5.add(questionGroup);
					dati5 = questionGroup.QtypeName;
				} else {
					body7.add(questionGroup);
					dati7 = questionGroup.QtypeName;
					if (dati7==null) {
						dati7 =questionGroup.qtName;
					}
				}
				// Both titles get the same default even when their group stays empty; an empty
				// group is not added to the list below.
				if (dati5==null || dati5.equals("")) {
					dati5="复合简答题";
				}
				if (dati7==null || dati7.equals("")) {
					dati7="复合简答题";
				}
				
				if (questionGroup.iserror == 1) {
					if (questionGroup.Score != null && questionGroup.Score.equals("")) {
						questionGroup.Score = "0";
					}
					score =score+Double.valueOf(questionGroup.Score);
				}
				da++;
			}
			
			//判断是否含有简答题 (复合简答题 和 综合简答题)
			if (questionGroup.QType==11||questionGroup.QType==12) {
				if (questionGroup.iserror==0||!questionGroup.isDone) {
					hasjianda=true;
				}		
			}
		
		
		}
		
		// map7 carries the multiple-choice section. Maps are paired with lists by where they
		// appear in the sequence below, not by their numbers.
		HashMap<String, List<QuestionGroup>> map7 = new HashMap<String, List<QuestionGroup>>();
		// Sections are appended in a fixed order and empty ones are skipped: single choice,
		// multiple choice, true/false, QType 12, QType 9, then the two QType 11 groups.
		if (body1.size() > 0) {
			map1.put("单项选择题", body1);
			list.add(map1);
		}
		if (body2.size() > 0) {
			map7.put("多项选择题", body2);
			list.add(map7);
		}
		if (body3.size() > 0) {
			map2.put("判断题", body3);
			list.add(map2);
		}
	
		if (body6.size() > 0) {
			map6.put("简答题", body6);
			list.add(map6);
		}
		if (body4.size() > 0) { // 不定项选择题
			map3.put(dati4, body4);
			list.add(map3);
		}
		if (body5.size() > 0) {
			map4.put(dati5, body5);
			list.add(map4);
		}
		if (body7.size() > 0) {
			map5.put(dati7, body7);
			list.add(map5);
		}

		double zongshu1 = body1.size();
		double zongshu2 = body2.size();
		double zongshu3 = body3.size();
		double zongshu4 = body4.size();

		zongshu = (zongshu1 + zongshu2 + zongshu3 + zongshu4);
		rv_dati.setLayoutManager(new LinearLayoutManager(this));
		SpacesItemDecoration decoration = new SpacesItemDecoration(
				10);
		rv_dati.addItemDecoration(decoration);
		adapter = new DaTiAdapter(this, list, body, bean.ispingfen);

		// 非查看解析  查看解析  右上角的完成功能
		RelativeLayout rl_jiaojuan=(RelativeLayout) findViewById(R.id.rl_jiaojuan);
		// In explanation mode the submit bar is hidden. Otherwise the wrong-answer legend is
		// hidden, the other legend reads "已做", and the submit bar is also hidden when
		// isliulanError is set.
		if (MyApplication.getInstance().isJieXi) {
			
			rl_jiaojuan.setVisibility(View.GONE);
		}else {
			
			if (bean.isliulanError) {
				
				rl_jiaojuan.setVisibility(View.GONE);
			}
			
			ivwrong.setVisibility(View.GONE);
			tvwrong.setVisibility(View.GONE);
			tvright1.setText("已做");	
		}
		rv_dati.setAdapter(adapter);

	}

	/**
	 * Submit goes straight to the results when scoring is already on or no subjective question is
	 * pending; otherwise the manual-grading dialog comes first.
	 */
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
	// 清理考试记录

	void clear() {
		// Resets the T_Paper row whose ID is bean.typeid: nowti becomes 0, and answer and iserror
		// become "1". An SQL error is ignored and the database is still closed.
		SQLiteDatabase db = DBManager.getInstance(getApplicationContext()).getDatabase();
		try {
			db.execSQL("update T_Paper set nowti=?,answer=? ,iserror=?where ID=?", new Object[] { 0, "1", "1", bean.typeid });
		} catch (Exception e) {
		}
		db.close();
	}

	/**
	 * Packs the tallies at fixed positions, all as Double: 0 dui, 1 cuo, 2 wei, 3 score, 4 da, 5
	 * zongshu. The da + 0.0 turns the int count into a Double.
	 */
	void jiaojuan() {
		final ArrayList results = new ArrayList();

		results.add(dui);
		results.add(cuo);
		results.add(wei);
		results.add(score);
		results.add(da + 0.0);
		results.add(zongshu);
		
      // doInBackground does nothing, so the task only runs onPostExecute later on the main thread.
      // That step opens ResultGrade with the list and FinishBean, finishes SubjectActivity if
      // possible, then finishes this screen.
      new AsyncTask() {
			
			@Override
			protected void onPostExecute(Object result) {
				Intent intent = new Intent(DaTiKa.this, ResultGrade.class);
				Bundle mbBundle = new Bundle();
				mbBundle.putSerializable("results", results);
				mbBundle.putSerializable("finishbean", bean);
				intent.putExtras(mbBundle);
				startActivity(intent);
				// If SubjectActivity.getInstance() or its finish throws, the error is swallowed
				// and bean.nowti stays unchanged; this screen still finishes.
				try {
					SubjectActivity.getInstance().finish();
					bean.nowti=0;
				} catch (Exception e) {
				}
				DaTiKa.this.finish();
			}
			@Override
			protected Object doInBackground(Object... arg0) {
				return null;
			}
		}.execute();
		

	}
	
	
	
	
	/**
	 * "不需要" submits as is through jiaojuan.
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

		// Returns RESULT_OK with position 0, ispinfen true and isjianda 1, then closes, so the
		// caller can open the first question for manual grading.
		builder.setNegativeButton("立即手动评分", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(DaTiKa.this, SubjectActivity.class);
				intent.putExtra("position", 0);
				intent.putExtra("ispinfen", true);
				intent.putExtra("isjianda", 1);
				setResult(RESULT_OK, intent);
				DaTiKa.this.finish();

			}
		});

		builder.create().show();

	}




	@Override
	protected int getLayoutResId() {
		return R.layout.activity_datika;
	}

}
