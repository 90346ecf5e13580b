/*
 * Binds the nine widgets of a card row into CardAdapter.ViewHolder and unbinds them again. inject
 * looks each view up by id in source and casts it to the field's type, and reset nulls the same
 * fields so the holder stops pointing at the views.
 */
package com.ixtatra.android.hnkzy.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.hnkzy.R;

public class CardAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup is required: if the row layout lacks one of these ids, the finder raises an error
   * whose message carries the quoted field description. A view of the wrong class fails at the
   * cast instead.
   */
  public static void inject(ButterKnife.Finder finder, final CardAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_card, "field 'ivCard'");
    target.ivCard = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_limit, "field 'tvLimit'");
    target.tvLimit = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
    target.tvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_info, "field 'tvInfo'");
    target.tvInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_ep, "field 'tvEp'");
    target.tvEp = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_cofig, "field 'tvCofig'");
    target.tvCofig = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_close, "field 'tvClose'");
    target.tvClose = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_spend, "field 'tvSpend'");
    target.tvSpend = (TextView) view;
  }

  public static void reset(CardAdapter.ViewHolder target) {
    target.ivCard = null;
    target.tvLimit = null;
    target.tvName = null;
    target.tvInfo = null;
    target.tvEp = null;
    target.tvTime = null;
    target.tvCofig = null;
    target.tvClose = null;
    target.tvSpend = null;
  }
}
