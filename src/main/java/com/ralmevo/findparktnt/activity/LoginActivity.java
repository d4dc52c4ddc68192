/*
 * onCreate binds the two fields and three click targets. loginListener validates the fields, shows
 * a spinner, and calls the asynchronous Bmob login. On success it dismisses the spinner, fills the
 * shared FindParkApplication.fpa state, sends the login broadcast, and closes. On failure it
 * leaves the screen open and shows the server's message. closeThis pairs finish() with the exit
 * slide, and the back key uses it too.
 */
package com.ralmevo.findparktnt.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.SaveListener;

import com.ralmevo.findparktnt.R;
import com.ralmevo.findparktnt.application.FindParkApplication;
import com.ralmevo.findparktnt.bean.User;
import com.ralmevo.findparktnt.util.Constant;
import com.tnt.technology.animation.AminActivity;
import com.tnt.technology.view.dialog.LoadDialog;
import com.tnt.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

/**
 * Log-in screen: on success it does what MainActivity.Login does (login state, user, login
 * broadcast) and closes. The register entry opens RegisterActivity and closes this
 * screen; the map screen logs the new user in.
 */
public class LoginActivity extends BaseActivity{

	private EditText user_name;
	private EditText pwd;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		initTransparentStrut();
		user_name = (EditText) findViewById(R.id.user_name);
		pwd = (EditText) findViewById(R.id.pwd);
		findViewById(R.id.left_lay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeThis();
			}
		});
		findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loginListener();
			}
		});
		findViewById(R.id.reg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// RegisterActivity is started before this screen finishes, so going back from
				// registration does not return to the log-in form.
				startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
				closeThis();
			}
		});
	}

	private void loginListener(){
		// Both values are read once and captured as final for the validation and the request.
		final String name = user_name.getText().toString();
		final String pw = pwd.getText().toString();
		// Only a fully empty name or password is refused, and the failing field gets focus. The
		// name is checked before the password.
		if(name.equals("")){
			ToastStandard.toast(this, "请输入用户名");
			user_name.requestFocus();
			return;
		}
		if(pw.equals("")){
			ToastStandard.toast(this, "请输入密码");
			pwd.requestFocus();
			return;
		}
		dialog = LoadDialog.createProgressDialog(this, "登录中....");
		// A bare BmobUser is enough to log in; the logged-in user is read back afterwards as the
		// app's User subclass.
		BmobUser bu = new BmobUser();
		bu.setUsername(name);
		bu.setPassword(pw);
		bu.login(this, new SaveListener() {
			@Override
			public void onSuccess() {
				LoadDialog.dissmis(dialog);
				// The shared login state and user are set before the broadcast, so receivers of
				// LoginAction already see the logged-in user.
				FindParkApplication.fpa.isLogin = true;
				// getCurrentUser reads the user the SDK cached on login, typed as User so sex and
				// headphoto are available.
				FindParkApplication.fpa.user = BmobUser.getCurrentUser(LoginActivity.this, User.class);
				sendBroadcast(new Intent(Constant.LoginAction));
				closeThis();
			}
			@Override
			public void onFailure(int code, String msg) {
				LoadDialog.dissmis(dialog);
				// The failure message is appended as given by the server, and the fields keep
				// their text for another try.
				ToastStandard.toast(LoginActivity.this, "登录失败，原因"+msg);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			closeThis();
		}
		return false;
	}

	private void closeThis(){
		finish();
		new AminActivity(LoginActivity.this).ExitActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
