/*
 * An activity that lists unfinished video downloads received in the "wlist" intent extra, starts
 * or pauses one download per row tap, and offers an edit mode for multi-select deletion. A row tap
 * stores that row's views in fields and calls xiaZai, which attaches a progress listener to the
 * downloader. Listener callbacks call sendMsg, and the handler redraws the row at selectPosition
 * or removes the finished entry. wlist is shared by the tap handler, the listener, the handler,
 * the adapter and the delete loop. initData uses fl, which intView assigns, so intView must run
 * first.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easefun.polyvsdk.PolyvDownloadProgressListener;
import com.easefun.polyvsdk.PolyvDownloader;
import com.easefun.polyvsdk.PolyvDownloaderErrorReason;
import com.easefun.polyvsdk.PolyvDownloaderManager;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.squareup.picasso.Picasso;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.polyvsdk.download.PolyvDBservice;
import com.torlenor.wyk88.polyvsdk.download.PolyvDownloadInfo;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.widget.CustomDialog;
import com.torlenor.wyk88.widget.RoundProgressBar;

import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 下载管理界面
 */
public class DownloadManageActivity_w extends BaseActivity {
	public List<List<PolyvDownloadInfo>> plist = new ArrayList<List<PolyvDownloadInfo>>();
	private ListView listView;
	private DownloadAdapter adapter;
	private TextView tv;
	private boolean isDownload;
	/**
	 * Adapter position of the row whose download was last started; -1 until the first start.
	 * Together with isDownload it decides whether a tap pauses or switches.
	 */
	private int downloadPosition = -1;
	private long yiyong;
	PolyvDownloader polyvDownloader;
	/**
	 * Row that the handler redraws. It is set on each tap of an unfinished row, not taken from the
	 * message, so progress is always drawn on the last tapped row.
	 */
	int selectPosition = -1;
	private TextView zhong;
	private PolyvDBservice service;
	public boolean isloading;
	public ArrayList<PolyvDownloadInfo> wlist = new ArrayList<PolyvDownloadInfo>();
	/**
	 * The fields from bar to waikuang hold views of the last tapped row. The listener and the
	 * handler reuse them after that row's tap has returned.
	 */
	private RoundProgressBar bar;
	private FrameLayout fl;
	private RelativeLayout rl_allchoose;
	private TextView chooseall;
	boolean isAll;
	/**
	 * Edit mode flag; getView reads it to show or hide each row's selection button.
	 */
	boolean isBianji;
	private TextView videoSize;
	long percent1;
	private ImageView iv;
	private ImageView waikuang;

