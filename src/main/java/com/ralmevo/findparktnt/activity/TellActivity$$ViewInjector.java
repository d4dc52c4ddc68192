/*
 * Binds TellActivity's views and click handlers by resource id. inject looks up each required view
 * in source through the finder, stores the ImageView, the banner container and the pull-to-refresh
 * list on the target, and sends clicks on tell and left_lay to tellListener and backListener;
 * reset nulls the three stored fields.
 */
package com.ralmevo.findparktnt.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.ralmevo.findparktnt.R;
import com.tnt.technology.view.listview.ylist.PullToRefreshListView;

public class TellActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final TellActivity target, Object source) {
    View view;
    // One lookup serves both the tell field and its click listener.
    view = finder.findRequiredView(source, R.id.tell, "field 'tell' and method 'tellListener'");
    target.tell = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.tellListener();
        }
      });
    target.appx_banner_container = (RelativeLayout) finder.findRequiredView(source, R.id.appx_banner_container, "field 'appx_banner_container'");
    view = finder.findRequiredView(source, R.id.pull_refresh_list, "field 'mPullRefreshListView'");
    target.mPullRefreshListView = (PullToRefreshListView) view;
    // left_lay only gets a click handler and is never stored, so reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.left_lay, "method 'backListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(View p0) {
          target.backListener();
        }
      });
  }

  public static void reset(TellActivity target) {
    target.tell = null;
    target.appx_banner_container = null;
    target.mPullRefreshListView = null;
  }
}
