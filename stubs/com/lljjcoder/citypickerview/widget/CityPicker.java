// Stand-in for citypickerview's CityPicker, written from this app's calls: a bottom picker with
// province/city/district wheels over citydata.json; "确定" reports province, city, district, zip.
package com.lljjcoder.citypickerview.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lljjcoder.citypickerview.widget.wheel.WheelView;
import com.lljjcoder.citypickerview.widget.wheel.adapters.ArrayWheelAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

public class CityPicker {
    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);

        void onCancel();
    }

    private final Builder b;
    private OnCityItemClickListener listener;
    private JSONArray provinces;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;

    private CityPicker(Builder builder) {
        b = builder;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        Context context = b.context;
        try (InputStream in = getClass().getResourceAsStream("/com/lljjcoder/citypickerview/citydata.json");
             Scanner scanner = new Scanner(in, "UTF-8")) {
            provinces = new JSONArray(scanner.useDelimiter("\\A").next());
        } catch (Exception e) {
            throw new IllegalStateException("citydata.json", e);
        }
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.BOTTOM);
        root.setBackgroundColor(b.backgroundPop);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor(b.titleBackgroundColor));
        TextView cancel = text(context, "取消", b.cancelTextColor);
        TextView title = text(context, b.title, b.titleTextColor);
        TextView confirm = text(context, "确定", b.confirmTextColor);
        title.setGravity(Gravity.CENTER);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout wheels = new LinearLayout(context);
        wheels.setBackgroundColor(Color.WHITE);
        provinceWheel = wheel(context, wheels, b.provinceCyclic);
        cityWheel = wheel(context, wheels, b.cityCyclic);
        districtWheel = wheel(context, wheels, b.districtCyclic);
        if (b.onlyShowProvinceAndCity) {
            districtWheel.setVisibility(View.GONE);
        }
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        provinceWheel.setViewAdapter(new ArrayWheelAdapter<>(context, names(provinces)));
        provinceWheel.setCurrentItem(indexOf(provinces, b.province), false);
        fillCities();
        cityWheel.setCurrentItem(indexOf(cities(), b.city), false);
        fillDistricts();
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities();
                fillDistricts();
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillDistricts();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                listener.onCancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                JSONObject province = provinces.optJSONObject(provinceWheel.getCurrentItem());
                JSONObject city = cities().optJSONObject(cityWheel.getCurrentItem());
                JSONObject district = city.optJSONArray("area").optJSONObject(districtWheel.getCurrentItem());
                listener.onSelected(province.optString("name"), city.optString("name"),
                        b.onlyShowProvinceAndCity ? "" : district.optString("name"), district.optString("zip"));
            }
        });
        dialog.setContentView(root);
        dialog.show();
    }

    private JSONArray cities() {
        return provinces.optJSONObject(provinceWheel.getCurrentItem()).optJSONArray("city");
    }

    private void fillCities() {
        cityWheel.setViewAdapter(new ArrayWheelAdapter<>(b.context, names(cities())));
    }

    private void fillDistricts() {
        JSONArray areas = cities().optJSONObject(cityWheel.getCurrentItem()).optJSONArray("area");
        districtWheel.setViewAdapter(new ArrayWheelAdapter<>(b.context, names(areas)));
    }

    private static String[] names(JSONArray array) {
        String[] names = new String[array.length()];
        for (int i = 0; i < names.length; i++) {
            names[i] = array.optJSONObject(i).optString("name");
        }
        return names;
    }

    private static int indexOf(JSONArray array, String name) {
        for (int i = 0; i < array.length(); i++) {
            if (array.optJSONObject(i).optString("name").equals(name)) {
                return i;
            }
        }
        return 0;
    }

    private TextView text(Context context, String s, String color) {
        TextView tv = new TextView(context);
        tv.setText(s);
        tv.setTextColor(Color.parseColor(color));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    private WheelView wheel(Context context, LinearLayout parent, boolean cyclic) {
        WheelView wheel = new WheelView(context);
        wheel.setCyclic(cyclic);
        // NumberPicker text styling exists from Android 10 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            wheel.setTextColor(b.textColor);
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, b.textSize,
                    context.getResources().getDisplayMetrics()));
        }
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    public static class Builder {
        private final Context context;
        private int textSize = 18;
        private String title = "选择地区";
        private int textColor = Color.BLACK;
        private String titleBackgroundColor = "#FFFFFF";
        private String titleTextColor = "#000000";
        private String confirmTextColor = "#000000";
        private String cancelTextColor = "#000000";
        private int backgroundPop = 0xa0000000;
        private String province = "";
        private String city = "";
        private boolean provinceCyclic = true;
        private boolean cityCyclic = true;
        private boolean districtCyclic = true;
        private boolean onlyShowProvinceAndCity;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            this.titleBackgroundColor = color;
            return this;
        }

        public Builder titleTextColor(String color) {
            this.titleTextColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            this.confirmTextColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            this.cancelTextColor = color;
            return this;
        }

        public Builder backgroundPop(int color) {
            this.backgroundPop = color;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            this.provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            this.cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            this.districtCyclic = cyclic;
            return this;
        }

        // A NumberPicker always shows three rows with its own spacing.
        public Builder visibleItemsCount(int count) {
            return this;
        }

        /**
         * The padding is ignored in this stub, whereas the citypickerview builder uses it to set
         * the spacing between wheel rows.
         */
        public Builder itemPadding(int padding) {
            return this;
        }

        public Builder onlyShowProvinceAndCity(boolean only) {
            this.onlyShowProvinceAndCity = only;
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }
}
