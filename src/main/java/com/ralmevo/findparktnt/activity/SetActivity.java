/*
 * Settings screen with account, share, feedback and app-wall entries. Tapping the user name opens
 * the user screen when the application-wide login flag is set and the login screen otherwise. A
 * receiver registered in onCreate and removed in onDestroy refreshes the name when a login
 * broadcast arrives. Sharing opens a bottom sheet whose QQ zone and WeChat buttons share at once,
 * while the Weibo button first authorizes and then posts a message to handler, whose handleMessage
 * shows a confirm dialog before the post is sent.
 */
package com.ralmevo.findparktnt.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ralmevo.findparktnt.R;
import com.ralmevo.findparktnt.application.FindParkApplication;
import com.qq.e.ads.appwall.APPWall;
import com.tandong.bottomview.view.BottomView;
import com.tnt.technology.animation.AminActivity;
import com.tnt.technology.view.dialog.BottomDialog;
import com.tnt.technology.view.dialog.CustomDialog;
import com.tnt.technology.view.toast.CustomToast;
import com.tnt.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class SetActivity extends BaseActivity{

	/**
	 * Message code that SinaWBResultListener sends to handler after a successful Weibo
	 * authorization; handleMessage ignores any other code.
	 */
	public static final int Sina_WeiBo = 11;

	@InjectView(R.id.user_name)
	TextView user_name;

	@InjectView(R.id.left_lay)
	TextView left_lay;

	@InjectView(R.id.share_text)
	TextView share_text;

	/**
	 * Holds the sheet from the latest creatShareView call; cal_button dismisses it through this
	 * field, so each tap on share replaces it.
	 */
	private BottomView shareDialog;
	private SetReciver sreciver;
	/**
	 * Created with the default looper when the activity is constructed, so its messages are
	 * handled on that thread.
	 */
	public Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case Sina_WeiBo:
					// The dialog's content view is inflated fresh each time, and the share text is
					// set on it as a preview.
					LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
					View v = inflater.inflate(R.layout.sinawb_show, null);
					ImageView view = (ImageView) v.findViewById(R.id.shareimg);
					TextView text = (TextView) v.findViewById(R.id.sharetext);
					text.setText("不知道去哪停车，找不到车位，用去哪停，也许你会不再烦恼！");
					CustomDialog.CreateViewDialog(SetActivity.this, "分享到新浪微博", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							// The post is sent only when the dialog's button is pressed, and its
							// result goes to SinaWBListener, which shows a success or failure
							// toast.
							Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
							SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
							sp.setShareType(4);
							sp.setText("不知道去哪停车，找不到车位，用去哪停，也许你会不再烦恼！");
							weibo.setPlatformActionListener(new SinaWBListener());
							weibo.share(sp);
						}
					}, v, "分享");
					break;

				default:
					break;
			}

		}
	};

	@OnClick(R.id.left_lay)
	void backListener(){
		closeThis();
	}

	@OnClick(R.id.user_name)
	void user_nameListener(){
		// Both branches start a screen with the same enter animation; only the target differs,
		// chosen by fpa.isLogin.
		if(FindParkApplication.fpa.isLogin){
			Intent intent = new Intent(this,UserActivity.class);
			startActivity(intent);
			new AminActivity(SetActivity.this).EnderActivity();
		}else{
			Intent intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
			new AminActivity(SetActivity.this).EnderActivity();
		}

	}

	@OnClick(R.id.share_text)
	void ShareListener(){
		creatShareView();
	}

	@OnClick(R.id.ad_wol)
	void showAdWol(){
		// A new APPWall object is built and shown in portrait on each tap.
		APPWall appWall = new APPWall(this, "YOUR_GDT_APP_ID", "YOUR_APPWALL_POSITION_ID");
		appWall.setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
		appWall.doShowAppWall();
	}

	@OnClick(R.id.feedback)
	void feedbackListener(){
		Intent intent = new Intent(this,FeedbackActivity.class);
		startActivity(intent);
		new AminActivity(SetActivity.this).EnderActivity();
	}

	@OnClick(R.id.sponsor)
	void sponsorListener(){

	}

	@Override
	protected void onCreate(Bundle saveInstanceState){
		super.onCreate(saveInstanceState);
		setContentView(R.layout.set_activity);
		ButterKnife.inject(this);
		initTransparentStrut();
		// initView must follow ButterKnife.inject because it writes to user_name; the receiver
		// registered next stays in place until onDestroy.
		initView();
		initReciver();

	}

	private void initView(){
		// When not logged in, the label keeps the text it has from the layout.
		if(FindParkApplication.fpa.isLogin){
			user_name.setText(FindParkApplication.fpa.user.getUsername());
		}

	}

	private void initReciver(){
		sreciver = new SetReciver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ralmevo.findpark.login.action");
		registerReceiver(sreciver, filter);
	}

	private class SetReciver extends BroadcastReceiver{
		@Override
		public void onReceive(Context arg0,Intent intent){
			// Reads the user from the application object rather than from the intent, and skips
			// the update while that user is null.
			if(intent.getAction().equals("com.ralmevo.findpark.login.action")){
				if(FindParkApplication.fpa.user != null){
					user_name.setText(FindParkApplication.fpa.user.getUsername());
				}

			}

		}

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

	private void creatShareView(){
		// Each tap builds a new bottom sheet and wires its four share buttons and a cancel button;
		// the share buttons leave the sheet open.
		shareDialog = BottomDialog.show(this, R.layout.bottom_share_view, true);
		ImageView shareqq = (ImageView) shareDialog.getView().findViewById(R.id.shareqq);
		ImageView sharewx = (ImageView) shareDialog.getView().findViewById(R.id.sharewx);
		ImageView sharewxring = (ImageView) shareDialog.getView().findViewById(R.id.sharewxring);
		ImageView sharesina = (ImageView) shareDialog.getView().findViewById(R.id.sharesina);
		Button cal_button = (Button) shareDialog.getView().findViewById(R.id.cal_button);
		shareqq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// QQ zone share uses a title, text and site name, and its ResultListener ignores
				// the outcome.
				QZone.ShareParams sp = new QZone.ShareParams();
				sp.setTitle("去哪停-分享");
				sp.setText("不知道去哪停车，找不到车位，用去哪停，也许你会不再烦恼！");
				sp.setSite("去哪停");
				Platform qzone = ShareSDK.getPlatform (QZone.NAME);
				qzone.setPlatformActionListener(new ResultListener());
				qzone.share(sp);
			}
		});
		sharewx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Platform.ShareParams wx = new Platform.ShareParams();
				// WeChat friends share sends the short title with the shared text and link.
				wx.setShareType(4);
				wx.setTitle("去哪停-分享");
				wx.setText("不知道去哪停车，找不到车位，用去哪停，也许你会不再烦恼！");
				wx.setUrl("http://android.myapp.com/");
				Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
				weixin.setPlatformActionListener(new ResultListener());
				weixin.share(wx);
			}
		});
		sharewxring.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Platform.ShareParams wxpyq = new Platform.ShareParams();
				wxpyq.setShareType(4);
				// Moments uses the full text as both title and text, with the same link as the
				// friends share.
				wxpyq.setTitle("不知道去哪停车，找不到车位，用去哪停，也许你会不再烦恼！");
				wxpyq.setText("不知道去哪停车，找不到车位，用去哪停，也许你会不再烦恼！");
				wxpyq.setUrl("http://android.myapp.com/");
				Platform weixin = ShareSDK.getPlatform(WechatMoments.NAME);
				weixin.setPlatformActionListener(new ResultListener());
				weixin.share(wxpyq);

			}
		});
		sharesina.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is set before authorize() so the authorization result reaches
				// SinaWBResultListener and not a share listener.
				Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
				weibo.setPlatformActionListener(new SinaWBResultListener());
				//授权，成功后再弹出分享对话框
				weibo.authorize();
			}
		});
		cal_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dismissBottomView();
			}
		});
	}

	/**
	 * All callbacks are empty on purpose: completion, error and cancel do nothing.
	 */
	private class ResultListener implements PlatformActionListener {
		public void onComplete(Platform platform,int i,
						   HashMap<String, Object> stringObjectHashMap){
		}

		@Override
		public void onError(Platform platform,
							int i,
							Throwable throwable){
		}

		public void onCancel(Platform platform,
							 int i){
		}

	}

	/**
	 * Result listener for the Weibo post itself, separate from the authorization listener; a
	 * cancel shows nothing.
	 */
	private class SinaWBListener implements PlatformActionListener {
		public void onComplete(Platform platform,int i,
							   HashMap<String, Object> stringObjectHashMap){
			ToastStandard.toast(SetActivity.this, "分享成功!");
		}

		@Override
		public void onError(Platform platform,
							int i,
							Throwable throwable){
			ToastStandard.toast(SetActivity.this, "分享失败!");
		}

		public void onCancel(Platform platform,
							 int i){
		}

	}

	protected void onDestroy() {
		// Unregistering here pairs with initReciver; without it the receiver registered in
		// onCreate would outlive the activity.
		unregisterReceiver(sreciver);
		super.onDestroy();
	}

	private class SinaWBResultListener implements PlatformActionListener {
		@Override
		public void onComplete(Platform platform,int i,
							   HashMap<String, Object> stringObjectHashMap){
			// Only the message code is sent, and handleMessage builds the dialog itself.
			Message msg = new Message();
			msg.what = Sina_WeiBo;
			handler.sendMessage(msg);
		}

		@Override
		public void onError(Platform platform,
							int i,
							Throwable throwable){
			// A failed authorization shows a toast and never reaches handler, so no share dialog
			// appears.
			CustomToast.showMessage(SetActivity.this, "新浪微博授权失败!", 3000);
		}

		@Override
		public void onCancel(Platform platform,
							 int i){
		}

	}

	private void closeThis(){
		// Finishes first, then runs the exit animation, as RegisterActivity.closeThis does.
		SetActivity.this.finish();
		new AminActivity(SetActivity.this).ExitActivity();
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
