/*
 * Loads province, city and district lists from JSON asset files into one lazily created instance
 * and looks areas up by name or by parent code. The constructor loads only the province and city
 * lists, so doArea3 has to be called before getQxByPcode can be used. get matches a province by
 * name and then picks one of its cities: names drive the lookup and parent codes join the levels.
 */
package com.dalterix.areadao;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoAreaOperation {
	/** 省 */
	private List<Area> areas1;
	/** 市 */
	private List<Area> areas2;
	/** 区 */
	private List<Area> areas3;
	public List<Area> getAreas1() {
		return areas1;
	}
	public List<Area> getAreas2() {
		return areas2;
	}
	public List<Area> getAreas3() {
		return areas3;
	}
	/**
	 * The first Context passed builds the instance; later calls ignore their argument.
	 */
	public static DoAreaOperation getInstance(Context ct) {
		if (instance == null) {
			instance = new DoAreaOperation(ct);
		}

		return instance;
	}
	private static DoAreaOperation instance;

	private DoAreaOperation(Context ct) {
		doArea1(ct);
		doArea2(ct);
	}

	/**
	 * 根据名称比对获取对应城市的对象
	 */
	public Area get(String provinceName, String cityName, String districtName) {
		// Returns null only when no province matches. Otherwise it returns a city, falling back to
		// the province's first city, or to the province itself when it has no cities.
		Area searchArea = null;
		Area province = getByName(provinceName, areas1);
		if (province != null) {
			List<Area> citys = getCitysByPcode(province.getAreaCode());
			Area city = getByName(cityName, citys);
			if (city == null) {
				if (!citys.isEmpty()) {
					city = citys.get(0);
			} else {
				city = province;
				}
			}
			searchArea = city;
		}
		return searchArea;
	}

	public Area getByName(String name, List<Area> areas) {
		Area result = null;
		for (Area area : areas) {
			// Substring match on the hyphen-stripped name, and the first hit wins: "Hebei" matches
			// "Hebei Province", and an empty name matches the first entry.
			if (area.getAreaName().contains(name)) {
				result = area;
				break;
			}
		}
		return result;
	}

	public List<Area> getCitysByPcode(String pcode) {
		List<Area> areas = new ArrayList<Area>();
		for (Area area : areas2) {
			// Every loaded city needs a non-null parent code, since equals is called on it.
			if (area.getParentCode().equals(pcode)) {
				areas.add(area);
			}
		}
		return areas;
	}
	public List<Area> getQxByPcode(String pcode) {
		List<Area> areas = new ArrayList<Area>();
		for (Area area : areas3) {
			if (area.getParentCode().equals(pcode)) {
				areas.add(area);
			}
		}
		return areas;
	}
	public void doArea1(Context ct) {
		try {
			InputStream ins = ct.getAssets().open("area1.txt");
			byte[] data = getBytesFromStream(ins);
			// Decodes the bytes with the platform default charset.
			String str = new String(data);
			Gson gson = new Gson();
			List<Area> list = gson.fromJson(str, new TypeToken<List<Area>>() {
			}.getType());
			// The list is created before addAll, so a null parse result, as from an empty file,
			// leaves areas1 empty. A read failure leaves it as it was, which is null at first.
			this.areas1 = new ArrayList<Area>();
			this.areas1.addAll(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void doArea2(Context ct) {
		try {
			InputStream ins = ct.getAssets().open("area2.txt");
			byte[] data = getBytesFromStream(ins);
			String str = new String(data);
			Gson gson = new Gson();
			List<Area> list = gson.fromJson(str, new TypeToken<List<Area>>() {
			}.getType());
			this.areas2 = new ArrayList<Area>();
			this.areas2.addAll(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void doArea3(Context ct) {
		try {
			InputStream ins = ct.getAssets().open("area3.txt");
			byte[] data = getBytesFromStream(ins);
			String str = new String(data);
			Gson gson = new Gson();
			List<Area> list = gson.fromJson(str, new TypeToken<List<Area>>() {
			}.getType());
			this.areas3 = new ArrayList<Area>();
			this.areas3.addAll(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every row gets status "0". A missing field makes getString throw, which ends the loop with
	 * the earlier rows already added to list.
	 */
	private void doSave(JSONArray arrs, List<Area> list) throws Exception {
		int arrlength = arrs.length();
		for (int i = 0; i < arrlength; i++) {
			JSONObject obj = arrs.getJSONObject(i);
			String areaCode = obj.getString("areaCode");
			String areaName = obj.getString("areaName");
			String parentCode = obj.getString("parentCode");
			String py = obj.getString("py");
			String levelID = obj.getString("levelID");
			String orderID = obj.getString("orderID");
			Area area = new Area(areaCode, "0", areaName, parentCode, py, levelID, orderID);
			list.add(area);
		}
	}
	/**
	 * 读取流 File转换byte
	 */
	public static synchronized byte[] getBytesFromStream(InputStream inStream) throws Exception {
		byte[] bytes = null;
		byte[] buffer = null;
		ByteArrayOutputStream outSteam = null;
		try {
			if (inStream == null) {
				// A null stream yields null rather than an empty array.
				return null;
			}
			outSteam = new ByteArrayOutputStream();
			// Copies in 1024-byte chunks until read returns -1, so the stream is read to its end
			// before finally closes it.
			buffer = new byte[1024];
			int len = -1;
			while ((len = inStream.read(buffer)) != -1) {
				outSteam.write(buffer, 0, len);
			}
			bytes = outSteam.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (inStream != null) {
					inStream.close();
				}
				if (outSteam != null) {
					outSteam.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return bytes;
	}
}
