/*
 * Serializable record of one complaint filed against a message, holding the message and publisher,
 * the complainant's name, a complaint id, when it was filed, the complaint text and a remark, all
 * as strings. Accessors store and return fields unchanged with no checks.
 */
package com.weldania.ysapp.operatio;

import java.io.Serializable;

public class JYComplaintInfo implements  Serializable{
	/**
	 * A fixed version id keeps serialized copies compatible across builds while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String Id;//编号
	private String Message_Id;//消息ID
	private String Publisher;//发布人
	private String Complaint_Name;//投诉人
	private String Complaint_ID;//投诉ID
	/**
	 * Kept as the string supplied; nothing here parses the time.
	 */
	private String Complaint_DateTime;//投诉时间
	private String Complaint_Opinion;//投诉意见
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
	public String getPublisher() {
		return Publisher;
	}
	public void setPublisher(String publisher) {
		Publisher = publisher;
	}
	public String getComplaint_Name() {
		return Complaint_Name;
	}
	public void setComplaint_Name(String complaint_Name) {
		Complaint_Name = complaint_Name;
	}
	public String getComplaint_ID() {
		return Complaint_ID;
	}
	public void setComplaint_ID(String complaint_ID) {
		Complaint_ID = complaint_ID;
	}
	public String getComplaint_DateTime() {
		return Complaint_DateTime;
	}
	public void setComplaint_DateTime(String complaint_DateTime) {
		Complaint_DateTime = complaint_DateTime;
	}
	public String getComplaint_Opinion() {
		return Complaint_Opinion;
	}
	public void setComplaint_Opinion(String complaint_Opinion) {
		Complaint_Opinion = complaint_Opinion;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	@Override
	public String toString() {
		return "JYForwardInfo [Id=" + Id + ", Message_Id=" + Message_Id
				+ ", Publisher=" + Publisher + ", Complaint_Name="
				+ Complaint_Name + ", Complaint_ID=" + Complaint_ID
				+ ", Complaint_DateTime=" + Complaint_DateTime
				+ ", Complaint_Opinion=" + Complaint_Opinion + ", Remark="
				+ Remark + "]";
	}
	
	
}
