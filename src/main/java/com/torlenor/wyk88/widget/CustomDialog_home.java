/*
 * Builds the coupon dialog from a ClassInfo. create turns each coupon into a block of name, price
 * and optional description, uses the blocks as the message under a fixed title, and fills the
 * shared frame. The builder keeps the positive button's view, so isling can later switch its label
 * between claimed and the button text.
 */
package com.torlenor.wyk88.widget;

import android.content.Context;
import android.widget.TextView;

import com.torlenor.wyk88.R;
import com.torlenor.wyk88.model.bean.ClassInfo;

import java.text.DecimalFormat;

/**
 * Coupon offer on the course centre: lists the coupons of a ClassInfo with a claim button.
 */
public class CustomDialog_home extends CustomDialog {

    public CustomDialog_home(Context context) {
        super(context);
    }

    public static class Builder extends CustomDialog.Builder {
        private ClassInfo data;
        private TextView claim;

        public Builder(Context context) {
            super(context);
        }

        public void setdata(ClassInfo data) {
            this.data = data;
        }

        // textId 0 keeps the default label.
        public void setPositiveButton(int textId, OnClickListener listener) {
            // For example, setPositiveButton(0, l) shows 一键领取; any other id is read as a string
            // resource.
            setPositiveButton(textId == 0 ? "一键领取" : context.getString(textId), listener);
        }

        // Marks the coupons as claimed on the shown dialog.
        public void isling(boolean ling) {
            // claim is set only by create, so calling isling earlier does nothing.
            if (claim != null) {
                claim.setText(ling ? "已领取" : positiveText);
            }
        }

        @Override
        public CustomDialog_home create() {
            String list = "";
            if (data != null && data.coupon_data != null) {
                // 0.## drops trailing zeros: 20.0 shows as ¥20 and 19.5 as ¥19.5.
                DecimalFormat f = new DecimalFormat("0.##");
                for (ClassInfo.DataBean2 c : data.coupon_data) {
                    // A blank line separates entries, and a null content adds no line. With no
                    // data or no coupons the message stays empty, which text hides.
                    list += (list.length() == 0 ? "" : "\n\n") + c.couponname + "  ¥" + f.format(c.money)
                            + (c.content == null ? "" : "\n" + c.content);
                }
            }
            setTitle("领取优惠券");
            setMessage(list);
            CustomDialog_home dialog = fill(new CustomDialog_home(context));
            claim = (TextView) dialog.findViewById(R.id.w_positive);
            return dialog;
        }
    }
}
