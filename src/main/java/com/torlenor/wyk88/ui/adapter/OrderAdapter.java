/*
 * Shows a list of orders as RecyclerView rows and lets each row's buttons start a payment, open
 * the study screen, open order details or open logistics. For an unpaid order the pay code picks
 * the path: codes 1 and 3 fetch Alipay sign data from the server, run PayTask on a new thread and
 * pass the raw result to mHandler, which opens PayResultActivity on status 9000. Any other code
 * fetches WeChat prepay data, signs a PayReq, saves order details to the "order" preferences and
 * sends the request. The fields paytype, name and tradeno are shared by all rows, so the handler
 * reads the values left by the latest bind or click, not those of a particular row.
 */
package com.torlenor.wyk88.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.squareup.picasso.Picasso;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.MyOrderBean;
import com.torlenor.wyk88.model.bean.PayBean;
import com.torlenor.wyk88.model.bean.PayResultBean;
import com.torlenor.wyk88.model.bean.PayResultBeanali;
import com.torlenor.wyk88.model.bean.TaskParamBean;
import com.torlenor.wyk88.model.bean.WxPayBean;
import com.torlenor.wyk88.pay.PayResult;
import com.torlenor.wyk88.ui.activity.BuyActivity;
import com.torlenor.wyk88.ui.activity.MainActivity;
import com.torlenor.wyk88.ui.activity.OrderDetailActivity;
import com.torlenor.wyk88.ui.activity.PayResultActivity;
import com.torlenor.wyk88.ui.activity.WuliuActivity;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.StringUtils;
import com.torlenor.wyk88.utils.ToastUtil;
import com.torlenor.wyk88.utils.Utils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.Call;

