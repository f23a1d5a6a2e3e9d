/*
 * Settings screen: three switches mirror the fields isAvailable, permitgprsdown and remindgprsplay
 * on the MyApplication singleton. Rows offer cache clearing, logout, account deletion and two web
 * pages. intView finds the views, applies default switch states and shows the cache size. initData
 * sets the switches from MyApplication and attaches listeners that write each change back. Logout
 * and deletion both clear the "pwd" entry in the "userinfo" preferences and go to LoginActivity.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.utils.DataCleanManager;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.widget.CustomDialog;
import com.torlenor.wyk88.widget.WiperSwitch;

//设置界面
public class SettingActivity extends BaseActivity {

	private WiperSwitch mes_set_button;
	private WiperSwitch playmedia_button1;
	private WiperSwitch permitdowloadmedia_button;
	private TextView total;
	private RelativeLayout clear;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_setting;
	}

	@Override
	public void intView() {
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.line_setting);
		linearLayout.addView(tittleview, 0);
		tv_center.setText("我的设置");
		mes_set_button = (WiperSwitch) findViewById(R.id.mes_set_button);
		clear = (RelativeLayout) findViewById(R.id.clear);
		playmedia_button1 = (WiperSwitch) findViewById(R.id.playmedia_button);
		permitdowloadmedia_button = (WiperSwitch) findViewById(R.id.permitdowloadmedia_button);
		Button exit = (Button) findViewById(R.id.exit);
		RelativeLayout zhuxiao = (RelativeLayout) findViewById(R.id.zhuxiao);
		RelativeLayout useragree = (RelativeLayout) findViewById(R.id.useragree);
		RelativeLayout yszz = (RelativeLayout) findViewById(R.id.yszz);
		// Defaults only; initData also sets these three states from the MyApplication fields.
		permitdowloadmedia_button.setChecked(false);
		mes_set_button.setChecked(true);
		playmedia_button1.setChecked(true);
		clear.setOnClickListener(this);
		zhuxiao.setOnClickListener(this);
		useragree.setOnClickListener(this);
		yszz.setOnClickListener(this);
		total = (TextView) findViewById(R.id.tv_total);
		// Stays null if the size lookup throws, and the label is then given null.
		String formatSize = null;
		try {
			formatSize = DataCleanManager.getTotalCacheSize(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		total.setText(formatSize);
		exit.setOnClickListener(this);

	}

	@Override
	protected void initData() {
		super.initData();
		// Each switch is set to match its application-wide flag before its listener is attached.
		if (MyApplication.getInstance().isAvailable) {
			mes_set_button.setChecked(true);
		} else {
			mes_set_button.setChecked(false);
		}
		if (MyApplication.getInstance().permitgprsdown) {
			permitdowloadmedia_button.setChecked(true);
		} else {
			permitdowloadmedia_button.setChecked(false);
		}
		if (MyApplication.getInstance().remindgprsplay) {
			playmedia_button1.setChecked(true);
		} else {
			playmedia_button1.setChecked(false);
		}
		// Copies the switch state straight into MyApplication.isAvailable on every change.
		mes_set_button.setOnChangedListener(new WiperSwitch.OnChangedListener() {

			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
				if (checkState) {
					MyApplication.getInstance().isAvailable = true;
				} else {
					MyApplication.getInstance().isAvailable = false;
				}

			}
		});

		playmedia_button1.setOnChangedListener(new WiperSwitch.OnChangedListener() {

			@Override
			public void OnChanged(WiperSwitch wiperSwitch, boolean checkState) {
				if (checkState) {
					MyApplication.getInstance().remindgprsplay = true;
				} else {
					// The flag is cleared before the dialog appears. Only "取消", wired as the
					// positive button, sets it back and re-checks the switch; "确定" just closes the
					// dialog and leaves it off.
					MyApplication.getInstance().remindgprsplay = false;
					CustomDialog.Builder builder = new com.torlenor.wyk88.widget.CustomDialog.Builder(
							SettingActivity.this);
					builder.setMessage("关闭后，您使用运营商网络\n播放视频时，我们将不再提醒您，确定要关闭吗 ？");
					builder.setTitle("提示");
					builder.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
									// The switch is re-checked in code as well as the flag, so the
									// UI and the flag agree again.
									MyApplication.getInstance().remindgprsplay = true;
									playmedia_button1.setChecked(true);
									playmedia_button1.invalidate();
								}
							});
					builder.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				}
			}
		});

		permitdowloadmedia_button
				.setOnChangedListener(new WiperSwitch.OnChangedListener() {

					@Override
					public void OnChanged(WiperSwitch wiperSwitch,
							boolean checkState) {
						// show() does not block, so permitgprsdown becomes true right after the
						// dialog opens. "取消" then reverts both the flag and the switch, while "确定"
						// leaves them on.
						if (checkState) {
							CustomDialog.Builder builder = new com.torlenor.wyk88.widget.CustomDialog.Builder(
									SettingActivity.this);
							builder.setMessage("使用运营商网络下载视频会消耗较多流量，且在后台运行时也会进行下载，确定要开启吗?");
							builder.setTitle("提示");
							builder.setPositiveButton("取消",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
											MyApplication.getInstance().permitgprsdown = false;
											permitdowloadmedia_button
													.setChecked(false);
											permitdowloadmedia_button
													.invalidate();
										}
									});
							builder.setNegativeButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									});
							builder.create().show();
							MyApplication.getInstance().permitgprsdown = true;

						} else {
							MyApplication.getInstance().permitgprsdown = false;
						}

					}
				});

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.clear:
			// Compares the displayed text with "0K"; any other text, including an empty label,
			// opens the confirm dialog.
			if (!total.getText().toString().equals("0K")) {
				CustomDialog.Builder builder = new com.torlenor.wyk88.widget.CustomDialog.Builder(
						this);
				builder.setMessage("确定要清除缓存吗?");
				builder.setTitle("提示");
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// Re-reads the size after clearing so the label shows what
								// remains; if the lookup throws, the old text stays.
								DataCleanManager.clearAllCache(SettingActivity.this);
								String formatSize = null;
								try {
									formatSize = DataCleanManager.getTotalCacheSize(SettingActivity.this);
									total.setText(formatSize);
								} catch (Exception e) {
									e.printStackTrace();
								}

							}

						});
				builder.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();

							}
						});
				builder
						.create()

						.show();
			} else {
				ToastUtil.show(this, "当前还没有缓存！");
			}
			break;
		case R.id.exit:
			CustomDialog.Builder builder = new com.torlenor.wyk88.widget.CustomDialog.Builder(
					this);
			builder.setMessage("再学一会儿考试通过机率更大哦！");
			builder.setTitle("提示");
			builder.setPositiveButton("不学了",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// commit() writes the emptied password synchronously before
							// LoginActivity starts, and finish() drops this screen from the back
							// stack.
							getSharedPreferences("userinfo",Context.MODE_PRIVATE).edit().putString("pwd", "").commit();
							Intent intent = new Intent(SettingActivity.this,
									LoginActivity.class);
							startActivity(intent);
							finish();

						}
					});
			builder.setNegativeButton("再学一会儿",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();

			break;
		case R.id.useragree:
			// Opens a page inside WebViewActivity with the given title; the privacy row below does
			// the same with its own page.
			WebViewActivity.launchActivity(this,"http://www.learning-site.example/zc2022.html",
                    "用户协议");
			break;
		case R.id.yszz:
			WebViewActivity.launchActivity(this,"http://www.learning-site.example/ys.html",
                    "隐私政策");
			break;
		case R.id.zhuxiao:
			// Only shows the review notice, clears the saved password and returns to login, the
			// same local steps as logout.
			ToastUtil.show(this, "删除用户需人工审核，将在15天内审核和处理");
			getSharedPreferences("userinfo",Context.MODE_PRIVATE).edit().putString("pwd", "").commit();
			startActivity(new Intent(SettingActivity.this,LoginActivity.class));
			finish();
			break;

		default:
			break;
		}

	}
}
