/*
 * Plain record for one administrative area, filled by Gson from JSON or by the seven-argument
 * constructor, with a children list and a parent link. Linking a parent through setArea also
 * rewrites parentCode, so the code and the linked object stay in step.
 */
package com.dalterix.areadao;

import java.util.List;

public class Area {
	private String areaNamePy;// 区域名称——拼音

	public String getAreaNamePy() {
		return areaNamePy;
	}

	public void setAreaNamePy(String areaNamePy) {
		this.areaNamePy = areaNamePy;
	}

	/**
	 * resetChildren sets this back to null; nothing in this class fills it.
	 */
	private List<Area> children;
	private String area__resolvedKey;
	private Area area;
	public Area() {

	}
	public Area(String areaCode) {
		this.areaCode = areaCode;
	}
	public Area(String areaCode,String status,String areaName,String parentCode,String py,String levelID,String orderID) {
		this.areaCode = areaCode;
		this.status = status;
		this.areaName = areaName;
		this.parentCode = parentCode;
		this.py = py;
		this.levelID = levelID;
		this.orderID = orderID;
	}
	private String areaCode;// 区域编码
	private String status;// 是否可用1/0(0 不可用）
	private String areaName;// 区域名称
	private String parentCode;// 上级区域编码
	private String py;// 区域名称——拼音（最后集体大写字母）
	private String levelID;// 等级
	private String orderID;// 显示顺序
	public String getAreaCode() {
		return areaCode;
	}
	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getAreaName() {
		// Removes every hyphen, not only the leading one, and stores the result back in the field:
		// "-East-Side" becomes "EastSide". Names that do not start with a hyphen are returned as
		// they are.
		if (areaName!=null&&areaName.startsWith("-")) {
			areaName=areaName.replace("-", "");
		}

		return areaName;
	}
	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
	public String getParentCode() {
		return parentCode;
	}
	public void setParentCode(String parentCode) {
		this.parentCode = parentCode;
	}
	public String getPy() {
		return py;
	}
	public void setPy(String py) {
		this.py = py;
	}
	public String getLevelID() {
		return levelID;
	}
	public void setLevelID(String levelID) {
		this.levelID = levelID;
	}
	public String getOrderID() {
		return orderID;
	}
	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public void setArea(Area area) {
		synchronized (this) {
			this.area = area;
			// A null parent clears both parentCode and area__resolvedKey.
			this.parentCode = (area == null ? null : area.getAreaCode());
			this.area__resolvedKey = this.parentCode;
		}
	}
	public synchronized void resetChildren() {
		this.children = null;
	}
	@Override
	public String toString() {
		// Reads the field directly, so the hyphens stay unless getAreaName ran first.
		return areaName+":"+areaCode;
	}
}