public class OrderAdapter extends BaseAdapter {
	private List<MyOrderBean.DataBean> list;
	private Activity activity;
	private String paytype = "";
	private WxPayBean.DataBean wxdata;
	private IWXAPI api;
	private String type;
	private String name;
	private String tradeno;
	/**
	 * Created without a Looper, so messages run on the thread that built the adapter; the payment
	 * thread posts its result here and the UI work happens on this thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((String) msg.obj);
					String resultInfo = payResult.getResult();
					// An empty result skips everything; no screen is opened and no message is
					// shown.
					if (!resultInfo.equals("")) {
						PayResultBeanali bean = JsonUtil.parseJsonToBean(resultInfo, PayResultBeanali.class);

						// Copies the product name, trade number and pay label into the response
						// bean so the result screen receives them in one object.
						PayResultBean payResultBean = bean.alipay_trade_app_pay_response;
						payResultBean.name_product = name;
						payResultBean.trade_no = tradeno;
						payResultBean.style_pay = paytype;

						String resultStatus = payResult.getResultStatus();

						// Only status "9000" leads to the result screen and closes this activity;
						// "8000" and every other status leave the user here with no message.
						if (TextUtils.equals(resultStatus, "9000")) {
							Intent intent = new Intent(activity, PayResultActivity.class);
							Bundle bundle = new Bundle();

							bundle.putSerializable("payResultBean", payResultBean);
							intent.putExtras(bundle);
							intent.putExtra("aa", 1);
							activity.startActivity(intent);
							activity.finish();
						} else if (TextUtils.equals(resultStatus, "8000")) {

						} else {

						}
					}
					break;
				}
				// SDK_CHECK_FLAG messages are accepted and ignored.
				case SDK_CHECK_FLAG: {
					break;
				}
				default:
					break;
			}
		}
	};

	/**
	 * 构造方法，传入数据
	 *
	 * @param list
	 * @param activity
	 */
	public OrderAdapter(List<MyOrderBean.DataBean> list, Activity activity) {
		this.list = list;
		this.activity = activity;

	}


	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.item_order,parent,false);
		// Registers the adapter itself as the row's click listener; the row's position is stored
		// later as its view tag.
		view.setOnClickListener(this);
		ItemViewHolder holder =new ItemViewHolder(view);

		return holder;
	}
	//绑定ViewHolder，加载item布局里面的显示控件，动态的给控件赋值等
	//不再返回View对象，在方法的内部实例化开发者自定义的ViewHolder并将布局中的控件控件与其对应变量关联起来
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		final ItemViewHolder viewHolder= (ItemViewHolder)holder;
		// ispay 0 shows the pending-payment style, 1 shows the paid style with the logistics
		// button, and any other value shows the expired, inactive style.
		int ispay = list.get(position).ispay;
		String tv_buty;
		if(ispay ==0){
			viewHolder.gostudy.setBackgroundResource(R.drawable.button_order);
			viewHolder.paystatus.setText("状态：待支付");
			viewHolder.gowuliu.setVisibility(View.GONE);
			tv_buty="去支付";
		}else if(list.get(position).ispay == 1) {
			viewHolder.paystatus.setText("状态：已支付");
			viewHolder.gostudy.setBackgroundResource(R.drawable.button_order);
			viewHolder.gowuliu.setVisibility(View.VISIBLE);
			tv_buty="去学习";
		}else{
			viewHolder.paystatus.setText("状态：已过期");
			viewHolder.gostudy.setBackgroundResource(R.color.bg_button);
			viewHolder.gowuliu.setVisibility(View.GONE);
			tv_buty="已失效";
		}

		// A nonzero istry overrides the text and button style chosen above, whatever ispay is.
		if(list.get(position).istry!=0){
			viewHolder.paystatus.setText("状态：已过期");
			viewHolder.gostudy.setBackgroundResource(R.color.bg_button);
			tv_buty="已失效";
		}

		// Codes "1" to "4" have their own labels, and any other code falls through to WeChat plus
		// K coins; the result goes into the shared paytype field.
		if(list.get(position).paytypecode.equals("1")){
			paytype="支付宝";
		}else if(list.get(position).paytypecode.equals("2")){
			paytype="K币";
		}else if(list.get(position).paytypecode.equals("3")){
			paytype="支付宝+K币";
		}else if(list.get(position).paytypecode.equals("4")){
			paytype="微信支付";
		}else{
			paytype="微信支付+K币";
		}
		// A non-empty coupon adds a suffix; for example code "3" with a coupon gives "支付宝+K币+优惠券".
		if(list.get(position).usecoupon==null||list.get(position).usecoupon.equals("")){

		}else {
			paytype = paytype + "+" + "优惠券";
		}
		// Names of 11 or more characters keep their first 11 and get "..."; an exactly
		// 11-character name gets the suffix with nothing removed.
		String courseName =list.get(position).coursename.length()>=11?list.get(position).coursename.substring(0,11)+"...":list.get(position).coursename;
		viewHolder.textView_all.setText("商品："+courseName+"\n支付方式："+paytype+"\n" +
				"订单号："+list.get(position).ordernumber+"\n下单时间："+

				list.get(position).inittime);

		// With no image URL the holder keeps whatever image a recycled row loaded before.
		if(list.get(position).packageimg!=null&&!list.get(position).packageimg.equals("")){
			Picasso.with(activity).load(list.get(position).packageimg).into(viewHolder.iv);
		}


		// Drops a trailing ".0", so a balance of 99.0 shows as "99" while 99.5 stays "99.5".
		String balance = list.get(position).balance + "";
		if (balance.endsWith(".0")) {
			balance = balance.substring(0, balance.length() - 2);
		}
		viewHolder.paymoney.setText("金额：¥"+balance);
		viewHolder.gostudy.setText(tv_buty);
		// Listeners are recreated on every bind and capture the position the row had at bind time.
		viewHolder.godetail1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(activity, OrderDetailActivity.class);
				Bundle bundle=new Bundle();
				// The cast requires DataBean to be Serializable, or this click throws
				// ClassCastException.
				bundle.putSerializable("orderdata", (Serializable) list.get(position));
				intent.putExtras(bundle);
				activity.startActivity(intent);
			}
		});
		viewHolder.gostudy.setOnClickListener(new View.OnClickListener() {

			private Intent intent;

			@Override
			public void onClick(View v) {
				type = paytype;
				// Status is read again from the list at click time rather than from what was shown
				// at bind.
				if(list.get(position).ispay ==0){
					viewHolder.paystatus.setText("状态：待支付");
					name = list.get(position).coursename;
					// Stays 0 when the order has no valid address id or when it fails to parse as
					// an integer.
					int user_address_id = 0;

					if(StringUtils.isValid(list.get(position).user_address_id)){
						try{
							user_address_id = Integer.parseInt(list.get(position).user_address_id);
						}catch (Exception e){

						}
					}

					if (list.get(position).paytypecode.equals("1")||list.get(position).paytypecode.equals("3")) {
						OkGoUtils.getInstance().getOrderParameter(MyApplication.CallResult.appkey,
								list.get(position).usecoupon,
								list.get(position).discountmoney, list.get(position).virtualcoin + "",
								list.get(position).email, list.get(position).courseid + "",
								list.get(position).coursename,
								list.get(position).paytypecode, MyApplication.CallResult.phone,
								list.get(position).balance + "", "", list.get(position).totalprice + "",
								list.get(position).ordernumber, MyApplication.CallResult.id + "",
								MyApplication.CallResult.username,
								user_address_id, new OkGoUtils.HttpEngineListener() {

									private String sign;

									@Override
									public boolean onSuccess(String mResult, HashMap<String, Object> params) {
										PayBean bean = JsonUtil.parseJsonToBean(mResult, PayBean.class);
										if (bean.result == 0) {
											sign = bean.data.signstr;
											tradeno = bean.data.trade_no;

											Runnable payRunnable = new Runnable() {

												@Override
												public void run() {
													PayTask alipay = new PayTask(activity);
													String resultInfo = alipay.pay(sign, true);

													// Carries the raw result string from the payment
													// thread to mHandler, tagged with SDK_PAY_FLAG.
													Message msg = new Message();
													msg.what = SDK_PAY_FLAG;
													msg.obj = resultInfo;
													mHandler.sendMessage(msg);
												}
											};

											// 必须异步调用
											Thread payThread = new Thread(payRunnable);
											payThread.start();
										} else {
											ToastUtil.show(activity, bean.message);
										}
										return false;
									}

									@Override
									public void onErroe(Call call, Exception e) {
									}
								});

					} else {
						// WeChat path for every pay code other than "1" and "3"; it sends the
						// session user's email instead of the order's.
						api = WXAPIFactory.createWXAPI(activity, "WX_APP_ID_PLACEHOLDER", false);
						api.registerApp("WX_APP_ID_PLACEHOLDER");
						final String tv_paytype = list.get(position).paytypecode.equals("4") ? "微信支付" : "微信支付+K币";
						// Rounds the balance half-up to two decimals; the request below sends it
						// times 100 as a whole number, so 19.996 becomes 20.0 and is sent as
						// "2000".
						double virtualcoin = new BigDecimal(list.get(position).balance).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

						OkGoUtils.getInstance().getOrderParameterW(MyApplication.CallResult.appkey,
								list.get(position).usecoupon,
								list.get(position).discountmoney, list.get(position).virtualcoin + "",
								MyApplication.CallResult.email, list.get(position).courseid + "",
								list.get(position).coursename,
								list.get(position).paytypecode, MyApplication.CallResult.phone,
								new Double(Double.valueOf(virtualcoin+"") * 100).intValue() + "", "", list.get(position).totalprice + "",
								list.get(position).ordernumber, MyApplication.CallResult.id + "",
								MyApplication.CallResult.username,
								user_address_id, new OkGoUtils.HttpEngineListener() {

									@Override
									public boolean onSuccess(String mResult, HashMap<String, Object> params) {
										Log.e("aaaaa", mResult);
										WxPayBean bean = JsonUtil.parseJsonToBean(mResult, WxPayBean.class);
										if(bean.result==0){
											// A TreeMap keeps its keys sorted, so createSign
											// receives the six fields ordered by key name.
											SortedMap<String,Object> params2=new TreeMap<String,Object>();
											wxdata=bean.data;
											api = WXAPIFactory.createWXAPI(activity, null);

											api.registerApp("WX_APP_ID_PLACEHOLDER");
											// If WeChat is not installed, only a toast is shown
											// and nothing is saved or sent.
											if (Utils.isWeixinAvilible(activity)) {
												PayReq req = new PayReq();
												req.appId = "WX_APP_ID_PLACEHOLDER";
												req.nonceStr = wxdata.nonce_str;
												req.packageValue = "Sign=WXPay";
												req.partnerId = "WX_PARTNER_ID_PLACEHOLDER";
												req.prepayId = wxdata.prepay_id;
												Log.e("aaaaa", "wxdata.prepay_id:" + wxdata.prepay_id);
												// Timestamp in whole seconds since the epoch.
												req.timeStamp = (System.currentTimeMillis() / 1000) + "";
												Log.e("aaaaa", "sj" + req.timeStamp);
												Log.e("aaaaa","nonce_str"+wxdata.nonce_str );
												// The signed fields must match the values already
												// set on req, so the sign is computed only after all
												// of them are filled in.
												params2.put("appid", req.appId);
												params2.put("partnerid", req.partnerId);
												params2.put("prepayid", req.prepayId);
												params2.put("package", req.packageValue);
												params2.put("noncestr", req.nonceStr);
												params2.put("timestamp", req.timeStamp);
												req.sign = BuyActivity.createSign(params2);
												// 自定义数据
												req.extData = "app data";
												// 支付的签名信息
												Log.e("aaaaa","wxdata.sign:"+req.sign );
												// Each value is committed separately and
												// synchronously, before the request is sent.
												SharedPreferences sp=activity.getSharedPreferences("order", Context.MODE_PRIVATE);
												sp.edit().putString("name_product",wxdata.name_product).commit();
												sp.edit().putString("timestamp1", wxdata.timestamp1).commit();
												sp.edit().putString("trade_no",wxdata.trade_no).commit();
												sp.edit().putString("style_pay",tv_paytype).commit();
												sp.edit().putString("useyouhui",list.get(position).usecoupon).commit();
												// 调用微信支付
												api.sendReq(req);
											} else {
												ToastUtil.show(activity, "亲，您还没有安装微信");
											}
										}else{
											ToastUtil.show(activity, bean.message);
										}
										return false;
									}

									@Override
									public void onErroe(Call call, Exception e) {
									}
								});
					}
				}else if(list.get(position).ispay == 1){

					// A paid order opens MainActivity with its course and package ids only when
					// istry is 0; otherwise the click does nothing.
					if(list.get(position).istry ==0){
						TaskParamBean bean=new TaskParamBean();

						bean.cpid=list.get(position).courseid+"";
						bean.pid=list.get(position).pid+"";
						viewHolder.paystatus.setText("状态：已支付");
						intent=new Intent(activity, MainActivity.class);
						intent.putExtra("number",1);
						Bundle bundle=new Bundle();
						bundle.putSerializable("taskParamBean",bean);
						intent.putExtras(bundle);
						activity.startActivity(intent);
						activity.finish();
					}
				}else{
					// Expired or other states only change the status text; no screen is opened.
					viewHolder.paystatus.setText("状态：已失效");
				}

			}

		});
		viewHolder.itemView.setTag(position);//利用position代替tag
		// Makes the logistics button visible on every row, overriding the GONE set above for
		// unpaid and expired orders.
		viewHolder.gowuliu.setVisibility(View.VISIBLE);
		viewHolder.gowuliu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WuliuActivity.launchActivity(activity, list.get(position).logistics_number);
			}
		});

	}


	//获得显示控件的个数
	@Override
	public int getItemCount() {
		return list.size();
	}
	/**
	 * Looks up the row's views once per holder so that binding can reuse them.
	 */
	class ItemViewHolder extends RecyclerView.ViewHolder {

		public TextView paymoney;
		public TextView paystatus;
		public ImageView iv;
		public TextView textView_all;
		public Button gowuliu,gostudy,godetail1;

		public ItemViewHolder(View itemView) {
			super(itemView);

			//中间内容的初始化
			paymoney = (TextView) itemView.findViewById(R.id.paymoney);
			paystatus = (TextView) itemView.findViewById(R.id.paystatus);
			iv = (ImageView) itemView.findViewById(R.id.iv_order);
			textView_all = (TextView) itemView.findViewById(R.id.textView_all);
			gowuliu = (Button) itemView.findViewById(R.id.gowuliu);
			// The study button is the view with id gostudy2.
			gostudy = (Button) itemView.findViewById(R.id.gostudy2);
			godetail1 = (Button) itemView.findViewById(R.id.godetail);

		}
	}
}
