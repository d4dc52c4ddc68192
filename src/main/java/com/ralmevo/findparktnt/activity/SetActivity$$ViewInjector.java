/*
 * Binds SetActivity's clickable views: for each id, inject fetches the required view from source,
 * keeps it in a target field where the activity declares one, and attaches a click listener that
 * calls the matching handler. user_name, left_lay and share_text are kept as TextView fields,
 * while feedback, ad_wol and sponsor only get listeners. reset nulls those three fields and leaves
 * every listener in place.
 */
package com.ralmevo.findparktnt.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ralmevo.findparktnt.R;

public class SetActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.ralmevo.findparktnt.activity.SetActivity target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.user_name, "field 'user_name' and method 'user_nameListener'");
        target.user_name = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                View p0
            ) {
                target.user_nameListener();
            }
        });
        view = finder.findRequiredView(source, R.id.left_lay, "field 'left_lay' and method 'backListener'");
        // Here left_lay must be a TextView, since the view is cast before being stored in the
        // field.
        target.left_lay = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                View p0
            ) {
                target.backListener();
            }
        });
        view = finder.findRequiredView(source, R.id.share_text, "field 'share_text' and method 'ShareListener'");
        target.share_text = (TextView) view;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                View p0
            ) {
                target.ShareListener();
            }
        });
        // feedback has no field, so the view is used only to attach the listener before the local
        // is reused for the next id.
        view = finder.findRequiredView(source, R.id.feedback, "method 'feedbackListener'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                View p0
            ) {
                target.feedbackListener();
            }
        });
        view = finder.findRequiredView(source, R.id.ad_wol, "method 'showAdWol'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                View p0
            ) {
                target.showAdWol();
            }
        });
        view = finder.findRequiredView(source, R.id.sponsor, "method 'sponsorListener'");
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(
                View p0
            ) {
                target.sponsorListener();
            }
        });
    }

    /**
     * Clears the three stored fields only; the views keep their listeners.
     */
    public static void reset(com.ralmevo.findparktnt.activity.SetActivity target) {
        target.user_name = null;
        target.left_lay = null;
        target.share_text = null;
    }
}
