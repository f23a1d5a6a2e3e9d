/*
 * Base for one exam question page: it inflates a layout, looks up the shared title, stem,
 * video-button and favourite views, and leaves onCreate, onResume and initData to subclasses. Both
 * constructors call onCreate and then initListener, so a subclass builds its own views before the
 * video button is wired. Once setGroup supplies a QuestionGroup, initTitle builds the numbered
 * stem and wires the favourite icon. It shows the stem as plain text in a MyTextView or as styled
 * HTML in a MyWebView. setOK and setOKDa record answer state on that group, and setOK can also
 * broadcast a refresh for sub-questions.
 */
package com.torlenor.wyk88.exam;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.FinishBean;
import com.torlenor.wyk88.model.bean.MyAskingBean;
import com.torlenor.wyk88.ui.activity.SubjectActivity;
import com.torlenor.wyk88.ui.activity.VideoActicity_jiexi;
import com.torlenor.wyk88.utils.ExamUtils;
import com.torlenor.wyk88.utils.MyLog;
import com.torlenor.wyk88.utils.NetworkManager;
import com.torlenor.wyk88.utils.Utils;
import com.torlenor.wyk88.utils.ViewUtil;
import com.torlenor.wyk88.widget.MyTextView;
import com.torlenor.wyk88.widget.MyWebView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseSubjectChildView {
	public Context mContext;
	public SubjectActivity activity;
	public MyWebView mWebView;
	private View rootView;
	private View btn_sp;
	public LinearLayout layout_jiexi;
	/**
	 * Question shown by this view, set through setGroup; getOK, getZ, getTitle and initTitle read
	 * it without a null check, so it must be set first.
	 */
	private QuestionGroup group;
	public boolean isInstallView = false;
	public boolean isTiao=true;
	private MyTextView tv_sub_name;
	private RelativeLayout tigan;
	/**
	 * Screen width in pixels, measured only by the two-argument constructor; with the WebView
	 * constructor it stays 0.
	 */
	public int width;
	private FinishBean bean;
	public boolean isLoadAsking;
	/**
	 * Whether the question is currently a favourite, kept in step with questionGroup.iscol and the
	 * icon image.
	 */
	public boolean isShoucang = false;
	public ImageView ivsoucang;
	public TextView tvtishu;
	private QuestionGroup questionGroup;
	/**
	 * Chooses which rendering branch initTitle takes: plain text when false, HTML in mWebView when
	 * true.
	 */
	private boolean isWebView;
	public boolean isZuo;
	AlertDialog dis, daa;
	private AlertDialog dialog;

	/**
	 * Plain-text variant: no WebView, favourite icon or hint view is looked up, and the screen
	 * width is measured after the subclass hooks have run.
	 */
	public BaseSubjectChildView(Context mContext, int layoutid) {
		this.mContext = mContext;
		rootView = ViewUtil.inflatetView(mContext, layoutid);
		btn_sp = viewById(R.id.btn_sp);
		tv_sub_name = (MyTextView) viewById(R.id.tv_sub_name);
		tigan=(RelativeLayout) viewById(R.id.rl_tigan);
		tv_sub_name.setGravity(Gravity.LEFT);
		// onCreate runs before initListener, so a subclass that calls setGroup there gets the
		// video button set up for that question.
		onCreate();
		initListener();
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Point p = new Point();
		wm.getDefaultDisplay().getSize(p);
		width = p.x;
	}

	@SuppressLint("SetJavaScriptEnabled")
	public BaseSubjectChildView(Context mContext, int layoutid,
			boolean isWebView, FinishBean bean) {
		this.mContext = mContext;
		this.bean = bean;
		rootView = ViewUtil.inflatetView(mContext, layoutid);
		btn_sp = viewById(R.id.btn_sp);
		this.isWebView = isWebView;
		tv_sub_name = (MyTextView) viewById(R.id.tv_sub_name);
		tigan=(RelativeLayout) viewById(R.id.rl_tigan);
		ivsoucang = (ImageView) viewById(R.id.soucang);
		tvtishu = (TextView) viewById(R.id.tv_tishu);
		tv_sub_name.setGravity(Gravity.LEFT);
		mWebView = (MyWebView) viewById(R.id.mWebView);
		WebViewConfig.setWebView(mWebView);

		WebSettings ws = mWebView.getSettings();

		ws.setDomStorageEnabled(true);
		ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		mWebView.setVerticalScrollBarEnabled(false); // 垂直不显示
		mWebView.setVerticalScrollbarOverlay(false);

		mWebView.setHorizontalScrollBarEnabled(false);// 水平不显示
		mWebView.setHorizontalScrollbarOverlay(false);
		ws.setJavaScriptEnabled(true);
		onCreate();
		initListener();
	}

	/**
	 * Must run after setGroup. For example QType 1, not a sub-question, qid 3 and title
	 * "<p>Foo</p>" becomes "<p>【单选题】\n3、Foo</p>" before the tags are stripped and it is rendered.
	 */
	public void initTitle() {
		try{
			// The stem container is made visible only for top-level questions, not sub-questions.
			if (!getGroup().isXiao) {
				tigan.setVisibility(View.VISIBLE);
			}
		}catch(Exception e){}
		// Only single choice, multiple choice, true/false and type 12 get a favourite click
		// handler.
		if (getGroup().QType == 1 || getGroup().QType == 3
				|| getGroup().QType == 2||getGroup().QType==12) {
			questionGroup = getGroup();
			
			// A stored iscol other than 0 means the question is already a favourite, so the filled
			// icon is shown and isShoucang is set.
			if (questionGroup.iscol == 0) {
				
			} else {
				Picasso.with(mContext).load(R.drawable.yishoucang).into(ivsoucang);
				isShoucang = true;
			}
			ivsoucang.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					
					// Re-reading iscol first means a question stored as a favourite always takes
					// the removal branch on click.
					if (questionGroup.iscol == 0) {
					} else {
						Picasso.with(mContext).load(R.drawable.yishoucang).into(ivsoucang);
						isShoucang = true;
					}
					// Removing resets the icon and iscol to 0; adding sets them to 1, so the next
					// click toggles back.
					if (isShoucang) {
						// 收藏状态---》取消
						ExamUtils.removecollect(questionGroup.Id+"", mContext);
						Picasso.with(mContext).load(R.drawable.shoucang).into(ivsoucang);
						isShoucang = false;
						questionGroup.iscol = 0;
					} else {
						// Only types 11 and 9 send their QuestionGroupId; every other type sends
						// "0".
						if (questionGroup.QType == 11|| questionGroup.QType == 9) {
							ExamUtils.addcollect(questionGroup.Id+ "",
									bean.courseid + "",
									getGroup().Useranswer,
									questionGroup.QuestionGroupId + "", 
									getGroup().QType + "", mContext);
						} else {
							ExamUtils.addcollect(questionGroup.Id+ "",
									bean.courseid + "",
									getGroup().Useranswer, 
									"0", getGroup().QType + "", mContext);
						}
						Picasso.with(mContext).load(R.drawable.yishoucang).into(ivsoucang);
						isShoucang = true;
						questionGroup.iscol = 1;
					}
				}
			});
		}
		StringBuffer sBuffer = new StringBuffer();
		String qtitle="";
		if (getGroup().QtypeName != null) {
			qtitle=getGroup().QtypeName;
		}

		String titleIndex = "";
		// Sub-questions (isXiao) get a bracketed index such as "(2)"; top-level ones get the
		// bracketed type label, a line break, then the number and "、".
		if (getGroup().QType == 1) {
			if (getGroup().isXiao) {
				titleIndex = "(" + getGroup().qidx + ")";
			} else {
				titleIndex = "【单选题】\n"+getGroup().qid + "、";
			}
		} else if (getGroup().QType == 2) {
			if (getGroup().isXiao) {
				titleIndex = "(" + getGroup().qidx + ")";
			} else {
				titleIndex = "【多选题】\n"+getGroup().qid + "、";
			}
		} else if (getGroup().QType == 3) {
			if (getGroup().isXiao) {
				titleIndex = "(" + getGroup().qidx + ")";
			} else {
				titleIndex = "【判断题】\n"+ getGroup().qid + "、";
			}
		} else if (getGroup().QType == 5) {
			titleIndex = "【" + getGroup().QtypeName + "】\n";

		} else if (getGroup().QType == 12) {
			titleIndex = "【" + getGroup().QtypeName + "】\n";
			titleIndex += getGroup().qid + "、";

		} else if (getGroup().QType == 10) {
			titleIndex = "【" + getGroup().QtypeName + "】\n";

		} else if (getGroup().QType == 9) {
			// Type 9 numbers sub-questions by qidx and top-level ones by the group's own
			// titleIndex.
			titleIndex = getGroup().isXiao ? "" + getGroup().qidx + "、"
					: getGroup().titleIndex + "、";
		} else if (getGroup().QType == 11) {
			titleIndex = getGroup().qidx + "、";
		}

		// Empty paragraphs are dropped first, so the prefix cannot land in a blank line.
		sBuffer.append(getTitle().replace("<p><br/></p>", ""));
		// The prefix is inserted just after the first "<p>" (3 is its length), so it shares the
		// first paragraph; with no "<p>" it goes at the very start.
		if (sBuffer.indexOf("<p>") != -1) {
			sBuffer.insert(sBuffer.indexOf("<p>") + 3, titleIndex);
		} else {
			sBuffer.insert(0, titleIndex);
		}

		// Closing paragraph and div tags become line breaks, which later turn back into empty
		// <p></p> markers after trimming.
		String substring = sBuffer.toString().replace("</p>", "\n")
				.replace("</div>", "\n").replace("</o:p>", "");
		
		if (!isWebView) {
			tv_sub_name.setTextSize(16);
			tv_sub_name.setTextColor(Color.BLACK);

			Pattern p_html = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE);
			Matcher m_html = p_html.matcher(substring);

			// The remaining <p>, <br/> and &nbsp; are removed, trailing line breaks are trimmed
			// (the length check stops on an all-newline title), and each inner break becomes
			// <p></p>.
			substring = substring.replace("<p>", "").replace("</p>", "")
					.replace("<br/>", "").replace("&nbsp;", "");
			// 去掉末尾的换行
			while (substring.length() > 0 && substring.substring(substring.length() - 1).equals("\n")) {
				substring = substring.substring(0, substring.length() - 1);
			}
			substring = substring.replace("\n", "<p></p>");
			// Full-width letters, digits and spaces are narrowed first so the text measures like
			// ASCII.
			tv_sub_name.setText(ToDBC(substring));
		} else {
			// The client is attached before loading, so its onPageFinished can shrink images in
			// this stem.
			mWebView.setWebViewClient(new MyWebViewClient());
			substring = substring.replace("<p>", "").replace("</p>", "")
					.replace("<br/>", "").replace("&nbsp;", "");
			while (substring.length() > 0 && substring.substring(substring.length() - 1).equals("\n")) {
				substring = substring.substring(0, substring.length() - 1);
			}
			substring = substring.replace("\n", "<p></p>");
			// For top-level questions, everything up to the first "】" (the type label) is cut,
			// because the label goes into tv_sub_name instead; with no "】", indexOf gives -1, pos
			// becomes 0 and nothing is cut.
			if(!getGroup().isXiao){
				// 去掉题型前缀
				int pos = titleIndex.startsWith("【") ? substring.indexOf("】") + 1 : 0;
				String string = substring.substring(0, pos);
				String substring2 = substring.substring(pos);
				
				substring=substring2;
				
			}
			// An empty type name leaves tv_sub_name unchanged.
			if(!qtitle.equals("")){
				tv_sub_name.setText(qtitle);
			}
			
			// Default style: 15px text with a 25px line height.
			String content = "<html><head></head><body style='margin-left:0px;margin-right:10px;'><span style=\"line-height:25px;letter-spacing:0.25px;"
					+ "font-size:15px;  margin: 0; padding: 0;\">"
					+ substring
					+ "</span></body></html>";
			
			// zitiset 1 selects smaller 13px text, any other nonzero value selects larger 17px
			// text, and 0 keeps the default.
			if(SubjectActivity.zitiset!=0){
				if(SubjectActivity.zitiset==1){
					content = "<html><head></head><body style='margin-left:-1px;'><span style=\"line-height:20px;letter-spacing:0.5px;"
							+ "font-size:13px;  margin: 0; padding: 0;\">"
							+ substring
							+ "</span></body></html>";
				}
				else{
					content = "<html><head></head><body style='margin-left:-1px;'><span style=\"line-height:30px;letter-spacing:0.5px;font-size:17px; margin: 0; padding: 0;\">"
						+ substring
						+ "</span></body></html>";
				}
				
			}
			
			if (android.os.Build.VERSION.SDK_INT < 26) {
		        
			    content = content.replace("</head>", "<link href=\"" + "file:///android_asset/fonts/myfont.css" +
			        "\" rel=\"stylesheet\" type=\"text/css\"/>\n</head>");
			
			mWebView.loadDataWithBaseURL("file:///android_asset/", content, "text/html",
					"utf-8", "");
			}else {
				mWebView.loadDataWithBaseURL("", content, "text/html", 
						"utf-8", "");
			}
		}
	}

	/**
	 * Maps full-width forms to ASCII: the ideographic space 12288 becomes 32, and 65281 to 65374
	 * drop by 65248, so '！' (65281) becomes '!' (33) and 'Ａ' (65313) becomes 'A' (65). Other
	 * characters are kept, and input must not be null.
	 */
	public static String ToDBC(String input) {
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	/**
	 * Skipped while isLoadAsking is set. Otherwise the video button is shown and wired only when a
	 * group with a video URL exists; if not, it is made INVISIBLE and keeps its layout space.
	 */
	private void initListener() {

		if (isLoadAsking) {
		} else {
			if (!Utils.isNull(getGroup()) && !Utils.isNull(getGroup().vedioUrl)) {
				btn_sp.setVisibility(View.VISIBLE);
				btn_sp.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						// 播放视频
						MyLog.debug(getClass(), "getGroup().vedioUrl:" + getGroup().vedioUrl);
						openVoid();
					}
				});
			} else {
				btn_sp.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Offline, it returns without feedback. On a non-Wi-Fi connection it calls showSleepDialog,
	 * which is empty in this class; on Wi-Fi it opens the player with the question's video URL.
	 */
	private void openVoid() {

		NetworkManager netManager = NetworkManager
				.getInstance(mContext);
		if (!netManager.isConnected()) {
			
			return;
		}
		if (!Utils.isWifi(mContext)) {
			showSleepDialog();
		} else {
			VideoActicity_jiexi.openVideo(mContext, getGroup().vedioUrl);
		}
	}

	/**
	 * layout_jiexi is never assigned in this class, so it must be set before this is called.
	 */
	private void addChildView(View v) {
		layout_jiexi.addView(v);
	}

	/**
	 * Empty hook in this class.
	 */
	public void showSleepDialog(final MyAskingBean m) {
	};

	public void initAskingView(ArrayList<MyAskingBean> anslist) {

	}

	/**
	 * The base view never shows an explanation.
	 */
	public boolean isShowJiexi() {
		return false;
	}

	public void showAskDialog() {
	};

	public void dialogDismiss() {
	};

	public void dialogShow() {
	};

	/**
	 * Stores the question and repeats the video-button wiring from initListener, since the group
	 * may arrive after construction; it returns early when the layout has no btn_sp.
	 */
	public void setGroup(QuestionGroup bean) {
		group = bean;
		if (Utils.isNull(btn_sp)) {
			return;
		}
		if (!Utils.isNull(getGroup()) && !Utils.isNull(getGroup().vedioUrl)) {
			btn_sp.setVisibility(View.VISIBLE);
			btn_sp.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					openVoid();
				}
			});
		} else {
			btn_sp.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 只有小题才通知
	 * 
	 * @param flgs
	 */
	public void setOK(boolean flgs) {
		// Does nothing without a group. It records correctness and that the question was answered
		// (isZ), and a still-answerable question is locked unless the app is in isFan mode.
		if (!Utils.isNull(group)) {
			group.isOK = flgs;
			group.isZ = true;
			if (group.isKeZuo) {
				if (!MyApplication.getInstance().isFan) {
					group.isKeZuo = false;

				}

				// For sub-questions, a refresh goes out in isFan mode, or outside analysis mode
				// when the answer is correct; with isFan and isJieXi both false, a correct answer
				// broadcasts and a wrong one does not.
				if (group.isXiao) {
					sendReceiver();
					if (MyApplication.getInstance().isFan
							|| (!MyApplication.getInstance().isJieXi && group.isOK)) {

						ObServerManager.getInstance(mContext)
								.sendMessageBroadcast(MessageType.UPDATE_FRAMENT_XIAO,
										null);
					}

				}
			}
		}
	};

	/**
	 * Same state update as setOK, but it never broadcasts.
	 */
	public void setOKDa(boolean flgs) {
		if (!Utils.isNull(group)) {
			group.isOK = flgs;
			group.isZ = true;
			if (group.isKeZuo && !MyApplication.getInstance().isFan) {
				group.isKeZuo = false;
			}
		}
	};

	private void sendReceiver() {
	}

	public boolean getOK() {
		return group.isOK;
	};

	public boolean getZ() {
		return group.isZ;
	};

	

	public boolean checkZuo() {
		return false;
	}

	/**
	 * Explicit intent to a class of this app, started from mContext with no extras.
	 */
	protected void startActivity(Class<?> clz) {
		startActivity(clz, null);
	}

	/**
	 * 隐式打开Activity
	 * 
	 * @param pAction
	 *            动作
	 * @param pBundle
	 *            附加信息
	 */
	public void startActivity(String pAction, Bundle pBundle) {
		Intent intent = new Intent(pAction);
		if (pBundle != null) {
			intent.putExtras(pBundle);
		}
		mContext.startActivity(intent);
	}

	protected void startActivity(Class<?> cls, Bundle b) {
		Intent in = new Intent();
		in.setClass(mContext, cls);
		if (b != null) {
			in.putExtras(b);
		}
		mContext.startActivity(in);
	}

	public QuestionGroup getGroup() {

		return group;
	}

	/**
	 * Called from both constructors once rootView is inflated, so viewById works inside it; it
	 * runs during the base constructor, before a subclass's own field initializers.
	 */
	public abstract void onCreate();

	public View getView() {
		return rootView;
	}

	public View viewById(int id) {
		return rootView.findViewById(id);
	}

	public Resources getResources() {
		return mContext.getResources();
	}

	public abstract void onResume();

	public abstract void initData();

	/**
	 * Shows a bottom sheet of five error-type rows and a cancel button over a dimmed 0xb0000000
	 * background; each row and the cancel button only dismiss it, and nothing is recorded.
	 */
	public void showPopwindow() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.popwindow_choosewrong, null);
		view.setFocusable(true); // 这个很重要
		view.setFocusableInTouchMode(true);
		final PopupWindow window = new PopupWindow(view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Focusable so the popup receives key events such as back.
		window.setFocusable(true);

		/** 设置背景颜色变暗 **/
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		window.setBackgroundDrawable(dw);

		window.setAnimationStyle(R.style.mypopwindow_anim_style); // 设置动画
		window.showAtLocation(view, Gravity.BOTTOM,
				0, 0);
		RelativeLayout wrong1 = (RelativeLayout) view.findViewById(R.id.wrong1);
		RelativeLayout wrong2 = (RelativeLayout) view.findViewById(R.id.wrong2);
		RelativeLayout wrong3 = (RelativeLayout) view.findViewById(R.id.wrong3);
		RelativeLayout wrong4 = (RelativeLayout) view.findViewById(R.id.wrong4);
		RelativeLayout wrong5 = (RelativeLayout) view.findViewById(R.id.wrong5);

		Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		wrong1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		wrong2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		wrong3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		wrong4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		wrong5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});
		btn_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				window.dismiss();
			}
		});

		window.setOnDismissListener(new OnDismissListener() {

			@Override
			public void onDismiss() {

				System.out.println("popWindow消失");
			}
		});

		view.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if (window.isShowing()) {

					window.dismiss();
				}

				// Returning false leaves the event unconsumed, so normal touch handling continues
				// after the dismiss.
				return false;
			}
		});
	}

	public void showSleepDialog() {

	}

	public void onAnsResult(ArrayList<MyAskingBean> anslist) {
	};

	/**
	 * Returns group.STitle in every case and logs it; the group must be set.
	 */
	public String getTitle() {
		String title = group.isXiao ? group.STitle
				: (group.QType == 5 ? group.STitle : group.STitle);
		MyLog.debug(getClass(), ">>>>>>>>title:" + title);
		return title;
	}

	/**
	 * Keeps link navigation inside the WebView and shrinks images after each page load.
	 */
	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			imgReset();

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Every URL loads in the same view; returning true tells the WebView the navigation
			// was handled here.
			view.loadUrl(url);
			return true;
		}

		/**
		 * Caps every img at 100% of the page width with automatic height, keeping the aspect
		 * ratio; it needs the JavaScript enabled by the WebView constructor.
		 */
		@SuppressLint("NewApi")
		private void imgReset() {
			// 图片宽度不超过页面，高度自适应
			mWebView.loadUrl("javascript:(function(){"
					+ "var objs = document.getElementsByTagName('img'); "
					+ "for(var i=0;i<objs.length;i++)  " + "{"
					+ "var img = objs[i];       "
					+ "img.style.maxWidth = '100%'; img.style.height = 'auto';  "
					+ "}" + "})()");
		}
	}
}
