/*
 * Shows one question group inside SubjectActivity in a frame that builds its content lazily. The
 * first onResume with a group picks a child question view from the group's uQuestionType, adds
 * that view as the data view and marks the group as shown. Later onResume calls only pass on to
 * the child. The same frame can switch between data, loading and an inflated error layout through
 * mEmptyType. It also has helpers that start activities and pass results to a SubjectListerner.
 */
package com.torlenor.wyk88.exam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.AppConfig;
import com.torlenor.wyk88.model.bean.FinishBean;
import com.torlenor.wyk88.ui.activity.SubjectActivity;
import com.torlenor.wyk88.utils.Utils;

/**
 * 题目View
 */

public class BaseSubView extends DisFrameLayout {
	public SubjectActivity mContext;
	private QuestionGroup group;
	private View rootView;
	public FinishBean finishBean;
	public int index;

	/**
	 * 是否加载过
	 */
	public boolean isLoad;
	private BaseSubjectChildView childView;
	private boolean isJie;
	public BaseSubView(SubjectActivity paramContext) {
		super(paramContext);
		mContext = paramContext;
		rootView = this;
		onCreate();
	}

	public BaseSubView(SubjectActivity paramContext, QuestionGroup pGroup) {
		super(paramContext);
		mContext = paramContext;
		init(pGroup);
	}

    /**
     * finishBean is assigned after init, which works because it is only read when onResume builds
     * the child view.
     */
    public BaseSubView(SubjectActivity paramContext, QuestionGroup pGroup,FinishBean finishBean) {
        super(paramContext);
        mContext = paramContext;
        init(pGroup);
        this.finishBean = finishBean;
    }

    public BaseSubView(SubjectActivity paramContext, QuestionGroup pGroup,boolean isJie) {
        super(paramContext);
        mContext = paramContext;
        this.isJie = isJie;
        init(pGroup);
    }

    public BaseSubjectChildView getChildView() {
        return childView;
    }

    public QuestionGroup getGroup() {
        return group;
    }

    /**
     * With a null group, group stays null and onResume never builds a view.
     */
    private void init(QuestionGroup pGroup) {
		rootView = this;
		if (!Utils.isNull(pGroup)) {
			this.group = pGroup;
			boolean isXiao = pGroup.isXiao;
		}
		onCreate();
	}

	@Override
	public void onResume() {
		// Once loaded, or with no group, only the existing child is resumed, so the view is built
		// at most once.
		if (isLoad || Utils.isNull(group)) {
			if (childView != null) {
				childView.onResume();
			}
			return;
		}
		// isLoad is set before building, so if no view comes back there is no second attempt.
		isLoad = true;
		group.status = true;
		initView(getSubView());
	}

	public boolean xiaoLoadAsking = false;
	/**
	 * 根据题目类型返回相关View
	 */
	private View getSubView() {
		// Type names are compared ignoring case; singleChoose and judgement share the
		// single-choice view, and an unmatched type leaves childView null and yields no view.
		if (Utils.isNull(group.uQuestionType)) {
			return null;
		}
		if (group.uQuestionType.equalsIgnoreCase("singleChoose")
				|| group.uQuestionType.equalsIgnoreCase("judgement")) {
			// 单选题、判断题
			childView = new SubjectDanView(mContext,finishBean);
		} else if (group.uQuestionType.equalsIgnoreCase(AppConfig.TYPE_DUO)) {
			childView = new SubjectDuoView(mContext,finishBean);
		} else if (group.uQuestionType.equalsIgnoreCase(AppConfig.TYPE_JD)) {
            childView = new JiandaView(mContext,finishBean);
		} else if (group.uQuestionType.equalsIgnoreCase(AppConfig.TYPE_JDFH)) {
			childView = new SubjectJDFHView(mContext,finishBean);
		} else if (group.uQuestionType.equalsIgnoreCase(AppConfig.TYPE_JSFX)
				|| group.uQuestionType.equalsIgnoreCase(AppConfig.TYPE_ALFX)
				|| group.uQuestionType.equalsIgnoreCase(AppConfig.TYPE_BDXXZ)) {
			childView = new SubjectJSFXView(mContext,finishBean);
		}
		if (childView == null || Utils.isNull(childView.getView())) {
			return null;
		}
		View view = childView.getView();
		// The group is handed over before the child's onResume so the child has it when it
		// renders.
		childView.setGroup(group);
		childView.onResume();
		return view;
	}

