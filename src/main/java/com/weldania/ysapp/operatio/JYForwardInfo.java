/*
 * Serializable record of one forward of a message: the message and its publisher, who forwarded it
 * and under which id, when, and a remark, all stored as strings. Setters assign without checks, so
 * nulls are kept as given.
 */
package com.weldania.ysapp.operatio;

import java.io.Serializable;

public class JYForwardInfo implements Serializable{
	/**
	 * A fixed version id keeps serialized instances readable while the field set stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String Id;//编号
	private String Message_Id;//消息ID
	private String Publisher;//发布人
	private String Forward_Name;//转发人
	private String Forward_ID;//转发ID
	private String Forward_DateTime;//转发时间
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
	public String getForward_Name() {
		return Forward_Name;
	}
	public void setForward_Name(String forward_Name) {
		Forward_Name = forward_Name;
	}
	public String getForward_ID() {
		return Forward_ID;
	}
	public void setForward_ID(String forward_ID) {
		Forward_ID = forward_ID;
	}
	public String getForward_DateTime() {
		return Forward_DateTime;
	}
	public void setForward_DateTime(String forward_DateTime) {
		Forward_DateTime = forward_DateTime;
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
				+ ", Publisher=" + Publisher + ", Forward_Name=" + Forward_Name
				+ ", Forward_ID=" + Forward_ID + ", Forward_DateTime="
				+ Forward_DateTime + ", Remark=" + Remark + "]";
	} 
	
}
