/*
 * Shows a group of short-answer sub-questions (QType 11) as pages of an inner pager inside the
 * outer SubjectActivity pager. onCreate binds the views, then each onResume loads the matching
 * entries of MyApplication.ti1 on a background thread, splits the group Score evenly among them
 * and builds one BaseSubView per sub-question in initData. While pages scroll, typed text is
 * copied into each sub-question's Useranswer and refreshscore writes the combined result back into
 * the outer ti1 entry. Observer callbacks run onChildResult, which joins the answers with "∠" and
 * sums the score, then move to the next sub-question.
 */
package com.torlenor.wyk88.exam;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import com.squareup.picasso.Picasso;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.AppConfig;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.common.ObServerListener;
import com.torlenor.wyk88.model.bean.FinishBean;
import com.torlenor.wyk88.model.bean.MyAskingBean;
import com.torlenor.wyk88.ui.activity.SubjectActivity;
import com.torlenor.wyk88.utils.ExamUtils;
import com.torlenor.wyk88.utils.MyLog;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.utils.Utils;
import com.torlenor.wyk88.widget.CustomZiViewPager;

import java.util.ArrayList;
import java.util.List;

public class SubjectJDFHView extends BaseSubjectChildView implements ObServerListener{

	private RadioGroup indicator;// 指示器
	public GuidePageAdapter adapter;// 适配器

	/**
	 * Index of the selected inner page, set by onChanage; ObServerResult advances from it.
	 */
	private int mCurIndex;

	public CustomZiViewPager mViewPager;
	private SlidingUpPanelLayout slidingUpPanel;
	private ScrollView myScrollView;
	private QuestionGroup mGroup;
	private BaseSubView currentView;
	/**
	 * Number of inner pages; compared with curPage to stop paging on the last page and with
	 * mCurIndex to detect the last sub-question.
	 */
	public int viewSize;
    private	SubjectActivity mcontext;
	private int curPage;
	private boolean isLastPage = false;
	private boolean isDragPage = false;
	private boolean canJumpPage = true;
	private int preState;
	private int position;
	private int questionSize;
	/**
	 * Per-sub-question share of the group Score: Score "10" with 4 sub-questions gives 2.5.
	 */
	public double xtiScore;
    private final	int HANLDER_INIT=1;
    
