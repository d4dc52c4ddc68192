/*
 * ButterKnife binding for ParkFragment. inject finds each required view in the inflated layout by
 * id and assigns it to the fragment's package-private field. It also attaches click listeners that
 * forward to lookDetails, DHListener and markListener. reset sets the same fields back to null.
 * The description string passed to findRequiredView names the field and method in the error raised
 * when an id is absent.
 */
package com.ralmevo.findparktnt.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralmevo.findparktnt.R;

public class ParkFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ParkFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address= (TextView) view;
    view = finder.findRequiredView(source, R.id.park_lay, "field 'park_lay' and method 'lookDetails'");
    target.park_lay= (LinearLayout) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(
          android.view.View p0) {
        target.lookDetails();
      }
    });
    // mark_text has no click handler, so the found view is cast and assigned directly without
    // going through the local variable.
    target.mark_text= (TextView) finder.findRequiredView(source, R.id.mark_text, "field 'mark_text'");
    view = finder.findRequiredView(source, R.id.daohang, "field 'daohang' and method 'DHListener'");
    target.daohang= (ImageView) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(
          android.view.View p0) {
        target.DHListener();
      }
    });
    view = finder.findRequiredView(source, R.id.mark, "field 'mark' and method 'markListener'");
    target.mark= (ImageView) view;
    view.setOnClickListener(new android.view.View.OnClickListener() {
      @Override
      public void onClick(
          android.view.View p0) {
        target.markListener();
      }
    });
  }

  /**
   * Clears every bound view so the fragment stops referring to a view hierarchy that has been
   * discarded.
   */
  public static void reset(ParkFragment target) {
    target.address= null;
    target.park_lay= null;
    target.mark_text= null;
    target.daohang= null;
    target.mark= null;
  }
}