	private void initView(View view) {
		if (view == null) {
			return;
		}
		// Only the first view becomes mDataView and is added; any later view is dropped.
		if (mDataView == null) {
			mDataView = view;
			addView(view);
			onCreate();
		}
	}

	public String getSubjectTitle() {
		return Utils.isNull(group) ? "" : group.sName;
	}

	protected void startActivity(Class<?> pClass) {
		startActivity(pClass, null);
	}

	protected void startActivity(Intent pIntent) {
		mContext.startActivity(pIntent);
	}

	/**
	 * 根据Action启动Activity
	 * 
	 * @param pAction
	 */
	public void startActivity(String pAction, Bundle pBundle) {
		Intent intent = new Intent(pAction);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}

	// 有参持转
	protected void startActivity(Class<?> pClass, Bundle pBundle) {
		// Both helpers build an intent and hand it to the activity context; extras are added only
		// for a non-null bundle.
		Intent intent = new Intent();
		intent.setClass(mContext, pClass);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		startActivity(intent);
	}

	// ---------------------------------------------------------
	/**
	 * 返回数据
	 */
	public SubjectListerner listerner;

	public void setSubjectListener(SubjectListerner pListerner) {
		this.listerner = pListerner;
	}

	/**
	 * The listener receives a two-element array: the Integer 0, then the whole result array as one
	 * element.
	 */
	public void onSubjectResult(Object... result) {
		if (listerner != null) {
			listerner.onCheckItem(0, result);
		}
	}

	/** 空数据类型-错误 */
	public static final int TYPE_EMPTY = 1;
	/** 空数据类型-加载中 */
	public static final int TYPE_LOADING = 2;
	/** 空数据类型-加载完成 */
	public static final int TYPE_DATA = 3;
	/** 当前空数据类型 */
	private int mEmptyType = TYPE_DATA;
	/** 是否显示错误页面重新加载按钮 **/
	private boolean mShowEmptyButton = true;
	/** 数据主界面 */
	private View mDataView;
	/** 空数据界面 */
	private ViewStub mEmptyView;
	/** 空数据提示语 */
	private String mEmptyMessage;

	private Button emptyViewButton;

	private TextView emptyTextView;

