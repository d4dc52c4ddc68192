/*
 * Builds the rows of a feed of posts: the poster's avatar, name and sex icon, a relative post
 * time, the text, site and like count, and a block of post images laid out by how many there are.
 * getView inflates a row once per position, fills it through a ButterKnife-bound ViewHolder and
 * keeps it in lmap, so later calls for that position return the same View untouched. Clicking the
 * like area sends a broadcast carrying the post's object ID. Clicking an image opens
 * ImageVisibilityDialog with that image and all of the post's image URLs.
 */
package com.ralmevo.findparktnt.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ralmevo.findparktnt.R;
import com.ralmevo.findparktnt.activity.ImageVisibilityDialog;
import com.ralmevo.findparktnt.application.FindParkApplication;
import com.ralmevo.findparktnt.bean.TellAbout;
import com.ralmevo.findparktnt.util.Constant;
import com.ralmevo.findparktnt.util.Utils;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.tnt.technology.util.tool.afinal.FinalBitmap;
import com.tnt.technology.view.imageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 说说列表项 Adapter
 * 
 */
public class TellAdapter extends BaseAdapter {
	/**当前日期对象*/
	private Date nowdate = new Date();
	/** 列表数据源 */
	private List<TellAbout> list;
	/**
	 * The hosting activity supplies the inflater and resources here, and both listeners use it to
	 * send the like broadcast and to start the image viewer.
	 */
	private Activity context;
	private LayoutInflater inflater;
	/**
	 * Loads every post image, and each display call gets bitmaphead as its third argument.
	 */
	private FinalBitmap fbpic;
	/**
	 * Decoded once in the constructor and shared by all post image slots instead of being decoded
	 * per row.
	 */
	private Bitmap bitmaphead;

