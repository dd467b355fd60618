/*
 * Serializable record of one praise on a message, naming the message, the publishing company by id
 * and name, the praising company by name and id, when it happened, and a remark, all as strings.
 * Accessors assign and return fields without checks.
 */
package com.weldania.ysapp.operatio;

import java.io.Serializable;

public class JYPraiseInfo implements  Serializable{
	/**
	 * A fixed version id keeps serialized objects readable across builds while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String Id;//编号
	private String Message_Id;//消息ID
	private String Publisher_Id;//发布公司ID
	private String Publisher;//发布公司名称
	private String Praise_Name;//点赞公司名称
	private String Praise_ID;//点赞公司ID
	/**
	 * Stored as the raw string supplied; nothing here parses or checks it.
	 */
	private String Praise_DateTim;//点赞时间
	private String Remark;//备注
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getMessage_Id() {
		return Message_Id;
	}
	public void setMessage_Id(String message_Id) {
		Message_Id = message_Id;
	}
	public String getPublisher_Id() {
		return Publisher_Id;
	}
	public void setPublisher_Id(String publisher_Id) {
		Publisher_Id = publisher_Id;
	}
	public String getPublisher() {
		return Publisher;
	}
	public void setPublisher(String publisher) {
		Publisher = publisher;
	}
	public String getPraise_Name() {
		return Praise_Name;
	}
	public void setPraise_Name(String praise_Name) {
		Praise_Name = praise_Name;
	}
	public String getPraise_ID() {
		return Praise_ID;
	}
	public void setPraise_ID(String praise_ID) {
		Praise_ID = praise_ID;
	}
	public String getPraise_DateTim() {
		return Praise_DateTim;
	}
	public void setPraise_DateTim(String praise_DateTim) {
		Praise_DateTim = praise_DateTim;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	@Override
	public String toString() {
		return "JYPraiseInfo [Id=" + Id + ", Message_Id=" + Message_Id
				+ ", Publisher_Id=" + Publisher_Id + ", Publisher="
				+ Publisher + ", Praise_Name=" + Praise_Name + ", Praise_ID="
				+ Praise_ID + ", Praise_DateTim=" + Praise_DateTim
				+ ", Remark=" + Remark + "]";
	}
	
	
}
