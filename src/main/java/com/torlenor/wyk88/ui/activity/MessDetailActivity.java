/*
 * Shows one message's title, time and body, filling the layout from getLayoutResId with the
 * message passed in the intent.
 */
package com.torlenor.wyk88.ui.activity;

import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.model.bean.MsgBean;

/**
 * One message (extra "MessBean"): title, time and body.
 */
public class MessDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.ui_activity_mess_detail;
    }

    @Override
    public void intView() {
        ((LinearLayout) findViewById(R.id.ui_ll_messdetail)).addView(tittleview, 0);
        tv_center.setText("消息详情");
        // The extras must carry a Serializable MsgBean.MessBean under "MessBean". The body is
        // rendered as HTML, and a null body is shown as empty text instead of reaching
        // Html.fromHtml.
        MsgBean.MessBean bean = (MsgBean.MessBean) getIntent().getExtras().getSerializable("MessBean");
        ((TextView) findViewById(R.id.ui_tv_messtitle)).setText(bean.title);
        ((TextView) findViewById(R.id.ui_tv_messtime)).setText(bean.datetime);
        ((TextView) findViewById(R.id.ui_tv_messbody)).setText(Html.fromHtml(bean.body == null ? "" : bean.body));
    }
}
