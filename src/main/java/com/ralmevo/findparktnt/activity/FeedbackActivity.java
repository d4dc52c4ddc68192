/*
 * Collects the content and e-mail fields and wires the send button to sendListener. Both the back
 * arrow and the back key go through closeThis. sendListener validates the fields, shows a spinner
 * kept in dialog, and calls the asynchronous Bmob save. The save callback dismisses that spinner
 * and, on success, closes the screen. The onResume/onPause pair reports the screen to Umeng
 * analytics.
 */
package com.ralmevo.findparktnt.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import cn.bmob.v3.listener.SaveListener;

import com.ralmevo.findparktnt.R;
import com.ralmevo.findparktnt.bean.FeedBack;
import com.ralmevo.findparktnt.util.UtilTool;
import com.tnt.technology.animation.AminActivity;
import com.tnt.technology.view.dialog.LoadDialog;
import com.tnt.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

/**
 * Feedback screen: stores a FeedBack with the content and an optional e-mail, then closes.
 */
public class FeedbackActivity extends BaseActivity{

	private EditText con;
	private EditText emil;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feed_back_activity);
		initTransparentStrut();
		con = (EditText) findViewById(R.id.con);
		emil = (EditText) findViewById(R.id.emil);
		findViewById(R.id.left_lay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeThis();
			}
		});
		findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendListener();
			}
		});
	}

	private void sendListener(){
		// Only an exactly empty string is refused; content made only of spaces passes.
		if(con.getText().toString().equals("")){
			ToastStandard.toast(this, "请输入反馈内容");
			con.requestFocus();
			return;
		}
		// As in UserActivity: an empty e-mail is allowed, a non-empty one must pass isEmail.
		if(!emil.getText().toString().equals("") && !UtilTool.isEmail(emil.getText().toString())){
			ToastStandard.toast(this, "邮箱格式不正确");
			emil.setText("");
			emil.requestFocus();
			return;
		}
		// The spinner is shown before the asynchronous save starts and is dismissed in both
		// callbacks, so it covers the whole request.
		dialog = LoadDialog.createProgressDialog(this, "提交中....");
		FeedBack fb = new FeedBack();
		fb.setCon(con.getText().toString());
		// An empty e-mail is stored as the empty string rather than left unset.
		fb.setEmial(emil.getText().toString());
		fb.save(this, new SaveListener() {
			@Override
			public void onSuccess() {
				LoadDialog.dissmis(dialog);
				ToastStandard.toast(FeedbackActivity.this, "感谢您的反馈！", ToastStandard.Success);
				closeThis();
			}
			@Override
			public void onFailure(int code, String msg) {
				LoadDialog.dissmis(dialog);
				ToastStandard.toast(FeedbackActivity.this, "提交失败，请重试");
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes with the same exit slide as the back arrow; every other key returns
		// false and is left unhandled here.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			closeThis();
		}
		return false;
	}

	private void closeThis(){
		// finish() comes first because the transition override has to follow finish() to apply to
		// this exit.
		finish();
		new AminActivity(FeedbackActivity.this).ExitActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics onResume and onPause calls must stay paired so each visit to the screen is
		// timed.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
