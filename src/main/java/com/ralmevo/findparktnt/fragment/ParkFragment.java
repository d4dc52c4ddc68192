/*
 * Shows one parking lot: its name, an occupancy label, and buttons that open details, report
 * waiting or start navigation. Data loads when the fragment is visible and the mark button is
 * shown. Loading looks up the ParkInfo by uid in Bmob, saving a new one if absent, and keeps its
 * objectId in ParkObjId. The statistics query and both counter updates depend on that id. Today's
 * ParkStatistics row, bounded by local midnight and the next midnight, supplies gonum and waitnum,
 * and ComparisonPark turns their ratio into a label. Navigating raises gonum before opening Baidu
 * Map, and marking raises waitnum.
 */
package com.ralmevo.findparktnt.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.datatype.BmobGeoPoint;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.ralmevo.findparktnt.R;
import com.ralmevo.findparktnt.activity.ParkDetailsActivity;
import com.ralmevo.findparktnt.application.FindParkApplication;
import com.ralmevo.findparktnt.bean.ParkInfo;
import com.ralmevo.findparktnt.bean.ParkStatistics;
import com.ralmevo.findparktnt.util.Utils;
import com.tnt.technology.animation.AminActivity;
import com.tnt.technology.util.tool.PreventContinuousClick;
import com.tnt.technology.view.dialog.CustomDialog;
import com.tnt.technology.view.toast.ToastStandard;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class ParkFragment extends Fragment {
	@InjectView(R.id.address)
	TextView address;
	@InjectView(R.id.park_lay)
	LinearLayout park_lay;
	@InjectView(R.id.mark_text)
	 TextView mark_text;
	/**
	 * 直接到导航栏
	 */
	@InjectView(R.id.daohang)
	ImageView	daohang;
	/**
	 * 只是标注了位置
	 */
	@InjectView(R.id.mark)
	ImageView mark;

	/**
	 * ParkObjId stays null until the ParkInfo lookup or save succeeds. Until then
	 * setGoNumOrWaitNum does nothing, and the details screen receives a null id.
	 */
	private String name, uid,ads,phonenum,ParkObjId=null;
	/**
	 * Filled from Bundle.getDouble, which yields 0.0 when a key is absent.
	 */
	private Double latitude, longitude;
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.park_fragment, null);
		// Binds the @InjectView fields and @OnClick handlers through ParkFragment$$ViewInjector;
		// the view fields are null before this call.
		ButterKnife.inject(this,view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The creator of the fragment must supply these arguments; with no arguments bundle,
		// getArguments returns null and these calls throw.
		name = getArguments().getString("name");
		uid = getArguments().getString("uid");
		latitude = getArguments().getDouble("latitude");
		longitude = getArguments().getDouble("longitude");
		ads=getArguments().getString("address");
		phonenum=getArguments().getString("phonenum");
		address.setText(name);
		// The first load runs here only if the fragment is already flagged visible and mark is
		// shown; otherwise setUserVisibleHint triggers it later.
		if(getUserVisibleHint()){
			if(mark.getVisibility()==View.VISIBLE) {
				initData();
			}
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		// isVisible is false while there is no attached view, and && stops evaluation there, so a
		// hint that arrives early never touches the null mark field. This runs each time the
		// fragment becomes visible, so the queries repeat on every showing.
		if (isVisibleToUser&&isVisible()) {
			if(mark.getVisibility()==View.VISIBLE) {
				initData();
			}
		}
		super.setUserVisibleHint(isVisibleToUser);
	}

	/*
	初始化fragment所需的信息
	*/
	private void initData(){
		BmobQuery<ParkInfo> bmobQuery= new BmobQuery<ParkInfo>();
		bmobQuery.addWhereEqualTo("uid", uid);
		bmobQuery.findObjects(getActivity(), new FindListener<ParkInfo>() {
			@Override
			public void onError(int i, String s) {

			}

			@Override
			public void onSuccess(List<ParkInfo> parkInfos) {
				// When several rows share the uid, only the first one's objectId is used.
				if(parkInfos!=null&&parkInfos.size()!=0){
					ParkObjId=parkInfos.get(0).getObjectId();
					setParkSituation();
				}else{
					// No ParkInfo yet, so the label is made visible without new text, and a record
					// is saved so that later counter updates have an id.
					mark_text.setVisibility(View.VISIBLE);
					addData();
				}
			}
		});
	}
	/*
	增加数据
	*/
	private void addData(){
		final ParkInfo pi=new ParkInfo();
		pi.setUid(uid);
		pi.setParkname(name);
		// BmobGeoPoint takes longitude first, then latitude.
		BmobGeoPoint gps=new BmobGeoPoint(longitude,latitude);
		pi.setGps(gps);
		pi.save(getActivity(), new SaveListener() {

			@Override
			public void onSuccess() {
				// The objectId is filled in by the save; before this callback runs, ParkObjId is
				// still null.
				ParkObjId= pi.getObjectId();
			}

			@Override
			public void onFailure(int code, String msg) {

			}
		});
	}




	/*
	查询今天的停车情况
	*/
	private void setParkSituation(){

		BmobQuery<ParkStatistics> bmobQuery= new BmobQuery<ParkStatistics>();
		ParkInfo pi=new ParkInfo();
		pi.setObjectId(ParkObjId);
		bmobQuery.addWhereEqualTo("pi", pi);
		// Limits the query to rows created today, from local midnight up to but not including the
		// next midnight.
		bmobQuery.addWhereGreaterThanOrEqualTo("createdAt",getNowBmobDate());
		bmobQuery.addWhereLessThan("createdAt",getNextBmobDate());
		bmobQuery.findObjects(getActivity(), new FindListener<ParkStatistics>() {

			@Override
			public void onSuccess(List<ParkStatistics> statistics) {
				if(statistics!=null&&statistics.size()!=0) {
					// Only the first of today's rows is read.
					ParkStatistics ps=statistics.get(0);
					ComparisonPark(ps.getGonum(),ps.getWaitnum());
				}else{
					// Nothing recorded today: the label becomes visible, but its text is not
					// changed.
					mark_text.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onError(int code, String msg) {

			}
		});
	}

	/*
	点击查看详情按钮
	 */
	@OnClick(R.id.park_lay) void lookDetails(){
		Intent intent=new Intent(getActivity(), ParkDetailsActivity.class);
		intent.putExtra("uid",uid);
		intent.putExtra("name", name);
		intent.putExtra("ads",ads);
		intent.putExtra("latitude",latitude);
		intent.putExtra("longitude",longitude);
		intent.putExtra("phonenum",phonenum);
		// Null if the lookup or save has not completed yet.
		intent.putExtra("ParkObjId",ParkObjId);
		getActivity().startActivity(intent);
		new AminActivity(getActivity()).EnderActivity();
	}
	/**
	 *点击我要签到按钮
	 */
	@OnClick(R.id.mark) void markListener(){
		// A tap that follows the previous one too quickly goes to Utils.quickClick instead of
		// being counted.
		if (PreventContinuousClick.isFastDoubleClick()) {
			Utils.quickClick(getActivity());
		} else {
			// 0 selects the waiting counter.
			setGoNumOrWaitNum(0);
		}

	}
	/**
	 * 点击导航栏按钮
	 */
	@OnClick(R.id.daohang) void DHListener(){
		startNavi();
	}

	public void startNavi() {
		// 1 raises gonum; this asynchronous update is started whether or not navigation then
		// opens.
		setGoNumOrWaitNum(1);
		// The start point is the application's stored position, which is the hard-coded default
		// unless something updates it.
		LatLng pt1 = new LatLng(FindParkApplication.fpa.my_latitude, FindParkApplication.fpa.my_longitude);
		LatLng pt2 = new LatLng(latitude,longitude);
		NaviParaOption para = new NaviParaOption().startPoint(pt1).endPoint(pt2)
				.startName("我的位置").endName(name);
		
		try {
			BaiduMapNavigation.openBaiduMapNavi(para, getActivity());
		} catch (BaiduMapAppNotSupportNaviException e) {
			showDialog();
		}
	}
	
	
	public void showDialog() {
		CustomDialog.CreateTwoButtonDialog(getActivity(), "提示",
				"您尚未安装百度地图app或app版本过低，点击确认安装？", "确认", "取消",
				CustomDialog.INFORMATION, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						OpenClientUtil.getLatestBaiduMapApp(getActivity());
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	
	/*
	根据等待人数与前往人数的比例显示车位情况
	*/
	private void ComparisonPark(int gonum,int waitnum){
		// Converts waitnum/gonum to a percentage. For example, 2 waiting of 5 going is 40, which
		// falls in 35 to 65 and shows shao; 4 of 5 is 80 and shows full; 1 of 5 is 20 and shows
		// empty. gonum is promoted to double, so 0 does not throw: 1/0 is infinity (full), and 0/0
		// is NaN, which fails both tests and shows empty.
		double prop=((double)waitnum/gonum)*100;
		mark_text.setVisibility(View.VISIBLE);
		
		if(prop>=35&&prop<65){
			mark_text.setText(R.string.shao);
			mark_text.setBackgroundResource(R.color.top_bg);
		}else if(prop>=65){
			mark_text.setText(R.string.full);
			mark_text.setBackgroundResource(R.color.red_lay);
		}else{
			mark_text.setText(R.string.empty);
			mark_text.setBackgroundResource(R.color.top_bg);
		}
	}

	/*
	增加等待人数（mark为0）或前往人数（mark为1）
	*/
	private void setGoNumOrWaitNum(final int mark){
		try {
			// With no ParkInfo objectId to link counters to, the report is dropped without any
			// message.
			if(ParkObjId!=null) {
				BmobQuery<ParkStatistics> bmobQuery = new BmobQuery<ParkStatistics>();
				final ParkInfo pi = new ParkInfo();
				pi.setObjectId(ParkObjId);
				bmobQuery.addWhereEqualTo("pi", pi);
				bmobQuery.addWhereGreaterThanOrEqualTo("createdAt",getNowBmobDate());
				bmobQuery.addWhereLessThan("createdAt",getNextBmobDate());
				bmobQuery.findObjects(getActivity(), new FindListener<ParkStatistics>() {

					@Override
					public void onSuccess(List<ParkStatistics> statistics) {
						if (statistics!= null && statistics.size() != 0) {
							final ParkStatistics ps=statistics.get(0);
							if (mark == 0) {
								// waitnum never goes above gonum. With gonum 3 and waitnum 3, a
								// wait report leaves the counts as they are, but the row is still
								// updated and the thank-you toast still appears.
								if(!(ps.getWaitnum()+1>ps.getGonum())){
									ps.setWaitnum(ps.getWaitnum() + 1);
								}
							} else {
								ps.setGonum(ps.getGonum() + 1);
							}
							ps.update(getActivity(), new UpdateListener() {

								@Override
								public void onSuccess() {
									// Only wait reports show toasts; navigation updates succeed or
									// fail silently.
									if (mark == 0) {
										ToastStandard.toast(getActivity(), "代表其他车主感谢您的反馈，谢谢！");
									}
									// Redraws the label from the locally changed counts rather
									// than re-querying.
									ComparisonPark(ps.getGonum(), ps.getWaitnum());
								}

								@Override
								public void onFailure(int i, String s) {
									if (mark == 0) {
										ToastStandard.toast(getActivity(), "出错了！我们会尽快修复的！");
									}
								}
							});
						}else{
							// The first report of the day sets gonum to 1. A wait report also sets
							// waitnum to 1, giving 100% (full); a navigation sets it to 0, giving
							// 0% (empty).
							final ParkStatistics ps=new ParkStatistics();
							if(mark==1){
								ps.setWaitnum(0);
							}else{
								ps.setWaitnum(1);
							}
							ps.setGonum(1);
							// pi carries only ParkObjId, which is what ties the new row to the
							// lot.
							ps.setPi(pi);
							ps.save(getActivity(), new SaveListener() {

								@Override
								public void onSuccess() {
									if (mark == 0) {
										ToastStandard.toast(getActivity(), "代表其他车主感谢您的反馈，谢谢！");
									}
									ComparisonPark(ps.getGonum(), ps.getWaitnum());
								}

								@Override
								public void onFailure(int i, String s) {
									if (mark == 0) {
										ToastStandard.toast(getActivity(), "出错了！我们会尽快修复的！");
									}
								}
							});
						}
					}

					@Override
					public void onError(int i, String s) {
						if (mark == 0) {
							ToastStandard.toast(getActivity(), "出错了！我们会尽快修复的！");
						}
					}
				});
			}
		}catch(Exception e){
		}
	}

	/*
	今天零点的时间
	*/
	private BmobDate getNowBmobDate(){
		BmobDate bmobDate=null;
		try {
			Date d = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			// Formatting to yyyy-MM-dd and parsing back drops the time of day: 14:30 becomes 00:00
			// of the same local day. Returns null if this fails.
			Date re = sdf.parse(sdf.format(d));
			bmobDate = new BmobDate(re);
		}catch (Exception e){}
		return bmobDate;
	}

	/*
	设置第二天时间
	*/
	private BmobDate getNextBmobDate(){
		BmobDate bmobDate=null;
		try {
			Date d = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			// The day is added before the time is dropped, so the result is the next local
			// midnight, the exclusive upper bound for today's rows.
			c.add(Calendar.DATE, 1);
			Date nextdate = c.getTime();
			nextdate = sdf.parse(sdf.format(nextdate));
			bmobDate = new BmobDate(nextdate);
		}catch (ParseException e){}
		return bmobDate;
	}
}
