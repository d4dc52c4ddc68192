/*
 * Drives the image grid of the post editor: one cell per picked picture, followed by a final add
 * cell. Each picture cell decodes its file scaled to about 150 by 150 pixels, rotates it when
 * UtilTool.readPictureDegree reports a non-zero degree, and offers a close control. The add cell
 * calls back into TellAddActivity and is hidden once nine pictures are in. Removing a picture
 * replaces the adapter's list with a filtered copy, tells the activity through RemoveURL and
 * redraws.
 */
package com.ralmevo.findparktnt.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ralmevo.findparktnt.R;
import com.ralmevo.findparktnt.activity.TellAddActivity;
import com.ralmevo.findparktnt.bean.CommentImgBean;
import com.ralmevo.findparktnt.util.UtilTool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 添加评论时图片显示的Adapter
 * 
 */
public class TellEditImgAdapter extends BaseAdapter {

	private TellAddActivity mContext;
	private LayoutInflater inflater;
	private List<CommentImgBean> list;

	public TellEditImgAdapter(TellAddActivity mContext,
			List<CommentImgBean> list) {
		this.mContext = mContext;
		this.list = list;
		inflater = LayoutInflater.from(this.mContext);
	}

	@Override
	public int getCount() {
		// One more than the number of pictures, for the trailing add cell; with no list there is
		// only that cell.
		return list != null ? list.size() + 1 : 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentImgBean bean = null;
		// Only the last position has no bean. With three pictures, for example, the count is 4 and
		// position 3 is the add cell.
		if (position < this.getCount() - 1) {
			bean = list.get(position);
		}
		// A new cell is inflated and the file is decoded on every call, because convertView is not
		// reused.
		View view = inflater.inflate(R.layout.comment_grid_item, parent, false);
		ViewHolder holder = new ViewHolder(view);
		if (bean == null) {
			// A count below 10 means at most eight pictures, so the add cell is offered. At nine
			// pictures the count is 10 and the last cell shows nothing.
			if (this.getCount() < 10) {
				holder.img_lay.setVisibility(View.GONE);
				holder.add.setVisibility(View.VISIBLE);
				holder.add.setOnClickListener(new AddImage());
			} else {
				holder.add.setVisibility(View.GONE);
				holder.img_lay.setVisibility(View.GONE);
			}
		} else {
			holder.add.setVisibility(View.GONE);
			holder.closeimg.setOnClickListener(new CloseListener(bean.url));
			holder.url.setText(bean.url);

			int degree = UtilTool.readPictureDegree(bean.url);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first decode only reads the image size into options, and the second decodes
			// pixels with the sample size worked out from that size.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(bean.url, options);
			// 计算压缩比例
			options.inSampleSize = calculateInSampleSize(options, 150, 150);
			options.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(bean.url, options);
			
			if(degree != 0){
				// Writes the sampled and rotated bitmap as JPEG at quality 100 to a copy in the app's
				// cache, which the post then uses; the picked photo itself is left as it is.
				bitmap = UtilTool.rotaingImageView(degree, bitmap);
				FileOutputStream out = null;
				try {
					File copy = File.createTempFile("tell", ".jpg", mContext.getCacheDir());
					out = new FileOutputStream(copy);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
					// The bean now points at the copy, so the close listener is rebuilt with the
					// new path to match what CloseListener compares against. The url text set
					// above still shows the earlier path.
					bean.url = copy.getPath();
					holder.closeimg.setOnClickListener(new CloseListener(bean.url));
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (out != null) {
						try {
							out.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
			holder.img.setImageBitmap(bitmap);
		}
		return view;
	}

	public static class ViewHolder {
		@InjectView(R.id.closeimg) TextView closeimg;
		@InjectView(R.id.url) TextView url;
		@InjectView(R.id.img) ImageView img;
		@InjectView(R.id.add) ImageView add;
		@InjectView(R.id.img_lay) FrameLayout img_lay;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	/** 计算图片压缩倍数 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Needs options filled by a bounds-only decode. For example, a photo 3000 wide and 4000
		// high against 150 by 150 gives a width ratio of 20 and a height ratio of 27 (rounded from
		// 26.67), so 27 is returned. Images within the request in both directions keep 1.
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			// Calculate ratios of height and width to requested height and
			// width
			final int heightRatio = Math.round((float) height
					/ (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// Choose the larger ratio as inSampleSize value so that both
			// dimensions of the decoded image roughly fit the requested size.
			inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
		}
		return inSampleSize;
	}

	/** 图片添加按钮监听类 */
	private class AddImage implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Leaves choosing a picture to the activity's creatBottomView.
			mContext.creatBottomView();
		}
	}
	
	/** 图片删除按钮的关闭事件监听类 */
	private class CloseListener implements View.OnClickListener{
		private String url;
		public CloseListener(String u){
			this.url = u;
		}
		@Override
		public void onClick(View v) {
			// Keeps every bean whose url differs, so all duplicates of the path go. The adapter
			// then holds this new list instead of the one passed to the constructor, so later
			// changes to that original list object no longer reach this grid.
			List<CommentImgBean> temp = new ArrayList<CommentImgBean>();
			for(CommentImgBean bean : list){
				if(!bean.url.equals(url)){
					temp.add(bean);
				}
			}
			list = temp;
			mContext.RemoveURL(url);
			notifyDataSetChanged();
		}
	}
}
