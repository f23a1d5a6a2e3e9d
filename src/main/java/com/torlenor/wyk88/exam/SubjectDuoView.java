/*
 * Renders one multiple-choice question page. The options are parsed in the background from the
 * group's option string and shown in a list whose rows toggle selections. The sorted picks are
 * stored as a ':'-joined index string on the current group and on the matching entry of the shared
 * MyApplication.ti1 list. The submit button grades that string against the group's Answer and sets
 * iserror to 1 or 2, then, depending on SubjectActivity.typeset and whether this is the last page,
 * pages forward, reveals the analysis panel built by showJiexiView, or offers to hand in through
 * openLastDialog and jiaojuan. Two bottom popups let the user tag why an answer was wrong, sending
 * the tag to the server through submitWrong or update, and a confirm dialog removes the question
 * from the wrong-question book and rebuilds the page list. Much state lives in static fields of
 * SubjectActivity and MyApplication, and initData must run before showJiexiView or setOnItemCheck
 * because it creates the adapter both use.
 */
package com.torlenor.wyk88.exam;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.FloatingActionButton;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.AppConfig;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.FinishBean;
import com.torlenor.wyk88.model.bean.ResultBean;
import com.torlenor.wyk88.model.dao.kenDAO;
import com.torlenor.wyk88.ui.activity.DaTiKa;
import com.torlenor.wyk88.ui.activity.DaTiKa_timu;
import com.torlenor.wyk88.ui.activity.SubjectActivity;
import com.torlenor.wyk88.ui.activity.VideoActicity_jiexi;
import com.torlenor.wyk88.utils.DensityUtils;
import com.torlenor.wyk88.utils.ExamUtils;
import com.torlenor.wyk88.utils.HTMLUtils;
import com.torlenor.wyk88.utils.ImageGetterUtils;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.MyLog;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.utils.Utils;
import com.torlenor.wyk88.widget.CustomDialog;
import com.torlenor.wyk88.widget.CustomDialog_qitareason;
import com.torlenor.wyk88.widget.JustifyTextView;
import com.torlenor.wyk88.widget.MyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import okhttp3.Call;

/**
 * The interface's onClick is left empty; each widget in this view gets its own anonymous listener
 * instead.
 */
