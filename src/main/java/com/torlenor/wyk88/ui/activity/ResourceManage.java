/*
 * Lists the downloadable offline resource packages fetched from the server and downloads one when
 * its row's download button is tapped, after a network check. Each download is an XML file saved
 * to the external storage Download folder. On success, readxml parses it into TIMuBean entries,
 * each entry's content is written into the T_Paper or T_Task table, the file is deleted, and the
 * package use is reported back to the server. Download callbacks go through sendMsg to the
 * handler, which redraws the matching row's progress bar, size text and button label. The field
 * list is the source for the adapter, the handler and xiazai, all addressed by row position.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.download.Download;
import com.torlenor.wyk88.model.bean.ResourcedowloadBean;
import com.torlenor.wyk88.model.bean.ResultBean;
import com.torlenor.wyk88.model.bean.TIMuBean;
import com.torlenor.wyk88.model.dao.DBManager;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.MemoryUtils;
import com.torlenor.wyk88.utils.NetworkManager;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.utils.Utils;
import com.torlenor.wyk88.widget.CustomDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.xmlpull.v1.XmlPullParser;

public class ResourceManage extends BaseActivity {
	private ListView listView;
	/**
	 * Package entries from the last successful list request; row positions in the adapter, the
	 * handler messages and xiazai all index into this same list.
	 */
	private List<ResourcedowloadBean.DataBean> list;
	private int version;
	/**
	 * Only the most recently started download is kept here, and that is the one onDestroy cancels.
	 */
	private Download d1;
	private String yiyong;
	private RelativeLayout ky;
	private TextView tv;
	private FrameLayout fl;

	/**
	 * Binds each package entry to an item_resource row showing name, version, size and a download
	 * button.
	 */
	class DownloadAdapter extends BaseAdapter {
		List<ResourcedowloadBean.DataBean> list;
		private Context context;

		public DownloadAdapter(Context context, List<ResourcedowloadBean.DataBean> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			if (list == null) return 0;
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are recycled: a new view gets a holder stored as its tag, and a reused view
			// gets its holder back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context)
						.inflate(R.layout.item_resource, null);
				holder = new ViewHolder1();
				holder.packagenameresource = (TextView) convertView
						.findViewById(R.id.packagename_resource);
				holder.versionresource = (TextView) convertView
						.findViewById(R.id.version_resource);
				holder.sizesource = (TextView) convertView
						.findViewById(R.id.size_source);
				holder.xiazaisource = (TextView) convertView
						.findViewById(R.id.xiazai_source);
				holder.button = (RadioButton) convertView
						.findViewById(R.id.checkbutton_data_down);
				holder.bar = (ProgressBar) convertView
						.findViewById(R.id.progressbar_resource);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder1) convertView.getTag();
			}
			// The listener is set again on every bind so that it captures the position the
			// recycled row now shows.
			holder.xiazaisource.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (NetworkManager.getInstance(ResourceManage.this)
							.isConnected()) {
						// On mobile data a confirmation dialog is shown first; on any other
						// connected network the download starts at once.
						if (NetworkManager.getInstance(ResourceManage.this)
								.is3g()) {
							CustomDialog.Builder builder = new CustomDialog.Builder(
									ResourceManage.this);
							builder.setMessage("正在使用手机流量，确定要下载吗？");
							builder.setTitle("提示");
							builder.setPositiveButton("暂不下载",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							// The negative button is the one that continues: it dismisses the
							// dialog and then starts the download.
							builder.setNegativeButton("继续下载",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											xiazai(position);
										}
									});
							builder.create().show();
						} else {
							// 如果是wifi环境
							xiazai(position);
						}
					} else {
						ToastUtil.show(
								ResourceManage.this,
								"网络异常，请检查网络通讯！");
					}
				}
			});
			holder.packagenameresource.setText(list.get(position).packagename);
			if (list.get(position).version != null) {
				holder.versionresource.setText("版本号：" + list.get(position).version);
			}
			if (list.get(position).filesize != null) {

				// The size arrives as a number in text form that is read as a Double and cut to an
				// int, so "2048000.0" gives 2048000, which FormetFileSize shows as "1.95M".
				holder.sizesource.setText("大小：" + FormetFileSize(new Long(""
						+ new Double("" + list.get(position).filesize)
								.intValue())));
			}
			return convertView;
		}

		/**
		 * One holder field is shared by the adapter and is reassigned on every getView call, so it
		 * refers only to the row being bound.
		 */
		ViewHolder1 holder;

		public class ViewHolder1 {
			TextView packagenameresource;
			RadioButton button;
			TextView versionresource;
			TextView sizesource;
			TextView xiazaisource;
			ProgressBar bar;
		}
	}

	private List<TIMuBean> lists;

	@Override
	public void intView() {
		((LinearLayout) findViewById(R.id.ll_resource)).addView(tittleview, 0);

		tv_center.setText("离线资源管理");
		listView = (ListView) findViewById(R.id.lv_resource);
		fl = (FrameLayout) findViewById(R.id.fl_resourcemanage);
		ky = (RelativeLayout) findViewById(R.id.rl_ky);
		tv = (TextView) findViewById(R.id.tv_resource);
	}

	@Override
	protected void onDestroy() {
		if (d1 != null) {
			d1.cancel();
		}
		super.onDestroy();
	}

	@Override
	protected void initData() {

		// The free space on external storage is shown above the list before the package request is
		// sent.
		String sdAvailable = MemoryUtils.getSDAvailable(this);
		tv.setText("可用空间" + sdAvailable);
		OkGoUtils.getInstance().getpackagedown(MyApplication.CallResult.appkey,
				MyApplication.CallResult.id + "",
				new OkGoUtils.HttpEngineListener() {
					@Override
					public boolean onSuccess(String what,
							HashMap<String, Object> respHeader) {

						ResourcedowloadBean tag = JsonUtil.parseJsonToBean(
								what, ResourcedowloadBean.class);
						// Only result 0 fills the list; any other result leaves the views as they
						// were.
						if (tag.result == 0) {
							list = tag.data;

							final DownloadAdapter adapter = new DownloadAdapter(
									ResourceManage.this, list);
							// A null or empty package list shows the fl frame and hides the ky
							// list area, so the adapter is never set in that case.
							if (list != null && list.size() > 0) {
								listView.setAdapter(adapter);
								fl.setVisibility(View.GONE);
								ky.setVisibility(View.VISIBLE);
							} else {
								fl.setVisibility(View.VISIBLE);
								ky.setVisibility(View.GONE);
							}
						}
						return false;
					}

					@Override
					public void onErroe(Call call, Exception e) {
					}
				});
	}

	/**
	 * Runs the row updates sent by sendMsg: what 1 is download progress and what 2 is completion,
	 * with msg.obj holding the row position.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 1:

					int posiion = Integer.parseInt("" + msg.obj);

					// getChildAt only covers rows on screen, so the position is shifted by the
					// first visible position, and a row scrolled off screen gives null and is
					// skipped.
					View v = listView.getChildAt(posiion - listView.getFirstVisiblePosition());
					if (v == null)
						break;
					ProgressBar bar = (ProgressBar) v
							.findViewById(R.id.progressbar_resource);
					TextView size = (TextView) v.findViewById(R.id.size_source);
					TextView xiazai = (TextView) v
							.findViewById(R.id.xiazai_source);
					xiazai.setText("下载中");

					// arg1 is bytes received and arg2 the total, so 512000 of 2048000 gives 25; a
					// total of 0 gives 0 and avoids dividing by zero.
					int progress = msg.arg2 > 0 ? (int) ((long) msg.arg1 * 100 / msg.arg2) : 0;
					bar.setProgress(progress);
					try {
						// The "#.00" pattern formats zero as ".00", so a bytes-done value of 0
						// shows "0M/" followed by the total instead of ".00B". With 25 percent of
						// 2048000, 512000 bytes show as "500.00K/1.95M".
						if (!FormetFileSize(
								new Long("" + (long) new Double("" + list.get(posiion).filesize)
										.intValue() * progress / 100))
								.equals(".00B")) {
							size.setText(FormetFileSize(new Long(""
									+ (long) new Double(
											"" + list.get(posiion).filesize)
											.intValue()
									* progress
									/ 100))
									+ "/"
									+ FormetFileSize(new Long(""
											+ new Double(
													""
															+ list.get(posiion).filesize)
													.intValue())));
						} else {
							size.setText("0M"
									+ "/"
									+ FormetFileSize(new Long(""
											+ new Double(
													""
															+ list.get(posiion).filesize)
													.intValue())));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;

				// Completion fills the bar, disables the row's button so it cannot start the same
				// download again, and shows only the total size.
				case 2:
					int p = Integer.parseInt("" + msg.obj);
					View v1 = listView.getChildAt(p - listView.getFirstVisiblePosition());
					if (v1 == null)
						break;
					TextView xiazai1 = (TextView) v1
							.findViewById(R.id.xiazai_source);
					ProgressBar bar1 = (ProgressBar) v1
							.findViewById(R.id.progressbar_resource);
					TextView size1 = (TextView) v1.findViewById(R.id.size_source);
					bar1.setProgress(100);
					xiazai1.setFocusable(false);
					xiazai1.setEnabled(false);
					xiazai1.setText("完成");
					try {
						size1.setText(FormetFileSize(new Long(""
								+ new Double("" + list.get(p).filesize)
										.intValue())));
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;
				default:
					break;
				}
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * The position is boxed into msg.obj, and the handler reads it back by parsing its string
	 * form.
	 */
	public void sendMsg(int witch, int mm1, int mm2, int position) {
		Message message = new Message();
		message.what = witch;
		message.arg1 = mm1;
		message.arg2 = mm2;
		message.obj = position;
		handler.sendMessage(message);

	}

	/**
	 * Picks the largest unit below the next threshold and keeps two decimals, for example 500
	 * gives "500.00B", 1536 gives "1.50K" and 1048576 gives "1.00M"; a value of 0 gives ".00B".
	 */
	public String FormetFileSize(long file) {
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		if (file < 1024) {
			fileSizeString = df.format((double) file) + "B";
		} else if (file < 1048576) {
			fileSizeString = df.format((double) file / 1024) + "K";
		} else if (file < 1073741824) {
			fileSizeString = df.format((double) file / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) file / 1073741824) + "G";
		}
		return fileSizeString;
	}

	@Override
	public void readxml(String name) {
		// lists is replaced on every call, so it holds only the entries of the file just read.
		lists = new ArrayList<TIMuBean>();
		FileInputStream fi = null;
		try {
			try {
				File file = new File(Environment.getExternalStorageDirectory(),
						"Download/" + name);
				fi = new FileInputStream(file);
				XmlPullParser parser = Xml.newPullParser(); // 由android.util.Xml创建一个XmlPullParser实例
				parser.setInput(fi, "utf-8"); // 设置输入流 并指明编码方式

				int eventType;
					eventType = parser.getEventType();
				// Steps through the parser events until the end of the document, building one
				// TIMuBean per task or paper element.
				do {
					String nodeName = parser.getName();
					switch (eventType) {
					// 文档开始事件,可以进行数据初始化处理
					case XmlPullParser.START_DOCUMENT:
						break;
					// 开始元素事件
					case XmlPullParser.START_TAG:
						// A task element starts a new entry, and its taskid and content child
						// elements fill that entry from their text.
						if ("task".equals(nodeName)) {
							tiMuBean = new TIMuBean();
							parser.getAttributeValue(null, "id");
						} else if ("taskid".equals(nodeName)) {
							tiMuBean.setTaskid(parser.nextText());
						} else if ("content".equals(nodeName)) {
							tiMuBean.setContent(parser.nextText());
						} else if ("paper".equals(nodeName)) {
							tiMuBean = new TIMuBean();
							tiMuBean.setTest(true);
						}
						break;
					// 结束元素事件
					case XmlPullParser.END_TAG:
						// Closing a task or paper element appends the current entry and clears it,
						// ready for the next one.
						if ("task".equals(nodeName)) {

							lists.add(tiMuBean);
							tiMuBean = null;
						}
						if ("paper".equals(nodeName)) {
							lists.add(tiMuBean);
							tiMuBean = null;
						}
						break;
					default:
						break;
					}
					eventType = parser.next(); // 光标定位到下一个事件
				} while (eventType != XmlPullParser.END_DOCUMENT);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			if (fi != null) {
				try {
					fi.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		Log.e("aaaaa", "size" + lists.size());
	}

	/**
	 * The file name is the last path segment of xmlurl, e.g. ".../pkg/p1.xml" gives "p1.xml".
	 * Download saves it in the external storage Download folder, where readxml and the later
	 * delete look for it.
	 */
	void xiazai(final int position) {
		String file = null;
		if (list.get(position).xmlurl != null) {
			file = list.get(position).xmlurl.toString();
			String[] names = file.split("/");
			mFileName = names[names.length - 1];
		}
		// The download is given tag 1 and the external storage Download folder as its target, and
		// it is started only when the entry has an xmlurl.
		if (list.get(position).xmlurl != null) {
			d1 = new Download(1, list.get(position).xmlurl.toString(),
					Environment.getExternalStorageDirectory() + "/Download");
			d1.setOnDownloadListener(new Download.OnDownloadListener() {
				@Override
				public void onSuccess(int tag) {
					System.out.println(tag + "下载成功");

					// The row is marked complete before parsing, so the UI shows it as done even
					// if the XML then turns out unreadable.
					sendMsg(2, 0, 0, position);

					String file = list.get(position).xmlurl.toString();
					String[] names = file.split("/");
					String name = names[names.length - 1];
					readxml(name);

					// Each parsed entry updates one row whose ID equals the entry's taskid; test
					// entries set QuestionDetail in T_Paper and the others set QuestionDesc in
					// T_Task.
					for (TIMuBean bean : lists) {
						if (bean.isTest()) {
							DBManager
									.getInstance(getApplicationContext())
									.getDatabase()
									.execSQL(
											"update T_Paper set QuestionDetail=? where ID=?",
											new Object[] { bean.getContent(),
													bean.getTaskid() });
						} else {
							DBManager
									.getInstance(getApplicationContext())
									.getDatabase()
									.execSQL(
											"update T_Task set QuestionDesc=? where ID=?",
											new Object[] { bean.getContent(),
													bean.getTaskid() });
						}
					}
					Utils.deleteFile(Environment.getExternalStorageDirectory()
							+ "/Download/" + name);
					// 下载完成后
					// 向服务器发送用户对包的使用情况进行保存
					OkGoUtils.getInstance().adduserpackage(MyApplication.CallResult.appkey,
							list.get(position).packageid + "",
							list.get(position).version,
							MyApplication.CallResult.id + "",
							new OkGoUtils.HttpEngineListener() {
								@Override
								public boolean onSuccess(String what,
										HashMap<String, Object> respHeader) {

									ResultBean mResultBean = JsonUtil
											.parseJsonToBean(what,
													ResultBean.class);

									// A non-zero result from the usage report shows the server's
									// message; a network error is ignored.
									if(mResultBean.result!=0){
										
										ToastUtil.show(ResourceManage.this, mResultBean.message);
									}
									return false;
								}

								@Override
								public void onErroe(Call call, Exception e) {
								}
							});
				}

				@Override
				public void onStart(int tag, long filesize) {
					System.out.println(tag + "开始下载，文件大小：" + filesize);

				}

				@Override
				public void onPublish(int tag, long pro) {

					// Progress is sent as bytes done and total bytes, where a missing file size
					// sends a total of 0, which the handler shows as 0 percent.
					sendMsg(1, (int) pro, list.get(position).filesize == null ? 0
							: new Double("" + list.get(position).filesize).intValue(), position);

					System.out.println("更新文件" + tag + "大小：" + pro);
				}

				@Override
				public void onPause(int tag) {
					System.out.println("暂停下载" + tag);
				}

				@Override
				public void onGoon(int paramInt, long paramLong) {
					System.out.println("继续下载" + paramInt);
				}

				@Override
				public void onError(int tag) {
					System.out.println("下载出错" + tag);
				}

				@Override
				public void onCancel(int tag) {
					System.out.println("取消下载" + tag);
				}
			});
			d1.start(false);
		}
	}

	private TIMuBean tiMuBean;
	private String mFileName;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_resource;
	}

}
