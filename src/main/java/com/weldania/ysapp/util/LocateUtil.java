/*
 * Tracks the device location with the Baidu LocationClient and reports it through a
 * LocateListenner. Each fix updates lat, lon and the address string, saves the address to shared
 * preferences and notifies the listener. When area codes are wanted, a task on
 * YsApplication.dbQueue reverse-geocodes the coordinates with Android's Geocoder. DoAreaOperation
 * then resolves province, city and district to an Area, whose code is stored and passed to the
 * listener. start and stop are posted to a main-looper Handler, so the client is always started
 * and stopped on the main thread.
 */
package com.weldania.ysapp.util;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.weldania.ysapp.application.YsApplication;
import com.dalterix.areadao.Area;
import com.dalterix.areadao.DoAreaOperation;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 自定义工具类，用于定位用户的当前位置。 返回经纬度、当前地址以及区域代码。
 *
 */
public class LocateUtil {

	// 用来定位的工具类
	private LocationClient mLocClient;

	// 经纬度
	private double lat;
	/**
	 * lat and lon hold the last fix; the queued lookup reads them only when it runs, so a newer
	 * fix can replace them first.
	 */
	private double lon;
	private Context ct;
	/**
	 * Set only by a successful area lookup; null until then.
	 */
	private String areaCode;
	/**
	 * Defaults to true; it is checked both before queuing the lookup and before publishing the
	 * lookup's result.
	 */
	private boolean isNeedCode = true;

	private String currentAddrString;

	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				//保存经纬度
				lat = location.getLatitude();
				lon = location.getLongitude();
				currentAddrString = location.getAddrStr();
				// Stored under the key "currentaddr" and overwritten by every fix.
				SharePreferenceUtil.setValue(ct,"currentaddr",currentAddrString);
				// The listener is optional; each callback is skipped while none is set.
				if(locateListenner != null){
					locateListenner.onGetLatAndLon(lat,lon);
				}
				if(locateListenner != null){
					locateListenner.onGetCurrentAddr(currentAddrString);
				}
				// Turning this off with setNeedCode after a lookup is queued still suppresses that
				// lookup's result, because the flag is rechecked at publish time.
				if(isNeedCode){
					//另开启一个线程去查询
					YsApplication.dbQueue.enQueue(new Runnable() {

						@Override
						public void run() {
							getLocationAddress(lat, lon);
						}
					});
				}

			}
		}

		// 根据经纬度，获取详细地址。
		private HashMap<String, String> getLocationAddress(double lat, double lon) {
			HashMap<String, String> res = new HashMap<String, String>();
			// Tries up to four times, moving on only when getFromLocation returns no address or
			// throws IOException; the first non-empty result ends the method whether or not an
			// area matched.
			int tryTimes = 4 ;
			for (int i = 0 ; i< tryTimes; i++){
				Geocoder geoCoder = new Geocoder(ct, Locale.getDefault());
				try {
					List<Address> addressList = geoCoder
							.getFromLocation(lat,lon, 1);
					if (addressList != null && !addressList.isEmpty()) {
						Address address = addressList.get(0);
						//省，直辖市
						String province = address.getAdminArea();
						// Converts the traditional-character names of the Hong Kong and Macau
						// regions to their simplified forms before the area lookup.
						if("香港特別行政區".equals(province)){
							province = "香港特别行政区";
						}
						if("澳門特別行政區".equals(province)){
							province = "澳门特别行政区";
						}
						//市区
						String city = address.getLocality();
						//县城
						String district = address.getSubLocality();
						// Results reach the caller through areaCode and onGetAreaCode.
						Area area = DoAreaOperation.getInstance(ct).get(province,city,district);
						if(area != null && isNeedCode ){
							areaCode = area.getAreaCode();
							if(locateListenner != null ){
								locateListenner.onGetAreaCode(area.getAreaCode(),area.getAreaName());
							}
						}
						return res;
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (res.containsKey("province")) {
					break;
				}

			}
			return res;
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	/**
	 * @param b
	 *            是否需要查询区域代码
	 */
	public void setNeedCode(boolean b) {
		this.isNeedCode = b;
	}

	private LocateListenner locateListenner;
	MyLocationListenner myListener = new MyLocationListenner();

	public LocateUtil(Context ct) {
		this.ct = ct;
		mLocClient = new LocationClient(ct);
		mLocClient.registerLocationListener(myListener); // 注册监听函数
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll"); // 设置坐标类型
		// Requests a fix every 1000 ms once started, with GPS enabled and address text included.
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		mLocClient.setLocOption(option);
	}

	public void setLocateListenner(LocateListenner locateListenner) {
		this.locateListenner = locateListenner;
	}

	public interface LocateListenner {

		public void onGetLatAndLon(double lat,double lon);
		public void onGetCurrentAddr(String currentAddr);
		public void onGetAreaCode(String areaCode,String areaName);
	}
	/**
	 * Bound to the main looper, so start and stop calls from any thread are carried out on the
	 * main thread.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == STOP_LOCATE) {
				try {
					mLocClient.stop(); // 定位SDK
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (msg.what == START_LOCATE) {
				try {
					mLocClient.start();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
	};

	/**
	 * Message codes for mHandler; they are read only when messages are handled, which happens
	 * after construction completes.
	 */
	private final int STOP_LOCATE = 1;
	private final int START_LOCATE = 2;

	public void start() {
		mHandler.sendEmptyMessage(START_LOCATE);
	}

	public void stop() {
		mHandler.sendEmptyMessage(STOP_LOCATE);
	}

	/**
	 * @return 当前位置所属县城的区域代码
	 */
	public String getAreaCode() {
		// Null until a lookup has matched an area.
		return areaCode;
	}
}
