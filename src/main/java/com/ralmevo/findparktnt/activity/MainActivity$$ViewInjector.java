/*
 * Binds MainActivity's view fields and click handlers to the views of an inflated layout, and
 * unbinds them. inject looks up each id through the Finder on the given source, casts the view to
 * the field's type and stores it on the target. For ids tied to a method, it attaches a click
 * listener that forwards to that method on the target. reset clears the same fields again.
 */
package com.ralmevo.findparktnt.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.ralmevo.findparktnt.R;

public class MainActivity$$ViewInjector {
  /**
   * Each lookup is required, and the description text names the field or method that needs the id,
   * so a missing view reports what depended on it. Each cast fails with ClassCastException if the
   * layout uses a different widget type for that id.
   */
  public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tell_text, "field 'tell_text' and method 'TellListener'");
    target.tell_text = (TextView) view;
    // The listener ignores the clicked view and only calls the target's method, and it captures
    // target for as long as the view holds it.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.TellListener();
        }
      });
    target.mMapView = (MapView) finder.findRequiredView(source, R.id.bmapView, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.baidu_my_location, "field 'baidu_my_location' and method 'DWListener'");
    target.baidu_my_location = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.DWListener();
        }
      });
    target.main_lay = (RelativeLayout) finder.findRequiredView(source, R.id.main_lay, "field 'main_lay'");
    view = finder.findRequiredView(source, R.id.pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.iv_drawable, "field 'iv_drawable'");
    target.iv_drawable = (ImageView) view;
    view = finder.findRequiredView(source, R.id.markimg, "field 'markimg' and method 'markimgListener'");
    target.markimg = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.markimgListener();
        }
      });
    view = finder.findRequiredView(source, R.id.search, "field 'search' and method 'SearchCarPark'");
    target.search = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.SearchCarPark();
        }
      });
    view = finder.findRequiredView(source, R.id.my_text, "field 'my_text' and method 'SetListener'");
    target.my_text = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.SetListener();
        }
      });
    // top_right has a click handler but no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.top_right, "method 'ShareListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.ShareListener();
        }
      });
  }

  /**
   * Only fields are nulled here; the click listeners set by inject stay attached to their views.
   */
  public static void reset(MainActivity target) {
    target.tell_text = null;
    target.mMapView = null;
    target.baidu_my_location = null;
    target.main_lay = null;
    target.mViewPager = null;
    target.iv_drawable = null;
    target.markimg = null;
    target.search = null;
    target.my_text = null;
  }
}
