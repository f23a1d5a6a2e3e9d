// Stand-in for Android-PickerView 3.2's TimePickerView, written from this app's calls: a dialog
// with an android DatePicker; "确定" hands the picked day to the OnTimeSelectListener.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * Unlike the library's picker, which extends BasePickerView and so has dismiss() and isShowing(),
 * this class offers only setDate and show. Each show() builds and shows a new AlertDialog.
 */
public class TimePickerView {
    public enum Type {
        YEAR_MONTH_DAY
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date, View v);
    }

    private final Builder builder;
    private Calendar date;

    private TimePickerView(Builder builder) {
        this.builder = builder;
        this.date = builder.date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void show() {
        final Builder b = builder;
        final DatePicker picker = new DatePicker(b.context);
        picker.setBackgroundColor(b.bgColor);
        Calendar start = b.startDate;
        Calendar end = b.endDate;
        if (start == null && b.startYear > 0) {
            start = Calendar.getInstance();
            start.set(b.startYear, Calendar.JANUARY, 1);
        }
        if (end == null && b.endYear > 0) {
            end = Calendar.getInstance();
            end.set(b.endYear, Calendar.DECEMBER, 31);
        }
        if (start != null) {
            picker.setMinDate(start.getTimeInMillis());
        }
        if (end != null) {
            picker.setMaxDate(end.getTimeInMillis());
        }
        Calendar c = date != null ? date : Calendar.getInstance();
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));

        TextView title = new TextView(b.context);
        title.setText(b.title);
        title.setTextColor(b.titleColor);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, b.titleSize);
        title.setBackgroundColor(b.titleBgColor);
        title.setGravity(Gravity.CENTER);
        int pad = (int) (12 * b.context.getResources().getDisplayMetrics().density);
        title.setPadding(pad, pad, pad, pad);

        AlertDialog dialog = new AlertDialog.Builder(b.context)
                .setCustomTitle(title)
                .setView(picker)
                .setNegativeButton(b.cancelText, null)
                .setPositiveButton(b.submitText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar picked = Calendar.getInstance();
                        picked.clear();
                        picked.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                        b.listener.onTimeSelect(picked.getTime(), null);
                    }
                })
                .create();
        dialog.setCanceledOnTouchOutside(b.outSideCancelable);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(b.submitColor);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(b.cancelColor);
    }

    public static class Builder {
        private final Context context;
        private final OnTimeSelectListener listener;
        private String title = "";
        private String cancelText = "取消";
        private String submitText = "确定";
        private int titleSize = 18;
        private int titleColor = 0xff000000;
        private int submitColor = 0xff057dff;
        private int cancelColor = 0xff057dff;
        private int titleBgColor = 0xfff5f5f5;
        private int bgColor = 0xffffffff;
        private boolean outSideCancelable = true;
        private int startYear;
        private int endYear;
        private Calendar date;
        private Calendar startDate;
        private Calendar endDate;

        public Builder(Context context, OnTimeSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        // A DatePicker always shows year, month and day.
        public Builder setType(Type type) {
            return this;
        }

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setSubmitText(String submitText) {
            this.submitText = submitText;
            return this;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        // The DatePicker draws its own text; wheel size, cycling and labels have no counterpart.
        public Builder setContentSize(int contentSize) {
            return this;
        }

        public Builder isCyclic(boolean cyclic) {
            return this;
        }

        public Builder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
            return this;
        }

        public Builder isCenterLabel(boolean isCenterLabel) {
            return this;
        }

        public Builder setTitleSize(int titleSize) {
            this.titleSize = titleSize;
            return this;
        }

        public Builder setOutSideCancelable(boolean cancelable) {
            this.outSideCancelable = cancelable;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setSubmitColor(int submitColor) {
            this.submitColor = submitColor;
            return this;
        }

        public Builder setCancelColor(int cancelColor) {
            this.cancelColor = cancelColor;
            return this;
        }

        public Builder setTitleBgColor(int titleBgColor) {
            this.titleBgColor = titleBgColor;
            return this;
        }

        public Builder setBgColor(int bgColor) {
            this.bgColor = bgColor;
            return this;
        }

        public Builder setRange(int startYear, int endYear) {
            this.startYear = startYear;
            this.endYear = endYear;
            return this;
        }

        public Builder setDate(Calendar date) {
            this.date = date;
            return this;
        }

        // Wins over setRange, as in the library.
        public Builder setRangDate(Calendar startDate, Calendar endDate) {
            this.startDate = startDate;
            this.endDate = endDate;
            return this;
        }

        public TimePickerView build() {
            return new TimePickerView(this);
        }
    }
}
