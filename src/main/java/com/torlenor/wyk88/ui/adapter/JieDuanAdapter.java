/*
 * Lists TaskBean stages in a RecyclerView in one of two layouts fixed at construction: stage cards
 * for tests and practice, or video rows when isShipin is true. onCreateViewHolder picks the layout
 * and holder class from isShipin, and onBindViewHolder casts the holder on the same flag, so the
 * two must agree. A card's look comes from istry, isfree, unlock, issort, status, exed and its
 * score fields. Both the card's button and the video row's play image report taps through the
 * single A callback set by setA, passing the bound position.
 */
package com.torlenor.wyk88.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.torlenor.wyk88.R;
import com.torlenor.wyk88.common.MyApplication;
import com.torlenor.wyk88.model.bean.TaskBean;

import java.util.List;

public class JieDuanAdapter extends BaseAdapter {
    /**
     * Receives taps on a card's button or a video row's play image; it is null until setA, and
     * taps are ignored while it is null.
     */
    A a = null;
    private List<TaskBean.DataBean> list;
    /**
     * Compared with -1 when istry is 0, and with 0 when isfree is 1, to choose which status rules
     * draw the stage icon.
     */
    int issort;

    public JieDuanAdapter(List<TaskBean.DataBean> list, Context context, int issort, boolean isshipin) {
        this.list = list;
        this.issort = issort;
        this.context = context;
        this.isShipin = isshipin;
    }


    Context context;
    /**
     * Chooses both the inflated layout and the holder class, and binding casts on it, so it must
     * match the holders already created.
     */
    boolean isShipin;