	@Override
	/* 初始化视图 */
	public void intView() {
		MyApplication.getInstance().isBendi = true;
		service = new PolyvDBservice(this);
		LinearLayout ll_downloadman = (LinearLayout) findViewById(R.id.ll_downloadman);
		fl = (FrameLayout) findViewById(R.id.fl_downloadmanage);
		// Index 0 puts the title bar above the list content.
		ll_downloadman.addView(tittleview, 0);
		tv_center.setText("正在下载");
		tv_right.setText("编辑");
		back1.setVisibility(View.VISIBLE);

		rl_allchoose = (RelativeLayout) findViewById(R.id.rl_allchoose);
		tv = (TextView) findViewById(R.id.tv_dowload);
		tv_right.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.rv_download);
		adapter = new DownloadAdapter(this);
		listView.setAdapter(adapter);
		TextView tv_delete = (TextView) findViewById(R.id.tv_delete_down);
		chooseall = (TextView) findViewById(R.id.chooseall_down);
		chooseall.setOnClickListener(this);
		tv_delete.setOnClickListener(this);
		// Leaves with RESULT_OK and an empty "result" extra, the same as the back key in
		// onKeyDown.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("result", "");
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		// Without write permission a dialog is shown. The positive slot carries the 取消 label and
		// only dismisses; the negative slot carries 确定 and starts the request for both storage
		// permissions.
		boolean hasStoragePermission = XXPermissions.isHasPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
		if (!hasStoragePermission) {
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setMessage("为了更好的使用下载视频功能，请同意存储权限");
			builder.setTitle("提示");
			builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					dialog.dismiss();
				}
			});
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					XXPermissions.with(DownloadManageActivity_w.this)
							.permission("android.permission.WRITE_EXTERNAL_STORAGE",
									"android.permission.READ_EXTERNAL_STORAGE")
							.request(new OnPermission() {

								// Granting needs no action here; a denial only shows a toast.
								@Override
								public void hasPermission(List<String> granted, boolean isAll) {

								}

								@Override
								public void noPermission(List<String> denied, boolean quick) {

									ToastUtil.show(DownloadManageActivity_w.this, "没有权限，无法开启下载");
								}

							});

				}
			});
			builder.create().show();
		}
	}

	@Override
	protected void initData() {

		Bundle bundle = getIntent().getExtras();
		// The starting intent must carry an ArrayList of PolyvDownloadInfo under "wlist". The list
		// replaces the empty one from the field initializer.
		wlist = (ArrayList<PolyvDownloadInfo>) bundle.getSerializable("wlist");
		// An empty list shows the empty-state layout fl and hides the edit button.
		if (wlist.size() == 0) {
			fl.setVisibility(View.VISIBLE);
			tv_right.setVisibility(View.INVISIBLE);
		} else {
			tv_right.setVisibility(View.VISIBLE);
			fl.setVisibility(View.GONE);
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A row counts as finished when percent equals total or isdownloadsuccess is 1,
				// but only if total is non-zero. A row with total 0 always takes the download
				// branch.
				if ((wlist.get(position).getPercent() == wlist.get(position).getTotal() || wlist.get(position).isdownloadsuccess == 1)
						& wlist.get(position).getTotal() != 0) {
					// 已下载完成的条目只检查本地文件，不做其他处理
					final String path_mp4 = getFilesDir() + "/polyvdownload/" + wlist.get(position).getVid() + ".mp4";
					final String path = getFilesDir() + "/polyvdownload/" + wlist.get(position).getVid();
					File file1 = new File(path_mp4);
					File file2 = new File(path);
					if (!file1.exists()) {
						file2.exists();
					}

				} else {
					// The tapped row's views go into fields so that later callbacks and handler
					// messages can update this row.
					selectPosition = position;
					iv = (ImageView) view.findViewById(R.id.iv_zantin_down);
					waikuang = (ImageView) view.findViewById(R.id.iv_video_down);
					bar = (RoundProgressBar) view.findViewById(R.id.roundProgressBar_xiazai_down);
					videoSize = (TextView) view.findViewById(R.id.videosize);
					zhong = (TextView) view.findViewById(R.id.tv_xiazaizhong);
					final String vid = wlist.get(position).getVid();
					// isDownload is one flag for the whole list. A tap on the downloading row stops
					// it. A tap on another unfinished row stops the last started downloader and
					// starts this row.
					if (isDownload && downloadPosition == position) {
						isDownload = false;
						polyvDownloader.stop();
						Picasso.with(DownloadManageActivity_w.this)
								.load(R.drawable.zt)
								.into(iv);
						zhong.setText("暂停中");
					} else {
						if (isDownload) {
							polyvDownloader.stop();
						}
						Picasso.with(DownloadManageActivity_w.this)
								.load(R.drawable.bf)
								.into(iv);
						isDownload = true;
						downloadPosition = position;
						// xiaZai assigns polyvDownloader for this vid, and start() then runs on
						// that downloader. Any exception from xiaZai is dropped.
						try {
							xiaZai(vid, wlist.get(position).getFilesize(), wlist.get(position).getDuration(), position);
						} catch (Exception e) {

						}
						polyvDownloader.start();
						zhong.setText("正在下载");
					}

				}

			}
		});
	}

	private void xiaZai(String vid2, final long filesize,String duration, final int position) {
		// Quality is fixed at 1, both for the downloader lookup and for the record passed to
		// updatePercent.
		int quality = 1;
		final PolyvDownloadInfo downloadInfo = new PolyvDownloadInfo(vid2,duration, filesize, quality);
		if (service != null) {
			// The downloader is looked up by vid and quality. The listener captures position and
			// filesize, so wlist is indexed by the position at tap time.
			polyvDownloader = PolyvDownloaderManager.getPolyvDownloader(vid2, quality);
			// 设置下载进度监听器
			polyvDownloader.setPolyvDownloadProressListener(new PolyvDownloadProgressListener() {
				@Override
				public void onDownload(long current, long total) {
					percent1 = current;
					Log.e("aaaaa", "current:" + current + "total:" + total);

					try {
						// At completion the entry's percent is set to filesize, so getView and the
						// item click can treat the row as finished.
						if (current == total) {
							if (wlist.size() > 0) {
								wlist.get(position).setPercent(filesize);
							}

						}
						//BigDecimal数据下载进度百分比
						BigDecimal big = new BigDecimal(new BigInteger("" + current * 100 + ""));
						// Percent with two decimals, rounded half up, then cut to an int. For
						// example, current 1 and total 3 give 100/3 = 33.33, so 33. With total 0
						// the division throws, the empty catch absorbs it and no message is sent.
						BigDecimal bi = big.divide(new BigDecimal(total), 2, BigDecimal.ROUND_HALF_UP);
						sendMsg(1, bi.intValue(), position, current);
					} catch (Exception e) {

					}
				}

				@Override
				public void onDownloadSuccess() {
					// The fresh downloadInfo is marked successful and saved with both percent and
					// total set to filesize.
					downloadInfo.isdownloadsuccess = 1;
					isDownload = false;
					service.updatePercent(downloadInfo, filesize, filesize);
					try {
						// Code 2 makes the handler remove every entry with this vid from wlist.
						sendMsg(2, 100, position, 0L);
						if (wlist.size() > 0) {
							wlist.get(position).setPercent(filesize);
						}
					} catch (Exception e) {
					}
					ToastUtil.show(DownloadManageActivity_w.this, "下载成功");
				}

				@Override
				public void onDownloadFail(PolyvDownloaderErrorReason reason) {
					isDownload = false;
					// View changes are posted to the UI thread. The captured iv and zhong fields
					// are reset to the paused icon and text.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Picasso.with(DownloadManageActivity_w.this).load(R.drawable.zt).into(iv);
							zhong.setText("暂停中");
							ToastUtil.show(DownloadManageActivity_w.this, "下载失败");
						}
					});
					Log.e("aaaaa", reason.getCause().getMessage());
				}
			});
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(DownloadManageActivity_w.this, "下载任务已经增加到队列total:", Toast.LENGTH_SHORT).show();
				}
			});
		}

	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the activity, so
	 * handleMessage can touch views.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 当前线程没被中断
			if (!Thread.currentThread().isInterrupted()) {
				switch (msg.what) {
				case 1:
					TextView videosize = null;
					try {
						// Maps the adapter position to a visible child index, for example
						// selectPosition 7 with first visible 5 gives child 2. If the row is
						// scrolled away the child is null, and the catch block repeats the update
						// on the captured views.
						View v = listView.getChildAt(selectPosition - listView.getFirstVisiblePosition());

						videosize = (TextView) v.findViewById(R.id.videosize);
						TextView tv_xiazaizhong = (TextView) v.findViewById(R.id.tv_xiazaizhong);
						// Values from 1 to 99 move the ring. At 100 the ring and pause icon are
						// hidden and msg.obj (the byte count) becomes the entry's percent. A value
						// of 0 changes nothing.
						if (msg.arg1 > 0 && msg.arg1 < 100) {
							bar.setProgress((int) msg.arg1);

						} else if (msg.arg1 == 100) {
							bar.setVisibility(View.INVISIBLE);
							iv.setVisibility(View.INVISIBLE);
							Picasso.with(DownloadManageActivity_w.this)
									.load(R.drawable.video_icon)
									.into(waikuang);
							wlist.get(selectPosition).setPercent((long) msg.obj);
							adapter.notifyDataSetChanged();

						}
					} catch (Exception e) {
						e.printStackTrace();
						if (msg.arg1 > 0 && msg.arg1 < 100) {
							bar.setProgress((int) msg.arg1);
							try {
								videosize.setText(FormetFileSize(wlist.get(selectPosition).getFilesize()));
							} catch (Exception e2) {
								e2.printStackTrace();
							}
						} else if (msg.arg1 == 100) {
							bar.setVisibility(View.INVISIBLE);
							iv.setVisibility(View.INVISIBLE);
							Picasso.with(DownloadManageActivity_w.this)
									.load(R.drawable.video_icon)
									.into(waikuang);
							if (wlist.size() > 0) {
								wlist.get(selectPosition).setPercent((long) msg.obj);
							}
							adapter.notifyDataSetChanged();

						}
					}

					break;
				case 2: {
					Log.e("aaaaa", "下载成功");
					try {
						// The vid and size are read before removal, because the entry at
						// selectPosition is gone afterwards.
						String videoid = wlist.get(selectPosition).getVid();
						long finishedSize = wlist.get(selectPosition).getFilesize();
						// An Iterator is used so entries can be removed during the walk without a
						// ConcurrentModificationException.
						for (Iterator iterator = wlist.iterator(); iterator.hasNext();) {
							PolyvDownloadInfo td = (PolyvDownloadInfo) iterator.next();
							if (td.getVid().equals(videoid)) {
								iterator.remove();
							}
						}
						if (wlist.size() > 0) {
							adapter.notifyDataSetChanged();
						} else {
							fl.setVisibility(View.VISIBLE);
							tv_right.setVisibility(View.GONE);
						}
						// The finished row's view is redrawn as complete, with its stored file
						// size as the label.
						View v = listView.getChildAt(selectPosition - listView.getFirstVisiblePosition());
						TextView sizeView = (TextView) v.findViewById(R.id.videosize);
						bar.setVisibility(View.INVISIBLE);
						iv.setVisibility(View.INVISIBLE);
						Picasso.with(DownloadManageActivity_w.this)
								.load(R.drawable.video_icon)
								.into(waikuang);
						sizeView.setText(FormetFileSize(finishedSize));
					} catch (Exception e) {
						e.printStackTrace();
					}

					adapter.notifyDataSetChanged();

				}
					break;

				default:
					break;
				}
			}
			super.handleMessage(msg);
		};
	};

	// 发送更新进度的消息到主线程
	public void sendMsg(int code, int i, int position, long filesize) {
		// what carries the message code, arg1 the percent (0–100), arg2 the position and obj the
		// byte count boxed as a Long. The handler reads only what, arg1 and obj.
		Message msg = new Message();
		msg.what = code;
		msg.arg1 = i;
		msg.arg2 = position;
		msg.obj = filesize;
		handler.sendMessage(msg);
	}

	class DownloadAdapter extends BaseAdapter {
		private Context context;
		/**
		 * The holder is kept in a field but is reassigned on every getView call, so it only refers
		 * to the row currently being bound.
		 */
		ViewHolder1 holder;

		public DownloadAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			if (wlist == null) {
				return 0;
			} else {
				return wlist.size();
			}

		}

		@Override
		public Object getItem(int position) {
			return wlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A recycled convertView reuses the view lookups stored in its tag. Only a new view is
			// inflated and searched.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_downloadmanage, null);
				holder = new ViewHolder1();
				holder.image = (ImageView) convertView.findViewById(R.id.iv_video_down);
				holder.iv_zt = (ImageView) convertView.findViewById(R.id.iv_zantin_down);
				holder.video_title = (TextView) convertView.findViewById(R.id.videoname);
				holder.videosize = (TextView) convertView.findViewById(R.id.videosize);
				holder.tvxiazaizhong = (TextView) convertView.findViewById(R.id.tv_xiazaizhong);
				holder.button = (RadioButton) convertView.findViewById(R.id.checkbutton_data_down);
				holder.bar = (RoundProgressBar) convertView.findViewById(R.id.roundProgressBar_xiazai_down);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder1) convertView.getTag();
			}

			if (isBianji) {
				holder.button.setVisibility(View.VISIBLE);
			} else {
				holder.button.setVisibility(View.GONE);
			}

			// The button's state is reset from isCheck on every bind, because a recycled view may
			// still show another row's state.
			if (wlist.get(position).isCheck) {
				holder.button.setChecked(true);
			} else {
				holder.button.setChecked(false);
			}
			// A RadioButton cannot uncheck itself on tap. The listener flips isCheck and sets the
			// button state itself, so a second tap clears the selection.
			holder.button.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (wlist.get(position).isCheck) {
						wlist.get(position).isCheck = false;
						((RadioButton) v).setChecked(false);
					} else {
						wlist.get(position).isCheck = true;
						((RadioButton) v).setChecked(true);

					}

				}
			});
			// Transparent text hides any label the ring draws and leaves only the arc.
			holder.bar.setTextColor(Color.TRANSPARENT);
			holder.video_title.setText(wlist.get(position).getTitle());
			try {
				holder.videosize.setText(FormetFileSize(wlist.get(position).getFilesize()));
			} catch (Exception e) {
				e.printStackTrace();
			}

			// A row is drawn as finished only when percent equals a non-zero total.
			// isdownloadsuccess is not checked here.
			if (wlist.get(position).getPercent() == wlist.get(position).getTotal() && wlist.get(position).getTotal() != 0) {
				holder.bar.setVisibility(View.INVISIBLE);
				holder.iv_zt.setVisibility(View.INVISIBLE);
				Picasso.with(DownloadManageActivity_w.this)
						.load(R.drawable.video_icon)
						.into(holder.image);
			} else {
				holder.bar.setVisibility(View.VISIBLE);
				holder.iv_zt.setVisibility(View.VISIBLE);
				Picasso.with(DownloadManageActivity_w.this)
						.load(R.drawable.waikuan)
						.into(holder.image);

			}

			// 总大小已知时按已下载比例显示进度
			if (wlist.get(position).getTotal() != 0) {
				Long p1 = wlist.get(position).getPercent();
				Long p2 = wlist.get(position).getTotal();

				// Integer percent; for example, 300 of 1000 gives 30, and 999 of 1000 gives 99
				// because of truncation.
				holder.bar.setProgress((new Long((p1 * 100) / p2)).intValue());
			}

			return convertView;
		}

		public class ViewHolder1 {
			ImageView image;
			ImageView iv_zt;
			TextView video_title;
			TextView tvxiazaizhong;
			TextView videosize;
			RoundProgressBar bar;
			RadioButton button;
		}
	}

	/* 编辑、删除与全选点击事件 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_right:
			// The first tap enters edit mode and shows the select-all bar; a second tap leaves it.
			// The refresh makes getView show or hide the buttons.
			if (!isBianji) {
				tv_right.setText("取消");
				rl_allchoose.setVisibility(View.VISIBLE);
				isBianji = true;
			} else {
				tv_right.setText("编辑");
				isBianji = false;
				rl_allchoose.setVisibility(View.GONE);
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.tv_delete_down:// 删除
			// Each checked entry is removed through the iterator, its database record is deleted,
			// and both the "vid.mp4" file and the bare "vid" path under files/polyvdownload are
			// removed if present.
			for (Iterator iterator = wlist.iterator(); iterator.hasNext();) {
				PolyvDownloadInfo td = (PolyvDownloadInfo) iterator.next();
				if (td.isCheck) {
					iterator.remove();
					String vid2 = td.getVid();
					service.deleteDownloadFile(td);

					String path_mp4 = getFilesDir() + "/polyvdownload/" + vid2 + ".mp4";
					String path = getFilesDir() + "/polyvdownload/" + vid2;
					File file1 = new File(path_mp4);
					File file2 = new File(path);
					if (file1.exists()) {
						file1.delete();
					}
					if (file2.exists()) {
						file2.delete();
					}

				}

				// When the last entry is removed, the empty-state layout is shown and the edit
				// button is hidden.
				if (wlist.size() == 0) {
					fl.setVisibility(View.VISIBLE);
					tv_right.setVisibility(View.INVISIBLE);
					adapter.notifyDataSetChanged();
				}

			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.chooseall_down:
			// isAll toggles select-all. Each tap sets isCheck to the same value on every entry and
			// switches the label.
			if (isAll) {
				isAll = false;
				chooseall.setText("全选");
				for (Iterator iterator = wlist.iterator(); iterator.hasNext();) {
					PolyvDownloadInfo td = (PolyvDownloadInfo) iterator.next();
					td.isCheck = false;
				}
			} else {
				isAll = true;
				chooseall.setText("取消全选");
				for (Iterator iterator = wlist.iterator(); iterator.hasNext();) {
					PolyvDownloadInfo td = (PolyvDownloadInfo) iterator.next();
					td.isCheck = true;
				}
			}
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}

	}

	public String FormetFileSize(long fileS) {// 格式化文件大小
		// With the "#.00" pattern, values below 1 have no leading zero, so 0 bytes prints ".00B".
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		// The limits are 1024, 1024² and 1024³. For example, 1536 bytes gives 1.50K and 5242880
		// gives 5.00M.
		if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "K";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "M";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "G";
		}
		return fileSizeString;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled, not repeats, and it returns the same result as the
		// title back button.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.putExtra("result", "");
			setResult(RESULT_OK, intent);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The listener is cleared before stop(), so no later callback reaches this activity, its
		// views or its handler.
		if (polyvDownloader != null) {
			polyvDownloader.setPolyvDownloadProressListener(null);
			polyvDownloader.stop();
		}
		// A null token clears every pending progress and completion message.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_downloadmanage_w;
	}
}