	public TellAdapter(List<TellAbout> list,Activity context) {
		this.list = list;
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		fbpic = FinalBitmap.create(context,Utils.getVersion(context));  
		bitmaphead = BitmapFactory.decodeResource(context.getResources(), R.drawable.mrtup_r);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows.
		return list != null ? list.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the TellAbout bean, so callers that need the bean must
		// read it from the list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Caches one finished row per position. convertView is ignored and a cached row is returned as
	 * it is, so a bean changed in place at that position shows only after the entry is removed
	 * from this public map.
	 */
	public HashMap<Integer,View> lmap=new HashMap<Integer,View>();
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Read before the cache check, so position must be within the list even when a cached row
		// is returned.
		final TellAbout bean = list.get(position);
		final View view;
		if(lmap.get(position)==null){
			view=inflater.inflate(R.layout.tell_list_item, null);
			ViewHolder holder=new ViewHolder(view);
			//头像显示
			ImageViewAware iva =new ImageViewAware(holder.head_img);
			// A user with no head photo still goes through the loader, with an empty URI and the
			// same head_options.
			if(bean.getUser().getHeadphoto() != null){
				FindParkApplication.imageLoader.displayImage(bean.getUser().getHeadphoto().getUrl(), iva, Constant.head_options);
			}else{
				FindParkApplication.imageLoader.displayImage("", iva, Constant.head_options);
			}
			//用户名
			holder.neck_name.setText(bean.getUser().getUsername());
			//性别
			if(bean.getUser().getSex() != null && !bean.getUser().getSex().equals("")){
				// Sex "0" picks the wanman drawable and "1" the man drawable. Any other non-empty
				// value leaves the layout's icon as it is, while null or empty hides it.
				if(bean.getUser().getSex().equals("0")){
					holder.sex.setImageResource(R.drawable.wanman);
				}else if(bean.getUser().getSex().equals("1")){
					holder.sex.setImageResource(R.drawable.man);
				}
			}else{
				holder.sex.setVisibility(View.GONE);
			}
			//消息发送时间
			try {
				// createdAt must match this year-month-day hours:minutes pattern. nowdate is set
				// once when the adapter is built, so ages are measured from then, not from when
				// the row is drawn. If parsing fails, the time text stays as the layout left it.
				SimpleDateFormat form=new SimpleDateFormat("yyyy-MM-dd HH:mm");
				holder.time.setText(Utils.getCommentDate(form.parse(bean.getCreatedAt()).getTime(),nowdate.getTime()));
			} catch (ParseException e) {}
			//说说内容
			holder.context.setText(bean.getContent());
			//说说来源
			holder.send_address.setText(bean.getSite());
			//点赞
			holder.zan_num.setText(""+bean.getGood());
			//说说点赞
			holder.zan_lay.setOnClickListener(new ZanListener(bean.getObjectId()));
			//说说图片
			if(bean.getTplist() != null && bean.getTplist().size() != 0){
				// Images are laid out by count: one uses pic_1, two to four use the four-slot
				// pic_2, and five or more use pic_3 rows of three. Every URL is a fixed file-host
				// prefix plus the stored relative path.
				if(bean.getTplist().size() == 1){
					final View ts_view = inflater.inflate(R.layout.pic_1, null);
					ImageView img = (ImageView)ts_view.findViewById(R.id.pic);
					fbpic.display(img, "http://file.bmob.cn/"+bean.getTplist().get(0).getTelimg().getUrl(),bitmaphead);
					// A one-element list is still passed, so the viewer gets the same url and
					// urllist extras as it does for larger posts.
					ArrayList<String> imglist = new ArrayList<String>();
					imglist.add("http://file.bmob.cn/"+bean.getTplist().get(0).getTelimg().getUrl());
					ts_view.setOnClickListener(new PhotoViewListener(imglist,"http://file.bmob.cn/"+bean.getTplist().get(0).getTelimg().getUrl()));
					holder.pics.addView(ts_view);
				}else{
					if(bean.getTplist().size() < 5){
						// A slot is shown only when its image exists. With three images, for
						// example, i runs from 0 to 2 and pic4 keeps its layout visibility.
						final View ts_view = inflater.inflate(R.layout.pic_2, null);
						ImageView img1 = (ImageView)ts_view.findViewById(R.id.pic1);
						ImageView img2 = (ImageView)ts_view.findViewById(R.id.pic2);
						ImageView img3 = (ImageView)ts_view.findViewById(R.id.pic3);
						ImageView img4 = (ImageView)ts_view.findViewById(R.id.pic4);
						// The same list object goes to every listener while the loop is still
						// adding to it. Listeners read it only on click, and by then it holds all
						// of the post's URLs in order.
						ArrayList<String> imglist = new ArrayList<String>();
						for(int i=0;i<bean.getTplist().size();i++){
							imglist.add("http://file.bmob.cn/"+bean.getTplist().get(i).getTelimg().getUrl());
							if(i == 0){
								fbpic.display(img1, "http://file.bmob.cn/"+bean.getTplist().get(i).getTelimg().getUrl(),bitmaphead);
								img1.setVisibility(View.VISIBLE);
								img1.setOnClickListener(new PhotoViewListener(imglist,"http://file.bmob.cn/"+bean.getTplist().get(0).getTelimg().getUrl()));
							}else if(i == 1){
								fbpic.display(img2, "http://file.bmob.cn/"+bean.getTplist().get(i).getTelimg().getUrl(),bitmaphead);
								img2.setVisibility(View.VISIBLE);
								img2.setOnClickListener(new PhotoViewListener(imglist,"http://file.bmob.cn/"+bean.getTplist().get(1).getTelimg().getUrl()));
							}else if(i == 2){
								fbpic.display(img3, "http://file.bmob.cn/"+bean.getTplist().get(i).getTelimg().getUrl(),bitmaphead);
								img3.setVisibility(View.VISIBLE);
								img3.setOnClickListener(new PhotoViewListener(imglist,"http://file.bmob.cn/"+bean.getTplist().get(2).getTelimg().getUrl()));
							}else if(i == 3){
								fbpic.display(img4, "http://file.bmob.cn/"+bean.getTplist().get(i).getTelimg().getUrl(),bitmaphead);
								img4.setVisibility(View.VISIBLE);
								img4.setOnClickListener(new PhotoViewListener(imglist,"http://file.bmob.cn/"+bean.getTplist().get(3).getTelimg().getUrl()));
							}
						}
						// The whole grid is added once, after all its slots are filled.
						holder.pics.addView(ts_view);
					}else{
						// Rows open at i = 0, 3, 6 and so on, and img1 to img3 then point into the
						// newest row. With seven images, for example, the third row starts at 6
						// and shows only its first slot.
						View ts_view = null;
						ImageView img1 = null;
						ImageView img2 = null;
						ImageView img3 = null;
						ArrayList<String> imglist = new ArrayList<String>();
						for(int i=0;i<bean.getTplist().size();i++){
							imglist.add("http://file.bmob.cn/"+bean.getTplist().get(i).getTelimg().getUrl());
							if(i % 3 == 0){
								ts_view = inflater.inflate(R.layout.pic_3, null);
								img1 = (ImageView)ts_view.findViewById(R.id.pic);
								img2 = (ImageView)ts_view.findViewById(R.id.pic_other);
								img3 = (ImageView)ts_view.findViewById(R.id.pic_other2);
								fbpic.display(img1, "http://file.bmob.cn/"+bean.getTplist().get(i).getTelimg().getUrl(),bitmaphead);
								img1.setVisibility(View.VISIBLE);
								img1.setOnClickListener(new PhotoViewListener(imglist,"http://file.bmob.cn/"+bean.getTplist().get(i).getTelimg().getUrl()));
							}else if(i % 3 == 1){
								fbpic.display(img2, "http://file.bmob.cn/"+bean.getTplist().get(i).getTelimg().getUrl(),bitmaphead);
								img2.setVisibility(View.VISIBLE);
								img2.setOnClickListener(new PhotoViewListener(imglist,"http://file.bmob.cn/"+bean.getTplist().get(i).getTelimg().getUrl()));
							}else if(i % 3 == 2){
								fbpic.display(img3, "http://file.bmob.cn/"+bean.getTplist().get(i).getTelimg().getUrl(),bitmaphead);
								img3.setVisibility(View.VISIBLE);
								img3.setOnClickListener(new PhotoViewListener(imglist,"http://file.bmob.cn/"+bean.getTplist().get(i).getTelimg().getUrl()));
							}
							// A row is added to pics as soon as it is inflated. The slots filled
							// on the next passes still land in it, because img2 and img3 refer
							// into that row.
							if(i % 3 == 0 && ts_view != null){
								holder.pics.addView(ts_view);
							}
						}
					}
				}
			}else{
				// A post whose image list is null or empty hides the image container entirely.
				holder.pics.setVisibility(View.GONE);
			}
			// The row is cached before it is returned, so its inflate, bindings and image loads
			// run only the first time this position is drawn.
			lmap.put(position, view);
			view.setTag(holder);
		}else{
			view=lmap.get(position);
		}
		return view;
	}

