/*
 * Lets the user edit a one-line signature of at most 16 characters and save it to the server under
 * the current username. The save button calls sign(), which on a successful reply stores the text
 * in MyApplication.CallResult.signature and sets isserve. Both the title bar back control and the
 * hardware back key go through fanhui(), which sends that saved text back to the caller as the
 * "result" extra, or an empty string if nothing was saved, and then finishes.
 */
package com.torlenor.wyk88.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.ResultBean;
import com.torlenor.wyk88.utils.JsonUtil;
import com.torlenor.wyk88.utils.OkGoUtils;
import com.torlenor.wyk88.utils.ToastUtil;

import java.text.ParseException;
import java.util.HashMap;

import okhttp3.Call;

public class MySign extends BaseActivity {
    private EditText etsign;
    private Button serve1;
    /**
     * Becomes true only after a save succeeds, and stays true for the rest of this screen's life;
     * fanhui() reads it to decide what to return.
     */
    private boolean isserve;
    private String issign;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_sign;
    }

    @Override
    public void intView() {
        LinearLayout mSign=(LinearLayout) findViewById(R.id.ll_sign);
        RelativeLayout relativeLayout=(RelativeLayout) findViewById(R.id.rl_sign);
        etsign=(EditText)findViewById(R.id.et_sign);
        serve1=(Button)findViewById(R.id.serve);
        // The inherited title view is inserted at index 0 so it sits above everything else in the
        // layout.
        mSign.addView(tittleview, 0);
        tv_center.setText("我的签名");
        // Text longer than 16 characters, typed or pasted, is cut to 16 before it reaches the
        // field.
        etsign.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16)});
        relativeLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Focus is requested first because showSoftInput acts on the focused view, so
                // tapping anywhere in the area opens the keyboard on this field.
                etsign.requestFocus();
                InputMethodManager imm = (InputMethodManager) etsign.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etsign, 0);
            }
        });
        serve1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               sign();

            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fanhui();
            }
        });

    }
    //保存签名
    void sign() {
        final String sign=etsign.getText().toString();
        // An empty field sends no request and shows no message.
        if (!sign.equals("")){
        OkGoUtils.getInstance().updatesign(MyApplication.CallResult.username, sign, new OkGoUtils.HttpEngineListener() {

            @Override
            public boolean onSuccess(String result, HashMap<String, Object> cache) throws ParseException {
                ResultBean resultBean = JsonUtil.parseJsonToBean(result, ResultBean.class);
                if (resultBean == null || resultBean.result != 0) {
                    ToastUtil.show(MySign.this,"保存失败");
                    return false;
                }
                // The flag and the shared signature are set together, so fanhui() returns exactly
                // the text the server accepted.
                isserve=true;
                MyApplication.CallResult.signature=sign;
                ToastUtil.show(MySign.this,"已保存");
                return false;
            }

            @Override
            public void onErroe(Call call, Exception e) {
                ToastUtil.show(MySign.this,"保存失败");
            }
        });
        }

    }
    void fanhui(){
        Intent returnIntent = new Intent();
        if (isserve){
            returnIntent.putExtra("result",MyApplication.CallResult.signature);
        }else {
            returnIntent.putExtra("result","");
        }
        // RESULT_OK is sent in both cases, so the caller tells "nothing saved" apart only by the
        // empty string.
        setResult(RESULT_OK,returnIntent);
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled, not key repeats; returning true consumes it, so
        // fanhui() alone finishes the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            fanhui();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
