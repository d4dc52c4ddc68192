/*
 * Sign-up screen: the user picks a sex with two image toggles, fills in name, password, repeated
 * password and phone, then taps register. regListener drops rapid repeat taps and checks the
 * inputs locally. Only if every check passes does Register query the backend for a user with that
 * name, and it signs a new User up only when none is found. On success it broadcasts the name and
 * password within this app's package and finishes with an exit animation; the back key and the
 * top-left view also finish through closeThis.
 */
package com.ralmevo.findparktnt.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import com.ralmevo.findparktnt.R;
import com.ralmevo.findparktnt.bean.User;
import com.ralmevo.findparktnt.util.Utils;
import com.tnt.technology.animation.AminActivity;
import com.tnt.technology.util.tool.PreventContinuousClick;
import com.tnt.technology.view.dialog.LoadDialog;
import com.tnt.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class RegisterActivity extends BaseActivity{

	/**
	 * Sex code stored with the user: sex_nan sets "1" and sex_nv sets "0", so a user who taps
	 * neither registers with "1".
	 */
	private String sex = "1";

	@InjectView(R.id.sex_nan)
	ImageView sex_nan;
	@InjectView(R.id.sex_nv)
	ImageView sex_nv;
	@InjectView(R.id.user_name)
	EditText user_name;
	@InjectView(R.id.pwd)
	EditText pwd;
	@InjectView(R.id.pwd_r)
	EditText pwd_r;
	@InjectView(R.id.phone)
	EditText phone;
	@InjectView(R.id.reg_button)
	Button reg_button;

	/**
	 * Loading dialog shown while Register's network calls run; every callback path dismisses it
	 * before showing its message.
	 */
	private Dialog dialog;

	@OnClick(R.id.sex_nan)
	void sex_nanListener(){
		// Swapping the two drawables marks the chosen option, and sex_nvListener does the reverse.
		sex = "1";
		sex_nan.setImageResource(R.drawable.nan_n);
		sex_nv.setImageResource(R.drawable.nv_p);
	}

	@OnClick(R.id.sex_nv)
	void sex_nvListener(){
		sex = "0";
		sex_nan.setImageResource(R.drawable.nan_p);
		sex_nv.setImageResource(R.drawable.nv_n);
	}

	@OnClick(R.id.left_lay)
	void backListener(){
		closeThis();
	}

	@OnClick(R.id.reg_button)
	void regListener(){
		// A tap that comes too soon after the last one is rejected before any field is read, so a
		// double tap does not start a second registration.
		if(PreventContinuousClick.isFastDoubleClick()){
			Utils.quickClick(this);
			return;
		}
		String name = user_name.getText().toString();
		// Length is counted in chars on untrimmed text: a 2-char or 11-char name is rejected, and
		// a 3- to 10-char name passes, spaces included.
		if(name.length()<3 || name.length()>10){
			ToastStandard.toast(this, "请输入3-10位之间的用户名");
			user_name.setText("");
			user_name.requestFocus();
			return;
		}
		String pw = pwd.getText().toString();
		// Only a lower bound applies, so any password of 4 or more chars passes.
		if(pw.length()<4){
			ToastStandard.toast(this, "请设置最少4位的密码");
			pwd.setText("");
			pwd.requestFocus();
			return;
		}
		String pw_r = pwd_r.getText().toString();
		if(!pw.equals(pw_r)){
			ToastStandard.toast(this, "两次密码输入不一致");
			pwd.setText("");
			pwd.requestFocus();
			pwd_r.setText("");
			pwd_r.requestFocus();
			return;
		}
		// Reached only when name, password and repeat all pass; the phone field goes on to sign-up
		// unchecked.
		Register();
	}

	@Override
	protected void onCreate(Bundle saveInstanceState){
		super.onCreate(saveInstanceState);
		setContentView(R.layout.register_activity);
		ButterKnife.inject(this);
		initTransparentStrut();
	}

	private void Register(){
		dialog = LoadDialog.createProgressDialog(this, "注册中....");
		BmobQuery<User> query= new BmobQuery<User>();
		// The name is read again from the field rather than from regListener's local, so the query
		// uses whatever the field holds when it starts.
		query.addWhereEqualTo("username", user_name.getText().toString());
		query.findObjects(this, new FindListener<User>() {
			@Override
			public void onSuccess(List<User> list) {
				// Any match means the name is taken: the field is cleared for a new entry and no
				// sign-up is attempted.
				if(list != null && list.size() != 0){
					LoadDialog.dissmis(dialog);
					ToastStandard.toast(RegisterActivity.this, "用户名已存在");
					user_name.requestFocus();
					user_name.setText("");
				}else{
					final User user = new User();
					user.setUsername(user_name.getText().toString());
					user.setPassword(pwd.getText().toString());
					user.setSex(sex);
					user.setMobilePhoneNumber(phone.getText().toString());
					user.signUp(RegisterActivity.this, new SaveListener() {
						@Override
						public void onSuccess() {
							LoadDialog.dissmis(dialog);
							ToastStandard.toast(RegisterActivity.this, "注册成功", ToastStandard.Success);
							// setPackage limits the broadcast to receivers in this app, and the
							// extras carry the name and password just registered.
							Intent intent = new Intent("com.ralmevo.findpark.reg.action");
							intent.setPackage(RegisterActivity.this.getPackageName());
							intent.putExtra("name",user_name.getText().toString());
							intent.putExtra("pwd",pwd.getText().toString());
							sendBroadcast(intent);
							RegisterActivity.this.finish();
							new AminActivity(RegisterActivity.this).ExitActivity();
						}
						@Override
						public void onFailure(int arg0, String msg) {
							LoadDialog.dissmis(dialog);
							ToastStandard.toast(RegisterActivity.this, "注册失败，原因"+msg);
						}
					});
				}
			}
			@Override
			public void onError(int arg0, String msg) {
				LoadDialog.dissmis(dialog);
				ToastStandard.toast(RegisterActivity.this, "服务器出现问题，我们会尽快解决！");
			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				closeThis();
				break;

			default:
				break;
		}

		return false;
	}

	private void closeThis(){
		RegisterActivity.this.finish();
		new AminActivity(RegisterActivity.this).ExitActivity();
	}

	/**
	 * Analytics session calls paired with the one in onPause.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
