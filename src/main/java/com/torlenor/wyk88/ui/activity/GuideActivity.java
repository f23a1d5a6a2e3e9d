/*
 * Runs a three-page swipe guide that leads to login. onCreate inflates the pages, builds one
 * indicator dot per page inside the guide layout, and hands the page list to a ViewPager through
 * the inner adapter. The page-change listener keeps the dots in step with the current page. The
 * skip button on each page and the close button on the last page all call jinRu, which records the
 * guide as seen in shared preferences, opens LoginActivity and finishes this screen.
 */
package com.torlenor.wyk88.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;

import com.torlenor.wyk88.R;

import java.util.ArrayList;

public class GuideActivity extends Activity implements View.OnClickListener{
    private ImageView pointImage,pointImage1,pointImage2,pointImage3;
    /**
     * Page views in display order. The adapter, the size of the dot array and the last-page check
     * all depend on this list.
     */
    private ArrayList<View> pageViews;
    /**
     * Indicator dots, where index i matches page i in pageViews.
     */
    private ImageView[] imageViews;
    private ViewGroup viewPics, viewPoints;
    private ViewPager viewPager;
    private static final String SHAREDPREFERENCES_NAME = "my_pref";
    private static final String KEY_GUIDE_ACTIVITY = "guide_activity";

    private OnClickListener Button_OnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            jinRu();
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        LayoutInflater inflater = getLayoutInflater();
        pageViews = new ArrayList<View>();
        View vi1 = inflater.inflate(R.layout.viewpager_page1, null);
        View vi2 = inflater.inflate(R.layout.viewpager_page2, null);
        View vi3 = inflater.inflate(R.layout.viewpager_page3, null);
        pageViews.add(vi1);
        pageViews.add(vi2);
        pageViews.add(vi3);

        Button btn11=(Button)vi1.findViewById(R.id.delete_guide1);
        Button btn21=(Button)vi2.findViewById(R.id.delete_guide2);
        Button btn31=(Button)vi3.findViewById(R.id.delete_guide3);
        // All three skip buttons route to onClick below, which sends each of them to jinRu.
        btn11.setOnClickListener(this);
        btn21.setOnClickListener(this);
        btn31.setOnClickListener(this);

        // One dot per page, so with three pages the array holds three dots.
        imageViews = new ImageView[pageViews.size()];

        viewPics = (ViewGroup) inflater.inflate(R.layout.activity_guide, null);

        viewPoints = (ViewGroup) viewPics.findViewById(R.id.viewGroup);
        viewPager = (ViewPager) viewPics.findViewById(R.id.guidePages);

        for (int i = 0; i < pageViews.size(); i++) {
            pointImage = new ImageView(this);
            // These sizes are raw pixels, not dp, so each dot box is 70 by 20 pixels whatever the
            // screen density.
            pointImage.setLayoutParams(new LayoutParams(70, 20));
            pointImage.setPadding(5, 0, 10, 0);
            imageViews[i] = pointImage;
            // Page 0 is shown first, so only its dot starts with the chandian image and the rest
            // use duandian.
            if (i == 0) {
                imageViews[i].setImageResource(R.drawable.chandian);

            } else {
                imageViews[i].setImageResource(R.drawable.duandian);
            }

            viewPoints.addView(imageViews[i]);
        }

        // The guide layout becomes the screen only after all dots are added to it. The pager was
        // already found inside it before this point.
        setContentView(viewPics);

        viewPager.setAdapter(new GuidePageAdapter());
        viewPager.setOnPageChangeListener(new GuidePageChangeListener());
    }

    /**
     * 指引页面数据适配器
     */
    class GuidePageAdapter extends PagerAdapter {
        // 销毁position位置的界面
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(pageViews.get(position));

        }

        // 获取当前窗体界面数
        @Override
        public int getCount() {
            // This is three, because pageViews is only filled in onCreate.
            return pageViews.size();
        }

        // 初始化position位置的界面
        @Override
        public Object instantiateItem(View container, int position) {

            ((ViewPager) container).addView(pageViews.get(position));
            // 判断跳入哪个Activity
            if (position == pageViews.size() - 1) {
                // On the last page (position 2 of 3), the close button is looked up inside the
                // pager container and bound to the listener that calls jinRu. This runs each time
                // that page is instantiated.
                Button mStartWeiboImageButton = (Button) container.findViewById(R.id.btn_close_guide);

                mStartWeiboImageButton.setOnClickListener(Button_OnClickListener);
            }

            // The page view itself serves as the key object, which is why isViewFromObject
            // compares by identity.
            return pageViews.get(position);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter saves no state, and restoreState ignores whatever
            // it is given.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {

        }

    }

    /**
     * 指引页面更改事件监听器
     */
    class GuidePageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }
        @Override
        public void onPageSelected(int arg0) {
            for (int i = 0; i < imageViews.length; i++) {
                // Each pass marks the selected dot and resets every other dot. For example,
                // selecting page 1 leaves dot 1 as chandian and dots 0 and 2 as duandian.
                imageViews[arg0].setImageResource(R.drawable.chandian);

                if (arg0 != i) {
                    imageViews[i].setImageResource(R.drawable.duandian);
                }
            }
        }

    }
   /**
    * The seen flag is written before LoginActivity starts, and finish() removes the guide from the
    * back stack.
    */
   private void jinRu(){
       setGuided();
       // 跳转
       Intent intent = new Intent();
       intent.setClass(GuideActivity.this, LoginActivity.class);
       startActivity(intent);
       finish();
   }
    /**
     * 设置已经引导过了
     */
    private void setGuided() {
        SharedPreferences settings = getSharedPreferences(
                SHAREDPREFERENCES_NAME, MODE_PRIVATE);
        // commit() writes synchronously, so the value is stored before the jump to login.
        Editor editor = settings.edit();
        // 存入数据
        editor.putString(KEY_GUIDE_ACTIVITY, "false");
        // 提交修改
        editor.commit();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId())
        {
            case R.id.delete_guide1:
                jinRu();
                break;
            case R.id.delete_guide2:
                jinRu();
                break;
            case R.id.delete_guide3:
                jinRu();
                break;
        }
    }

}
