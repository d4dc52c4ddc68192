/*
 * Binds the five views of a TellEditImgAdapter grid cell to its ViewHolder fields by resource ID
 * and casts each to the field's type, and reset nulls the same five fields.
 */
package com.ralmevo.findparktnt.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralmevo.findparktnt.R;

public class TellEditImgAdapter$ViewHolder$$ViewInjector {
  /**
   * Every ID must be present in the inflated cell, including the add button and the image frame,
   * because the adapter toggles both on every cell.
   */
  public static void inject(ButterKnife.Finder finder, TellEditImgAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.closeimg, "field 'closeimg'");
    target.closeimg = (TextView) view;
    view = finder.findRequiredView(source, R.id.url, "field 'url'");
    target.url = (TextView) view;
    view = finder.findRequiredView(source, R.id.img, "field 'img'");
    target.img = (ImageView) view;
    view = finder.findRequiredView(source, R.id.add, "field 'add'");
    target.add = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_lay, "field 'img_lay'");
    target.img_lay = (FrameLayout) view;
  }

  public static void reset(TellEditImgAdapter.ViewHolder target) {
    target.closeimg = null;
    target.url = null;
    target.img = null;
    target.add = null;
    target.img_lay = null;
  }
}
