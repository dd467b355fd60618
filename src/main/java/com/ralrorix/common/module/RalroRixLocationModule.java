/*
 * Bridges the AMap location and search SDKs to React Native under the JavaScript name
 * "AMapLocation", and opens the AMap client app through intents. Each asynchronous request keeps
 * its promise in a field, starts an SDK call, and leaves the settling to a listener that builds a
 * map from the result, resolves or rejects, then clears the field. Location and reverse geocoding
 * each use one promise field. POI search captures its promise per call and copies it into the
 * shared field only when the result arrives. Navigation and POI launch return nothing and show a
 * toast when the client app is not available.
 */
package com.ralrorix.common.module;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.util.ArrayList;

/**
 * 地图模块
 */
public class RalroRixLocationModule extends ReactContextBaseJavaModule {

    private static final String TAG = "RalroRixLocationModule";

    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * Each field holds the promise of the request of that kind still awaiting its SDK callback,
     * and its listener sets it to null once used.
     */
    private Promise mLocationPromise;
    private Promise mPOIPromise;
    private Promise mGeoCodePromise;
    private GeocodeSearch geocodeSearch;

    /**
     * Called by the location client started in obtainLocation; with no pending promise the
     * callback does nothing.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (mLocationPromise != null) {
                Log.v(TAG,"定位:" + (aMapLocation != null ? aMapLocation.toStr() : null));
                if (aMapLocation != null) {
                    // Error code 0 is the only case turned into a resolved map of coordinates and
                    // address parts.
                    if (aMapLocation.getErrorCode() == 0) {
                        WritableMap result = Arguments.createMap();
                        result.putDouble("latitude", aMapLocation.getLatitude());// 纬度
                        result.putDouble("longitude", aMapLocation.getLongitude());// 经度
                        result.putString("adcode", aMapLocation.getAdCode());// 区域编码
                        result.putString("citycode", aMapLocation.getCityCode());// 城市编码
                        result.putString("country", aMapLocation.getCountry());// 国家
                        result.putString("province", aMapLocation.getProvince());// 省份
                        result.putString("city", aMapLocation.getCity());// 城市
                        result.putString("district", aMapLocation.getDistrict());// 区  域
                        result.putString("street", aMapLocation.getStreet());// 街道
                        result.putString("number", aMapLocation.getStreetNum());// 街道  门牌号
                        result.putString("poiname", aMapLocation.getPoiName());// 当前  POI  名称
                        result.putString("address", aMapLocation.getAddress());// 地址
                        mLocationPromise.resolve(result);

                    } else {
                        Log.e("AmapError", "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
                        // The reject code is the numeric error code as text, e.g. error code 12
                        // gives code "12" with the SDK's error info as message.
                        mLocationPromise.reject(aMapLocation.getErrorCode() + "", aMapLocation.getErrorInfo());
                    }
                }
                // Cleared after every callback while a promise is pending, so later location
                // updates reach no promise.
                mLocationPromise = null;
            }
        }
    };


    public RalroRixLocationModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AMapLocation";
    }

    /**
     * 获取地址信息
     *
     * @param promise
     */
    @ReactMethod
    public void obtainLocation(Promise promise) {
        // The promise is stored before the client starts, since mLocationListener settles it from
        // the SDK callback.
        this.mLocationPromise = promise;
        // A new option and a new client are built on every call and replace the previous ones in
        // the public fields.
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One-shot mode: the client reports a single fix instead of continuous updates.
        mLocationOption.setOnceLocation(true);
        mLocationOption.setOnceLocationLatest(true);
        // 获取地址信息
        mLocationOption.setNeedAddress(true);

        mLocationClient = new AMapLocationClient(getReactApplicationContext());
        mLocationClient.setLocationListener(mLocationListener);
        mLocationClient.setLocationOption(mLocationOption);

        // Returns at once; the result comes later through mLocationListener.onLocationChanged.
        mLocationClient.startLocation();
    }