    public void setA(A a) {

        this.a = a;


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (!isShipin) {
            View view = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.item_jichujieduan, parent, false);
            // Each row view gets the adapter itself as its click listener, and binding puts the
            // row's position in the view's tag for it.
            view.setOnClickListener(this);
            return new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(MyApplication.getContext()).inflate(R.layout.item_shipin, parent, false);
            view.setOnClickListener(this);
            return new ItemViewHolder2(view);
        }
    }

    /**
     * The completed image when myscore reaches the scores target, else the not-reached image. A
     * myscore that does not parse leaves the image as it was.
     */
    private void showScoreBadge(ItemViewHolder holder1, int position) {
        try {
            // For example, myscore 85 against scores 80 passes and shows the completed image,
            // while 79.5 shows the not-reached image.
            if (Double.valueOf(list.get(position).myscore) >= list.get(position).scores) {
                Picasso.with(context).load(R.drawable.shijuanwanchen).into(holder1.iv_jieduan);
            } else {
                Picasso.with(context).load(R.drawable.shijuanweidabiao).into(holder1.iv_jieduan);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (!isShipin) {
            ItemViewHolder holder1 = (ItemViewHolder) holder;
            // Rows are numbered from 1 by position; the id -1 branches below replace this with the
            // 错 label.
            holder1.tv_int.setText(position + 1 + "");
            holder1.tv_jieduan.setText(list.get(position).title);
            // These lines restore the colours, backgrounds and images captured when the holder was
            // made, and cancel pending Picasso loads so a late image from a previous row cannot
            // land on this one. The greyed branch below changes all of these, and a recycled
            // holder would otherwise keep them.
            holder1.tv_jieduan.setTextColor(holder1.jieduanColor);
            holder1.tv1_dialog.setTextColor(holder1.dialog1Color);
            holder1.tv2_dialog.setTextColor(holder1.dialog2Color);
            holder1.rl.setBackgroundDrawable(holder1.rlBackground);
            holder1.positiveButton1.setBackgroundDrawable(holder1.buttonBackground);
            Picasso.with(context).cancelRequest(holder1.ivamout);
            Picasso.with(context).cancelRequest(holder1.ivmubiao);
            holder1.ivamout.setImageDrawable(holder1.amoutDrawable);
            holder1.ivmubiao.setImageDrawable(holder1.mubiaoDrawable);
            // A row with istry 0 takes the open styling. Any other row is open only when isfree is
            // 1 and unlock is nonzero. Every remaining row is drawn greyed.
            if (list.get(position).istry == 0) {
                if (issort != -1) {
                    // An id of -1 marks an entry shown with the 错 label and a cross badge instead
                    // of a number, with its status icon hidden.
                    if (list.get(position).id == -1) {
                        holder1.tv_int.setText("错");
                        holder1.tv_int.setBackgroundResource(R.drawable.chuobiao_icon);
                        holder1.tv_jieduan.setTextColor(0xff191919);
                        holder1.iv_jieduan.setVisibility(View.INVISIBLE);
                    } else {
                        holder1.iv_jieduan.setVisibility(View.VISIBLE);
                        holder1.tv_int.setBackgroundResource(R.drawable.biao_icon);
                        holder1.tv_jieduan.setTextColor(0xff191919);
                        // Status 1 shows the score badge. Status 0 hides the icon unless exed is
                        // 1, in which case it shows the not-reached image. Status 2 hides the
                        // icon.
                        if (list.get(position).status == 1) {
                            holder1.iv_jieduan.setVisibility(View.VISIBLE);
                            showScoreBadge(holder1, position);
                        } else if (list.get(position).status == 0) {
                            holder1.iv_jieduan.setVisibility(View.INVISIBLE);
                            if (list.get(position).exed == 1) {
                                Picasso.with(context).load(R.drawable.shijuanweidabiao).into(holder1.iv_jieduan);
                                holder1.iv_jieduan.setVisibility(View.VISIBLE);
                            }
                        } else if (list.get(position).status == 2) {
                            holder1.iv_jieduan.setVisibility(View.INVISIBLE);
                        }
                    }
                } else {
                    // With issort -1, status 1 shows the score badge, and a row with unlock 0 gets
                    // the lock image.
                    if (list.get(position).status == 1) {
                        holder1.iv_jieduan.setVisibility(View.VISIBLE);
                        showScoreBadge(holder1, position);
                    } else if (list.get(position).unlock == 0) {
                        Picasso.with(context).load(R.drawable.suo_icon).into(holder1.iv_jieduan);
                    }
                }
            } else if (list.get(position).isfree == 1 && list.get(position).unlock != 0) {
                if (list.get(position).id == -1) {
                    holder1.tv_int.setText("错");
                    holder1.tv_int.setBackgroundResource(R.drawable.chuobiao_icon);
                    holder1.tv_jieduan.setTextColor(0xff191919);
                    holder1.iv_jieduan.setVisibility(View.INVISIBLE);
                } else {
                    holder1.iv_jieduan.setVisibility(View.VISIBLE);
                    holder1.tv_int.setBackgroundResource(R.drawable.biao_icon);
                    // With issort 0, the same status rules as the istry branch apply. With other
                    // values, status 1 shows the score badge; otherwise the number badge and card
                    // turn grey and the icon is removed from layout.
                    if (issort == 0) {
                        if (list.get(position).status == 1) {
                            holder1.iv_jieduan.setVisibility(View.VISIBLE);
                            showScoreBadge(holder1, position);
                        } else if (list.get(position).status == 0) {
                            holder1.iv_jieduan.setVisibility(View.INVISIBLE);
                            if (list.get(position).exed == 1) {
                                Picasso.with(context).load(R.drawable.shijuanweidabiao).into(holder1.iv_jieduan);
                                holder1.iv_jieduan.setVisibility(View.VISIBLE);
                            }
                        } else if (list.get(position).status == 2) {
                            holder1.iv_jieduan.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (list.get(position).status == 1) {
                            showScoreBadge(holder1, position);
                        } else if (list.get(position).unlock == 0) {
                            Picasso.with(context).load(R.drawable.suo_icon).into(holder1.iv_jieduan);
                        } else {
                            holder1.tv_int.setBackgroundResource(R.drawable.renwu_huix_icon);
                            holder1.rl.setBackgroundResource(R.drawable.shijuansuo);
                            holder1.iv_jieduan.setVisibility(View.GONE);
                        }
                    }
                }
            } else {

                // Rows that fail both tests above are greyed: light grey text, the locked card
                // background, red circles in both info images and a grey button. An id of -1 still
                // gets the 错 label.
                holder1.tv_jieduan.setTextColor(0xffd6d6d6);
                holder1.tv1_dialog.setTextColor(0xffd6d6d6);
                holder1.tv2_dialog.setTextColor(0xffd6d6d6);
                holder1.rl.setBackgroundResource(R.drawable.shijuansuo);
                Picasso.with(context).load(R.drawable.oval_red).into(holder1.ivamout);
                Picasso.with(context).load(R.drawable.oval_red).into(holder1.ivmubiao);
                holder1.positiveButton1.setBackgroundResource(R.drawable.button_renwuhui);
                if (list.get(position).id == -1) {
                    holder1.tv_int.setText("错");
                    holder1.tv_int.setBackgroundResource(R.drawable.chuobiao_icon);
                    holder1.tv_jieduan.setTextColor(0xff191919);
                    holder1.iv_jieduan.setVisibility(View.INVISIBLE);
                }

            }
            String buttonText1 = "";
            String buttonText2 = "";
            String buttonText = "";
            // Status 2 wins with a continue label, then exed 0 gives a start label and exed 1 the
            // report label. Types 1 picks the exam wording and any other types the practice
            // wording; a row matching none gets an empty button.
            if (list.get(position).status == 2) {

                if (list.get(position).types == 1) {
                    buttonText = "继续考试 ";
                } else {
                    buttonText = "继续练习 ";
                }
            } else if (list.get(position).exed == 0) {
                if (list.get(position).types == 1) {
                    buttonText = "开始考试 ";
                } else {
                    buttonText = "开始练习 ";
                }
            } else if (list.get(position).exed == 1) {
                buttonText = "查看报告";
            }
            // Types 1 shows amount as total points and scores as the target score. Types 2 shows
            // them as question count and required correct answers. Other types leave both lines
            // empty.
            if (list.get(position).types == 1) {
                buttonText1 = "总分: " + list.get(position).amount + "分";
                buttonText2 = "目标: " + list.get(position).scores + "分以上";
            } else if (list.get(position).types == 2) {
                buttonText1 = "题数: " + list.get(position).amount + "道";
                buttonText2 = "目标: 答对" + list.get(position).scores + "道以上";
            }

            holder1.tv1_dialog.setText(buttonText1);
            holder1.tv2_dialog.setText(buttonText2);


            holder1.positiveButton1.setText(buttonText);


            // The tag holds the bound position for the row-level click listener set at creation;
            // the button's listener instead captures position here.
            holder.itemView.setTag(position);
            // A new listener is set on each bind so the callback receives this row's position
            // rather than that of an earlier row the holder showed.
            holder1.positiveButton1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (a != null) {
                        a.clic(view, position);
                    }
                }
            });
        } else {
            ItemViewHolder2 holder1 = (ItemViewHolder2) holder;
            // Reset to the colour captured at creation, because the last branch below greys the
            // title and the holder may be reused.
            holder1.tvshipin.setTextColor(holder1.shipinColor);
            // All three branches set dabiao the same way, visible only for status 1, and write the
            // numbered title and vediotime. Only the last branch also greys the title. Unlike the
            // card path, this check on isfree ignores unlock.
            if (list.get(position).istry == 0) {

                if (list.get(position).status == 1) {
                    holder1.dabiao.setVisibility(View.VISIBLE);
                } else if (list.get(position).status == 0) {
                    holder1.dabiao.setVisibility(View.INVISIBLE);
                } else if (list.get(position).status == 2) {
                    holder1.dabiao.setVisibility(View.INVISIBLE);
                }
                holder1.tvshipin.setText(position + 1 + "." + list.get(position).title);
                holder1.tv_shipintime.setText(list.get(position).vediotime + "");
            } else if (list.get(position).isfree == 1) {
                if (list.get(position).status == 1) {
                    holder1.dabiao.setVisibility(View.VISIBLE);
                } else if (list.get(position).status == 0) {
                    holder1.dabiao.setVisibility(View.INVISIBLE);
                } else if (list.get(position).status == 2) {
                    holder1.dabiao.setVisibility(View.INVISIBLE);
                }
                holder1.tvshipin.setText(position + 1 + "." + list.get(position).title);
                holder1.tv_shipintime.setText(list.get(position).vediotime + "");

            } else {
                if (list.get(position).status == 1) {
                    holder1.dabiao.setVisibility(View.VISIBLE);
                } else if (list.get(position).status == 0) {
                    holder1.dabiao.setVisibility(View.INVISIBLE);
                } else if (list.get(position).status == 2) {
                    holder1.dabiao.setVisibility(View.INVISIBLE);
                }

                holder1.tvshipin.setTextColor(0xffd6d6d6);
                holder1.tvshipin.setText(position + 1 + "." + list.get(position).title);
                holder1.tv_shipintime.setText(list.get(position).vediotime + "");

            }
            // Set again on each bind so the play image reports the position of the row now shown.
            holder1.bf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (a != null) {
                        a.clic(view, position);
                    }
                }
            });
            holder.itemView.setTag(position);
        }

    }


    //define interface
    public static interface A {
        /**
         * Receives the tapped view and the position captured when the row was bound.
         */
        void clic(View view, int position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_int, tv_jieduan, tv1_dialog, tv2_dialog;
        public ImageView iv_jieduan, ivmubiao, ivamout;
        public Button positiveButton1;
        public RelativeLayout rl;
        /**
         * Appearance is read from the freshly inflated layout so onBindViewHolder can undo per-row
         * changes on a recycled holder.
         */
        public ColorStateList jieduanColor, dialog1Color, dialog2Color;
        public Drawable rlBackground, buttonBackground, amoutDrawable, mubiaoDrawable;


        public ItemViewHolder(View itemView) {
            super(itemView);
            tv_int = (TextView) itemView.findViewById(R.id.tv_int);
            tv_jieduan = (TextView) itemView.findViewById(R.id.tv_jieduan);
            tv1_dialog = (TextView) itemView.findViewById(R.id.tv1_dialog);
            tv2_dialog = (TextView) itemView.findViewById(R.id.tv2_dialog);
            iv_jieduan = (ImageView) itemView.findViewById(R.id.iv_jieduan);
            ivmubiao = (ImageView) itemView.findViewById(R.id.ivmubiao);
            ivamout = (ImageView) itemView.findViewById(R.id.ivamout);
            rl = (RelativeLayout) itemView.findViewById(R.id.rl);
            positiveButton1 = (Button) itemView.findViewById(R.id.positiveButton);
            jieduanColor = tv_jieduan.getTextColors();
            dialog1Color = tv1_dialog.getTextColors();
            dialog2Color = tv2_dialog.getTextColors();
            rlBackground = rl.getBackground();
            buttonBackground = positiveButton1.getBackground();
            amoutDrawable = ivamout.getDrawable();
            mubiaoDrawable = ivmubiao.getDrawable();

        }
    }

    class ItemViewHolder2 extends RecyclerView.ViewHolder {
        public TextView tvshipin;
        public TextView tv_shipintime;
        public ImageView bf, dabiao;
        /**
         * Captured at creation so a greyed title can be set back when the holder shows an open
         * row.
         */
        public ColorStateList shipinColor;

        public ItemViewHolder2(View itemView) {
            super(itemView);
            tvshipin = (TextView) itemView.findViewById(R.id.tv_shipin);
            tv_shipintime = (TextView) itemView.findViewById(R.id.tv_shipintime);
            dabiao = (ImageView) itemView.findViewById(R.id.dabiao);
            bf = (ImageView) itemView.findViewById(R.id.bf);
            shipinColor = tvshipin.getTextColors();
        }

    }
}
