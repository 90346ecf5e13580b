/*
 * Shows a list of RF card responses as rows, one per element, and turns taps on a row's close and
 * config labels into EventBus events that carry the row position. getView reuses a row's
 * ViewHolder through the view tag, then fills or clears the row's text from the card inside the
 * response. The list is held as passed, not copied, so the count and the rows follow whatever the
 * caller's list holds when the adapter is asked.
 */
package com.ixtatra.android.hnkzy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixtatra.android.hnkzy.Event.ClickEvent;
import com.ixtatra.android.hnkzy.R;
import com.ixtatra.android.hnkzy.util.Comments;
import com.ixtatra.smartmgr.common.util.DateUtil;
import com.ixtatra.smartmgr.common.util.StringUtils;
import com.ixtatra.smartmgr.entities.db.RfCard;
import com.ixtatra.smartmgr.entities.resp.RfCardRSP;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CardAdapter extends BaseAdapter {

    private Context context;
    /**
     * Must be non-null, since getCount reads its size.
     */
    private List<RfCardRSP> rfCardRSPList;

    public CardAdapter(Context context, List<RfCardRSP> rfCardRSPList) {
        this.context = context;
        this.rfCardRSPList = rfCardRSPList;
    }

    @Override
    public int getCount() {
        return this.rfCardRSPList.size();
    }

    @Override
    public Object getItem(int position) {
        return rfCardRSPList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id does not stay with a card when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A non-null convertView is a recycled row whose tag already holds its holder. Otherwise a
        // new card_item row is inflated and its holder stored as the tag, so widget lookup happens
        // once per row view.
        ViewHolder viewHolder = null;
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.card_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        RfCardRSP rfCardRSP = this.rfCardRSPList.get(position);
        RfCard card = rfCardRSP.getCard();
        if(card!=null) {
            // Falls back to the placeholder when the card has no holder or the holder's name is
            // empty.
            String name = "<未知持卡人>";
            if (card.getHolder() != null && !StringUtils.isEmpty(card.getHolder().getName())) {
                name = card.getHolder().getName();
            }
            viewHolder.tvName.setText(name);

            String info = "卡号: ";
            info += card.getId();
            viewHolder.tvInfo.setText(info);
            Double limit = card.getLimit();
            // A non-null, nonzero limit shows a green badge with the amount; for example, 50.0
            // gives text ending in 50.0. A null limit or 0.0 shows a yellow badge with the
            // no-limit text.
            if(limit!=null && !limit.equals(0) && limit != 0d) {
                viewHolder.tvLimit.setBackgroundResource(R.drawable.bg_level_green);
                viewHolder.tvLimit.setText("限:￥" + limit);
            }else{
                viewHolder.tvLimit.setBackgroundResource(R.drawable.bg_level_yellow);
                viewHolder.tvLimit.setText("不限额");
            }

            String ep = "发卡商家: ";
            ep += rfCardRSP.getEp().getName();
            viewHolder.tvEp.setText(ep);


            String time = DateUtil.format(card.getActivateTime(),"yyyy年MM月dd日 HH时mm分");
            viewHolder.tvTime.setText("激活时间:" + time);

            String spend = "当日消费: ";
            spend += "￥"+card.getSpend();
            viewHolder.tvSpend.setText(spend);

            // position is captured as final, and each bind replaces the listener, so a recycled
            // row posts its current position rather than the one it was built for. Receivers tell
            // close from config by the Comments constant.
            viewHolder.tvClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ClickEvent(Comments.CLICK_CLOSE, position));
                }
            });

            viewHolder.tvCofig.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ClickEvent(Comments.CLICK_CONFIG, position));
                }
            });
        } else {
            // A row without a card keeps nothing of the card last shown in it, and its taps post
            // nothing.
            viewHolder.tvName.setText("");
            viewHolder.tvInfo.setText("");
            viewHolder.tvLimit.setBackgroundResource(0);
            viewHolder.tvLimit.setText("");
            viewHolder.tvEp.setText("");
            viewHolder.tvTime.setText("");
            viewHolder.tvSpend.setText("");
            viewHolder.tvClose.setOnClickListener(null);
            viewHolder.tvCofig.setOnClickListener(null);
        }

        return convertView;
    }


    static class ViewHolder {
        @InjectView(R.id.iv_card)
        ImageView ivCard;
        @InjectView(R.id.tv_limit)
        TextView tvLimit;
        @InjectView(R.id.tv_name)
        TextView tvName;
        @InjectView(R.id.tv_info)
        TextView tvInfo;
        @InjectView(R.id.tv_ep)
        TextView tvEp;
        @InjectView(R.id.tv_time)
        TextView tvTime;
        @InjectView(R.id.tv_cofig)
        TextView tvCofig;
        @InjectView(R.id.tv_close)
        TextView tvClose;
        @InjectView(R.id.tv_spend)
        TextView tvSpend;


        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