    /**
     * 根据keyWord，当前城市查询
     *
     * @param keyWord
     */
    @ReactMethod
    public void searchPOI(String keyWord, String ctgr, String cityCode, Integer currentPage, Integer pageSize, Promise promise) {
        Log.v(TAG, "searchPOI>>" + keyWord + ",cityCode>>" + cityCode);
        // Each search hands its own promise to mOnPoiSearchListener when its result arrives, so an
        // earlier search still pending is settled with its own result.
        final Promise searchPromise = promise;

        // Only the exact code "469000" is replaced, by the region name string, before it is passed
        // as the query's city.
        if ("469000".equals(cityCode)) {
            cityCode = "海南省省直辖县行政区划";
        }
        // A null category becomes the empty string; keyword and city pass through unchanged.
        PoiSearch.Query query = new PoiSearch.Query(keyWord,
                ctgr == null ? "" : ctgr, cityCode);
        // Limits results to the given city instead of letting the search spread beyond it.
        query.setCityLimit(true);
        // Null page size or page number leave the query's own defaults, e.g. pageSize 20 and
        // currentPage 2 ask for the second page of 20.
        if (pageSize != null) {
            query.setPageSize(pageSize);
        }
        if (currentPage != null) {
            query.setPageNum(currentPage);
        }
        PoiSearch poiSearch = new PoiSearch(getReactApplicationContext(), query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                // mOnPoiSearchListener reads only mPOIPromise, so this search's own promise is put
                // there right before delegating, and the listener clears it afterwards.
                mPOIPromise = searchPromise;
                mOnPoiSearchListener.onPoiSearched(poiResult, rCode);
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {
                mOnPoiSearchListener.onPoiItemSearched(poiItem, i);
            }
        });
        // Asynchronous; the result arrives in the anonymous listener above.
        poiSearch.searchPOIAsyn();
    }


    /**
     * Shared by every POI search; it turns the result into a map with "poiList" and, on success,
     * "pageCount".
     */
    public PoiSearch.OnPoiSearchListener mOnPoiSearchListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int rCode) {
            if (mPOIPromise != null) {
                Log.v(TAG, "onPoiSearched>>" + rCode);
                // Only result code 1000 with a non-null result counts as success.
                if (rCode == 1000 && poiResult != null) {
                    //查询成功
                    WritableMap result = Arguments.createMap();
                    WritableArray array = Arguments.createArray();
                    ArrayList<PoiItem> poiItems = poiResult.getPois();
                    // A null or empty POI list still resolves, with an empty "poiList" and the
                    // page count.
                    if (poiItems != null && poiItems.size() > 0) {
                        for (int i = 0; i < poiItems.size(); i++) {
                            PoiItem poiItem = poiItems.get(i);
                            WritableMap poiItemMap = Arguments.createMap();
                            poiItemMap.putString("adCode", poiItem.getAdCode());
                            poiItemMap.putString("adName", poiItem.getAdName());
                            poiItemMap.putString("businessArea", poiItem.getBusinessArea());
                            poiItemMap.putString("cityCode", poiItem.getCityCode());
                            poiItemMap.putString("cityName", poiItem.getCityName());
                            poiItemMap.putString("poiId", poiItem.getPoiId());
                            poiItemMap.putString("postcode", poiItem.getPostcode());
                            poiItemMap.putString("provinceCode", poiItem.getProvinceCode());
                            poiItemMap.putString("provinceName", poiItem.getProvinceName());
                            poiItemMap.putString("snippet", poiItem.getSnippet());
                            poiItemMap.putString("title", poiItem.getTitle());
                            poiItemMap.putString("typeCode", poiItem.getTypeCode());
                            poiItemMap.putString("typeDes", poiItem.getTypeDes());
                            // Coordinates are added only when the item has a point, so an entry
                            // may lack "latitude" and "longitude".
                            if (poiItem.getLatLonPoint() != null) {
                                poiItemMap.putDouble("latitude", poiItem.getLatLonPoint().getLatitude());
                                poiItemMap.putDouble("longitude", poiItem.getLatLonPoint().getLongitude());
                            }
                            array.pushMap(poiItemMap);
                        }
                    }
                    result.putArray("poiList", array);
                    // Page count lets JavaScript know how many pages exist for the same keyword
                    // and city.
                    result.putInt("pageCount", poiResult.getPageCount());
                    mPOIPromise.resolve(result);
                } else {
                    //无数据返回
                    WritableMap result = Arguments.createMap();
                    // On any other code or a null result the promise still resolves, not rejects,
                    // with an empty "poiList" and no "pageCount".
                    WritableArray array = Arguments.createArray();
                    result.putArray("poiList", array);
                    mPOIPromise.resolve(result);
                }
                mPOIPromise = null;
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {

        }
    };

    /**
     * 调用高德地图进行导航
     *
     * @param lon
     * @param lat
     */
    @ReactMethod
    public void openAMapNav(String location, String lon, String lat) {
        Log.i(TAG, "openAMapPoi>>" + location + ",lon>>" + lon + ",lat>>" + lat);
        // Coordinates are concatenated into the URI as given, e.g. lat "39.9" and lon "116.4" give
        // "…&lat=39.9&lon=116.4&dev=1&style=2"; the location argument is only logged.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("androidamap://navi?sourceApplication=" + getCurrentActivity().getPackageName() + "&lat=" + lat + "&lon=" + lon + "&dev=1&style=2"));
        // Restricts the view intent to the AMap client package so no other app handles the URI.
        intent.setPackage("com.autonavi.minimap");
        Log.i(TAG, "intent>>" + intent.toString());
        // The intent is launched only if AppToolModule reports the AMap client available;
        // otherwise a toast asks the user to install it.
        if (AppToolModule.isAMapClientAvailable(getCurrentActivity())) {
            getCurrentActivity().startActivity(intent);
        } else {
            Toast.makeText(getCurrentActivity(), "请安装高德地图客户端", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 调用高德地图进行导航POI搜索
     *
     * @param location
     */
    @ReactMethod
    public void openAMapPoi(String location) {
        Log.i(TAG, "openAMapPoi>>" + location);
        Intent intent = new Intent(Intent.ACTION_VIEW,
                android.net.Uri.parse("androidamap://navi?sourceApplication=应用名称&lat=&dev=1"));
        intent.setPackage("com.autonavi.minimap");
        // setData replaces the navi URI given to the constructor, so the launched intent carries
        // the poi URI with the location text as keywords.
        intent.setData(android.net.Uri
                .parse("androidamap://poi?sourceApplication=" + getCurrentActivity().getPackageName() + "&keywords=" + location));
        Log.i(TAG, "intent>>" + intent.toString());
        if (AppToolModule.isAMapClientAvailable(getCurrentActivity())) {
            getCurrentActivity().startActivity(intent);
        } else {
            Toast.makeText(getCurrentActivity(), "请安装高德地图客户端", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 逆地址编码
     *
     * @param lon
     * @param lat
     */
    @ReactMethod
    public void geocodeSearch(String lon, String lat, Promise promise) {
        this.mGeoCodePromise = promise;
        // LatLonPoint takes latitude first, so the string arguments are parsed in the reverse
        // order of the parameters; non-numeric text makes parseDouble throw before any search
        // starts.
        LatLonPoint latLonPoint = new LatLonPoint(Double.parseDouble(lat), Double.parseDouble(lon));
        // Reverse-geocoding query around the point with radius 500, using AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500, GeocodeSearch.AMAP);
        // A new GeocodeSearch is created per call and bound to the current activity, replacing the
        // one kept in the field.
        geocodeSearch = new GeocodeSearch(getCurrentActivity());
        geocodeSearch.setOnGeocodeSearchListener(onGeocodeSearchListener);
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * Only the reverse-geocoding callback is used; forward geocoding results are ignored.
     */
    GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {

        @Override
        public void onGeocodeSearched(GeocodeResult result, int rCode) {


        }

        @Override
        public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
            // A null result is handled like a result without an address, leading to the reject
            // branch below.
            RegeocodeAddress regeocodeAddress = result != null ? result.getRegeocodeAddress() : null;
            // With an address, resolves with province, city and, where the address has them,
            // street and point; otherwise rejects with code "-1".
            if (mGeoCodePromise != null) {
                if (regeocodeAddress != null) {
                    WritableMap resultJson = Arguments.createMap();
                    resultJson.putString("provinceName", regeocodeAddress.getProvince());
                    resultJson.putString("cityName", regeocodeAddress.getCity());
                    resultJson.putString("cityCode", regeocodeAddress.getCityCode());
                    resultJson.putString("adcode", regeocodeAddress.getAdCode());
                    resultJson.putString("address", regeocodeAddress.getFormatAddress());
                    resultJson.putString("district", regeocodeAddress.getDistrict());
                    if (regeocodeAddress.getStreetNumber() != null) {
                        resultJson.putString("number", regeocodeAddress.getStreetNumber().getNumber());
                        resultJson.putString("street", regeocodeAddress.getStreetNumber().getStreet());
                        if (regeocodeAddress.getStreetNumber().getLatLonPoint() != null) {
                            resultJson.putDouble("latitude", regeocodeAddress.getStreetNumber().getLatLonPoint().getLatitude());
                            resultJson.putDouble("longitude", regeocodeAddress.getStreetNumber().getLatLonPoint().getLongitude());
                        }
                    }
                    mGeoCodePromise.resolve(resultJson);
                } else {
                    mGeoCodePromise.reject("-1", "no search result");
                }
            }
            // Cleared even when no promise was pending, so each request settles its promise at
            // most once.
            mGeoCodePromise = null;
        }
    };
}
