/*
 * Sets up the app at startup. It sets the base class's logging, error and image-cache options,
 * runs the base startup, and then starts the Baidu map SDK and ShareSDK with 20-second timeouts.
 * Finally it stores itself in a static field, which other code reads for location, city and login
 * state.
 */
package com.ralmevo.findparktnt.application;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.mapapi.SDKInitializer;
import com.ralmevo.findparktnt.bean.User;
import com.tnt.technology.application.G3Application;

public class FindParkApplication extends G3Application{
	public static FindParkApplication fpa;
	/**
	 * 我在地理坐标位置
	 */
	public double my_latitude=36.674162;
	public double my_longitude=117.027262;
	public String city_name="济南";
	/**
	 * 是否登录
	 */
	public boolean isLogin=false;
	public User user=null;

	@Override
	public void onCreate() {
		imgCacheFilePath="tntfpaimageloader/Cache";
		ShowHttpLog=false;//是否Log模式
		IS_Show_Result_Log=false;//输出请求的结果Log模式
		ERROR_URL="";//错误返回上传的路径
		IsInterceptErrors=false;//是否拦截异常

		// The option fields above are assigned before this call, so they are already set when the
		// base startup runs.
		super.onCreate();

		SDKInitializer.initialize(this);
		ShareSDK.initSDK(this);
		ShareSDK.setConnTimeout(20000);
		ShareSDK.setReadTimeout(20000);

		fpa=this;
	}
}