public class SubjectDuoView extends BaseSubjectChildView implements
		OnClickListener {

	/*
	 * 多选 参数说明
	 * 
	 * check 选中选项的下标
	 * 
	 * num 选中选项的序号（从1开始）
	 */
	private MyListView mGridView;
	/**
	 * Option rows parsed from the group's SOption string; each DataBean carries the option HTML in
	 * value and the selection flag isCheck. They are parsed once and reused on later resumes, so
	 * the selections the adapter shows survive a resume.
	 */
	public ArrayList<DataBean> list;
	/**
	 * 1-based numbers of the selected options, e.g. picking option C (index 2) stores 3. The
	 * adapter's getView highlights a row when its position plus one is in here, and every change
	 * is mirrored in list's isCheck and in check.
	 */
	List<Integer> num = new ArrayList<Integer>();
	private SubjectDuoAdapter adapter;
	private FloatingActionButton jiaru;
	private ImageView ders;
	private TextView button;
	private TextView tvsp;
	private View layout_jx;
	private WebView shitijiexi;
	private TextView tvshitijiexis;
	private TextView youranswer, correctanswer;
	private TextView zhishidian;
	private TextView zhishidian0;
	private ImageView zq;
	private TextView tv_zsd;
	private TextView tv_jx;
	private View layout_ts;
	private TextView studyadvicecontent;
	private TextView studyadvice;
	private RelativeLayout reason;
	private View layout_da;
	private TextView tv_da;
	private ImageView iv_is;
	private ImageView ivrs;
	private TextView tvrs;
	private TextView shitijiexi0;
	private RelativeLayout rlshoucang;
	private TextView shoucang1;
	private ImageView shoucangiv;
	/**
	 * True while the question is in favourites; set from a non-zero iscol when the analysis is
	 * shown and flipped by the favourites row's click handler.
	 */
	private boolean isShoucang;
	/**
	 * Stage id sent with the remove request: structid when bean.type is 0, plateid for any other
	 * type. submitWrong and update compute the same value into a local of the same name.
	 */
	private String stageid;
	private Button submitduo;
	@Override
	public void onClick(View v) {

	}

	/**
	 * Keeps the activity and the finish bean in this class's own fields as well, since handlers
	 * here call SubjectActivity methods such as fanhuitask on mcontext and read the bean's ids,
	 * flags and title throughout.
	 */
	public SubjectDuoView(SubjectActivity context, FinishBean bean) {
		super(context, R.layout.view_subject_duo, true, bean);
		this.bean = bean;
		this.mcontext = context;
	}
	@Override
	public void onCreate() {
		
	}

	@Override
	public void onResume() {
		// Runs on every resume. The parse inside loadData is skipped once list exists, but
		// onPostExecute still calls initData each time.
		loadData();
	}

	/**
	 * Starts the asynchronous option parse and returns at once; initData runs later on the main
	 * thread. initTitle is called only while adapter is still null, which holds on the first
	 * resume because the adapter is created inside that later initData.
	 */
	public void loadData() {
		loadDataSoucre(1);
		if (adapter != null)
			return;
		initTitle();

	}

	/**
	 * 0-based indices of the selected options as strings such as "0" and "2"; joined with ':' they
	 * form the Useranswer format compared with the group's Answer. Being strings, Collections.sort
	 * orders them as text, which matches numeric order for indices 0 to 9.
	 */
	public List<String> check = new ArrayList<String>();

	private SubjectActivity mcontext;

	private FinishBean bean;

	/**
	 * Type 1 parses the option list off the main thread and then builds the view with initData;
	 * type 2 fetches the knowledge-point text for the group's uKen through kenDAO and writes it
	 * into tv_zsd. A type 2 call returns at once when tv_zsd already holds text, so the lookup is
	 * not repeated for a filled field.
	 */
	private void loadDataSoucre(final int type) {
		if (type == 2) {
			if (!Utils.isNull(tv_zsd.getText()))
				return;
		}
		new AsyncTask() {

			@Override
			protected Object doInBackground(Object... params) {
				// Runs on a worker thread, so only data is produced here; every view update waits
				// for onPostExecute on the main thread.
				switch (type) {
				case 1:
					// Parsing only while list is null keeps the rows and their isCheck flags from
					// the first parse on later resumes.
					if (list == null) {
						list = StringManager.getSubjectList2(getGroup().SOption);
						Log.e("aaaaa", getGroup().SOption);
					}
					break;
				case 2:
					kenDAO kendao=new kenDAO();
					return kendao.getKenInfo(getGroup().uKen);
				}
				return null;
			}

			@Override
			protected void onPostExecute(Object result) {
				switch (type) {
				case 1:
					// initData needs list to be filled, since the adapter's getCount reads
					// list.size, so it is called from here and not from loadData.
					initData();
					break;
				case 2:
					// The DAO result arrives here as result and is passed through HTMLUtils.foHtml
					// before display.
					tv_zsd.setText(HTMLUtils.foHtml(result.toString()));
					break;
				}
			}

		}.execute();
	}

	/**
	 * Switches the page to its answered state: favourites row, right or wrong icon, the
	 * wrong-reason tag, both answers as letters, the cleaned analysis HTML, font sizes and the
	 * video button. It calls adapter.setOnItemCheck, so it may only run after initData has created
	 * the adapter; running it again re-marks the same picks, which setOnItemCheck skips when
	 * already marked.
	 */
	private void showJiexiView() {
		if (getGroup().iscol != 0) {// 是否收藏
			shoucang1.setText("取消收藏");
			Picasso.with(mContext).load(R.drawable.yishoucang).into(shoucangiv);
			isShoucang = true;
		}
		// The toggle keeps getGroup().iscol in step with the server call, so a page rebuilt from
		// the same group starts in the new favourites state.
		rlshoucang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShoucang) {
					ExamUtils.removecollect(getGroup().Id + "", mContext);
					shoucang1.setText("加入收藏");
					Picasso.with(mContext).load(R.drawable.shoucang).into(shoucangiv);
					isShoucang = false;
					getGroup().iscol = 0;
				} else {
					// For QType 9 the group's QuestionGroupId is sent as the fourth argument where
					// every other type sends "0".
					if (getGroup().QType != 9) {
						ExamUtils.addcollect(getGroup().Id + "",
								bean.courseid + "", getGroup().Useranswer, "0",
								getGroup().QType + "", mContext);
					} else {
						ExamUtils.addcollect(getGroup().Id + "",
								bean.courseid + "", getGroup().Useranswer,
								getGroup().QuestionGroupId + "",
								getGroup().QType + "", mContext);
					}
					shoucang1.setText("取消收藏");
					Picasso.with(mContext).load(R.drawable.yishoucang)
							.into(shoucangiv);
					isShoucang = true;
					getGroup().iscol = 1;
				}
			}
		});
		// The add-to-wrong-book button starts visible here and is hidden again below when the
		// answer matches or a reason tag already exists.
		jiaru.setVisibility(View.VISIBLE);
		QuestionGroup g = getGroup();
		if (getGroup().Useranswer.equals("")) {// 是否空白
			zq.setVisibility(View.GONE);
		}

		// Exact comparison of two strings in the same ':'-joined index form, e.g. Answer "0:2"
		// against Useranswer "0:2". An empty Useranswer against a non-empty Answer takes the wrong
		// branch, colouring the user's answer red.
		if (getGroup().Answer.equals(getGroup().Useranswer)) {
			jiaru.setVisibility(View.GONE);
			Picasso.with(mContext).load(R.drawable.zhenque_icon).into(zq);
		} else {// 答案错误
			youranswer.setTextColor(Color.parseColor("#ef2b2b"));
			Picasso.with(mContext).load(R.drawable.cuowu_icon_jiexi).into(zq);// 错的
			// The reason tag is considered only for a done question or when bean.isError is set
			// and the bean's title is that exact browsing title; an errortagid of 0 means no tag
			// was chosen yet and hides the reason row.
			if (getGroup().isDone|| (bean.isError && bean.tittle.equals("浏览错题"))) {
				if (getGroup().errortagid != 0) {
					jiaru.setVisibility(View.GONE);
					studyadvicecontent.setVisibility(View.GONE);
					studyadvice.setVisibility(View.GONE);
					// Tags 1 to 5 each set chooseId, so the edit popup later marks the same row,
					// plus an icon, a label and advice text; tag 5 shows the user's own
					// Errorcontent as its label. Any other value leaves the row unchanged.
					switch (getGroup().errortagid) {
					case 1:
						chooseId = 1;
						Picasso.with(mContext).load(R.drawable.buhui_icon)
								.into(ivrs);
						tvrs.setText("未学习相关知识点");
						studyadvicecontent.setText("");
						studyadvicecontent.setText("您太超前了！该题考核的是"
								+ getGroup().KenName + "，建议您重点学习下以上知识，一定会有好效果的哦！");

						break;
					case 2:
						chooseId = 2;
						Picasso.with(mContext).load(R.drawable.buqinxi_icon)
								.into(ivrs);
						tvrs.setText("学过了，但不知道如何解题");
						studyadvicecontent
								.setText("学无止境！该题考核的是"
										+ getGroup().KenName
										+ "，请注意知识的理解和运用。更多疑问，可关注官方微信公众号：示例学苑，定期有高频错题直播讲解哦！");
						break;
					case 3:
						chooseId = 3;
						Picasso.with(mContext).load(R.drawable.buqinxi_icon)
								.into(ivrs);
						tvrs.setText("题目概念有点混淆");
						studyadvicecontent
								.setText("学无止境！该题考核的是"
										+ getGroup().KenName
										+ "，请注意知识的理解和运用。更多疑问，可关注官方微信公众号：示例学苑，定期有高频错题直播讲解哦！");
						break;
					case 4:
						chooseId = 4;
						Picasso.with(mContext).load(R.drawable.taijz_icon)
								.into(ivrs);
						tvrs.setText("粗心大意了");
						studyadvicecontent.setText("注意力要集中哦！记住每提升一分注意力，就离成功更近一步！");
						break;
					case 5:
						chooseId = 5;
						Picasso.with(mContext).load(R.drawable.qita)
								.into(ivrs);
						tvrs.setText(getGroup().Errorcontent);
						studyadvicecontent.setText("您的反馈已经收到，您可关注官方微信公众号：示例学苑，定期有高频错题直播讲解哦！");
						break;
					default:
						break;
					}
				} else {
					reason.setVisibility(View.GONE);
				}
			}
		}
		layout_jx.setVisibility(View.VISIBLE);
		// 解析
		char[] ad = getGroup().Answer.toCharArray();
		// Turns the stored answer into letters: ':' becomes '、', digits 0 to 3 map directly and
		// any other digit d becomes 'A' + d, so "0:2" gives "A、C" and "5" gives "F". Other
		// characters are dropped, and the '、' separators become spaces before display, giving "A
		// C".
		String answer = "";
		for (int j = 0; j < ad.length; j++) {
			String a = String.valueOf(ad[j]);
			switch (a) {
			case ":":
				answer = answer + "、";
				break;
			case "0":
				answer = answer + "A";
				break;
			case "1":
				answer = answer + "B";
				break;
			case "2":
				answer = answer + "C";
				break;
			case "3":
				answer = answer + "D";
				break;
			default:
				if (Character.isDigit(ad[j]))
					answer = answer + (char) ('A' + ad[j] - '0');
				break;
			}
		}
		String useranswer = "";
		// Same conversion for the user's answer, but each digit also marks that option in the
		// adapter so the list shows what was picked; outside isJieXi mode this also re-adds the
		// index to check when it was not already marked.
		if (g.Useranswer != "") {

			char[] aduse = getGroup().Useranswer.toCharArray();
			for (int j = 0; j < aduse.length; j++) {
				String a = String.valueOf(aduse[j]);
				switch (a) {
				case ":":
					useranswer = useranswer + "、";
					break;
				case "0":
					useranswer = useranswer + "A";
					adapter.setOnItemCheck(0);

					break;
				case "1":

					useranswer = useranswer + "B";
					adapter.setOnItemCheck(1);
					break;
				case "2":
					useranswer = useranswer + "C";
					adapter.setOnItemCheck(2);
					break;
				case "3":
					useranswer = useranswer + "D";
					adapter.setOnItemCheck(3);
					break;
				default:
					if (Character.isDigit(aduse[j])) {
						useranswer = useranswer + (char) ('A' + aduse[j] - '0');
						adapter.setOnItemCheck(aduse[j] - '0');
					}
					break;
				}
			}
			// One refresh after all picks, on top of the refresh setOnItemCheck makes after each
			// call.
			adapter.notifyDataSetChanged();
		}

		// Normalises the analysis HTML: closing </p> and </div> tags become line breaks, opening
		// <p> tags are dropped, trailing line breaks are trimmed and the rest become <br>. For
		// "<p>a</p><p>b</p>" this gives "a\nb\n", then "a\nb", then "a<br>b".
		String st = getGroup().Analysis;
		st = st.replace("</p>", "\n").replace("</div>", "\n").replace("<p>", "");
		while (st.length() > 0 && st.substring(st.length() - 1).equals("\n")) {
			st = st.substring(0, st.length() - 1);
		}
		String str = st.replace("\n", "<br>");
		// A trailing nine-character "<br><br/>" is cut off before the text is wrapped in an HTML
		// page; the stylesheet link from the app's assets is then spliced in just before </head>.
		String mm = "<html><head></head><body style='margin-left:0px;'>"
				+ "<div >"
				+ ((str.length() > 9 && str.substring(str.length() - 9).equals(
						"<br><br/>")) ? str
						.substring(0, str.length() - 9) : str) + "</div>"
				+ "</body></html>";
		String mycss = "<link href=\"file:///android_asset/fonts/myfont.css\" rel=\"stylesheet\" type=\"text/css\"/>";
		mm = mm.replace("</head>", mycss + "\n</head>");

		// The page is rendered through Html.fromHtml into a TextView, with ImageGetterUtils
		// supplying any inline images.
		tvshitijiexis.setText(Html.fromHtml(mm,
				new ImageGetterUtils.MyImageGetter(mcontext, tvshitijiexis), null));
		tvshitijiexis.setVisibility(View.VISIBLE);
		// Once the analysis is shown the submit button is hidden, and an empty user answer is
		// displayed with the placeholder text below instead of an empty field.
		submitduo.setVisibility(View.GONE);
		if (useranswer.equals("")) {
			useranswer = "未作答";
		}
		useranswer = Utils.removesameString(useranswer);
		useranswer=useranswer.replace("、", " ");
		youranswer.setText(useranswer);
		answer=answer.replace("、", " ");
		correctanswer.setText(answer);
		WebSettings settings = shitijiexi.getSettings();
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		settings.setJavaScriptEnabled(true);
		// zitiset chooses the size of every analysis text: 0 gives 15, 1 gives 12 and any other
		// value 17, the same sizes the adapter's getView uses for option text. The WebView only
		// switches between its NORMAL and SMALLER presets.
		if (SubjectActivity.zitiset == 0) {
			settings.setTextSize(WebSettings.TextSize.NORMAL);
			zhishidian.setTextSize(15);
			shitijiexi0.setTextSize(15);
			zhishidian0.setTextSize(15);
			youranswer.setTextSize(15);
			correctanswer.setTextSize(15);
			studyadvice.setTextSize(15);
			studyadvicecontent.setTextSize(15);
			tvsp.setTextSize(15);
			tvshitijiexis.setTextSize(15);
		} else if (SubjectActivity.zitiset == 1) {
			settings.setTextSize(WebSettings.TextSize.SMALLER);
			zhishidian.setTextSize(12);
			shitijiexi0.setTextSize(12);
			zhishidian0.setTextSize(12);
			youranswer.setTextSize(12);
			correctanswer.setTextSize(12);
			studyadvice.setTextSize(12);
			studyadvicecontent.setTextSize(12);
			tvsp.setTextSize(12);
			tvshitijiexis.setTextSize(12);
		} else {
			settings.setTextSize(WebSettings.TextSize.NORMAL);
			zhishidian.setTextSize(17);
			shitijiexi0.setTextSize(17);
			zhishidian0.setTextSize(17);
			youranswer.setTextSize(17);
			correctanswer.setTextSize(17);
			studyadvice.setTextSize(17);
			studyadvicecontent.setTextSize(17);
			tvsp.setTextSize(17);
			tvshitijiexis.setTextSize(17);
		}
		// The video button and its label appear only for a non-null, non-empty VedioUrl, the value
		// the button's click handler in initData cuts the video id from.
		if (getGroup().VedioUrl == null || getGroup().VedioUrl.equals("")) {
			button.setVisibility(View.GONE);
			tvsp.setVisibility(View.GONE);
		} else {
			button.setVisibility(View.VISIBLE);
			tvsp.setVisibility(View.VISIBLE);
		}
		zhishidian.setText(getGroup().KenName);
	}

	/**
	 * Builds the page once options are parsed: sets the question counter, looks up every view,
	 * wires all listeners, creates the adapter, then restores earlier state by
	 * SubjectActivity.typeset and isJieXi. It runs on each resume through onPostExecute, so
	 * listeners and the adapter are replaced each time while list, num and check keep their
	 * contents.
	 */
	@Override
	public void initData() {

		SubjectActivity.mViewPager.getCurrentItem();
		// With a single page the counter reads 1/1; otherwise it shows the group's qidx over
		// SubjectActivity.size, e.g. 3/20.
		if (SubjectActivity.viewSize != 1)
			tvtishu.setText(getGroup().qidx + "/" + SubjectActivity.size);
		else
			tvtishu.setText("1/1");
		mGridView = (MyListView) viewById(R.id.mGridView);
		jiaru = (FloatingActionButton) viewById(R.id.jiarucuoti);
		layout_jx = viewById(R.id.layout_jx);
		layout_jx.setVisibility(View.GONE);
		youranswer = (TextView) viewById(R.id.youranswer);
		correctanswer = (TextView) viewById(R.id.correctanswer);
		zq = (ImageView) viewById(R.id.iv_zq);
		button = (TextView) viewById(R.id.btn_sp);
		tvsp = (TextView) viewById(R.id.tvsp);
		submitduo = (Button) viewById(R.id.submit_duo);
		button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Takes everything after the first '=' as the video id, e.g. "play?vid=abc" gives
				// "abc"; with no '=' indexOf returns -1 and the whole string is used.
				int a = getGroup().VedioUrl.indexOf("=");
				String videoId = getGroup().VedioUrl.substring(a + 1);
				VideoActicity_jiexi.openVideo(mContext, videoId);
			}
		});

		jiaru.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopwindow();

			}
		});
		shitijiexi = (WebView) viewById(R.id.shitijiexi);
		tvshitijiexis = (TextView) viewById(R.id.tvshitijiexi);
		zhishidian = (TextView) viewById(R.id.zhishidian);
		shitijiexi0 = (TextView) viewById(R.id.shitijiexi0);
		zhishidian0 = (TextView) viewById(R.id.zhishidian0);
		reason = (RelativeLayout) viewById(R.id.wrongreason);
		studyadvicecontent = (TextView) viewById(R.id.studyadvicecontent);
		studyadvice = (TextView) viewById(R.id.studyadvice);
		ivrs = (ImageView) viewById(R.id.iv_rs);
		ders = (ImageView) viewById(R.id.de_rs);
		tvrs = (TextView) viewById(R.id.tv_rs);
		// Same stage id rule as submitWrong and update: structid for bean.type 0, plateid for any
		// other type.
		if(bean.type==0){
			stageid=bean.structid;
		}else{
			stageid=bean.plateid;
		}
		shoucang1 = (TextView) viewById(R.id.shoucang);
		shoucangiv = (ImageView) viewById(R.id.iv_shoucang);
		rlshoucang = (RelativeLayout) viewById(R.id.rl_shoucang);
		rlshoucang.requestFocus();
		rlshoucang.setVisibility(View.GONE);
		jiaru.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopwindow();

			}
		});
		// Tapping an existing reason opens the edit popup, whose rows call update; the jiaru
		// button opens the add popup, whose rows call submitWrong.
		reason.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopwindow2();
			}
		});
		// Submit stores and grades the current picks, then decides between moving on, showing the
		// analysis and offering to hand in.
		submitduo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// p indexes MyApplication.ti1 and starts as the pager position. Any entry marked
				// isjia forces it to 1, and a ti1 with one entry forces 0; that last check wins
				// because it runs after.
				int p = SubjectActivity.mViewPager.getCurrentItem();
				boolean isjiati = false;
				for (QuestionGroup g : MyApplication.ti1) {
					if (g.isjia == true) {
						isjiati = true;
					}
				}
				if(isjiati) p=1;
				if(MyApplication.ti1.size()==1){
					p=0;
				}
				// With picks, the sorted indices go to both the ti1 entry at p and the current
				// group, e.g. check ["2","0"] sorts to ["0","2"] and becomes "0:2". The cases for
				// one to four picks give the same string as the general loop.
				if (check.size() > 0) {
					MyApplication.ti1.get(p).isDone = true;
					getGroup().isDone=true;

					Collections.sort(check);
					// All picks are ':'-joined in sorted order.
					switch (check.size()) {
					case 1:
						MyApplication.ti1.get(p).Useranswer = check.get(0);
						getGroup().Useranswer=check.get(0);
						break;
					case 2:
						MyApplication.ti1.get(p).Useranswer = check.get(0)
								+ ":" + check.get(1);
						getGroup().Useranswer=check.get(0)+ ":" + check.get(1);
						break;
					case 3:
						MyApplication.ti1.get(p).Useranswer = check.get(0)
								+ ":" + check.get(1) + ":" + check.get(2);
						getGroup().Useranswer=check.get(0)
								+ ":" + check.get(1) + ":" + check.get(2);
						break;
					case 4:
						MyApplication.ti1.get(p).Useranswer = check.get(0)
								+ ":" + check.get(1) + ":" + check.get(2) + ":"
								+ check.get(3);
						getGroup().Useranswer=check.get(0)
								+ ":" + check.get(1) + ":" + check.get(2) + ":"
								+ check.get(3);
						break;

					default:
						String all = check.get(0);
						for (int k = 1; k < check.size(); k++) {
							all = all + ":" + check.get(k);
						}
						MyApplication.ti1.get(p).Useranswer = all;
						getGroup().Useranswer = all;
						break;
					}
				} else {
					// Without picks only the ti1 entry is cleared; the current group keeps what
					// the item click handler left, which already cleared it when the last pick was
					// removed.
					MyApplication.ti1.get(p).isDone = false;
					MyApplication.ti1.get(p).Useranswer = "";
				}
				// Grading strips the separators from both sides, so "0:2" and "0:2" compare as
				// "02"; a match sets iserror to 1 and a mismatch to 2. An empty answer skips
				// grading and leaves iserror unchanged. The item click path compares the strings
				// with separators kept.
				if(MyApplication.ti1.get(p).Useranswer!=""){
				if (getGroup().Answer.replace(":", "").equals(MyApplication.ti1.get(p).Useranswer.replace(":", ""))) {
					MyApplication.ti1.get(p).iserror = 1;
				} else {
					MyApplication.ti1.get(p).iserror = 2;
				}
				}
				// Ordinary questions. Before the last page: typeset 1 shows the analysis and locks
				// the list only for a wrong answer and otherwise moves to p + 1, typeset 2 always
				// shows the analysis, and any other typeset just moves on. On the last page the
				// same choices end in the hand-in dialog instead of moving.
				if (getGroup().QType != 9) {
					if (p + 1 != (SubjectActivity.viewSize)) {
						if (SubjectActivity.typeset == 1) {

							if (getGroup().iserror == 2) {
								showJiexiView();
								mGridView.setEnabled(false);
							} else {
								SubjectActivity.mViewPager.setCurrentItem(p + 1);
							}
						} else if (SubjectActivity.typeset == 2) {
							showJiexiView();
							mGridView.setEnabled(false);
						} else {
							SubjectActivity.mViewPager.setCurrentItem(p + 1);
						}
					} else {
						if (SubjectActivity.typeset == 1) {

							if (getGroup().iserror == 2) {
								showJiexiView();
								mGridView.setEnabled(false);
								openLastDialog();
							} else {
								openLastDialog();
							}
						} else if (SubjectActivity.typeset == 2) {
							showJiexiView();
							mGridView.setEnabled(false);
							openLastDialog();						// 最后一题 弹出交卷提醒	
						} else {
							openLastDialog();
							mGridView.setEnabled(false);
						}
					}
					// When an entry marked isjia exists the hand-in dialog is also opened after
					// the navigation above.
					if(isjiati) openLastDialog();
				} else {
					// QType 9 questions sit inside a nested pager: every ti1 entry whose Id equals
					// this group's QuestionGroupId or SID is marked done before the inner pager of
					// the SubjectJSFXView on outer page p is stepped.
					for (QuestionGroup g : MyApplication.ti1) {
						if (g.Id == getGroup().QuestionGroupId
								|| g.Id == getGroup().SID)
							g.isDone = true;
					}
					
					try {
						if (SubjectActivity.mPageViews.size() == 1) {
							p = 0;
						}
						// The outer page at p must host a SubjectJSFXView; if the cast or any step
						// below throws, the catch shows a toast with the page count and p instead
						// of crashing.
						SubjectJSFXView duo1 = (SubjectJSFXView) SubjectActivity.mPageViews
								.get(p).getChildView();
						int pp = duo1.mViewPager.getCurrentItem();
						// Not the last outer page. Before the inner pager's last page the typeset
						// rules match the ordinary case but step the inner pager. On the inner
						// last page, && binds tighter than ||, so the outer pager advances when
						// typeset is 0, or when typeset is 1 and the question is done and right;
						// every other case shows the analysis.
						if (p + 1 != (SubjectActivity.viewSize)) {
							if (pp + 1 != duo1.viewSize) {
								if (SubjectActivity.typeset == 1) {
									mGridView.setEnabled(false);
									if (getGroup().iserror == 2) {
										showJiexiView();
									} else {
										duo1.mViewPager
												.setCurrentItem(pp + 1);
									}
								} else if (SubjectActivity.typeset == 2) {
									showJiexiView();
									mGridView.setEnabled(false);
								} else {
									duo1.mViewPager.setCurrentItem(pp + 1);
								}
							} else if (getGroup().isDone && getGroup().iserror == 1
									&& SubjectActivity.typeset == 1 || SubjectActivity.typeset == 0) {
								SubjectActivity.mViewPager.setCurrentItem(p + 1);
							} else {
								showJiexiView();
								mGridView.setEnabled(false);
							}
							// With an isjia entry present the same decision is taken again, but
							// the inner last page ends in the hand-in dialog rather than advancing
							// the outer pager.
							if (isjiati) {
								if (pp + 1 != duo1.viewSize) {
									if (SubjectActivity.typeset == 1) {
										mGridView.setEnabled(false);
										if (getGroup().iserror == 2) {
											showJiexiView();
										} else {
											duo1.mViewPager
													.setCurrentItem(pp + 1);
										}
									} else if (SubjectActivity.typeset == 2) {
										showJiexiView();
										mGridView.setEnabled(false);
									} else {
										duo1.mViewPager
												.setCurrentItem(pp + 1);
									}
								} else if (getGroup().isDone
										&& getGroup().iserror == 1
										&& SubjectActivity.typeset == 1
										|| SubjectActivity.typeset == 0) {
									openLastDialog();
								} else {
									showJiexiView();
									mGridView.setEnabled(false);
									openLastDialog();
								}
							}
						} else {
							if (pp + 1 != duo1.viewSize) {
								if (SubjectActivity.typeset == 1) {

									mGridView.setEnabled(false);
									if (getGroup().iserror == 2) {
										showJiexiView();
									} else {
										duo1.mViewPager.setCurrentItem(pp + 1);
									}
								} else if (SubjectActivity.typeset == 2) {
									showJiexiView();
									mGridView.setEnabled(false);
								} else {
									duo1.mViewPager.setCurrentItem(pp + 1);
								
								}
							} else if (getGroup().isDone
									&& getGroup().iserror == 1
									&& SubjectActivity.typeset == 1 || SubjectActivity.typeset == 0) {
								openLastDialog();
							} else {
								showJiexiView();
								mGridView.setEnabled(false);
								openLastDialog();// 最后一题 弹出交卷提醒
							}
						}
					} catch (Exception e) {
						ToastUtil.show(mContext,"mviewpager.size"+SubjectActivity.mPageViews.size()+"---current"+p);
					}

				}
				// Runs after every submit, whichever branch was taken, so a right answer is queued
				// in removeStr before the user moves on.
				removerightwrong();
			}
		});
		ders.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removal asks for confirmation first; only the confirm button sends the request,
				// and only a result of 0 changes any local state.
				final CustomDialog.Builder builder = new CustomDialog.Builder(
						mContext);
				builder.setMessage("确认移除吗");
				builder.setTitle("提示");
				builder.setPositiveButton("确定",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								OkGoUtils.getInstance().removeerrorquestion(MyApplication.CallResult.appkey, bean.packageId, stageid, getGroup().Id+"", MyApplication.CallResult.id+"", new OkGoUtils.HttpEngineListener() {
									
									@Override
									public boolean onSuccess(String result, HashMap<String, Object> hash) {
										ResultBean resultBean = JsonUtil.parseJsonToBean(
												result, ResultBean.class);
										if (resultBean.result==0) {//success
											// On success the tag is cleared and chooseId reset, so
											// the reason row and advice disappear and the edit
											// popup would mark no row.
											getGroup().errortagid = 0;
											chooseId = -1;
											reason.setVisibility(View.GONE);
											studyadvicecontent.setVisibility(View.GONE);
											studyadvice.setVisibility(View.GONE);
											// m counts ti1 entries sharing this group's SID; more
											// than one sets isExist, which keeps the parent entry
											// whose Id equals SID when this question is taken out
											// below.
											int m = 0;
											for (QuestionGroup g : MyApplication.ti1) {
												if (g.SID == getGroup().SID) {
													m++;
												}
											}
											if (m != 1) {
												isExist = true;
											}

											// When bean.isError is set, this question and every
											// entry marked isjia are removed from ti1 through the
											// iterator, which allows deleting while looping; the
											// parent entry whose Id equals SID goes too when
											// isExist is false.
											if (bean.isError) {
												for (Iterator<QuestionGroup> it = MyApplication.ti1
														.iterator(); it
														.hasNext();) {
													QuestionGroup g = it
															.next();
													if (g.Id == getGroup().Id
															|| g.isjia == true) {

														it.remove();
														continue;
													}
													if (!isExist) {
														if (g.Id == getGroup().SID) {
															it.remove();

														}
													}

												}
												// The page list is rebuilt from the remaining
												// entries: qid is renumbered from 1, QType 1, 2, 3,
												// 5, 12 and 10 get a type name and a BaseSubView,
												// QType 3 also gets a fixed two-option SOption, and
												// entries of any other type get no page.
												SubjectActivity.mPageViews.clear();
												if (SubjectActivity.mPageViews
														.size() == 0) {
													int i = 0;
													for (QuestionGroup g : MyApplication.ti1) {
														if (bean.isError)
															g.QtypeName = g.qtName;
														i++;
														g.qid = i;
														if (g.QType == 1) {
															g.uQuestionType = "singleChoose";
															SubjectActivity.mPageViews
																	.add(new BaseSubView(
																			mcontext,
																			g,
																			bean));
														} else if (g.QType == 2) {
															g.uQuestionType = "multiSelect";
															SubjectActivity.mPageViews
																	.add(new BaseSubView(
																			mcontext,
																			g,
																			bean));
														} else if (g.QType == 3) {
															g.uQuestionType = "judgement";
															g.SOption = "正确|错误";
															SubjectActivity.mPageViews
																	.add(new BaseSubView(
																			mcontext,
																			g,
																			bean));
														} else if (g.QType == 5) {
															g.uQuestionType = "caseAnalysis";
															SubjectActivity.mPageViews
																	.add(new BaseSubView(
																			mcontext,
																			g,
																			bean));
														} else if (g.QType == 12) {
															g.uQuestionType = AppConfig.TYPE_JD;
															SubjectActivity.mPageViews
																	.add(new BaseSubView(
																			mcontext,
																			g,
																			bean));
														} else if (g.QType == 10) {
															g.uQuestionType = "fuhejianda";
															SubjectActivity.mPageViews
																	.add(new BaseSubView(
																			mcontext,
																			g,
																			bean));
														}
													}

													// With no pages left mcontext.fanhuitask is called
													// with the bean. A single page gets a new group
													// marked isjia appended to ti1 and to the pages,
													// with paging switched off and the counter fixed at
													// 1/1; more pages just get a new adapter and page 0.
													SubjectActivity.viewSize = SubjectActivity.mPageViews
															.size();
													 if(SubjectActivity.viewSize==0){
														 mcontext.fanhuitask(bean);
													 }
													 if(SubjectActivity.viewSize==1){
														 QuestionGroup g=new QuestionGroup();
														 g.isjia=true;
														 MyApplication.ti1.add(g);
														 SubjectActivity.mPageViews.add(new BaseSubView(
																 mcontext,
																	g));
														 GuidePageAdapter vpAdapter = new GuidePageAdapter(
																	SubjectActivity.mPageViews);
																SubjectActivity.mViewPager.setAdapter(vpAdapter);
														SubjectActivity.mViewPager.setCurrentItem(1);
														
														 SubjectActivity.mViewPager.setCurrentItem(0);
														tvtishu.setText("1/1");
														SubjectActivity.mViewPager.setPagingEnabled(false);
													 }else{
														 GuidePageAdapter vpAdapter = new GuidePageAdapter(
															SubjectActivity.mPageViews);
														SubjectActivity.mViewPager.setAdapter(vpAdapter);
														SubjectActivity.mViewPager.setCurrentItem(1);
														
														 SubjectActivity.mViewPager.setCurrentItem(0); 
													 }
												}
											}
										}else{
											ToastUtil.show(mContext, resultBean.message);
										}
										return false;
									}
									
									@Override
									public void onErroe(Call call, Exception e) {
										
									}
								});
								
							}
						});
				// Cancelling only closes the dialog; nothing is sent.
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}
		});

		// The add-to-wrong-book button stays hidden until showJiexiView decides on it.
		jiaru.setVisibility(View.GONE);
		// Any exception while sizing the list is ignored, leaving its height as laid out.
		try {
			setListViewHeightBasedOnChildren(mGridView);
		} catch (Exception e) {
		}

		// Submit starts disabled; the item click handler enables it once at least one option is
		// picked and disables it again when none is.
		submitduo.setEnabled(false);
		adapter = new SubjectDuoAdapter(mContext);
		mGridView.setAdapter(adapter);
		// Each tap toggles one option in both num (1-based) and check (0-based text), e.g. tapping
		// C adds 3 and "2", and tapping it again removes both. num.remove is given a boxed Integer
		// so List.remove(Object) removes that value; an int argument would remove by position
		// instead.
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (num.contains(position + 1)) {
					num.remove(new Integer(position + 1));
					list.get(position).isCheck = false;
				} else {
					num.add(position + 1);
					list.get(position).isCheck = true;
				}
				if (check.contains("" + position)) {
					check.remove("" + position);
				} else {
					check.add("" + position);
				}
				// For ordinary questions the answer is written to the ti1 entry at p as on submit,
				// the submit button is turned green and enabled, and the group is marked done;
				// with no picks left the entry and the group are both cleared and the button
				// greyed.
				if (getGroup().QType != 9) {
					int p = SubjectActivity.mViewPager.getCurrentItem();
					if (MyApplication.ti1.size() == 1) {
						p = 0;
					}
					if (check.size() > 0) {
						submitduo.setTextColor(Color.parseColor("#38c860"));
						submitduo
								.setBackgroundResource(R.drawable.button_submit);
						submitduo.setEnabled(true);
						MyApplication.ti1.get(p).isDone = true;
						getGroup().isDone=true;

						Collections.sort(check);
						switch (check.size()) {
						case 1:
							MyApplication.ti1.get(p).Useranswer = check.get(0);
							getGroup().Useranswer=check.get(0);
							break;
						case 2:
							MyApplication.ti1.get(p).Useranswer = check.get(0)
									+ ":" + check.get(1);
							getGroup().Useranswer=check.get(0)
									+ ":" + check.get(1);
							break;
						case 3:
							MyApplication.ti1.get(p).Useranswer = check.get(0)
									+ ":" + check.get(1) + ":" + check.get(2);
							getGroup().Useranswer=check.get(0)
									+ ":" + check.get(1) + ":" + check.get(2);
							break;
						case 4:
							MyApplication.ti1.get(p).Useranswer = check.get(0)
									+ ":" + check.get(1) + ":" + check.get(2)
									+ ":" + check.get(3);
							getGroup().Useranswer=check.get(0)
									+ ":" + check.get(1) + ":" + check.get(2)
									+ ":" + check.get(3);
							break;

						default:
							String all = check.get(0);
							for (int k = 1; k < check.size(); k++) {
								all = all + ":" + check.get(k);
							}
							MyApplication.ti1.get(p).Useranswer = all;
							getGroup().Useranswer = all;
							break;
						}

					} else {
						submitduo.setEnabled(false);
						MyApplication.ti1.get(p).isDone = false;
						MyApplication.ti1.get(p).Useranswer = "";
						getGroup().isDone = false;
						getGroup().Useranswer = "";
						submitduo
								.setTextColor(Color.parseColor("#666666"));
						submitduo
								.setBackgroundResource(R.drawable.button_submit_hui);
					}
					// Here grading compares the ':'-joined strings as they are, e.g. "0:2" against
					// "0:2"; an empty answer leaves iserror unchanged.
					if(MyApplication.ti1.get(p).Useranswer!=""){
					if (getGroup().Answer.equals(MyApplication.ti1.get(p).Useranswer)) {
						MyApplication.ti1.get(p).iserror = 1;
					} else {
						MyApplication.ti1.get(p).iserror = 2;
					}
					}
				} else {// 复合
					// QType 9: the answer goes to every ti1 entry with this group's Id rather than
					// to a pager index, and the grade is stored on the current group itself.
					if (check.size() > 0) {
						submitduo.setTextColor(Color.parseColor("#38c860"));
						submitduo
								.setBackgroundResource(R.drawable.button_submit);
						submitduo.setEnabled(true);
						getGroup().isDone=true;
						Collections.sort(check);
						for (QuestionGroup g : MyApplication.ti1) {
							if (g.Id==getGroup().Id) {
								switch (check.size()) {
								case 1:
									g.Useranswer = check.get(0);
									getGroup().Useranswer=check.get(0);
									break;
								case 2:
									g.Useranswer = check.get(0)
											+ ":" + check.get(1);
									getGroup().Useranswer=check.get(0)
											+ ":" + check.get(1);
									break;
								case 3:
									g.Useranswer = check.get(0)
											+ ":" + check.get(1) + ":" + check.get(2);
									getGroup().Useranswer=check.get(0)
											+ ":" + check.get(1) + ":" + check.get(2);
									break;
								case 4:
									g.Useranswer = check.get(0)
											+ ":" + check.get(1) + ":" + check.get(2)
											+ ":" + check.get(3);
									getGroup().Useranswer=check.get(0)
											+ ":" + check.get(1) + ":" + check.get(2)
											+ ":" + check.get(3);
									break;

								default:
									String all = check.get(0);
									for (int k = 1; k < check.size(); k++) {
										all = all + ":" + check.get(k);
									}
									g.Useranswer = all;
									getGroup().Useranswer = all;
									break;
								}
							}
						}
						if(getGroup().Useranswer.equals(getGroup().Answer)){
							getGroup().iserror=1;
						}else{
							getGroup().iserror=2;
						}
					} else {
						// With no picks the group is unmarked and its answer emptied; ti1 entries
						// are not touched on this path.
						submitduo.setEnabled(false);
						getGroup().isDone=false;
						submitduo
						.setTextColor(Color.parseColor("#666666"));
						submitduo
						.setBackgroundResource(R.drawable.button_submit_hui);
					 getGroup().Useranswer="";
					}

				}
				// Redraws the rows so the toggled option changes colour.
				adapter.notifyDataSetChanged();
			}
		});
		// Under typeset 1 or 2 a question already done opens straight into its analysis with the
		// list locked.
		if (SubjectActivity.typeset == 1) {
			if (getGroup().isDone) {
				showJiexiView();
				mGridView.setEnabled(false);
			}
		}else if (SubjectActivity.typeset==2 ){
			if (getGroup().isDone) {
				showJiexiView();
				mGridView.setEnabled(false);
			}
		}
		// In isJieXi mode the analysis is shown and the adapter's isEnabled returns false for
		// every row, so options cannot be tapped.
		if (MyApplication.getInstance().isJieXi) {
			showJiexiView();
		} else {
			Log.e("小题", getGroup().Useranswer);
			// For isXiao groups not flagged isxianshi, earlier picks are put back on the list;
			// setOnItemCheck also re-adds them to check, so a later submit includes them.
			if (!getGroup().isxianshi) {
				if (getGroup().isXiao && getGroup().Useranswer != "") {
					char[] aduse = getGroup().Useranswer.toCharArray();
					for (int j = 0; j < aduse.length; j++) {
						String a = String.valueOf(aduse[j]);
						switch (a) {
						case ":":
							break;
						case "0":
							adapter.setOnItemCheck(0);

							break;
						case "1":
							adapter.setOnItemCheck(1);
							break;
						case "2":
							adapter.setOnItemCheck(2);
							break;
						case "3":
							adapter.setOnItemCheck(3);
							break;
						default:
							if (Character.isDigit(aduse[j]))
								adapter.setOnItemCheck(aduse[j] - '0');
							break;
						}
					}
					adapter.notifyDataSetChanged();
				}
			}
			// typeset 1: a done question hides submit, locks the list and shows its picks. typeset
			// 0: a done question keeps submit enabled and the list editable, so the restored picks
			// can still be changed.
			if (SubjectActivity.typeset == 1) {
				if (getGroup().isDone) {
					submitduo.setVisibility(View.GONE);
					mGridView.setEnabled(false);
					if (getGroup().Useranswer != "") {
						char[] aduse = getGroup().Useranswer.toCharArray();
						for (int j = 0; j < aduse.length; j++) {
							String a = String.valueOf(aduse[j]);
							switch (a) {
							case ":":
								break;
							case "0":
								adapter.setOnItemCheck(0);

								break;
							case "1":
								adapter.setOnItemCheck(1);
								break;
							case "2":
								adapter.setOnItemCheck(2);
								break;
							case "3":
								adapter.setOnItemCheck(3);
								break;
							default:
								if (Character.isDigit(aduse[j]))
									adapter.setOnItemCheck(aduse[j] - '0');
								break;
							}
						}
						adapter.notifyDataSetChanged();
					}
				}
			}else if (SubjectActivity.typeset==0){
				if (getGroup().isDone) {
					submitduo.setTextColor(Color.parseColor("#38c860"));
					submitduo
							.setBackgroundResource(R.drawable.button_submit);
					submitduo.setEnabled(true);
					mGridView.setEnabled(true);
					if (getGroup().Useranswer != "") {
						char[] aduse = getGroup().Useranswer.toCharArray();
						for (int j = 0; j < aduse.length; j++) {
							String a = String.valueOf(aduse[j]);
							switch (a) {
							case ":":
								break;
							case "0":
								adapter.setOnItemCheck(0);

								break;
							case "1":
								adapter.setOnItemCheck(1);
								break;
							case "2":
								adapter.setOnItemCheck(2);
								break;
							case "3":
								adapter.setOnItemCheck(3);
								break;
							default:
								if (Character.isDigit(aduse[j]))
									adapter.setOnItemCheck(aduse[j] - '0');
								break;
							}
						}
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
		MyLog.debug(getClass(), "===getGroup().isZ:" + getGroup().isZ + " getGroup().Useranswer:" + getGroup().Useranswer);
	}

	/**
	 * When bean.isError is set and bean.isliulanError is not, and only when
	 * MyApplication.CallResult.removeerror is 1, a right answer appends this question's Id to
	 * SubjectActivity.removeStr, comma-separated: "" becomes "12", then "12,15". jiaojuan copies
	 * the string into the bean on hand-in.
	 */
	private void removerightwrong() {
		SubjectActivity.mViewPager.getCurrentItem();
		if (bean.isError) {// 答案正确 在错题模式下 移除
			if (getGroup().Answer.equals(getGroup().Useranswer)) {
				if (!bean.isliulanError) {
					if (MyApplication.CallResult.removeerror == 1) {
						int m = 0;
						for (QuestionGroup g : MyApplication.ti1) {
							if (g.SID == getGroup().SID) {
								m++;
							}
						}
						if (m != 1) {
							isExist = true;
						}

						// The Id is appended once for each ti1 entry carrying it.
						if (bean.isError) {
							for (QuestionGroup g : MyApplication.ti1) {
								if (g.Id == getGroup().Id) {

									if (SubjectActivity.removeStr.equals("")) {
										SubjectActivity.removeStr = SubjectActivity.removeStr
												+ getGroup().Id;
									} else {
										SubjectActivity.removeStr = SubjectActivity.removeStr
												+ "," + getGroup().Id;
									}
								}

							}

						}
					}
				}
			}
		}
	}

	/**
	 * Asks whether to hand in on the last question; the confirm button runs jiaojuan with any
	 * exception printed rather than thrown, and the other button just closes the dialog.
	 */
	private void openLastDialog() {
		final CustomDialog.Builder builder = new CustomDialog.Builder(mcontext);
		builder.setMessage("当前已是最后一题，是否交卷");
		builder.setTitle("提示");
		builder.setPositiveButton("交卷",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						try {
							jiaojuan();
						} catch (Exception e) {
							e.printStackTrace();

						}
					}
				});
		builder.setNegativeButton("继续做题",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Hands the question list to the answer-card activity: removeStr is copied into the bean, a
	 * SubjectJSFXView on the current page refreshes its score, each ti1 entry gets now = -1 and
	 * the current one now = 1, and the list and bean go into the intent as Serializable extras.
	 * The isTest flag chooses DaTiKa, otherwise DaTiKa_timu.
	 */
	void jiaojuan() {

		bean.removeStr = SubjectActivity.removeStr;
		int p = SubjectActivity.mViewPager.getCurrentItem();
		// Same single-entry rule as submit: with one entry in ti1 the index is 0 whatever the
		// pager says.
		if(MyApplication.ti1.size()==1) p=0;
		if (SubjectActivity.mPageViews.get(p).getChildView() instanceof SubjectJSFXView) {
			((SubjectJSFXView) SubjectActivity.mPageViews.get(p).getChildView())
					.refreshscore();
		}
		List<QuestionGroup> list = new ArrayList<QuestionGroup>();
		if (!MyApplication.getInstance().isJieXi) {
			for (int i = 0; i < MyApplication.ti1.size(); i++) {
				MyApplication.ti1.get(i).now = -1;
				list.add(MyApplication.ti1.get(i));
			}
		}
		// Marks the current question in the list sent with the intent; the list holds the same
		// objects as ti1, so the marker is reset there once the activity has been started.
		list.get(p).now = 1;
		if (MyApplication.getInstance().isTest) {
			Intent intent = new Intent(mcontext, DaTiKa.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("dtList", (Serializable) list);
			bundle.putSerializable("finishbean", bean);
			intent.putExtras(bundle);
			mcontext.startActivity(intent);
		} else {
			Intent intent = new Intent(mcontext, DaTiKa_timu.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("dtList", (Serializable) list);
			bundle.putSerializable("finishbean", bean);
			intent.putExtras(bundle);
			mcontext.startActivity(intent);
		}
		MyApplication.ti1.get(p).now = -1;
	}

	/**
	 * 动态设置ListView的高度
	 * 
	 * @param listView
	 */
	public void setListViewHeightBasedOnChildren(ListView listView) {
		// Measures every row with an unspecified spec and sums their heights plus one divider
		// between each pair, e.g. four 100px rows with 2px dividers give 400 + 3 × 2 = 406px.
		// Without an adapter it returns and the height is left unchanged.
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	/**
	 * Adapter for the option rows: one row per entry of the outer list, a letter badge from the
	 * position and the option HTML as text. Selection colours come from the outer num list, and
	 * setOnItemCheck is how other code marks an option.
	 */
	class SubjectDuoAdapter extends BaseAdapter {
		private Context mContext;

		private boolean iKezuo;
		private int selectPositon = -1;
		public TreeMap<Integer, String> mCBFlag = null;
		List<String> checklist = new ArrayList<String>();

		public SubjectDuoAdapter(Context context) {
			this.mContext = context;
		}

		/**
		 * Marks option i as selected unless num already holds i + 1, so repeated restores add no
		 * duplicates. In isJieXi mode only num and isCheck change; otherwise check also gets the
		 * index, so restored picks become part of the answer submitted next. Ends with a redraw.
		 */
		public void setOnItemCheck(int i) {
			if (MyApplication.getInstance().isJieXi) {
				if (!num.contains(i + 1)) {
					num.add(new Integer(i + 1));
					list.get(i).isCheck = true;
				}
			} else {
				if ((SubjectActivity.typeset==1 && getGroup().iserror== 1) || (SubjectActivity.typeset==0 && getGroup().isDone)) {
					if (!num.contains(i + 1)) {
						num.add(new Integer(i + 1));
						list.get(i).isCheck = true;
						check.add("" + i);
					}
				} else {
					if (!num.contains(i + 1)) {
						num.add(new Integer(i + 1));
						list.get(i).isCheck = true;
						check.add("" + i);
					}
				}
			}
			notifyDataSetChanged();
		}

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

		/**
		 * Rows are recycled, so colours are set on every call: with no picks every row is reset to
		 * the plain style; otherwise the row whose position plus one is in num is highlighted and
		 * other rows are reset only when their isCheck is false. Example: num [1, 3] and position
		 * 2: the pass for 1 skips the reset because isCheck is true, and the pass for 3
		 * highlights.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_duoxuan, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (num != null && num.size() > 0) {
				for (Integer g : num) {
					if (position == g - 1) {
						holder.duo.setBackgroundResource(R.drawable.duoxuanti);
						holder.duo.setTextColor(Color.parseColor("#ffffff"));
					} else {
						if (!MyApplication.getInstance().isJieXi) {
							if (!list.get(position).isCheck) {
								holder.duo
										.setBackgroundResource(R.drawable.duoxuanti1);
								holder.duo.setTextColor(Color
										.parseColor("#333333"));
							}
						} else {
							if (!list.get(position).isCheck) {
								holder.duo
										.setBackgroundResource(R.drawable.duoxuanti1);
								holder.duo.setTextColor(Color
										.parseColor("#333333"));
							}

						}
					}

				}
			} else {
				holder.duo.setBackgroundResource(R.drawable.duoxuanti1);
				holder.duo.setTextColor(Color.parseColor("#333333"));
			}
			// 65 is the code of 'A', so position 0 shows A and position 2 shows C.
			holder.duo.setText("" + (char) (position + 65));

			ViewGroup.LayoutParams ivparams = holder.iv.getLayoutParams();
			// Option text follows the same zitiset sizes as the analysis, 15, 12 or 17; only the
			// largest also resizes the icon to 27dp square.
			if (SubjectActivity.zitiset == 0) {
				holder.tv_duoxuan.setTextSize(15);
			} else if (SubjectActivity.zitiset == 1) {
				holder.tv_duoxuan.setTextSize(12);
			} else {
				ivparams.height = DensityUtils.dp2px(MyApplication.getContext(),
						27);
				ivparams.width = DensityUtils.dp2px(MyApplication.getContext(),
						27);
				holder.iv.setLayoutParams(ivparams);
				holder.tv_duoxuan.setTextSize(17);
			}
			holder.tv_duoxuan
					.setText(Html.fromHtml(list.get(position).value));

			return convertView;
		}

		/**
		 * Rows are disabled in isJieXi mode, which keeps item clicks from reaching the listener
		 * set in initData.
		 */
		@Override
		public boolean isEnabled(int position) {
			if (MyApplication.getInstance().isJieXi)
				return false;
			else
				return true;
		}

		/**
		 * Caches the three child views found once per inflated row, stored as the row's tag.
		 */
		public class ViewHolder {
			TextView tv_duoxuan,duo;
			ImageView iv;
			View convertView;

			public ViewHolder(View itemView) {
				convertView = itemView;
				iv = (ImageView) convertView.findViewById(R.id.iv_duo);
				tv_duoxuan = (TextView) convertView
						.findViewById(R.id.tv_duoxuan);
				duo = (TextView) convertView.findViewById(R.id.duo);
			}
		}
	}

	private final int HANLDER_INIT = 1;

	/**
	 * A message whose what is HANLDER_INIT runs initData; the handler is built without a Looper
	 * argument, so it runs on the looper of the thread that creates this view.
	 */
	private Handler mHander = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			if (msg.what == HANLDER_INIT) {
				initData();
			}
		}
	};
	/**
	 * Set when more than one ti1 entry shares this group's SID; while true, removal keeps the
	 * parent entry with that SID.
	 */
	private boolean isExist;
	private boolean isChange;
	/**
	 * The reason tag 1 to 5 now shown, or -1 for none; the edit popup marks the matching row from
	 * it.
	 */
	private int chooseId = -1;

	/**
	 * 显示popWindow窗口
	 */
	public void showPopwindow2() {

		// Edit popup for an existing reason: the row matching chooseId gets its mark, and the
		// popup opens at the bottom with a translucent background while the activity window is
		// dimmed. Rows 1 to 4 redraw the reason and call update; row 5 sets isChange and opens the
		// free-text dialog.
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popwindow_choosewrong, null);

		if (chooseId == 1) {
			layout.findViewById(R.id.iv1).setVisibility(View.VISIBLE);
		} else if (chooseId == 2) {
			layout.findViewById(R.id.iv2).setVisibility(View.VISIBLE);
		} else if (chooseId == 3) {
			layout.findViewById(R.id.iv3).setVisibility(View.VISIBLE);
		} else if (chooseId == 4) {
			layout.findViewById(R.id.iv4).setVisibility(View.VISIBLE);
		} else if (chooseId == 5) {
			layout.findViewById(R.id.iv5).setVisibility(View.VISIBLE);
		}
		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);
		final PopupWindow window = new PopupWindow(layout,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		window.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		window.setBackgroundDrawable(dw);
		// The window stays dimmed to 0.7 until the dismiss listener below restores 1, so every way
		// of closing goes through window.dismiss.
		backgroundAlpha(0.7f);
		// 设置popWindow的显示和消失动画
		window.setAnimationStyle(R.style.mypopwindow_anim_style);
		// 在底部显示
		window.showAtLocation(layout, Gravity.BOTTOM, 0, 0);

		RelativeLayout wrong1 = (RelativeLayout) layout.findViewById(R.id.wrong1);
		RelativeLayout wrong2 = (RelativeLayout) layout.findViewById(R.id.wrong2);
		RelativeLayout wrong3 = (RelativeLayout) layout.findViewById(R.id.wrong3);
		RelativeLayout wrong4 = (RelativeLayout) layout.findViewById(R.id.wrong4);
		RelativeLayout wrong5 = (RelativeLayout) layout.findViewById(R.id.wrong5);
		Button cancel = (Button) layout.findViewById(R.id.btn_cancel);
		JustifyTextView jt = (JustifyTextView) layout.findViewById(R.id.jt);
		jt.setText(ToDBC("记录原因，关注官方微信：示例学苑，老师会定期讲解高频错题哦！"));
		wrong1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
				reason.setVisibility(View.VISIBLE);
				Picasso.with(mContext).load(R.drawable.buhui_icon).into(ivrs);
				tvrs.setText("未学习相关知识点");// 未学习相关知识点
				update("未学习相关知识点", 1);
				chooseId = 1;
				jiaru.setVisibility(View.GONE);
			}
		});
		wrong2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
				reason.setVisibility(View.VISIBLE);
				Picasso.with(mContext).load(R.drawable.buqinxi_icon)
						.into(ivrs);
				tvrs.setText("学过了，但不知道如何解题");
				update("学过了，但不知道如何解题", 2);
				chooseId = 2;
				jiaru.setVisibility(View.GONE);
			}
		});
		wrong3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				reason.setVisibility(View.VISIBLE);
				Picasso.with(mContext).load(R.drawable.weikanqintimu)
						.into(ivrs);
				tvrs.setText("题目概念有点混淆");
				update("题目概念有点混淆", 3);
				chooseId = 3;
				window.dismiss();
				jiaru.setVisibility(View.GONE);
			}
		});
		wrong4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				reason.setVisibility(View.VISIBLE);
				Picasso.with(mContext).load(R.drawable.taijz_icon).into(ivrs);
				tvrs.setText("粗心大意了");
				update("粗心大意了", 4);
				chooseId = 4;
				window.dismiss();
				jiaru.setVisibility(View.GONE);
			}
		});
		wrong5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isChange = true;
				qita();
				window.dismiss();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});

		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				System.out.println("popWindow消失");
				backgroundAlpha(1f);
			}
		});
		
		 // Touches on the popup's own layout close it; returning false leaves the event
		 // unconsumed.
		 layout.setOnTouchListener(new View.OnTouchListener() {
			 
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (window.isShowing()) {
						window.dismiss();
					}
					return false;
				}
			});
	}
	
	/**
	 * Add popup for a first reason: same layout and dimming as showPopwindow2 but with no row
	 * pre-marked; rows 1 to 4 call submitWrong, and row 5 clears isChange before opening the
	 * free-text dialog.
	 */
	@Override
	public void showPopwindow() {

		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.popwindow_choosewrong, null);

		layout.setFocusable(true);
		layout.setFocusableInTouchMode(true);
		final PopupWindow window = new PopupWindow(layout,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		window.setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		window.setBackgroundDrawable(dw);
		backgroundAlpha(0.7f);
		// 设置popWindow的显示和消失动画
		window.setAnimationStyle(R.style.mypopwindow_anim_style);
		// 在底部显示
		window.showAtLocation(layout, Gravity.BOTTOM, 0, 0);

		RelativeLayout wrong1 = (RelativeLayout) layout.findViewById(R.id.wrong1);
		RelativeLayout wrong2 = (RelativeLayout) layout.findViewById(R.id.wrong2);
		RelativeLayout wrong3 = (RelativeLayout) layout.findViewById(R.id.wrong3);
		RelativeLayout wrong4 = (RelativeLayout) layout.findViewById(R.id.wrong4);
		RelativeLayout wrong5 = (RelativeLayout) layout.findViewById(R.id.wrong5);
		Button cancel = (Button) layout.findViewById(R.id.btn_cancel);
		JustifyTextView jt = (JustifyTextView) layout.findViewById(R.id.jt);
		jt.setText(ToDBC("记录原因，关注官方：示例学苑，老师会定期讲解高频错题哦！"));
		wrong1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				window.dismiss();
				reason.setVisibility(View.VISIBLE);
				Picasso.with(mContext).load(R.drawable.buhui_icon).into(ivrs);
				tvrs.setText("未学习相关知识点");// 未学习相关知识点
				submitWrong("未学习相关知识点", 1);
				chooseId = 1;
				jiaru.setVisibility(View.GONE);
			}
		});
		wrong2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				window.dismiss();
				reason.setVisibility(View.VISIBLE);
				Picasso.with(mContext).load(R.drawable.buqinxi_icon)
						.into(ivrs);
				tvrs.setText("学过了，但不知道如何解题");
				submitWrong("学过了，但不知道如何解题", 2);
				chooseId = 2;
				jiaru.setVisibility(View.GONE);
			}
		});
		wrong3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				reason.setVisibility(View.VISIBLE);
				Picasso.with(mContext).load(R.drawable.weikanqintimu)
						.into(ivrs);
				tvrs.setText("题目概念有点混淆");
				submitWrong("题目概念有点混淆", 3);
				chooseId = 3;
				window.dismiss();
				jiaru.setVisibility(View.GONE);
			}
		});
		wrong4.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				reason.setVisibility(View.VISIBLE);
				Picasso.with(mContext).load(R.drawable.taijz_icon).into(ivrs);
				tvrs.setText("粗心大意了");
				submitWrong("粗心大意了", 4);
				chooseId = 4;
				window.dismiss();
				jiaru.setVisibility(View.GONE);
			}
		});
		wrong5.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				isChange = false;
				qita();
				window.dismiss();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				window.dismiss();
			}
		});

		window.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				System.out.println("popWindow消失");
				backgroundAlpha(1f);
			}
		});
		
		 layout.setOnTouchListener(new View.OnTouchListener() {
			 
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (window.isShowing()) {
						window.dismiss();
					}
					return false;
				}
			});
	}

	/**
	 * Sends a first wrong reason with the user's answer to the server. Icon, label and advice are
	 * set by type first, the stage id follows the bean.type rule, and pitch carries
	 * QuestionGroupId only for isXiao groups and is empty otherwise. The answer is sent with ':'
	 * replaced by ',', e.g. "0:2" becomes "0,2".
	 */
	public void submitWrong(final String content, final int type) {// 加入错题本
		switch (type) {
		case 1:
			chooseId = 1;
			Picasso.with(mContext).load(R.drawable.buhui_icon).into(ivrs);
			tvrs.setText("未学习相关知识点");
			studyadvicecontent.setText("");
			studyadvicecontent.setText("您太超前了！该题考核的是" + getGroup().KenName + "，建议您重点学习下以上知识，一定会有好效果的哦！");

			break;
		case 2:
			chooseId = 2;
			Picasso.with(mContext).load(R.drawable.buqinxi_icon)
					.into(ivrs);
			tvrs.setText("学过了，但不知道如何解题");
			studyadvicecontent
					.setText("学无止境！该题考核的是"
							+ getGroup().KenName
							+ "，请注意知识的理解和运用。更多疑问，可关注官方微信公众号：示例学苑，定期有高频错题直播讲解哦！");
			break;
		case 3:
			chooseId = 3;
			Picasso.with(mContext).load(R.drawable.weikanqintimu)
					.into(ivrs);
			tvrs.setText("题目概念有点混淆");
			studyadvicecontent
					.setText("学无止境！该题考核的是"
							+ getGroup().KenName
							+ "，请注意知识的理解和运用。更多疑问，可关注官方微信公众号：示例学苑，定期有高频错题直播讲解哦！");
			break;
		case 4:
			chooseId = 4;
			Picasso.with(mContext).load(R.drawable.taijz_icon).into(ivrs);
			tvrs.setText("粗心大意了");
			studyadvicecontent.setText("注意力要集中哦！记住每提升一分注意力，就离成功更近一步！");
			break;
		// For type 5 the label still shows the earlier Errorcontent here, because the new text is
		// stored below; qita sets the label to the typed text right after this call.
		case 5:
			chooseId = 5;
			Picasso.with(mContext).load(R.drawable.qita).into(ivrs);
			tvrs.setText(getGroup().Errorcontent);
			studyadvicecontent.setText("您的反馈已经收到，您可关注官方微信公众号：示例学苑，定期有高频错题直播讲解哦！");
			break;
		default:
			break;
		}
		String stageid = "";
		if (bean.type == 0) {
			stageid = bean.structid;
		} else {
			stageid = bean.plateid;
		}
		String pitch = "";
		if (getGroup().isXiao) {
			pitch = "" + getGroup().QuestionGroupId;
		}
		// The tag is stored on the group before the request returns, and the earlier tag is put
		// back if the request fails.
		final String oldContent = getGroup().Errorcontent;
		final int oldTag = getGroup().errortagid;
		getGroup().Errorcontent = content;
		getGroup().errortagid = type;
		// The advice texts are hidden after being filled, so only the reason row's icon and label
		// stay on screen.
		studyadvice.setVisibility(View.GONE);
		studyadvicecontent.setVisibility(View.GONE);
		OkGoUtils.getInstance().submiterrorquestion(MyApplication.CallResult.appkey, 
				getGroup().Useranswer.replaceAll(":", ","), content, type + "", pitch, bean.packageId, bean.type+"", getGroup().QType+"", getGroup().Id+"", stageid, bean.taskId, MyApplication.CallResult.id+"", new OkGoUtils.HttpEngineListener() {
					
					@Override
					public boolean onSuccess(String result, HashMap<String, Object> hash) {
						ResultBean resultBean = JsonUtil.parseJsonToBean(
								result, ResultBean.class);
						// A non-zero result only shows the server's message; the tag stored above
						// stays on the group, while a network failure undoes it.
						if (resultBean.result==0) {//success
							ToastUtil.show(mContext, "已成功加入了错题！");
						}else{
							ToastUtil.show(mContext, resultBean.message);
						}
						return false;
					}
					
					@Override
					public void onErroe(Call call, Exception e) {
						
						// On a network failure the tag and chooseId are rolled back and the add
						// button shown again, so the user can try again.
						getGroup().Errorcontent = oldContent;
						getGroup().errortagid = oldTag;
						chooseId = -1;
						reason.setVisibility(View.GONE);
						jiaru.setVisibility(View.VISIBLE);
						ToastUtil.show(mContext, "网络请求失败，请稍后重试");
					}
				});
	}

	/**
	 * Changes an existing reason on the server. Display and early storing work as in submitWrong,
	 * but the request carries only the tag, the text and the ids, and tag 5 first makes the reason
	 * row invisible until qita shows it again.
	 */
	private void update(final String content, final int type) {
		switch (type) {
		case 1:
			chooseId = 1;
			Picasso.with(mContext).load(R.drawable.buhui_icon).into(ivrs);
			tvrs.setText("未学习相关知识点");
			studyadvicecontent.setText("");
			studyadvicecontent.setText("您太超前了！该题考核的是" + getGroup().KenName + "，建议您重点学习下以上知识，一定会有好效果的哦！");

			break;
		case 2:
			chooseId = 2;
			Picasso.with(mContext).load(R.drawable.buqinxi_icon)
					.into(ivrs);
			tvrs.setText("学过了，但不知道如何解题");
			studyadvicecontent
					.setText("学无止境！该题考核的是"
							+ getGroup().KenName
							+ "，请注意知识的理解和运用。更多疑问，可关注官方微信公众号：示例学苑，定期有高频错题直播讲解哦！");
			break;
		case 3:
			chooseId = 3;
			Picasso.with(mContext).load(R.drawable.weikanqintimu)
					.into(ivrs);
			tvrs.setText("题目概念有点混淆");
			studyadvicecontent
					.setText("学无止境！该题考核的是"
							+ getGroup().KenName
							+ "，请注意知识的理解和运用。更多疑问，可关注官方微信公众号：示例学苑，定期有高频错题直播讲解哦！");
			break;
		case 4:
			chooseId = 4;
			Picasso.with(mContext).load(R.drawable.taijz_icon).into(ivrs);
			tvrs.setText("粗心大意了");
			studyadvicecontent.setText("注意力要集中哦！记住每提升一分注意力，就离成功更近一步！");
			break;
		case 5:
			chooseId = 5;
			reason.setVisibility(View.INVISIBLE);
			Picasso.with(mContext).load(R.drawable.qita).into(ivrs);
			tvrs.setText(getGroup().Errorcontent);
			studyadvicecontent.setText("您的反馈已经收到，您可关注官方微信公众号：示例学苑，定期有高频错题直播讲解哦！");
			break;
		default:
			break;
		}
		String pitch = getGroup().Useranswer;
		// The earlier tag is captured after the display switch but before the group is changed, so
		// both failure paths can restore it.
		final String oldContent = getGroup().Errorcontent;
		final int oldTag = getGroup().errortagid;
		getGroup().Errorcontent = content;
		getGroup().errortagid = type;
		String stageid = "";
		if (bean.type == 0) {
			stageid = bean.structid;
		} else {
			stageid = bean.plateid;
		}
		studyadvice.setVisibility(View.GONE);
		studyadvicecontent.setVisibility(View.GONE);
		// A failed result or request shows a message and puts the earlier tag back.
		OkGoUtils.getInstance().updateerrortag(MyApplication.CallResult.appkey, type+"", content, bean.packageId + "", stageid, getGroup().Id+"", MyApplication.CallResult.id+"", new OkGoUtils.HttpEngineListener() {
			
			@Override
			public boolean onSuccess(String result, HashMap<String, Object> hash) {
				ResultBean resultBean = JsonUtil.parseJsonToBean(
						result, ResultBean.class);
				if (resultBean.result==0) {//success
					ToastUtil.show(mContext, "已成功加入了错题！");
				}else{
					getGroup().Errorcontent = oldContent;
					getGroup().errortagid = oldTag;
					ToastUtil.show(mContext, resultBean.message);
				}
				return false;
			}
			
			@Override
			public void onErroe(Call call, Exception e) {
				
				getGroup().Errorcontent = oldContent;
				getGroup().errortagid = oldTag;
				ToastUtil.show(mContext, "网络请求失败，请稍后重试");
			}
		});
	}

	/**
	 * Asks for a free-text reason. The typed message is sent as tag 5 through update or
	 * submitWrong, then the reason row is redrawn with the message itself, because the tag 5
	 * branches of those methods label it with the earlier Errorcontent.
	 */
	void qita() {

		final CustomDialog_qitareason.Builder builder = new CustomDialog_qitareason.Builder(
				mContext);
		builder.setTitle("请输入错误原因");

		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						String message = builder.getMessage();
						reason.setVisibility(View.VISIBLE);
						// isChange is set by the edit popup's fifth row and cleared by the add
						// popup's, so the text goes to the call of the popup that opened it.
						if (isChange) {
							update(message, 5);
						} else {
							submitWrong(message, 5);
						}

						// Made visible again after the call because update's tag 5 branch sets the
						// row invisible.
						reason.setVisibility(View.VISIBLE);
						Picasso.with(mContext).load(R.drawable.qita)
								.into(ivrs);
						tvrs.setText(message);
						chooseId = 5;
						jiaru.setVisibility(View.GONE);
						studyadvicecontent.setText("您的反馈已经收到，您可关注官方微信公众号：示例学苑，定期有高频错题直播讲解哦！");
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 设置背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// Sets the activity window's alpha and adds FLAG_DIM_BEHIND; mContext must be an Activity,
		// or the cast throws. Called with 0.7 when a popup opens and with 1 when it is dismissed.
		WindowManager.LayoutParams lp = ((Activity) mContext).getWindow()
				.getAttributes();
		lp.alpha = bgAlpha;
		((Activity) mContext).getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		((Activity) mContext).getWindow().setAttributes(lp);
	}

}
