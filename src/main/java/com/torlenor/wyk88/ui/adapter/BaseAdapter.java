/*
 * Abstract RecyclerView adapter that relays item clicks to a registered listener, passing the
 * position read from the clicked view's tag. Its holder, binding and count methods are empty
 * defaults returning null, nothing and zero.
 */
package com.torlenor.wyk88.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public abstract  class BaseAdapter extends RecyclerView.Adapter implements View.OnClickListener
{
  OnRecyclerViewItemClickListener mOnItemClickListener = null;
  public interface OnRecyclerViewItemClickListener {
    void onItemClick(View view , int position);
  }

  /**
   * Does nothing until a listener is set; the view's tag must hold an Integer position, as it is
   * cast to int.
   */
  public void onClick(View v) {
    if (mOnItemClickListener != null) {
      //注意这里使用getTag方法获取position
      mOnItemClickListener.onItemClick(v,(int)v.getTag());
    }
  }

  public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
    this.mOnItemClickListener = listener;
  }
  boolean isEnabled(int position) {
    return true;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return null;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

  }

  @Override
  public int getItemCount() {
    return 0;
  }
}
