/*
 * Binds RegisterActivity's views and click handlers: inject looks up each required view by id in
 * source through the finder, stores it in the matching target field and, for clickable views,
 * attaches a listener that forwards the click to the target's handler method. reset later nulls
 * the seven fields that inject filled. inject must run after the layout holding these ids is set,
 * because every lookup is required.
 */
package com.ralmevo.findparktnt.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.ralmevo.findparktnt.R;

public class RegisterActivity$$ViewInjector {
    /**
     * target is the activity whose package-private fields get filled, and source is the object the
     * finder searches for each id. The description string names the field or method for the error
     * reported when a required view is missing.
     */
    public static void inject(ButterKnife.Finder finder, final com.ralmevo.findparktnt.activity.RegisterActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.sex_nv, "field 'sex_nv' and method 'sex_nvListener'");
        // The cast assumes the layout declares sex_nv as an ImageView; any other widget type fails
        // here with ClassCastException.
        target.sex_nv = (ImageView) view;
        // The listener ignores the clicked view and only calls the handler, which is why the
        // handler methods take no arguments.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                View p0
            ) {
                target.sex_nvListener();
            }
        });
        view = finder.findRequiredView(source, R.id.sex_nan, "field 'sex_nan' and method 'sex_nanListener'");
        target.sex_nan = (ImageView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                View p0
            ) {
                target.sex_nanListener();
            }
        });
        view = finder.findRequiredView(source, R.id.pwd, "field 'pwd'");
        target.pwd = (EditText) view;
        view = finder.findRequiredView(source, R.id.phone, "field 'phone'");
        target.phone = (EditText) view;
        view = finder.findRequiredView(source, R.id.user_name, "field 'user_name'");
        target.user_name = (EditText) view;
        view = finder.findRequiredView(source, R.id.reg_button, "field 'reg_button' and method 'regListener'");
        target.reg_button = (Button) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                View p0
            ) {
                target.regListener();
            }
        });
        view = finder.findRequiredView(source, R.id.pwd_r, "field 'pwd_r'");
        target.pwd_r = (EditText) view;
        // left_lay is looked up only to attach backListener and no field keeps it, so reset has
        // nothing to clear for it.
        view = finder.findRequiredView(source, R.id.left_lay, "method 'backListener'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                View p0
            ) {
                target.backListener();
            }
        });
    }

    /**
     * Clears only the fields inject assigned; the click listeners stay on the views.
     */
    public static void reset(com.ralmevo.findparktnt.activity.RegisterActivity target) {
        target.sex_nv = null;
        target.sex_nan = null;
        target.pwd = null;
        target.phone = null;
        target.user_name = null;
        target.reg_button = null;
        target.pwd_r = null;
    }
}