	/**
	 * Loading hides both views; error shows the stub and sets its message when one is given; data
	 * shows the data view; any other value changes nothing.
	 */
	private void changeEmptyType() {
		switch (mEmptyType) {
		case TYPE_LOADING:
			if (mEmptyView != null)
				mEmptyView.setVisibility(View.GONE);
			if (mDataView != null)
				mDataView.setVisibility(View.GONE);
			break;
		case TYPE_EMPTY:
			if (mEmptyView != null)
				mEmptyView.setVisibility(View.VISIBLE);
			if (mDataView != null)
				mDataView.setVisibility(View.GONE);
			if (emptyTextView != null && mEmptyMessage != null)
				emptyTextView.setText(mEmptyMessage);
			break;
		case TYPE_DATA:
			if (mDataView != null)
				mDataView.setVisibility(View.VISIBLE);
			if (mEmptyView != null)
				mEmptyView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Searches within this frame, since rootView is this.
	 */
	public View viewById(int pId) {
		return rootView.findViewById(pId);
	}

	/**
	 * 初始化错误页面
	 */
	private void initEmptyView() {
		// On the first call only, the stub is created to fill the frame, inflated from view_empty,
		// and its button and text are looked up; later calls only show or hide the button.
		if (mEmptyView == null) {
			mEmptyView = new ViewStub(mContext);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			mEmptyView.setLayoutParams(layoutParams);
			mEmptyView.setLayoutResource(R.layout.view_empty);
			addView(mEmptyView);
			mEmptyView.inflate();
			emptyViewButton = ((Button) viewById(R.id.empty_refresh_btn));
			emptyTextView = ((TextView) viewById(R.id.empty_tv));
		}
		if (mShowEmptyButton && emptyViewButton != null) {
			emptyViewButton.setVisibility(View.VISIBLE);
		} else {
			emptyViewButton.setVisibility(View.GONE);
		}
	}

	private static Animation getRotateAnimation() {
		// Turns a full circle about its own centre (type 1 relative to self, at 0.5 and 0.5) in
		// 1.5 s at constant speed, repeating without end (-1).
		RotateAnimation localRotateAnimation = new RotateAnimation(0.0F,
				360.0F, 1, 0.5F, 1, 0.5F);
		localRotateAnimation.setDuration(1500L);
		localRotateAnimation.setInterpolator(new LinearInterpolator());
		localRotateAnimation.setRepeatCount(-1);
		return localRotateAnimation;
	}

	/**
	 * 显示空界面
	 * 
	 * @param pEmptyMessage
	 *            空描述信息
	 * @param pOnClickListener
	 *            按钮实现
	 * @param pHttpErrorResId
	 *            错误图标ID
	 */
	public void setEmpty(String pEmptyMessage,
			View.OnClickListener pOnClickListener, int pHttpErrorResId) {
		// The message and type are stored before inflating so that changeEmptyType can show them;
		// a null listener keeps whatever listener the button already has.
		mEmptyMessage = pEmptyMessage;
		mEmptyType = TYPE_EMPTY;
		initEmptyView();
		if (pOnClickListener != null) {
			setEmptyButtonClickListener(pOnClickListener);
		}
		changeEmptyType();
	}

	/**
	 * 显示空界面(自定按钮事件)
	 */
	public void setEmpty(String pEmptyMessage,
			View.OnClickListener pOnClickListener) {
		setEmpty(pEmptyMessage, pOnClickListener, 0);
	}

	/**
	 * 显示空界面(默认)
	 */
	public void setEmpty(OnClickListener pOnClickListener) {
		setEmpty(null, pOnClickListener, 0);
	}

	/**
	 * 显示错误界面
	 */
	public void setEmpty(String pEmptyMessage) {
		setEmpty(pEmptyMessage, null, 0);
	}

	/**
	 * 显示错误界面
	 */
	public void setEmpty(String pEmptyMessage, int pHttpErrorResId) {
		setEmpty(pEmptyMessage, null, pHttpErrorResId);
	}

	/**
	 * 显示数据界面
	 */
	public void showData() {
		mEmptyType = TYPE_DATA;
		changeEmptyType();
	}

	/**
	 * 设置空界面的类型
	 * 
	 * @param pType
	 */
	public void setEmptyType(int pType) {
		// Calling with TYPE_EMPTY before any setEmpty leaves the stub uncreated, so only the data
		// view is hidden.
		mEmptyType = pType;
		changeEmptyType();
	}

	/**
	 * 设置空数据界面按钮点击监听
	 * 
	 * @param pOnClickListener
	 */
	public void setEmptyButtonClickListener(
			View.OnClickListener pOnClickListener) {
		if (emptyViewButton != null) {
			emptyViewButton.setOnClickListener(pOnClickListener);
		}
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onDestory() {
		// Drops every child, both the question view and any error stub.
		removeAllViews();
		removeAllViewsInLayout();
	}

	// 忽略恢复状态时抛出的异常
	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		try {
			super.onRestoreInstanceState(state);
		} catch (Exception e) {
		}
	}

	/**
	 * 回调
	 */
	public static interface SubjectListerner {
		public void onCheckItem(Object... object);
	}

}
