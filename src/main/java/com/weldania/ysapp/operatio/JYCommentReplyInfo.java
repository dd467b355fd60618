/*
 * Serializable record of one comment or reply on a message, keeping the ids and display names of
 * the publisher, commenter and reply target along with content, type, status and remark, all as
 * strings. The accessors only store and return each field without checks, so null and empty values
 * pass through as given.
 */
package com.weldania.ysapp.operatio;

import java.io.Serializable;

public class JYCommentReplyInfo implements Serializable{
	/**
	 * A fixed version id keeps serialized copies readable across builds while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String Id;//编号
	private String Message_Id;//消息ID
	private String Publisher;//发布人
	private String Comment_Name;//评论人名称
	private String Commenter_ID;//发表评论的用户
	/**
	 * Held as the raw string given; nothing here parses or validates the date.
	 */
	private String Create_DateTim;//创建日期
	private String Comment_ID;//评论ID
	private String Reply_Name;//回复人名称
	private String Reply_ID;//回复人ID
	private String Content;//内容
	/**
	 * Type and Status are free strings, and this class defines no allowed values for them.
	 */
	private String Type;//类型
	private String Status;//状态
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
	public String getComment_Name() {
		return Comment_Name;
	}
	public void setComment_Name(String comment_Name) {
		Comment_Name = comment_Name;
	}
	public String getCommenter_ID() {
		return Commenter_ID;
	}
	public void setCommenter_ID(String commenter_ID) {
		Commenter_ID = commenter_ID;
	}
	public String getCreate_DateTim() {
		return Create_DateTim;
	}
	public void setCreate_DateTim(String create_DateTim) {
		Create_DateTim = create_DateTim;
	}
	public String getComment_ID() {
		return Comment_ID;
	}
	public void setComment_ID(String comment_ID) {
		Comment_ID = comment_ID;
	}
	public String getReply_Name() {
		return Reply_Name;
	}
	public void setReply_Name(String reply_Name) {
		Reply_Name = reply_Name;
	}
	public String getReply_ID() {
		return Reply_ID;
	}
	public void setReply_ID(String reply_ID) {
		Reply_ID = reply_ID;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getType() {
		return Type;
	}
	public void setType(String type) {
		Type = type;
	}
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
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
				+ ", Publisher=" + Publisher + ", Comment_Name=" + Comment_Name
				+ ", Commenter_ID=" + Commenter_ID + ", Create_DateTim="
				+ Create_DateTim + ", Comment_ID=" + Comment_ID
				+ ", Reply_Name=" + Reply_Name + ", Reply_ID=" + Reply_ID
				+ ", Content=" + Content + ", Type=" + Type + ", Status="
				+ Status + ", Remark=" + Remark + "]";
	}
	
}
