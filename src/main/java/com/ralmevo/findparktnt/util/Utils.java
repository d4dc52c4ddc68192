/*
 * Provides static helpers for the UI layer: formatting timestamps as "yyyy-MM-dd HH:mm", sizing a
 * ListView to fit every row, showing a fixed error toast, and building Chinese text for remaining
 * time or elapsed time. It also reads the platform API level. The methods share no state and can
 * be called in any order.
 */
package com.ralmevo.findparktnt.util;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ralmevo.findparktnt.R;
import com.tnt.technology.view.toast.ToastStandard;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

	/**
	 * 功能：返回格式如：2003-08-18 14:30的日期
	 */
	public static String getStringDate() {
		Date currentTime = new Date();
		// A fresh SimpleDateFormat on each call avoids sharing one across threads, since the class
		// is not thread-safe. It uses the default locale and time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String dateString = formatter.format(currentTime);
		return dateString;
	}
	
	/**
	 * Formats an epoch-millisecond value with the same pattern as the no-argument overload.
	 */
	public static String getStringDate(long date){
		Date currentTime = new Date(date);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String dateString = formatter.format(currentTime);
		return dateString;
	}
	
	/**
	 * Measures every adapter row and adds one gap per row. The gap is the divider height when
	 * hight is 0, and hight otherwise. For example, 3 rows of 100px with a 2px divider give 306.
	 * The adapter must already be set, and the layout params must exist.
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView,int hight) {   
        // 获取ListView对应的Adapter   
        ListAdapter listAdapter = listView.getAdapter();   

        int totalHeight = 0;   
        for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目   
            View listItem = listAdapter.getView(i, null, listView);   
            // measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
            // natural height.
            listItem.measure(0, 0); // 计算子项View 的宽高   
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度   
        }   

        ViewGroup.LayoutParams params = listView.getLayoutParams();   
        if(hight==0){
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount()));// listView.getDividerHeight()获取子项间分隔符占用的高度   
        }else{
        	params.height = totalHeight + (hight * (listAdapter.getCount()));
        }
        // params.height最后得到整个ListView完整显示需要的高度   
        listView.setLayoutParams(params);   
    } 
	
	public static void quickClick(Context context){
		ToastStandard.toast(context, R.string.quickClick, ToastStandard.Error);
	}
	
	 /**
	  * Builds remaining time as days, hours and minutes; leftover seconds are dropped. For
	  * example, 90,061,000 ms gives 1 day, 25−24=1 hour and 1501−1440−60=1 minute. A positive gap
	  * under one minute returns an empty string.
	  */
	 public static String getDateString(long nowDate,long endDate){  
		StringBuffer time=new StringBuffer(); 
	    long cha=endDate-nowDate;  
	    if(cha<=0){  
	    	time.append("0分0秒");
        }else{  
		     int date=(int) (cha/86400000L);
		   
		   if(date>0){
			   time.append(date+"天");
		   }
		   int hour = (int)(cha/3600000L)-(date*24);
		   
		   if(hour>0){
			   time.append(hour+"小时");
		   }
		   int mis = (int)(cha/60000L)-(date*24*60)-(hour*60);
		   
		   if(mis>0){
			   time.append(mis+"分钟");
		   }
        }
		return time.toString();  
	 }  
	 
	 /**
	  * Gives relative comment time. A gap of a day or more formats nowDate as "MM-dd HH:mm". A
	  * 2h30m gap gives the "2小时之前" form. A positive gap under a minute leaves the string empty.
	  */
	 public static String getCommentDate(long nowDate,long endDate){  
			String time=""; 
		    long cha=endDate-nowDate;  
		    if(cha<=0){  
		    	time="刚刚";
	        }else{  
			     int date=(int) (cha/86400000L);
			   
			   if(date>0){
				   Date dt=new Date(nowDate);
				   SimpleDateFormat format=new SimpleDateFormat("MM-dd HH:mm");
				   time=format.format(dt);
			   }else{
				   int hour = (int)(cha/3600000L)-(date*24);
				   if(hour>0){
					   time=hour+"小时之前";
				   }else{
				       int mis = (int)(cha/60000L)-(date*24*60)-(hour*60);
					   
					   if(mis>0){
						   time=mis+"分钟之前";
					   }
				   }			   
			   }
	        }
			return time;  
		 }

	public static int getVersion(Context context) {  
        try {  
            // Build.VERSION.SDK is the API level as a string. If parsing fails, the method falls
            // back to 11.
            String versionCode= Build.VERSION.SDK;
            return Integer.valueOf(versionCode);  
        } catch (Exception e) {  
            return 11;  
        }  
    }  
	 
	
}
