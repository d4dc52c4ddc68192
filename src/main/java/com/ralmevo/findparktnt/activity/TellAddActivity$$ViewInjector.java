/*
 * Binds the views of a TellAddActivity layout to that activity's fields and wires their clicks to
 * its handler methods. inject must run after the layout is set on the source so every id can be
 * found. It assigns each field from its id, casting to the field's widget type. It attaches click
 * listeners for the send text, the photo image and the back area. reset clears the same seven
 * fields so the activity stops holding the views.
 */
package com.ralmevo.findparktnt.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.ralmevo.findparktnt.R;

public class TellAddActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.ralmevo.findparktnt.activity.TellAddActivity target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from the source, and the text passed names the
    // field or method for that error message.
    view = finder.findRequiredView(source, R.id.sendcon, "field 'sendcon'");
    target.sendcon = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.imggrid, "field 'imggrid'");
    target.imggrid = (com.ralmevo.findparktnt.view.CustomGridView) view;
    view = finder.findRequiredView(source, R.id.addimg_lay, "field 'addimg_lay'");
    target.addimg_lay = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.photo_lay, "field 'photo_lay'");
    target.photo_lay = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.top_right, "field 'top_right' and method 'SendListener'");
    target.top_right = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.SendListener();
        }
      });
    view = finder.findRequiredView(source, R.id.address, "field 'address'");
    target.address = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.photoimg, "field 'photoimg' and method 'photoimgListener'");
    target.photoimg = (android.widget.ImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.photoimgListener();
        }
      });
    // The back area is only wired for clicks and has no field, so reset has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.left_lay, "method 'backListener'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
            android.view.View p0
        ) {
          target.backListener();
        }
      });
  }

  public static void reset(com.ralmevo.findparktnt.activity.TellAddActivity target) {
    target.sendcon = null;
    target.imggrid = null;
    target.addimg_lay = null;
    target.photo_lay = null;
    target.top_right = null;
    target.address = null;
    target.photoimg = null;
  }
}
