/*
 * Loads the area.txt asset as a JSON array of nested area objects and flattens the tree, parent
 * before children, into one list of Area records that getAreas builds on its first call and
 * returns from the cache afterwards.
 */
package com.weldania.ysapp.operatio;

import android.content.Context;

import com.dalterix.areadao.Area;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoAreaOperation {

	private Context ct;
	private List<Area> areas;

	public DoAreaOperation(Context ct) {
		this.ct = ct;
	}

	public List<Area> getAreas() {
		// The list is created before parsing, so a failed or partial parse is kept and never
		// retried.
		if (areas == null) {
			areas = new ArrayList<Area>();
			doArea();
		}
		return areas;
	}

	public void doArea() {
		try {
			InputStream in = ct.getAssets().open("area.txt");
			String content = new String(getBytesFromStream(in));
			JSONArray arr = new JSONArray(content);
			doSave(arr);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void doSave(JSONArray arr) throws Exception {
		int len = arr.length();
		for (int i = 0; i < len; i++) {
			JSONObject obj = arr.getJSONObject(i);
			String areaCode = obj.getString("areaCode");
			String status = obj.getString("status");
			String areaName = obj.getString("areaName");
			String parentCode = obj.getString("parentCode");
			String py = obj.getString("py");
			String levelID = obj.getString("levelID");
			String orderID = obj.getString("orderID");
			Area area = new Area(areaCode, status, areaName, parentCode, py,
					levelID, orderID);
			areas.add(area);
			try {
				// A missing children array throws and is ignored, but an error deeper in a child's
				// subtree is also caught here, which skips that parent's remaining children.
				JSONArray arrChi = obj.getJSONArray("children");
				doSave(arrChi);
			} catch (Exception e) {
				// leaf areas have no "children" array
			}
		}
	}

	/**
	 * Reads the stream in 1024-byte chunks until the end, returns null for a null stream, and
	 * closes any stream it was given.
	 */
	public synchronized static byte[] getBytesFromStream(InputStream in)
			throws Exception {
		if (in == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		try {
			while (true) {
				int len = in.read(buf);
				if (len == -1) {
					break;
				}
				baos.write(buf, 0, len);
			}
			buf = baos.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (baos != null) {
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return buf;
	}
}