	/**
	 * Holds the views of one row, bound from the IDs given on each field, and the row keeps it as
	 * its tag.
	 */
	public static class ViewHolder {
		// 发送时间
		@InjectView(R.id.time) TextView time;
		// 地址
		@InjectView(R.id.send_address) TextView send_address;
		// 性别
		@InjectView(R.id.sex) ImageView sex;
		// 点赞
		@InjectView(R.id.zan_lay) LinearLayout zan_lay;
		/**
		 * Shows the like count, while zan_lay is the view that receives the like click.
		 */
		@InjectView(R.id.zan_num) TextView zan_num;
		// 留言人昵称
		@InjectView(R.id.neck_name) TextView neck_name;
		// 留言人头像
		@InjectView(R.id.head_img) CircleImageView head_img;
		/**
		 * Container that the image layouts are added to, hidden for posts without images.
		 */
		@InjectView(R.id.pics) LinearLayout pics;
		// 文字说明
		@InjectView(R.id.context) TextView context;
	
		public ViewHolder(View view) {
			// Fills every annotated field from view, so a missing ID fails here rather than later.
			ButterKnife.inject(this, view);
		}
	}
	
	/** 点赞点击监听 */
	private class ZanListener implements View.OnClickListener {
		/**
		 * Object ID of the post this like area belongs to, fixed when the row is built.
		 */
		private String objId;
		public ZanListener(String id) {
			objId = id;
		}
		@Override
		public void onClick(View v) {
			// Only announces the like through a broadcast with the obj_id extra. The count shown
			// in this row is not changed, and since rows are cached it stays as first drawn.
			Intent intent_zan  = new Intent("com.ralmevo.findpark.zan.action");
			intent_zan.putExtra("obj_id", objId);
			context.sendBroadcast(intent_zan);
		}
	}
	
	/** 打开图片的点击事件监听 */
	private class PhotoViewListener implements View.OnClickListener{
		/**
		 * URL of the clicked image, sent as "url" so the viewer knows which entry of urllist was
		 * picked.
		 */
		private String picurl;
		private ArrayList<String> urlList;
		public PhotoViewListener(ArrayList<String> list,String url){
			this.urlList = list;
			this.picurl = url;
		}
		@Override
		public void onClick(View v) {
			// Started from the adapter's activity, so no new-task flag is needed.
			Intent intent = new Intent(context,ImageVisibilityDialog.class);
			intent.putExtra("url",this.picurl);
			intent.putStringArrayListExtra("urllist",this.urlList);
			context.startActivity(intent);
		}
		
	}
	
}
