/*
 * Connects UserActivity to its layout. inject finds each required view in the source through the
 * given finder and casts it into the matching activity field. For four views it also sets a click
 * listener that forwards to one of the activity's handler methods. reset clears the six fields
 * afterwards.
 */
package com.ralmevo.findparktnt.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralmevo.findparktnt.R;
import com.tnt.technology.view.imageview.CircleImageView;

public class UserActivity$$ViewInjector {
  /**
   * Every lookup reuses the one view variable, so each cast and listener must come right after its
   * own lookup, before the next lookup overwrites it. The quoted text names the field or method
   * the lookup serves.
   */
  public static void inject(final ButterKnife.Finder finder, final UserActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
    target.phone = (EditText) view;
    view = finder.findRequiredView(source, R.id.head_img, "field 'head_img' and method 'head_imgListener'");
    target.head_img = (CircleImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View p0
        ) {
          target.head_imgListener();
        }
      });
    view = finder.findRequiredView(source, R.id.sex_nv, "field 'sex_nv' and method 'sex_nvListener'");
    target.sex_nv = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View p0
        ) {
          target.sex_nvListener();
        }
      });
    view = finder.findRequiredView(source, R.id.sex_nan, "field 'sex_nan' and method 'sex_nanListener'");
    target.sex_nan = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View p0
        ) {
          target.sex_nanListener();
        }
      });
    view = finder.findRequiredView(source, R.id.user_name, "field 'user_name'");
    target.user_name = (TextView) view;
    view = finder.findRequiredView(source, R.id.emil, "field 'emil'");
    target.emil = (EditText) view;
    // The back and save controls are looked up only to attach listeners. No activity field holds
    // them, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.left_lay, "method 'backListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View p0
        ) {
          target.backListener();
        }
      });
    view = finder.findRequiredView(source, R.id.top_right, "method 'SaveListener'");
    view.setOnClickListener(
      new View.OnClickListener() {
        public void onClick(
          View p0
        ) {
          target.SaveListener();
        }
      });
  }

  /**
   * Only the fields are cleared. The click listeners set by inject stay on their views and keep
   * their reference to target.
   */
  public static void reset(UserActivity target) {
    target.phone = null;
    target.head_img = null;
    target.sex_nv = null;
    target.sex_nan = null;
    target.user_name = null;
    target.emil = null;
  }
}
