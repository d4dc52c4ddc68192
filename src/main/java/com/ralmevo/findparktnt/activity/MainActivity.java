/*
 * Runs the main map screen: it takes one location fix, marks that spot and searches nearby parking
 * lots page by page, showing each lot both as a map marker and as a card in the bottom ViewPager.
 * A fix or a map tap sets mLatLng, which SearchCarPark searches around. Results fill PoiInfoList,
 * MarkerList and pagerItemList in step, so index i is the same lot in all three, and marker taps
 * and page swipes keep the highlight and the card in sync. A looping animation runs from the
 * search tap until a result arrives. The screen also handles sharing, login from a cached user or
 * a broadcast, and a double-back exit.
 */
package com.ralmevo.findparktnt.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.CycleInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.SaveListener;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.PoiOverlay;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchOption;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.ralmevo.findparktnt.R;
import com.ralmevo.findparktnt.adapter.ParkViewAdapter;
import com.ralmevo.findparktnt.application.FindParkApplication;
import com.ralmevo.findparktnt.bean.User;
import com.ralmevo.findparktnt.fragment.ParkFragment;
import com.ralmevo.findparktnt.util.UtilTool;
import com.ralmevo.findparktnt.view.cameraprogress.CircularProgressDrawable;
import com.tandong.bottomview.view.BottomView;
import com.tnt.technology.animation.AminActivity;
import com.tnt.technology.view.dialog.BottomDialog;
import com.tnt.technology.view.dialog.CustomDialog;
import com.tnt.technology.view.dialog.LoadDialog;
import com.tnt.technology.view.toast.CustomToast;
import com.tnt.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity {
	@InjectView(R.id.tell_text)TextView tell_text;//信息点击
	@InjectView(R.id.bmapView)MapView mMapView;//地图
	@InjectView(R.id.baidu_my_location)ImageButton baidu_my_location;//定位按钮
	@InjectView(R.id.main_lay)RelativeLayout main_lay;//地图界面
	@InjectView(R.id.pager)ViewPager mViewPager;//底部停车场ViewPager
	@InjectView(R.id.iv_drawable)ImageView iv_drawable;//作为底部搜索提示的圆圈提示可动画
	@InjectView(R.id.markimg)ImageView markimg;//搜索停车场定位标准修改
	@InjectView(R.id.search)TextView search;//搜索停车场提示用
	@InjectView(R.id.my_text)TextView my_text;//我的界面提示用
	//#################地图变量###############################################
	public LocationClient mapClient;//地图定位
	/**
	 * Registered on each new mapClient by initMap; every fix it receives stops the client again.
	 */
	public MyLocationListenner myListener = new MyLocationListenner();
	private BaiduMap mBaiduMap;
	private MyLocationConfiguration.LocationMode mCurrentMode;
	/**
	 * Reset to true by DWListener, so the first fix after a relocation pans the camera to the
	 * user.
	 */
	private boolean isFirstLoc = true;
	/**
	 * mywz marks the user's point, car_wz marks an unselected lot, and car_wz_b marks the selected
	 * lot.
	 */
	private BitmapDescriptor mywz = BitmapDescriptorFactory.fromResource(R.drawable.green_position);//地图mark
	private BitmapDescriptor car_wz = BitmapDescriptorFactory.fromResource(R.drawable.blue_position_y);//地图mark 路面
	private BitmapDescriptor car_wz_b= BitmapDescriptorFactory.fromResource(R.drawable.blue_position);//车Mark 大
	private Marker myMarker;//我的定位mark
	//#################动画变量###############################################
	private CircularProgressDrawable drawable;
	/**
	 * Built once by prepareStyleAnimation on the first search and restarted on later searches;
	 * onGetPoiResult checks it for null.
	 */
	private Animator currentAnimation;
	//############### 获取地理位置服务##########################################
	private LatLng mLatLng;
	//##################搜索################################################
	private PoiSearch mPoiSearch = null;
	private SuggestionSearch mSuggestionSearch = null;
	/**
	 * True while a search is pending; onAnimationEnd restarts the animation while it stays true,
	 * and onGetPoiResult clears it to end the loop.
	 */
	private boolean IsSearching = true;
	/**
	 * Page number sent with the next search. It goes up by one when an animation ends after a
	 * result, and initView and a map tap reset it to 0, so repeated search taps fetch pages 0, 1,
	 * 2 and so on of the same area.
	 */
	private int load_Index = 0;
	/**
	 * MarkerList, PoiInfoList and pagerItemList grow together in onGetPoiResult and are cleared
	 * together in clearParks.
	 */
	private List<Marker> MarkerList =new ArrayList<>();//选中的本次搜素mark标记列表；
	private List<PoiInfo> PoiInfoList =new ArrayList<>();//本次搜素通信信息
	/**
	 * Used as the search radius and quoted in the result toast, so the 1000 here gives a message
	 * about lots within 1000 m.
	 */
	private int searchRadius=1000;//搜索半径（米）
	//#################UI####################################################
	private Dialog dialog;//进度对话框
	//#################变量###################################################
	private ParkViewAdapter parkAdapter ;//底部停车场信息适配器
	/**
	 * When true, a map tap moves the search center to the tapped point; markimgListener toggles
	 * it.
	 */
	private boolean isResetMyP=false;//判断是否是我自己选择定位
	private ArrayList<Fragment>pagerItemList=new ArrayList<Fragment>();//底部ViewPager停车场数据
	public static final int Sina_WeiBo=11;//新浪微博
	/**
	 * The Handler is created with the activity, so handleMessage runs on that thread's looper.
	 * SinaWBResultListener posts here after authorization so that the share dialog is built here.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {//新浪微博授权成功后显示分享对话框
				case Sina_WeiBo:
					LayoutInflater mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
					View v=mInflater.inflate(R.layout.sinawb_show,null);
					ImageView img=(ImageView)v.findViewById(R.id.shareimg);
					TextView t=(TextView)v.findViewById(R.id.sharetext);
					t.setText("不知道去哪停车，找不到车位，用去哪停，也许你会不再烦恼！");

					// Saves a snapshot of the map layout and returns its file path. The path is
					// previewed through the image loader as a file URI and later attached to the
					// post, which is why r is final for the dialog callback.
					final String r=UtilTool.saveBitmap(main_lay,"qqfx");
					FindParkApplication.imageLoader.displayImage("file:///"+r,img);

					CustomDialog.CreateViewDialog(MainActivity.this, "分享到新浪微博",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
													int which) {


									// Runs only when the user confirms the dialog; SinaWBListener
									// then toasts success or failure.
									Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
									SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
									sp.setShareType(4);


									sp.setText("不知道去哪停车，找不到车位，用去哪停，也许你会不再烦恼！");
									sp.imagePath = r;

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
	//######################################################################
	@OnClick(R.id.search)
	void SearchCarPark(){
		// Searches around mLatLng, which is set by the location fix or by a map tap. Up to 50 lots
		// come back on page load_Index, nearest first, and they arrive later in
		// PoiSearchListener.onGetPoiResult.
		mPoiSearch.searchNearby(new PoiNearbySearchOption()
				.keyword("停车场")
				.location(mLatLng)
				.pageCapacity(50)
				.radius(searchRadius)
				.pageNum(load_Index)
				.sortType(PoiSortType.distance_from_near_to_far));//开始搜索
		// Starting the animation sets IsSearching, and the animation keeps looping until
		// onGetPoiResult cancels it.
		if (currentAnimation != null) {
			currentAnimation.start();
		} else {
			currentAnimation = prepareStyleAnimation();
			currentAnimation.start();
		}
	}
	@OnClick(R.id.markimg)
	void markimgListener(){
		isResetMyP=!isResetMyP;
		if(isResetMyP){
			markimg.setImageResource(R.drawable.mark_my_p);
		}else{
			markimg.setImageResource(R.drawable.mark_my_n);
		}
	}
	@OnClick(R.id.baidu_my_location)
	void DWListener(){
		// Relocation rebuilds the screen state. Old lots and all overlays go, isFirstLoc makes the
		// coming fix recenter the map, initView makes a new LocationClient with load_Index at 0,
		// and initMap starts that client. The new progress dialog is closed by the next fix.
		clearParks();
		mBaiduMap.clear();
		isFirstLoc=true;
		if(myMarker!=null){
			myMarker.remove();
		}
		this.initView();
		dialog= LoadDialog.createProgressDialog(this,R.string.init_p);
		this.initMap();
		this.initSearch();
	}
	@OnClick(R.id.my_text)
	void SetListener(){
		Intent intent=new Intent(this,SetActivity.class);
		startActivity(intent);
		new AminActivity(this).EnderActivity();
	}
	@OnClick(R.id.tell_text)
	void TellListener(){
		Intent intent=new Intent(this,TellActivity.class);
		startActivity(intent);
		new AminActivity(this).EnderActivity();
	}
	//######################################################################
	@OnClick(R.id.top_right)
	void ShareListener(){
		creatShareView();
	}
	//######################################################################

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.main_activity);
		// Must follow setContentView, because every call below uses the bound views.
		ButterKnife.inject(this);
		super.initTransparentStrut();
		this.initView();
		this.initReciver();
		// Shown before initMap starts the location client; MyLocationListenner dismisses it on the
		// first fix.
		dialog= LoadDialog.createProgressDialog(this,R.string.init_p);
		this.initMap();
		this.initSearch();
		this.autoLogin();
	}
	private BottomView shareDialog;
	private void creatShareView(){
		// Each tap of top_right opens a new bottom sheet and binds its four share buttons and
		// cancel button again. Only the Weibo button goes through authorization first.
		shareDialog= BottomDialog.show(this, R.layout.bottom_share_view, true);
		ImageView shareqq= (ImageView)shareDialog.getView().findViewById(R.id.shareqq);
		ImageView sharewx= (ImageView)shareDialog.getView().findViewById(R.id.sharewx);
		ImageView sharewxring= (ImageView)shareDialog.getView().findViewById(R.id.sharewxring);
		ImageView sharesina= (ImageView)shareDialog.getView().findViewById(R.id.sharesina);
		Button cal_button=(Button)shareDialog.getView().findViewById(R.id.cal_button);
		shareqq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				QZone.ShareParams sp = new QZone.ShareParams();
				sp.setTitle("去哪停-分享");
				sp.setText("不知道去哪停车，找不到车位，用去哪停，也许你会不再烦恼！");
				// QZone shares a fresh snapshot of the map layout by local file path, whereas the
				// two WeChat paths share a link and no image.
				String r=UtilTool.saveBitmap(main_lay,"qqffx");
				sp.imagePath = r;//本地图片
				sp.setSite("去哪停");
				Platform qzone = ShareSDK.getPlatform (QZone.NAME);
				qzone.setPlatformActionListener(new ResultListener() ); // 设置分享事件回调
				qzone.share(sp);
			}
		});

		sharewx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Platform.ShareParams wx = new Platform.ShareParams ();
				wx.setShareType(4);//设置分享类型
				wx.setTitle("去哪停-分享"); //分享标题
				wx.setText("不知道去哪停车，找不到车位，用去哪停，也许你会不再烦恼！");//分享内容

				wx.setUrl("http://android.myapp.com/"); //网友点进链接后，可以看到分享的详情

				Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
				weixin.setPlatformActionListener(new ResultListener()); // 设置分享事件回调
				weixin.share(wx);

			}
		});
		sharewxring.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Platform.ShareParams wxpyq = new Platform.ShareParams ();
				wxpyq.setShareType(4);//设置分享类型
				wxpyq.setTitle("不知道去哪停车，找不到车位，用去哪停，也许你会不再烦恼！"); //分享标题
				wxpyq.setText("不知道去哪停车，找不到车位，用去哪停，也许你会不再烦恼！");//分享内容
				wxpyq.setUrl("http://android.myapp.com/"); //网友点进链接后，可以看到分享的详情

				Platform weixin = ShareSDK.getPlatform(WechatMoments.NAME);
				weixin.setPlatformActionListener(new ResultListener()); // 设置事件回调
				weixin.share(wxpyq);
			}
		});
		sharesina.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
				weibo.setPlatformActionListener(new SinaWBResultListener());// 设置新浪微博回调函数
				// Weibo only authorizes here; the share dialog opens from
				// SinaWBResultListener.onComplete through handler.
				weibo.authorize();
			}
		});
		//取消
		cal_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareDialog.dismissBottomView();
			}
		});
	}
	//######################################################################
	//######################################################################
	private class  SinaWBResultListener implements PlatformActionListener  {
		@Override
		public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
			// 授权成功，通知界面显示分享对话框
			Message msg = new Message();
			msg.what = Sina_WeiBo;
			handler.sendMessage(msg);
		}

		@Override
		public void onError(Platform platform, int i, Throwable throwable) {
			CustomToast.showMessage(MainActivity.this, "新浪微博授权失败!", 3000);
		}

		@Override
		public void onCancel(Platform platform, int i) {

		}
	}
	//######################################################################
	private class SinaWBListener implements PlatformActionListener {
		@Override
		public void onComplete(
				Platform platform, int i, HashMap<String, Object> hashMap) {
			ToastStandard.toast(MainActivity.this,"分享成功!");
		}

		@Override
		public void onError(Platform platform, int i, Throwable throwable) {
			ToastStandard.toast(MainActivity.this,"分享失败!");
		}
		@Override
		public void onCancel(Platform platform, int i) {}
	}
	/**
	 * Used by the QZone and WeChat shares, which give no feedback for any outcome.
	 */
	private class ResultListener implements PlatformActionListener {
		@Override
		public void onComplete (
				Platform platform, int i, HashMap<String, Object> hashMap) {
		}

		@Override
		public void onError(Platform platform, int i, Throwable throwable){
		}
		@Override
		public void onCancel(Platform platform, int i) {
		}
	}
	private void initView(){
		// Converts 5 dp to pixels for the screen density, so a density of 2 gives a 10 px gap
		// between cards.
		int pageMargin=(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
				.getDisplayMetrics());
		mViewPager.setPageMargin(pageMargin);
		load_Index=0;
		// Builds a fresh client with high accuracy, GPS, bd09ll coordinates, addresses and a 15000
		// ms request interval. The client is not started here; initMap starts it.
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
		option.setOpenGps(true);
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setIsNeedAddress(true);////可选，设置是否需要地址信息，默认不需要
		option.setScanSpan(15000);//可选，设置发起定位请求的间隔，int类型，单位ms
		mapClient = new LocationClient(getApplicationContext());
		mapClient.setLocOption(option);

	}
	//新的位置：清空上次搜索的停车场、标记和卡片，卡片的碎片一并移除，免得新卡片按位置找回旧卡片
	private void clearParks(){
		// The adapter is detached first, and the removal is run synchronously, so it has finished
		// before the lists are cleared and a later search adds new cards.
		mViewPager.setAdapter(null);
		FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
		for(Fragment f:pagerItemList){
			ft.remove(f);
		}
		ft.commit();
		getSupportFragmentManager().executePendingTransactions();
		PoiInfoList.clear();MarkerList.clear();pagerItemList.clear();
	}
	private MainReciver mReciver;
	private void initReciver(){
		mReciver = new MainReciver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.ralmevo.findpark.reg.action");
		// Unregistered in onDestroy.
		registerReceiver(mReciver, filter, "com.ralmevo.findparktnt.permission.ACCOUNT", null);//只收本应用（同签名）发出的注册广播
	}
	private void autoLogin() {
		// Uses the user cached by Bmob from an earlier login. If there is none, or its username is
		// empty, nothing changes.
		User user = BmobUser.getCurrentUser(this,User.class);
		if(user!=null&&user.getUsername()!=null&&!user.getUsername().equals("")){
			//由后台保存的当前用户恢复登录，不保存也不重用密码；旧版本存下的密码一并删除
			FindParkApplication.systemSet.edit().remove("u_pwd").commit();
			FindParkApplication.fpa.isLogin=true;
			FindParkApplication.fpa.user=user;
			// The same broadcast Login sends on success, so listeners treat both login paths
			// alike.
			sendBroadcast(new Intent("com.ralmevo.findpark.login.action"));
		}
	}
	private class MainReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The registration broadcast carries name and pwd extras, which are used at once to
			// log in.
			if(intent.getAction().equals("com.ralmevo.findpark.reg.action")){
				String name = intent.getStringExtra("name");
				String pwd=intent.getStringExtra("pwd");
				Login(name,pwd);
			}
		}

	}

	/**
	 * Logs in asynchronously. On success the cached current user becomes the app-wide user and the
	 * login broadcast goes out; on failure a toast is shown.
	 */
	private void Login(String name,final String pwd){
		BmobUser bu2 = new BmobUser();
		bu2.setUsername(name);
		bu2.setPassword(pwd);
		bu2.login(this,new SaveListener() {
			@Override
			public void onSuccess() {
				FindParkApplication.fpa.isLogin=true;
				User myUser = BmobUser.getCurrentUser(MainActivity.this,User.class);
				FindParkApplication.fpa.user=myUser;
				sendBroadcast(new Intent("com.ralmevo.findpark.login.action"));//通知我的界面，消息改变
			}
			@Override
			public void onFailure(int code, String msg) {
				ToastStandard.toast(MainActivity.this,"登录失败");
			}
		});
	}
	//############地图初始化############################################
	private void initMap() {
		// Starts at zoom 17, centered on the coordinates held in FindParkApplication.fpa, which
		// setLL updates on every fix.
		mMapView.showZoomControls(false);
		mBaiduMap = mMapView.getMap();
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17.0f);
		mBaiduMap.setMapStatus(msu);
		LatLng ll = new LatLng(FindParkApplication.fpa.my_latitude,FindParkApplication.fpa.my_longitude);
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
		mBaiduMap.animateMapStatus(u);
		// The user's position is drawn as the myMarker overlay rather than through the built-in
		// location layer.
		mBaiduMap.setMyLocationEnabled(false);
		mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(
				mCurrentMode, true, null));
		// initView creates a new client before each call here, so the listener is registered once
		// per client.
		mapClient.registerLocationListener(myListener);
		mapClient.start();
	}
	public class MyLocationListenner implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stopping at once means each start yields a single fix; a new fix requires
			// DWListener.
			mapClient.stop();
			LoadDialog.dissmis(dialog);
			// mMapView is null after onDestroy, so a late fix is dropped, and the dialog has
			// already been dismissed either way.
			if (location == null || mMapView == null)
				return;
			mBaiduMap.setTrafficEnabled(true);
			// Map taps are handled only once a position exists.
			mBaiduMap.setOnMapClickListener(new MapClickListener());//地图添加点击事件
			mLatLng = new LatLng(location.getLatitude(), location.getLongitude());
			FindParkApplication.fpa.city_name=location.getCity();
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.direction(100).latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(locData);
			setLL(location.getLatitude(),location.getLongitude());//定义我的位置
			OverlayOptions options = new MarkerOptions().position(mLatLng)
					.icon(mywz).zIndex(17);
			// myMarker is kept so that relocation can remove it and MarkClickListener can tell it
			// apart from lot markers.
			myMarker  = (Marker) mBaiduMap.addOverlay(options);
			if (isFirstLoc) {
				isFirstLoc = false;
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mLatLng);
				mBaiduMap.animateMapStatus(u);
			}

		}
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	//###用户我自己的定位
	private void setLL(double latitude,double longitude){
		FindParkApplication.fpa.my_latitude=latitude;
		FindParkApplication.fpa.my_longitude=longitude;
	}
	//######搜索功能初始化
	private void initSearch(){
		drawable = new CircularProgressDrawable.Builder()
				.setRingWidth(getResources().getDimensionPixelSize(R.dimen.drawable_ring_size))
				.setOutlineColor(getResources().getColor(R.color.touming))
				.setRingColor(getResources().getColor(R.color.red_lay))
				.setCenterColor(getResources().getColor(R.color.red_lay))
				.create();
		iv_drawable.setImageDrawable(drawable);
		if(mPoiSearch!=null){//重新定位时释放上一次的搜索
			mPoiSearch.destroy();
		}
		// The listener gets list results in onGetPoiResult and detail lookups in
		// onGetPoiDetailResult.
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(new PoiSearchListener());
	}
	//######地图点击监听：自选定位时在点击处重新搜索
	private class MapClickListener implements BaiduMap.OnMapClickListener {
		@Override
		public void onMapClick(LatLng point) {
			// Ignored unless custom-point mode is on. In that mode a tap replaces the search
			// center, wipes the old lots and overlays, and searches page 0 around the tapped point
			// at once.
			if(isResetMyP){
				load_Index = 0;
				clearParks();
				mBaiduMap.clear();
				if(myMarker!=null){
					myMarker.remove();
				}
				mLatLng = new LatLng(point.latitude, point.longitude);
				OverlayOptions options = new MarkerOptions().position(mLatLng)
						.icon(mywz).zIndex(17);
				myMarker  = (Marker) mBaiduMap.addOverlay(options);
				MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mLatLng);
				mBaiduMap.animateMapStatus(u);
				SearchCarPark();
			}

		}

		@Override
		public boolean onMapPoiClick(MapPoi mapPoi) {
			ToastStandard.toast(MainActivity.this,mapPoi.getName());
			return false;
		}
	}
	//地图停车场marker点击事件传递给viewpager
	private class MarkClickListener implements BaiduMap.OnMarkerClickListener{
		@Override
		public boolean onMarkerClick(Marker marker) {
			// Lot markers carry their POI uid as title. The matching index in PoiInfoList is also
			// the page index, because both lists are filled in the same order.
			if(marker==myMarker){//我的位置不是停车场
				return false;
			}
			for(int i=0;i<PoiInfoList.size();i++){
				PoiInfo poi=PoiInfoList.get(i);
				if(poi.uid.equals(marker.getTitle())){
					mViewPager.setCurrentItem(i,true);
					break;
				}
			}
			// Moves the highlight: the previous selection goes back to car_wz, the tapped marker
			// gets car_wz_b, and then the camera recenters on it.
			if(oldmarker!=null){
				oldmarker.setIcon(car_wz);
			}
			marker.setIcon(car_wz_b);
			oldmarker=marker;
			setWZ(marker.getPosition());
			return false;
		}
	}
	//底部ViewPager页面改变事件
	private class PageChange implements
			ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {}
		@Override
		public void onPageScrolled(int position, float arg1, int arg2) {}
		@Override
		public void onPageSelected(int position) {
			// position indexes PoiInfoList directly, which relies on pages and POIs being added in
			// the same order. The marker is then found by comparing its title with the uid.
			PoiInfo poi=PoiInfoList.get(position);
			setWZ(poi.location);
			for(Marker mk :MarkerList){
				if(mk.getTitle().equals(poi.uid)){
					oldmarker.setIcon(car_wz);
					mk.setIcon(car_wz_b);//选中Marker
					oldmarker =mk;//赋值
					break;
				}
			}
		}
	}
	/**
	 * The parameter shadows the field, so only the camera moves and the search center stays as it
	 * was.
	 */
	private void setWZ(LatLng mLatLng){
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mLatLng);
		mBaiduMap.animateMapStatus(u);
	}

	/**
	 * 停车场搜索时进度动画功能
	 * @return 动画
	 */
	private Animator prepareStyleAnimation() {
		// All parts play together in one 5000 ms set. Progress fills from 0 to 1 over the whole
		// span, and the ring color blends from dark red to red_lay. Five circleScale bounces of
		// 1000 ms start at 0, 1, 2, 3 and 4 s. With CycleInterpolator(1), each bounce swings from
		// its start value up to its end value, down by the same amount, and back; for example 0.55
		// goes to 0.88, then 0.22, then 0.55.
		AnimatorSet animation = new AnimatorSet();
		ObjectAnimator invertedProgress = ObjectAnimator.ofFloat(drawable,
				"progress", 0f, 1f);
		invertedProgress.setDuration(5000);
		invertedProgress.setRepeatMode(ValueAnimator.REVERSE);
		invertedProgress.setInterpolator(new AccelerateDecelerateInterpolator());
		Animator firstBounce = ObjectAnimator.ofFloat(drawable, "circleScale",
				0.55f, 0.88f);
		firstBounce.setDuration(1000);
		firstBounce.setInterpolator(new CycleInterpolator(1));
		Animator secondBounce = ObjectAnimator.ofFloat(drawable, "circleScale",
				0.55f, 0.83f);
		secondBounce.setDuration(1000);
		secondBounce.setStartDelay(1000);
		secondBounce.setInterpolator(new CycleInterpolator(1));

		Animator thirdBounce = ObjectAnimator.ofFloat(drawable, "circleScale",
				0.65f, 0.8f);
		thirdBounce.setDuration(1000);
		thirdBounce.setStartDelay(2000);
		thirdBounce.setInterpolator(new CycleInterpolator(1));

		Animator fourthBounce = ObjectAnimator.ofFloat(drawable, "circleScale",
				0.75f, 0.8f);
		fourthBounce.setDuration(1000);
		fourthBounce.setStartDelay(3000);
		fourthBounce.setInterpolator(new CycleInterpolator(1));

		Animator fifthBounce = ObjectAnimator.ofFloat(drawable, "circleScale",
				0.75f, 0.8f);
		fifthBounce.setDuration(1000);
		fifthBounce.setStartDelay(4000);
		fifthBounce.setInterpolator(new CycleInterpolator(1));

		ObjectAnimator colorAnimator = ObjectAnimator.ofInt(drawable,
				"ringColor", getResources().getColor(
						android.R.color.holo_red_dark),
				getResources().getColor(R.color.red_lay));
		// 颜色过渡
		colorAnimator.setEvaluator(new ArgbEvaluator());
		colorAnimator.setDuration(5000);
		colorAnimator.setRepeatMode(ObjectAnimator.REVERSE);

		animation.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				// Also runs on each restart from onAnimationEnd, keeping the indicator shown while
				// the search waits.
				IsSearching=true;
				iv_drawable.setVisibility(View.VISIBLE);
				search.setBackgroundResource(R.drawable.bottom_search_w);
			}

			@Override
			public void onAnimationEnd(Animator anim) {
				// The cancel() in onGetPoiResult ends the set and lands here with IsSearching
				// false. That advances load_Index to the next page and hides the indicator, while
				// a natural end during a pending search restarts the loop.
				if(IsSearching){
					currentAnimation.start();
				}else{
					load_Index=load_Index+1;
					iv_drawable.setVisibility(View.GONE);
					search.setBackgroundResource(R.drawable.bottom_search);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

		});

		animation.playTogether(invertedProgress, firstBounce,    secondBounce
				, thirdBounce, fourthBounce, fifthBounce,
				colorAnimator);

		return animation;
	}

	 /**
	  * The highlighted lot marker. It is set to the first result after a clear, and then by marker
	  * taps and page swipes.
	  */
	 private Marker oldmarker=null;//记录先前被选中的marker
    private class PoiSearchListener implements OnGetPoiSearchResultListener{
        @Override
        public void onGetPoiResult(PoiResult result){
        	// Cleared before cancel so that the resulting onAnimationEnd takes the stop branch.
        	IsSearching=false;//停止动画搜索状态标识
            if(currentAnimation!=null){//停止动画
                currentAnimation.cancel();
            }
            // A null or not-found result only shows a toast and leaves the current lots in place.
            // Any other error code passes both checks without any effect.
            if (result == null || result.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
				ToastStandard.toast(MainActivity.this, "抱歉，没能找到更多的停车场！");
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				ToastStandard.toast(MainActivity.this,"为您在附近"+searchRadius+"米内，找到"+result.getAllPoi().size()+"个停车场",ToastStandard.TOP);
                // Results are appended after those of earlier pages, so page 1's cards follow page
                // 0's and index i still matches across the three lists.
                for(PoiInfo poi :result.getAllPoi()){

					ParkFragment pf=new ParkFragment();
					//传递给fragment停车场数据
					Bundle bundle = new Bundle();
					bundle.putString("name", poi.name);
					bundle.putString("uid", poi.uid);
					bundle.putDouble("latitude", poi.location.latitude);
					bundle.putDouble("longitude", poi.location.longitude);
					bundle.putString("address", poi.address);
					bundle.putString("phonenum", poi.phoneNum);
					pf.setArguments(bundle);
					pagerItemList.add(pf);
                    PoiInfoList.add(poi);
                    OverlayOptions options = new MarkerOptions().position(poi.location).title(poi.uid)
                            .icon(car_wz).zIndex(17);
                    Marker mk  = (Marker) mBaiduMap.addOverlay(options);
                    MarkerList.add(mk);
                    // Only the very first lot since the last clear is preselected; later pages
                    // keep the current selection.
                    if(PoiInfoList.size()==1 ){
                        oldmarker=mk;//赋值
                        mk.setIcon(car_wz_b);//选中Marker
                    }
                }
				// A new adapter over the whole pagerItemList replaces the old one on each page.
				// The page and marker listeners are set only once results exist.
				parkAdapter=new ParkViewAdapter(getSupportFragmentManager(),pagerItemList);
				mViewPager.setAdapter(parkAdapter);
				mViewPager.setOnPageChangeListener(new PageChange());//viewpager页面dibu选中事件
				mBaiduMap.setOnMarkerClickListener(new MarkClickListener());//地图添加mark点击事件
                return;
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {
            if (result.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastStandard.toast(MainActivity.this, "抱歉，没能找到更多的停车场！");
            } else {
                ToastStandard.toast(MainActivity.this, result.getName());
            }
        }
    }
	private class MyPoiOverlay extends PoiOverlay {
		public MyPoiOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}

		/**
		 * Tapping a POI in this overlay requests its details, which onGetPoiDetailResult then
		 * toasts. Returning true marks the tap as handled.
		 */
		@Override
		public boolean onPoiClick(int index) {
			super.onPoiClick(index);
			PoiInfo poi = getPoiResult().getAllPoi().get(index);
			mPoiSearch.searchPoiDetail((new PoiDetailSearchOption()).poiUid(poi.uid));

			return true;
		}
	}
	@Override
	protected void onDestroy() {
		// mMapView is nulled after it is destroyed, which MyLocationListenner checks in order to
		// drop late fixes.
		mapClient.stop();
		mPoiSearch.destroy();
		mMapView.onDestroy();
		mMapView = null;
		mywz.recycle();
		unregisterReceiver(mReciver);
		super.onDestroy();
	}
	//########UI事件################################################################
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause so analytics records when this screen is in the foreground.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is acted on, and it goes to exitBy2Click.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			exitBy2Click();
		}
		return false;
	}
	//########主界面退出提示操作###################################################

	private boolean isExit = false;

	/**
	 * The first press arms isExit and a 2000 ms timer that disarms it again, and a press while
	 * armed finishes the activity. For example, presses at 0 s and 1.5 s exit, while presses at 0
	 * s and 2.5 s only show the toast twice.
	 */
	public void exitBy2Click() {
		if (!isExit) {
			isExit = true;
			ToastStandard.toast(this, "再按一次退出");
			Timer tExit = new Timer();
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
				}
			}, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
		} else {
			// Analytics is told the process is ending before finish and the exit transition run.
			MobclickAgent.onKillProcess(this);
			finish();
			new AminActivity(this).ExitActivity();
		}
	}

}
