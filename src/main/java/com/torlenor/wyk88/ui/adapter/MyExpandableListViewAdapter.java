/*
 * Binds a map of course packages to their course lists for an expandable list: a group position
 * picks a package from parentList, and that package is then the key whose list in the map supplies
 * the children. The group count comes from the map size while group lookups go through the list,
 * so both must hold the same packages, each list entry being a key in the map. Rows reuse a
 * recycled view when one is passed, and every row stores its group and child positions as tags
 * keyed by the two layout ids.
 */
package com.torlenor.wyk88.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.StudyBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程列表适配器
 */

public class MyExpandableListViewAdapter extends BaseExpandableListAdapter{
    /**
     * Keyed by the package objects themselves; lookups use the entries of parentList as keys, so
     * they rely on the key class's equals and hashCode.
     */
    private Map<StudyBean.DataBean.PackagelistBean,List<StudyBean.DataBean.PackagelistBean.CourselistBean>>dataset=new HashMap <StudyBean.DataBean.PackagelistBean, List<StudyBean.DataBean.PackagelistBean.CourselistBean>>();
    /**
     * Fixes the group order: group position i is parentList.get(i).
     */
    private List<StudyBean.DataBean.PackagelistBean> parentList;

    /**
     * Both references are stored without copying, so the adapter reads whatever the caller's map
     * and list hold at the time of each call.
     */
    public MyExpandableListViewAdapter(Map<StudyBean.DataBean.PackagelistBean, List<StudyBean.DataBean.PackagelistBean.CourselistBean>> dataset, List<StudyBean.DataBean.PackagelistBean> parentList) {
        this.dataset = dataset;
        this.parentList = parentList;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Two-step lookup: group position to package, package to course list, then child index;
        // for example group 1, child 2 gives the third course of the second package.
        return dataset.get(parentList.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are plain positions, unique only within one group, which matches hasStableIds
        // returning false.
        return childPosition;
    }

    @Override
    public int getGroupCount() {
        return dataset.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A package in parentList with no entry in the map makes get return null, and size() then
        // throws.
        return dataset.get(parentList.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null){
            //如果view为空，则重新实例化
            convertView = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.item_study, null);
        }
        //将组项的下标设为View的tag
        convertView.setTag(R.layout.item_study, groupPosition);
        // A child tag of -1 marks this as a group row, since child rows store a child position of
        // 0 or more.
        convertView.setTag(R.layout.item_study_zi, -1);
        TextView classCount = (TextView) convertView.findViewById(R.id.classcount);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        ImageView image = (ImageView) convertView.findViewById(R.id.iv_image_study);
        ImageView shiyong_img = (ImageView) convertView.findViewById(R.id.shiyong);
        classCount.setText("课程数: "+parentList.get(groupPosition).coursecount+ "有效期："+parentList.get(groupPosition).expiresdate);
        title.setText(parentList.get(groupPosition).packagename);
        // istry 0 hides the badge, 2 shows the shiyong image and 1 the yiguoqi_icon image; any
        // other value leaves the visibility and image of a recycled view unchanged.
        if(parentList.get(groupPosition).istry==0){
            // INVISIBLE rather than GONE keeps the badge's space, so the row layout does not
            // shift.
            shiyong_img.setVisibility(View.INVISIBLE);
        }else if(parentList.get(groupPosition).istry==2){
            shiyong_img.setVisibility(View.VISIBLE);
            Picasso.with(MyApplication.getContext()).load(R.drawable.shiyong).into(shiyong_img);
        }else if(parentList.get(groupPosition).istry==1){
            shiyong_img.setVisibility(View.VISIBLE);
            Picasso.with(MyApplication.getContext()).load(R.drawable.yiguoqi_icon).into(shiyong_img);
        }



        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if(convertView == null){
            convertView = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.item_study_zi, null);
        }
        // Both tags are set on every bind, because a recycled view still carries the positions of
        // its previous row.
        convertView.setTag(R.layout.item_study, groupPosition);
        convertView.setTag(R.layout.item_study_zi, childPosition);
        TextView tv_study_jieduan = (TextView) convertView.findViewById(R.id.tv_study_jieduan);
        TextView tv_baifenbi_jieduan = (TextView) convertView.findViewById(R.id.tv_baifenbi_jieduan);
        tv_study_jieduan.setText(dataset.get(parentList.get(groupPosition)).get(childPosition).coursename);
        tv_baifenbi_jieduan.setText(dataset.get(parentList.get(groupPosition)).get(childPosition).coursepecent);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        //子项是否可选中，如果需要设置子项的点击事件，需要返回true
        return true;
    }
}
