/*
 * Lets the signed-in user edit a profile. initView fills the screen from
 * FindParkApplication.fpa.user, the two sex icons toggle the sex string, and the save control
 * sends sex, phone and email as a Bmob update. Tapping the avatar opens a bottom sheet for camera
 * or album. onActivityResult resolves a file path into PhotoUrl, getImage shrinks it into
 * head.png, and UpDatePhoto uploads that file and writes it to the user's headphoto. The dialog
 * field is shared by whichever load is running, and its callbacks dismiss it.
 */
package com.ralmevo.findparktnt.activity;

import android.app.Dialog;
import android.content.Intent;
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
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.listener.UpdateListener;

import com.bmob.BmobProFile;
import com.bmob.btp.callback.UploadListener;
import com.ralmevo.findparktnt.R;
import com.ralmevo.findparktnt.application.FindParkApplication;
import com.ralmevo.findparktnt.bean.User;
import com.ralmevo.findparktnt.util.Constant;
import com.ralmevo.findparktnt.util.UtilTool;
import com.ralmevo.findparktnt.util.Utils;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.tandong.bottomview.view.BottomView;
import com.tnt.technology.animation.AminActivity;
import com.tnt.technology.util.tool.PreventContinuousClick;
import com.tnt.technology.view.dialog.BottomDialog;
import com.tnt.technology.view.dialog.LoadDialog;
import com.tnt.technology.view.imageview.CircleImageView;
import com.tnt.technology.view.toast.ToastStandard;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UserActivity extends BaseActivity{

	@InjectView(R.id.phone)EditText phone;
	@InjectView(R.id.head_img)CircleImageView head_img;
	@InjectView(R.id.sex_nv)ImageView sex_nv;
	@InjectView(R.id.sex_nan)ImageView sex_nan;
	@InjectView(R.id.user_name)TextView user_name;
	@InjectView(R.id.emil)EditText emil;
	
	private Dialog dialog;
	
	private BottomView bottomDialog;
	private Button dialog_Cal_button;
	private Bitmap bitmap;
	/**
	 * Holds "1" after sex_nan is tapped and "0" after sex_nv is tapped. setSexImg and saveUser
	 * read it.
	 */
	private String sex = "1";
	private String PhotoUrl = "";
	
	@OnClick(R.id.left_lay)
	void backListener(){
		closeThis();
	}
	
	@OnClick(R.id.top_right)
	void SaveListener(){
		// A rapid second tap is turned away instead of starting another save. An empty email is
		// allowed and saved as empty. A non-empty one must pass UtilTool.isEmail; otherwise the
		// field is cleared and focused, and nothing is sent.
		if (PreventContinuousClick.isFastDoubleClick()) {
			Utils.quickClick(UserActivity.this);
		}else{
			if(!emil.getText().toString().equals("")){
				if(UtilTool.isEmail(emil.getText().toString())){
					saveUser();
				}else{
					ToastStandard.toast(UserActivity.this, "邮箱格式不正确");
					emil.setText("");
					emil.requestFocus();
				}
			}else{
				saveUser();
			}
		}
	}
	
	@OnClick(R.id.sex_nan)
	void sex_nanListener(){
		sex = "1";
		setSexImg();
	}
	
	@OnClick(R.id.sex_nv)
	void sex_nvListener(){
		sex = "0";
		setSexImg();
	}
	
	@OnClick(R.id.head_img)
	void head_imgListener(){
		creatBottomView();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_activity);
		ButterKnife.inject(this);
		initTransparentStrut();
		
		
		initView();
	}
	
	private void initView(){
		// Any stored sex other than "1" is shown as "0".
		if(FindParkApplication.fpa.user.getSex().equals("1")){
			sex = "1";
		}else{
			sex = "0";
		}
		ImageViewAware aware = new ImageViewAware(head_img);
		if(FindParkApplication.fpa.user.getHeadphoto()!=null){
			FindParkApplication.imageLoader.displayImage(FindParkApplication.fpa.user.getHeadphoto().getUrl(),aware,Constant.head_options);
		}else{
			FindParkApplication.imageLoader.displayImage("",aware,Constant.head_options);
		}
		setSexImg();
		user_name.setText(FindParkApplication.fpa.user.getUsername());
		phone.setText(FindParkApplication.fpa.user.getMobilePhoneNumber());
		emil.setText(FindParkApplication.fpa.user.getEmail());
	}
	
	private void setSexImg(){
		// Each branch swaps the pair of drawables between the two icons. A value other than "1" or
		// "0" changes neither image.
		if(sex.equals("1")){
			sex_nan.setImageResource(R.drawable.nan_n);
			sex_nv.setImageResource(R.drawable.nv_p);
		}else if(sex.equals("0")){
			sex_nan.setImageResource(R.drawable.nan_p);
			sex_nv.setImageResource(R.drawable.nv_n);
		}
	}
	
	/**
	 * Each call shows a new bottom sheet and stores it in bottomDialog. getImage dismisses it once
	 * a picture has been handled.
	 */
	private void creatBottomView(){
		bottomDialog = BottomDialog.show(UserActivity.this, R.layout.bottom_set_view, true);
		Button photograph = (Button) bottomDialog.getView().findViewById(R.id.photograph);
		photograph.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera gets a fixed output file only when there is an SD card and
				// UtilTool.getSDFreeSize is above 100. Otherwise it is launched without
				// EXTRA_OUTPUT, and PhotoUrl keeps its earlier value.
				if(UtilTool.isHasSdcard()&&UtilTool.getSDFreeSize()>100){
					UtilTool.isFileExist(Constant.SDCARD_ROOT_PATH+"/findpark_tnt/");
					Uri uri = Uri.fromFile(new File(Constant.SDCARD_ROOT_PATH+"/findpark_tnt/","photo.png"));
					intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					// Set only when an output file was requested; the result handler for
					// REQUEST_CODE_TAKE_PICTURE reads it back.
					PhotoUrl = Constant.SDCARD_ROOT_PATH+"/findpark_tnt/photo.png";
				}
				startActivityForResult(intent,Constant.REQUEST_CODE_TAKE_PICTURE);
			}
		});
		Button album = (Button) bottomDialog.getView().findViewById(R.id.album);
		album.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(intent,Constant.REQUEST_CODE_TAKE_PHOTO);
			}
		});
		dialog_Cal_button = (Button) bottomDialog.getView().findViewById(R.id.cal_button);
		dialog_Cal_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				bottomDialog.dismissBottomView();
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Any result code other than RESULT_OK, such as a cancelled camera or picker, ends in
			// the failure toast, whichever request it answers.
			switch (resultCode) {
			case RESULT_OK:
				// REQUEST_CODE_TAKE_PICTURE is the camera and REQUEST_CODE_TAKE_PHOTO is the album,
				// matching the codes passed to startActivityForResult in creatBottomView.
				if (requestCode == Constant.REQUEST_CODE_TAKE_PICTURE) {
					int degree = 0;
					if (UtilTool.isHasSdcard()) {
						if (UtilTool.getSDFreeSize() > 100) {
							// The degree read from the saved file is passed to getImage, which
							// rotates the bitmap only when the degree is not 0.
							degree = UtilTool.readPictureDegree(PhotoUrl);
							getImage(PhotoUrl,degree);
						} else {
							ToastStandard.toast(this, "您的SDCard空间不足");
						}
					} else {
						// Without an SD card no EXTRA_OUTPUT was given, so the file path is looked
						// up from the Uri in the returned intent. A camera that returns only the
						// thumbnail gives no Uri, and so no path.
						if (data != null && data.getData() != null) {
							// A path is resolved only when the intent also carries a "data" extra.
							// With a Uri but no such extra, nothing happens and no toast is shown.
							if (data.hasExtra("data")) {
								Uri selectedImage = data.getData();
								String[] filePathColumn = { MediaStore.Images.Media.DATA };
								// The media store's DATA column gives the file system path that
								// BitmapFactory and readPictureDegree need.
								Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
								cursor.moveToFirst();
								int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
								PhotoUrl = cursor.getString(columnIndex);
								cursor.close();
								degree = UtilTool.readPictureDegree(PhotoUrl);
								getImage(PhotoUrl,degree);
							}
						} else {
							ToastStandard.toast(this, "无法获取照片的存储路径,请检查是否插好SDCard");
						}
					}
				}else if(requestCode == Constant.REQUEST_CODE_TAKE_PHOTO){
					// The album result is resolved the same way as the camera branch above, from
					// the returned Uri to a file path.
					if (data != null) {
						Uri selectedImage = data.getData();
						String[] filePathColumn = { MediaStore.Images.Media.DATA };
						Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
						cursor.moveToFirst();
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						PhotoUrl = cursor.getString(columnIndex);
						cursor.close();
						int degree = UtilTool.readPictureDegree(PhotoUrl);
						getImage(PhotoUrl,degree);
					}else{
						ToastStandard.toast(UserActivity.this, "无法获取照片");
					}
				}
				break;
			default:
				ToastStandard.toast(this, "失败！");
			}
		} catch (OutOfMemoryError e) {
			ToastStandard.toast(UserActivity.this,"内存不足，无法获取图片！");
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Decodes in two passes. The first, with inJustDecodeBounds, only fills the size fields of
	 * options. The second decodes at the sample size calculateInSampleSize gives for 400 by 400.
	 * The parameter PhotoUrl hides the field of the same name.
	 */
	private void getImage(String PhotoUrl,int degree){
		BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeFile(PhotoUrl, options);
        options.inSampleSize = calculateInSampleSize(options, 400, 400);
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(PhotoUrl, options);
        
		if(degree!=0){
			bitmap = UtilTool.rotaingImageView(degree, bitmap);
		}
		
		// Writes the scaled and rotated bitmap to the app's own file, leaving the picked photo as it
		// was. UpDatePhoto then uploads this reduced file instead of the full-size image.
		File head = new File(getFilesDir(), "head.png");
		try {
			FileOutputStream out = new FileOutputStream(head);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
			ToastStandard.toast(UserActivity.this, "失败！");
			return;
		}
		
		// The progress dialog is kept in the shared field so UpDatePhoto's callbacks can dismiss
		// it. The bottom sheet is closed once the upload has started.
		dialog = LoadDialog.createProgressDialog(UserActivity.this,R.string.updatimg);
		UpDatePhoto(head.getPath());
		bottomDialog.dismissBottomView();
	}
	
	private void UpDatePhoto(String filepath){
		// The upload and the profile update are two steps. Only if the upload returns a BmobFile
		// is a User holding just headphoto sent as an update to the signed-in user's object id.
		// The dialog is dismissed on upload success or error, before the second step runs.
		BmobProFile.getInstance(this).upload(filepath,new UploadListener() {
			@Override
			public void onError(int statuscode, String errormsg) {
				LoadDialog.dissmis(dialog);
				ToastStandard.toast(UserActivity.this,"上传错误："+errormsg);
			}
			
			@Override
			public void onSuccess(String fileName, String url, BmobFile file) {
				LoadDialog.dissmis(dialog);
				ToastStandard.toast(UserActivity.this,"上传头像成功!");
				if(file!=null){
					User user = new User();
					user.setHeadphoto(file);
					user.update(UserActivity.this,FindParkApplication.fpa.user.getObjectId(),new UpdateListener() {
						@Override
						public void onSuccess() {
							// After the update the shared cached user is replaced with BmobUser's
							// current user.
							FindParkApplication.fpa.user = BmobUser.getCurrentUser(UserActivity.this, User.class);
							ToastStandard.toast(UserActivity.this,"更新头像成功！");
						}
						@Override
						public void onFailure(int code, String msg) {
							ToastStandard.toast(UserActivity.this,"保存失败！");
						}
					});
				}
			}
			@Override
			public void onProgress(int arg0) {
			}
		});
	}
		
	
    /**
     * The larger of the two rounded ratios is used, so both sides land near the target. A
     * 1600-wide by 1200-high picture gives width ratio round(4.0)=4 and height ratio round(3.0)=3,
     * so 4. For 500 by 300 only the width exceeds 400, but round(1.25)=1, so 1 is returned and the
     * picture is decoded at full size.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;  
        final int width = options.outWidth;
        int inSampleSize = 1;  
          
        if (height > reqHeight || width > reqWidth) {  
            final int heightRatio = Math.round((float) height / (float) reqHeight);  
            final int widthRatio = Math.round((float) width / (float) reqWidth);    
            inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
        }
        return inSampleSize;
    }
	
	/**
	 * Only sex, phone and email are set on a new User, so only these fields are sent for the
	 * signed-in user's object id. On success the cached user is reloaded and the activity closes.
	 * On failure the dialog is dismissed and the screen stays open for another try.
	 */
	private void saveUser(){
		dialog = LoadDialog.createProgressDialog(UserActivity.this,R.string.saving);
		User user = new User();
		user.setSex(sex);
		user.setMobilePhoneNumber(phone.getText().toString());
		user.setEmail(emil.getText().toString());
		user.update(this, FindParkApplication.fpa.user.getObjectId(),new UpdateListener() {
			@Override
			public void onSuccess() {
				LoadDialog.dissmis(dialog);
				FindParkApplication.fpa.user = BmobUser.getCurrentUser(UserActivity.this,User.class);
				finish();
				new AminActivity(UserActivity.this).ExitActivity();
			}
			
			@Override
			public void onFailure(int code, String msg) {
				LoadDialog.dissmis(dialog);
				ToastStandard.toast(UserActivity.this,"保存失败！");
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key closes the activity through closeThis. Every key, back included, returns
		// false.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			closeThis();
			break;
		}
		return false;
	}
	
	/**
	 * finish is followed by AminActivity's ExitActivity, the same pair the save callback runs.
	 */
	private void closeThis(){
		finish();
		new AminActivity(UserActivity.this).ExitActivity();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// MobclickAgent's onResume and onPause are called in step with the activity's own
		// lifecycle.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
