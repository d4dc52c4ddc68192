/*
 * A screen for writing a post with text, up to nine images and the current address, then saving it
 * to the Bmob backend. onCreate binds the views, registers a receiver for photos picked in the
 * album screen, and starts one Baidu location request that fills the address text. Camera shots
 * arrive in onActivityResult, are scaled and rotated by getImage, and join album picks in the
 * shared comImgList shown in the grid. Sending saves a TellAbout record first, then uploads the
 * image files and saves one TellPics per uploaded file linked to that record. When the post is
 * done it finishes the screen and broadcasts that a post was sent.
 */
package com.ralmevo.findparktnt.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UploadBatchListener;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.ralmevo.findparktnt.R;
import com.ralmevo.findparktnt.adapter.TellEditImgAdapter;
import com.ralmevo.findparktnt.application.FindParkApplication;
import com.ralmevo.findparktnt.bean.CommentImgBean;
import com.ralmevo.findparktnt.bean.TellAbout;
import com.ralmevo.findparktnt.bean.TellPics;
import com.ralmevo.findparktnt.util.Constant;
import com.ralmevo.findparktnt.util.UtilTool;
import com.ralmevo.findparktnt.util.Utils;
import com.ralmevo.findparktnt.view.CustomGridView;
import com.tandong.bottomview.view.BottomView;
import com.tnt.technology.animation.AminActivity;
import com.tnt.technology.util.tool.PreventContinuousClick;
import com.tnt.technology.view.dialog.BottomDialog;
import com.tnt.technology.view.dialog.LoadDialog;
import com.tnt.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TellAddActivity extends BaseActivity {

	@InjectView(R.id.sendcon)
	EditText sendcon;
	@InjectView(R.id.imggrid)
	CustomGridView imggrid;
	@InjectView(R.id.addimg_lay)
	LinearLayout addimg_lay;
	@InjectView(R.id.photo_lay)
	LinearLayout photo_lay;
	@InjectView(R.id.top_right)
	TextView top_right;
	@InjectView(R.id.address)
	TextView address;
	@InjectView(R.id.photoimg)
	ImageView photoimg;
	/**
	 * Location state: the listener stops this client after its first fix, and onDestroy stops it
	 * again.
	 */
	public LeadLocationListener locationListener;
	public LocationClient locationClient;
	
	/**
	 * Shared between the camera launch and its result: it holds the path the camera writes to,
	 * then the chosen file's path, and finally the cache copy that goes into the list.
	 */
	private String PhotoUrl = "";
	private BottomView bottomDialog;
	private Button dialog_Cal_button;
	private TellAddReciver tareciver;
	/**
	 * Stays null until the first image is added; the album button and SaveTell both treat null as
	 * zero images.
	 */
	private List<CommentImgBean> comImgList = null;
	private TellEditImgAdapter gridadapter;
	private Bitmap bitmap;
	private Dialog dialog;
	
	@OnClick(R.id.left_lay)
	void backListener() {
		closeThis();
	}

	@SuppressLint("ResourceAsColor")
	@OnClick(R.id.top_right)
	void SendListener() {
		// Taps too close together only trigger the quick-click notice and do nothing else.
		if (PreventContinuousClick.isFastDoubleClick()) {
			Utils.quickClick(this);
		} else {
			if(sendcon.getText().toString().equals("")){
				sendcon.requestFocus();
				ToastStandard.toast(this, "亲，内容还没有！");
			}else {
				// The send text is disabled and greyed so a second save cannot start while one is
				// running. Every finishing path in SaveTell and UploadFileListener, success or
				// failure, turns it white and clickable again.
				top_right.setClickable(false);
				top_right.setTextColor(getResources().getColor(R.color.text_base_hint));
				SaveTell();
			}
		}
	}

	@OnClick(R.id.photoimg)
	void photoimgListener() {
		creatBottomView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tell_add_activity);
		ButterKnife.inject(this);
		initTransparentStrut();
		initView();
		initLocation();
	}

	private void initView() {
		// 默认图片创建路径
		PhotoUrl = Constant.SDCARD_ROOT_PATH + "/findpark_tnt/" + "tellimg.png";
		tareciver=new TellAddReciver();
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.ralmevo.findpark.select.photos.action");
		// The receiver stays registered for the whole lifetime of the activity and is unregistered
		// in onDestroy.
		registerReceiver(tareciver, filter);
		
	}
	
	private void initLocation(){
		// 定位参数设置
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);// 设置定位模式：高精度
		option.setCoorType("bd09ll");
		option.setIsNeedAddress(true);
		// The 10000 ms scan span would repeat fixes, but LeadLocationListener stops the client on
		// the first one, so only one address is used.
		option.setScanSpan(10000);
	    locationClient = new LocationClient(getApplicationContext());
	    locationClient.setLocOption(option);
		locationListener = new LeadLocationListener();
		locationClient.registerLocationListener(locationListener);
	    locationClient.start();
	}

	/**
	 * Rebuilds comImgList without every entry whose url equals the given one, so duplicates of
	 * that path all go. Requires comImgList to be non-null.
	 */
	public void RemoveURL(String url) {
		List<CommentImgBean> temp = new ArrayList<CommentImgBean>();
		for (CommentImgBean bean : comImgList) {
			if (!bean.url.equals(url)) {
				temp.add(bean);
			}
		}
		comImgList = temp;
	}
	
	/**
	 * 底部对话框
	 */
	public void creatBottomView() {

		// 创建对象并显示
		bottomDialog = BottomDialog.show(this, R.layout.bottom_set_view, true);

		Button photographButton = (Button) bottomDialog.getView().findViewById(R.id.photograph);
		photographButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh time-based name means each shot gets its own file instead of overwriting
				// the previous one.
				PhotoUrl = Constant.SDCARD_ROOT_PATH + "/findpark_tnt/"+ String.valueOf(new Date().getTime())+ "tellimg.png";
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The output file is only requested when a card with enough free space exists.
				// Otherwise the camera returns its result through the intent, which
				// onActivityResult handles in its no-card branch.
				if (UtilTool.isHasSdcard()&& UtilTool.getSDFreeSize() > 100) {
					UtilTool.isFileExist(Constant.SDCARD_ROOT_PATH+ "/findpark_tnt/");
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(PhotoUrl)));
				}
				startActivityForResult(intent, Constant.REQUEST_CODE_TAKE_PICTURE);
			}
		});

		Button albumButton = (Button) bottomDialog.getView().findViewById(R.id.album);
		albumButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(TellAddActivity.this,PhotoMultipleChoiceActivity.class);
				// overnum is how many more photos may be picked, capping the post at nine: with
				// three images already listed the picker receives 6.
				if (comImgList==null) {
					intent.putExtra("overnum",9);
				}else {
					intent.putExtra("overnum",9-comImgList.size());
				}
				startActivity(intent);
				// The dialog is closed here because an album pick comes back through the broadcast
				// receiver, not through getImage.
				new AminActivity(TellAddActivity.this).EnderOutNullActivity();
				
				bottomDialog.dismissBottomView();
			}
		});
		
		dialog_Cal_button = (Button) bottomDialog.getView().findViewById(R.id.cal_button);
		dialog_Cal_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bottomDialog.dismissBottomView();
			}
		});

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (resultCode == RESULT_OK) {
				// With a card present the photo is read from PhotoUrl, where the camera was told
				// to write. Without one, the path is looked up from the returned content URI.
				if (requestCode == Constant.REQUEST_CODE_TAKE_PICTURE) {
					if (UtilTool.isHasSdcard()) {
						// 判断SDCard剩余空间
						if (UtilTool.getSDFreeSize() > 100) {
							int degree = UtilTool.readPictureDegree(PhotoUrl);
							getImage(PhotoUrl,degree);
						} else {
							ToastStandard.toast(this, "您的SDCard空间不足");
						}

					} else {
						if (data != null && data.getData() != null) {
							if (data.hasExtra("data")) {
								// 从 URI 获取图片路径
								Uri selectedImage = data.getData();
								String[] filePathColumns = { MediaStore.Images.Media.DATA };
								Cursor c = getContentResolver().query(selectedImage, filePathColumns,null, null, null);
								c.moveToFirst();
								int columnIndex = c.getColumnIndex(filePathColumns[0]);
								PhotoUrl = c.getString(columnIndex);
								c.close();
								// 判断旋转角度
								int degree = UtilTool.readPictureDegree(PhotoUrl);
								getImage(PhotoUrl, degree);
							}
						} else {
							ToastStandard.toast(this, "无法获取照片的存储路径,请检查是否插好SDCard");
						}
					}
				} else if (requestCode == Constant.REQUEST_CODE_TAKE_PHOTO) {
					if (data != null) {
						// 从 URI 获取图片路径
						Uri selectedImage = data.getData();
						String[] filePathColumns = { MediaStore.Images.Media.DATA };
						Cursor c = getContentResolver().query(selectedImage, filePathColumns,null, null, null);
						c.moveToFirst();
						int columnIndex = c.getColumnIndex(filePathColumns[0]);
						PhotoUrl = c.getString(columnIndex);
						c.close();
						// 判断旋转角度
						int degree = UtilTool.readPictureDegree(PhotoUrl);
						getImage(PhotoUrl, degree);
					} else {
						ToastStandard.toast(this, "无法获取照片");
					}
				}
			} else {
				ToastStandard.toast(this, "失败！");
			}
		} catch (OutOfMemoryError e) {
			ToastStandard.toast(this, "内存不足，无法获取图片！");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Loads the picture at reduced size, straightens it and writes it as a JPEG into a new temp
	 * file in the app cache, then adds that file to the list. The first decode only fills in the
	 * width and height in options; the second decodes the pixels with the chosen sample size.
	 */
	private void getImage(String imagePath, int degree) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		bitmap = BitmapFactory.decodeFile(imagePath, options);
		// 重新压缩至固定像素
		options.inSampleSize = calculateInSampleSize(options, 400, 400);
		options.inJustDecodeBounds = false;
		bitmap = BitmapFactory.decodeFile(imagePath, options);

		// 旋转图片
		if (degree != 0) {
			bitmap = UtilTool.rotaingImageView(degree, bitmap);
		}
		// 设置为缩略图片，写到应用自己的缓存文件，不覆盖相册里的原图
		try {
			// PhotoUrl now points at the cache copy, so the list and the later upload use the
			// scaled image.
			PhotoUrl = File.createTempFile("tell", ".jpg", getCacheDir()).getPath();
			FileOutputStream out = new FileOutputStream(new File(PhotoUrl));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		addImgList(PhotoUrl,false);
		// Also closes the photo choice dialog that launched the camera.
		bottomDialog.dismissBottomView();
	}
	
	/**
	 * 动态计算图片采样率
	 */
	public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// Choose the larger ratio as inSampleSize value
			inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
		}

		return inSampleSize;
	}
	
	/**
	 * 添加图片到List
	 * 
	 * @param url
	 *            路径
	 * @param isadd
	 *            是否添加标识
	 */
	private void addImgList(String url, boolean isadd) {
		if (comImgList == null) {
			comImgList = new ArrayList<CommentImgBean>();
		}
		CommentImgBean bean = new CommentImgBean();
		bean.setUrl(url);
		bean.setIsadd(isadd);
		comImgList.add(bean);
		gridadapter = new TellEditImgAdapter(this, comImgList);
		imggrid.setAdapter(gridadapter);
		photoimg.setVisibility(View.GONE);
		photo_lay.setVisibility(View.VISIBLE);
	}
	
	@SuppressLint("ResourceAsColor")
	private void SaveTell(){
		dialog=LoadDialog.createProgressDialog(this, "发布中...");
			final TellAbout ta=new TellAbout();
			ta.setGood(0);
			ta.setContent(sendcon.getText().toString());
			ta.setSite(address.getText().toString());
			ta.setUser(FindParkApplication.fpa.user);
			ta.save(this,new SaveListener() {
				
				@Override
				public void onSuccess() {
					// The record must be saved before the pictures, because each TellPics links
					// back to this saved TellAbout.
					if (comImgList!=null&&comImgList.size()>0) {
						imgsUpload(ta);	
					}else{
						top_right.setTextColor(getResources().getColor(R.color.white));
						top_right.setClickable(true);
						LoadDialog.dissmis(dialog);
						TellAddActivity.this.finish();
						new AminActivity(TellAddActivity.this).ExitActivity();
						sendBroadcast(new Intent("com.ralmevo.findpark.send.tell.action"));
					}
				}
				
				@Override
				public void onFailure(int code, String msg) {
					LoadDialog.dissmis(dialog);
					top_right.setClickable(true);
					top_right.setTextColor(getResources().getColor(R.color.white));
					ToastStandard.toast(TellAddActivity.this, "发布失败，请重试");
				}
			});
		
	}
	
	/**
	 * Copies the list's paths in order into an array and uploads them in one batch. The listener
	 * gets the count so it can tell when the last file is done.
	 */
	private void imgsUpload(TellAbout ta){

		final String[]  filePaths=new String[comImgList.size()];
		for (int i = 0; i < comImgList.size(); i++) {
			CommentImgBean bean=comImgList.get(i);
			filePaths[i]=bean.getUrl();
		}
		
		Bmob.uploadBatch(this, filePaths, new UploadFileListener(filePaths.length,ta));
	}
	
	/**
	 * Inserts the given objects as one batch and only shows a toast for the outcome.
	 */
	public void insertBatch(  List<BmobObject> files){
	new BmobObject().insertBatch(this, files, new SaveListener() {
	    @Override
	    public void onSuccess() {
	        ToastStandard.toast(TellAddActivity.this, "上传成功");
	    }
	    @Override
	    public void onFailure(int code, String msg) {
	        ToastStandard.toast(TellAddActivity.this, "上传失败");
	    }
	});
	}
	
	/**
	 * Tracks a batch upload: i counts onSuccess calls and len is the number of files sent. Each
	 * call saves a TellPics for the file at index i of the list it receives. When i reaches len,
	 * the screen is finished and the post broadcast is sent.
	 */
	private class UploadFileListener implements UploadBatchListener {

		int i=0;
		int len=0;
		TellAbout ta;
		public UploadFileListener(int l,TellAbout t){
			len=l;
			ta=t;
		}
		
        @Override  
        public void onError(int statuscode, String errormsg) {  
			LoadDialog.dissmis(dialog);
			top_right.setTextColor(getResources().getColor(R.color.white));
			top_right.setClickable(true);
			ToastStandard.toast(TellAddActivity.this, "图片上传失败");
        }  
          
        @SuppressLint("ResourceAsColor")
		@Override  
        public void onSuccess(List<BmobFile> files,List<String> urls) {
        	TellPics tellp=new TellPics();
        	tellp.setTelimg(files.get(i));
        	tellp.setTabout(ta);
        	tellp.save(TellAddActivity.this, new SaveListener() {
				
				@Override
				public void onSuccess() {
             }

				@Override
				public void onFailure(int code, String msg) {
					ToastStandard.toast(TellAddActivity.this, "图片上传失败");
				}

			});
        	// The counter advances without waiting for the TellPics save, so closing the screen
        	// does not depend on those saves finishing.
        	i++;
        	if (i==len) {
				top_right.setTextColor(getResources().getColor(R.color.white));
				top_right.setClickable(true);
				LoadDialog.dissmis(dialog);
				TellAddActivity.this.finish();
				new AminActivity(TellAddActivity.this).ExitActivity();
				sendBroadcast(new Intent("com.ralmevo.findpark.send.tell.action"));
			}

        }  
          
        @Override  
        public void onProgress(int curIndex, int curPercent, int total,  
                int totalPercent) {  
        }  
    } 
	
	/**
	 * 广播：接收相册多选页面返回的图片
	 * 
	 */
	private class TellAddReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.ralmevo.findpark.select.photos.action")) {
				List<String> list = intent.getStringArrayListExtra("photosselect");
				if (list != null && list.size() > 0) {
					if (comImgList == null) {
						comImgList = new ArrayList<CommentImgBean>();
					}
					for (String string : list) {
						CommentImgBean bean = new CommentImgBean();
						bean.setUrl(string);
						bean.setIsadd(false);
						comImgList.add(bean);
					}
					gridadapter = new TellEditImgAdapter(TellAddActivity.this, comImgList);
					imggrid.setAdapter(gridadapter);
					photoimg.setVisibility(View.GONE);
					photo_lay.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	/**
	 *  监听返回键，关闭当前页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes through closeThis so the exit animation plays; every key, back or not,
		// returns false.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			closeThis();
		}
        return false;
    }
	
	/** 「取消注册」广播接收器 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops location updates and removes the receiver registered in initView, so neither keeps
		// calling into this finished activity.
		locationClient.stop();
		unregisterReceiver(tareciver);
	}
	
	private void closeThis(){
		TellAddActivity.this.finish();
		new AminActivity(TellAddActivity.this).ExitActivity();
	}
	
	public class LeadLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Stopping here keeps only the first fix; its address text is what SaveTell stores as
			// the site.
			locationClient.stop();
			address.setText(location.getAddrStr());
		}

	}
	
	@Override  
    public void onResume() {  
        super.onResume();  
		// The analytics agent is told about each resume and pause so it can measure time spent on
		// this screen.
		MobclickAgent.onResume(this);
    }  

	@Override  
    public void onPause() {  
        super.onPause();  
		MobclickAgent.onPause(this);
    } 
}
