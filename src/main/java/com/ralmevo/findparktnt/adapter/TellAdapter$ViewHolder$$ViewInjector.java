/*
 * Binds the nine row views of a TellAdapter list item to the matching ViewHolder fields by
 * resource ID, and clears them again. inject looks up each ID in the source through the finder and
 * casts the result to the field's widget type, and reset sets the same nine fields back to null.
 */
package com.ralmevo.findparktnt.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralmevo.findparktnt.R;
import com.tnt.technology.view.imageview.CircleImageView;

public class TellAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup is required, so a row layout lacking one of these IDs makes the finder fail rather
   * than leave the field null. A view of a different widget type fails at the cast.
   */
  public static void inject(ButterKnife.Finder finder, TellAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) view;
    view = finder.findRequiredView(source, R.id.send_address, "field 'send_address'");
    target.send_address = (TextView) view;
    view = finder.findRequiredView(source, R.id.sex, "field 'sex'");
    target.sex = (ImageView) view;
    view = finder.findRequiredView(source, R.id.zan_lay, "field 'zan_lay'");
    target.zan_lay = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.zan_num, "field 'zan_num'");
    target.zan_num = (TextView) view;
    view = finder.findRequiredView(source, R.id.neck_name, "field 'neck_name'");
    target.neck_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.head_img, "field 'head_img'");
    target.head_img = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.pics, "field 'pics'");
    target.pics = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.context, "field 'context'");
    target.context = (TextView) view;
  }

  public static void reset(TellAdapter.ViewHolder target) {
    target.time = null;
    target.send_address = null;
    target.sex = null;
    target.zan_lay = null;
    target.zan_num = null;
    target.neck_name = null;
    target.head_img = null;
    target.pics = null;
    target.context = null;
  }
}