	/**
	 * A HANLDER_INIT message reruns initData on the thread that owns this handler.
	 */
	private Handler mHander = new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case HANLDER_INIT:
				initData();//加载数据	
				break;
			default:
				break;
			}
		};
	};
    private FinishBean bean;
    public ArrayList<BaseSubView> mPageViews=new ArrayList<BaseSubView>();
	/**
	 * Gets one empty string per matching group, even when zhikancuo filters that group out of
	 * list, so its size can exceed list's.
	 */
	private List<String> answers=new ArrayList<String>();
	public ArrayList<QuestionGroup> list  =new ArrayList<QuestionGroup>();
	Handler handler = new Handler();

    public  SubjectJDFHView(SubjectActivity context,FinishBean bean){
	   super(context,R.layout.view_jf,true,bean);
	  this.mcontext=context;
	  this.bean=bean;
    }
    
	
	/**
	 * Views must be bound here before onResume, because initData dereferences mViewPager and
	 * indicator.
	 */
	@Override
	public void onCreate() {
		isLoadAsking=true;
		initUI();//初始化UI
	}

	private void initUI() {
		slidingUpPanel = (SlidingUpPanelLayout) viewById(R.id.sliding_layout);
		mViewPager = (CustomZiViewPager) viewById(R.id.viewPager);
		myScrollView = (ScrollView) viewById(R.id.my_ScrollView);
		indicator = (RadioGroup) viewById(R.id.radioGroup);
	}

	private void initListener() {
		MyApplication.getInstance();
	}

	@Override
	public void onResume() {
		loadData();
	}

	/**
	 * initTitle runs right after the background task starts, so it does not wait for list to be
	 * filled.
	 */
	public void loadData() {
		getGroup().isFL=true;
		loadDataSoucre(1);
		initTitle();
	}
   /**
    * Only type 1 does any work. The list is filled only while empty, so repeated onResume calls
    * add no duplicates. A group matches when its QType is 11 and its QuestionGroupId or SID equals
    * the current group's Id. With zhikancuo, only done groups with iserror 2 are kept. An empty
    * Score defaults to "10" and must otherwise parse as a double.
    */
   private void loadDataSoucre(final int type){
	   AsyncTask task = new AsyncTask() {

		@Override
		protected Object doInBackground(Object... params) {
			if (type == 1) {
				if (list.size() == 0) {
					for (QuestionGroup  group : MyApplication.ti1) {
						if((group.QType==11)&&(group.QuestionGroupId==getGroup().Id||group.SID==getGroup().Id)){
							if(SubjectActivity.zhikancuo){
								
								if(group.isDone&&group.iserror==2){
									list.add(group);
								}
							}else{
								list.add(group);
							}
							answers.add("");
						}
					}
					questionSize = list.size();
					if(questionSize!=0){
					if(getGroup().Score.equals("")){
					getGroup().Score="10";
					}
					xtiScore = Double.valueOf(getGroup().Score)/questionSize;
					getGroup().xiaoScore=xtiScore;
					Log.i("aaaaa", xtiScore+"fen");
					}
					
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {
			if (type == 1) {
				initData();
			}

		}
	   }.execute();
	   
	  
   }

	/**
	 * The limit of -1 keeps trailing empty answers: "a∠∠" splits into "a", "" and "". It returns
	 * null when Utils.isNull reports the stored answer.
	 */
	private String[] getGroupAnswer(){
	   if(!Utils.isNull(getGroup().Useranswer)){
		   try {
			  return getGroup().Useranswer.toString().split("∠", -1);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	   }else{
		   return null;
	   }

   }

	@Override
	public void initData() {
		/**
		 * 封装viewPager
		 */
		if(questionSize!=0){
		if(getGroup().Score.equals("")){
		getGroup().Score="10";
		}
		xtiScore = Double.valueOf(getGroup().Score)/questionSize;
		getGroup().xiaoScore=xtiScore;
		Log.i("aaaaa", xtiScore+"fen");
		}
		// Each page's group is marked isXiao with type TYPE_JD before its BaseSubView is built,
		// and mPageViews is cleared first so pages are not doubled.
		if (!Utils.isNull(list) && !list.isEmpty() && list.size() > 0) {
			checkZuo();// 控制左滑排斥不允许左滑的题型
			int sizes = list.size();
			mPageViews.clear();
			for (int i = 0; i < sizes;  i++) {		
				QuestionGroup group=list.get(i);	
				group.isXiao = true;
				group.uQuestionType=AppConfig.TYPE_JD;
				mPageViews.add(new BaseSubView(mcontext, group,bean));
			}
			
		}
		viewSize = mPageViews.size();
		if (viewSize > 0) {

			adapter = new GuidePageAdapter(mPageViews);
			mViewPager.setAdapter(adapter);
			mViewPager.setCurrentItem(1);
			mViewPager.setCurrentItem(0);
			// The group score is zeroed before refreshscore recomputes it from the sub-questions.
			getGroup().iScore = 0;
			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {// 页面选择响应函数
				onChanage(position);

				}

				@Override
				public void onPageScrolled(int position, float arg1,
						int arg2) {// 滑动时响应函数
					// Only non-empty text is copied, so clearing the edit box never erases an
					// answer that was already saved.
					BaseSubView bs = (BaseSubView) adapter.getPrimaryItem();
					QuestionGroup group = bs.getGroup();
					if (group.QType == 11) {
						JiandaView jiandaView = (JiandaView) bs.getChildView();
						if (jiandaView.editText != null) {
							if (!jiandaView.editText.getText().toString().equals("")) {
								String da = jiandaView.editText.getText().toString();
								group.Useranswer = da;
							}
						}
					}
					SubjectJDFHView.this.curPage = position;
					if (isLastPage && isDragPage && 0 == arg2) {
						if (canJumpPage) {
							canJumpPage = false;
							ToastUtil.show(mContext, "1111");
						}
					}
					int curIndex=mViewPager.getCurrentItem();
					//主界面已在最后一页且本页为最后一小题时不执行refreshscore()
					if(SubjectActivity.mViewPager.getCurrentItem()+1==SubjectActivity.viewSize && curIndex==mPageViews.size()-1){
						return;
					}
					refreshscore();
                    
				}

				@Override
				public void onPageScrollStateChanged(int state) {

					// Per ViewPager's constants, state 1 is dragging and 0 is idle. When a drag
					// settles on the last page, paging is turned off.
					if (preState == 1 && state == 0) {
						if (curPage == viewSize - 1) {
							mViewPager.setPagingEnabled(false);
						}
					}
					preState = state;
				}

			});
			mViewPager.setOnTouchListener(new View.OnTouchListener() {
				float startX;
				float endX;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// On the last page, a touch-down is consumed outside isJieXi, which blocks
					// swiping past it; all other events pass through.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (mViewPager.getCurrentItem() == list.size() - 1 && !MyApplication.getInstance().isJieXi ) {
							return true;
						}
					}
					return false;
				}
			});
		}
		// A stored nowxiao index is restored once and then reset to 0. Otherwise page 0 is
		// selected and the counter shows "qidx/size". If that throws, the pager is moved to 1 and
		// back to 0.
		if(getGroup().nowxiao!=0){
			mViewPager.setCurrentItem(getGroup().nowxiao);
			getGroup().nowxiao=0;
		}else{
			try{	
				onChanage(0);
				tvtishu.setText(list.get(0).qidx+"/"+SubjectActivity.size);		
				}catch(Exception e){
				mViewPager.setCurrentItem(1);
				mViewPager.setCurrentItem(0);
			}
		}
		/**
		 * 计算得分
		 */
			refreshscore();
			
	    // The scroll view is reset to the top 50 ms later, after the new pages have been laid out.
	    handler.postDelayed(new Runnable()
		{
	    	public void run()
	    	{
	    		myScrollView.scrollTo(0,0);
	    	}
		}, 50);

	
	}
   
   
	/**
	 * The result goes into the outer ti1 entry at the outer pager's index (past the isjia
	 * placeholder of a single page), or at index 0 when ti1 has one entry. iserror becomes 0 when no sub-question is judged, 1 when every sub-question is
	 * right, otherwise 2. With Score 10 and four shares of 2.5, three right answers give
	 * 7.5, so the result is 2.
	 */
	public  void refreshscore() {
		int current = SubjectActivity.mViewPager.getCurrentItem()
				+ (MyApplication.ti1.get(0).isjia && SubjectActivity.mPageViews.size() == 1 ? 1 : 0);
		if(MyApplication.ti1.size()==1){
			current=0;
		}
		int iserror = 0;
		double dd = 0;
		int right = 0;
		for (QuestionGroup g : list) {
			if (g.iserror != 0) {
				iserror = 1;
			}
			if (g.iserror == 1) {
				dd = dd + xtiScore;
				right++;
			}
		}
		if (iserror != 0) {
			getGroup().isDone = true;
			// The integer part of Score must contain only digits: Score "-5" becomes "-5", fails
			// isNumeric and is reset to "10".
			if(getGroup().Score.equals("")||!isNumeric(new Double(getGroup().Score).intValue()+"")){
			getGroup().Score="10";
			}
			if(right==list.size()){
				getGroup().iserror = 1;
				MyApplication.ti1.get(current).iserror = 1;
			}else{
				getGroup().iserror = 2;
				MyApplication.ti1.get(current).iserror = 2;
			}		
		} else {
			MyApplication.ti1.get(current).iserror = 0;
		}
		MyApplication.ti1.get(current).iScore = dd;
	}
	/**
	 * The counter and collect icon are read from list at the pager's current item, while the
	 * sub-view comes from the position argument. A click checks iscol first: a non-zero value
	 * forces the collected state, so the click then removes the question from the collection.
	 * Otherwise it adds it, passing QuestionGroupId for QType 11 or 9 and "0" for any other type.
	 * The selected sub-view is then resumed and marked xiaoLoadAsking.
	 */
	private void onChanage(int position){
		indicator.check(position);
		this.position=position;
		mCurIndex = position;
		BaseSubView subView = mPageViews.get(position);	
		final int currentItem = mViewPager.getCurrentItem();
		tvtishu.setText(list.get(currentItem).qidx+"/"+SubjectActivity.size);
		if(list.get(currentItem).iscol!=0){
			Picasso.with(mContext).load(R.drawable.yishoucang).into(ivsoucang);
			isShoucang = true;
		}else{
			Picasso.with(mContext).load(R.drawable.shoucang).into(ivsoucang);
			isShoucang = false;
		}
        final QuestionGroup questionGroup = subView.getGroup();
        ivsoucang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(questionGroup.iscol!=0){
					Picasso.with(mContext).load(R.drawable.yishoucang).into(ivsoucang);
					isShoucang = true;
				}
				if (isShoucang) {
					ExamUtils.removecollect(questionGroup.Id+"", mContext);
					Picasso.with(mContext).load(R.drawable.shoucang).into(ivsoucang);
					isShoucang = false;
					questionGroup.iscol=0;
				} else {
					if(questionGroup.QType==11 || questionGroup.QType==9){
						ExamUtils.addcollect(questionGroup.Id+"", bean.courseid+"", getGroup().Useranswer, questionGroup.QuestionGroupId+"", getGroup().QType+"", mContext);						
					}
					else{
						ExamUtils.addcollect(questionGroup.Id+"", bean.courseid+"", getGroup().Useranswer, "0", getGroup().QType+"", mContext);
					}
					Picasso.with(mContext).load(R.drawable.yishoucang).into(ivsoucang);
					isShoucang = true;
					questionGroup.iscol=1;
				}
			
			}
		});
		if (subView != null) {
			currentView = subView;
			mGroup = currentView.getGroup();
			mGroup.titleIndex = position + 1;
			currentView.onResume();
			currentView.xiaoLoadAsking = true;
		}
		
	}

	/**
	 * Appends each non-null Useranswer followed by "∠": answers "a", null and "c" give "a∠∠c∠"
	 * before Utils.tosubstring. Each isOK sub-question adds xtiScore to iScore, and one failure
	 * makes isok false. This sets isTiao and setOKDa, then asks QuestionTypeManager for the end
	 * data.
	 */
	public  void onChildResult() {
		MyLog.error(getClass(), "===============onChildResult===============");
		getGroup().iScore = 0;
		getGroup().isZ=true;
		StringBuffer buffer=new StringBuffer("");
		boolean isok=true;
	   for(QuestionGroup group: list){
		   if(!Utils.isNull(group.Useranswer)){
			   buffer.append(group.Useranswer);
		   }
		   buffer.append("∠");
		   if(!group.isOK){
			  isok=false;
		   }else
		   getGroup().iScore = getGroup().iScore + xtiScore;
			}
	   getGroup().Useranswer=buffer.toString();
	   if(!Utils.isNull(getGroup().Useranswer))
	   getGroup().Useranswer=Utils.tosubstring(getGroup().Useranswer.toString());
        
		MyLog.error(getClass(), "总得分:" + getGroup().iScore);
		Log.i("ccccc", "总得分:" + getGroup().iScore);
		if (isok) {
			isTiao = true;
			setOKDa(true);
			MyLog.debug(getClass(), "OK");
		} else {
			isTiao = false;
			setOKDa(false);
			MyLog.debug(getClass(), "error");
		}
		QuestionTypeManager.getInstance().getSubjecteEndDataSoucre();
	}



	@Override
	public void ObServerResult(int key, Object obj) {
		// Runs for every key, so the answers and score are rebuilt even when the page does not
		// move.
		onChildResult(); // 先获取页面子对象
		// Only UPDATE_FRAMENT_XIAO passes this test. It moves to the next sub-question unless the current
		// one is the last, as checked through mGroup.isZ and isXiao.
		if(key!=MessageType._CHECK && key==MessageType.UPDATE_FRAMENT_XIAO){
				   MyLog.error(getClass(), "viewSize:"+viewSize+" mCurIndex+1："+(mCurIndex)+"1");
				  // On the last sub-question of a finished group the page stays; anywhere else the
				  // pager moves to mCurIndex+1.
				  if(viewSize==mCurIndex+1 && mGroup.isZ && mGroup.isXiao){//最后一页判断
					  if(!MyApplication.getInstance().isFan && !MyApplication.getInstance().isJieXi){
						  boolean isOK=mGroup.isOK;
					  }
				  }else{
                       mViewPager.setCurrentItem(mCurIndex+1); 					   
				  }
		}
	}

	@Override
	public void onAnsResult(ArrayList<MyAskingBean> anslist) {
		// Nothing happens until onChanage has picked a current page.
		if(!Utils.isNull(currentView)){
			MyLog.debug(getClass(), "onAnsResult:"+currentView.getGroup().uQuestionType);
			currentView.getChildView().initAskingView(anslist);
		}
	}
	 //判断是否为数字类型
	public static boolean isNumeric(String str) {
		for (int i = str.length(); --i >= 0;) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}
	
}
