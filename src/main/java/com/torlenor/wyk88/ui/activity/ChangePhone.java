/*
 * Shows the phone number held in MyApplication.CallResult and opens ImportPhone when the change
 * button is tapped. intView inserts the shared title bar, sets the title and routes the button's
 * clicks to this activity's onClick.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;

/**
 * 修改手机号
 */
public class ChangePhone extends BaseActivity {

	private LinearLayout llchangepwd;
	private Button button;
    TextView yourphone;
	@Override
	public void intView() {
		MyApplication.getInstance().addActivity(this);
		llchangepwd = (LinearLayout) findViewById(R.id.ll_changephone);
        button=(Button) findViewById(R.id.changephone);
        yourphone=(TextView) findViewById(R.id.yourphone);
		// 头部布局
		llchangepwd.addView(tittleview, 0);
		tv_center.setText("修改手机号");
        // CallResult must already be set when this screen opens. Because the number is joined by
        // string concatenation, a null phone appears as the text "null".
        yourphone.setText("您的手机号："+MyApplication.CallResult.phone);
        button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
            case R.id.changephone:
                Intent intent=new Intent(ChangePhone.this,ImportPhone.class);

                // This screen is not finished, so back from ImportPhone returns here.
                startActivity(intent);
                break;
        }

	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_changephonenumber;
	}
}
