/*
 * Serializable record of one published message: the publishing company's id and name, the text,
 * creation time, pictures, and the flags and counters for status, deletion, pinning, praises,
 * forwards, comments and complaints. Text fields are strings that stay null until set, while
 * numeric fields are ints that start at 0, so an unset counter reads as zero rather than missing.
 * Accessors copy values in and out with no range or null checks.
 */
package com.weldania.ysapp.operatio;

import java.io.Serializable;

public class JYMessagePublish implements Serializable{

	private static final long serialVersionUID = 1L;
	private String Id;//编号
	private String User_Id;//发布公司ID
	private String User_Name;//发布公司
	private String Publish_Content;//发布内容
	private String CreateDate;//发布时间
	/**
	 * All pictures share one string field, and this class does not split or parse it.
	 */
	private String Pictures;//图片
	private int Status;//状态
	/**
	 * Deleted and Is_Top are plain ints, and this class gives no meaning to particular values.
	 */
	private int Deleted;//是否删除
	private int Is_Top;//是否置顶
	/**
	 * Counters accept any int, negatives included, and nothing here keeps them in step with the
	 * related praise, forward, comment or complaint records.
	 */
	private int Praise_Counts;//点赞数量
	private int Forward_Counts;//转发数量
	private String Original_Id;//转载编号
	private int Comment_Counts;//回复数量
	private int Complaint_Counts;//投诉数量
	private String Remark;//备注
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getUser_Id() {
		return User_Id;
	}
	public void setUser_Id(String user_Id) {
		User_Id = user_Id;
	}
	
	public String getUser_Name() {
		return User_Name;
	}
	public void setUser_Name(String user_Name) {
		User_Name = user_Name;
	}
	public String getPublish_Content() {
		return Publish_Content;
	}
	public void setPublish_Content(String publish_Content) {
		Publish_Content = publish_Content;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getPictures() {
		return Pictures;
	}
	public void setPictures(String pictures) {
		Pictures = pictures;
	}
	public int getStatus() {
		return Status;
	}
	public void setStatus(int status) {
		Status = status;
	}
	public int getDeleted() {
		return Deleted;
	}
	public void setDeleted(int deleted) {
		Deleted = deleted;
	}
	public int getIs_Top() {
		return Is_Top;
	}
	public void setIs_Top(int is_Top) {
		Is_Top = is_Top;
	}
	public int getPraise_Counts() {
		return Praise_Counts;
	}
	public void setPraise_Counts(int praise_Counts) {
		Praise_Counts = praise_Counts;
	}
	public int getForward_Counts() {
		return Forward_Counts;
	}
	public void setForward_Counts(int forward_Counts) {
		Forward_Counts = forward_Counts;
	}
	public String getOriginal_Id() {
		return Original_Id;
	}
	public void setOriginal_Id(String original_Id) {
		Original_Id = original_Id;
	}
	public int getComment_Counts() {
		return Comment_Counts;
	}
	public void setComment_Counts(int comment_Counts) {
		Comment_Counts = comment_Counts;
	}
	public int getComplaint_Counts() {
		return Complaint_Counts;
	}
	public void setComplaint_Counts(int complaint_Counts) {
		Complaint_Counts = complaint_Counts;
	}
	public String getRemark() {
		return Remark;
	}
	public void setRemark(String remark) {
		Remark = remark;
	}
	@Override
	public String toString() {
		return "MessagePublish [Id=" + Id + ", User_Id="
				+ User_Id + ", User_Name=" + User_Name
				+ ", Publish_Content=" + Publish_Content + ", CreateDate="
				+ CreateDate + ", Pictures=" + Pictures + ", Status=" + Status
				+ ", Deleted=" + Deleted + ", Is_Top=" + Is_Top
				+ ", Praise_Counts=" + Praise_Counts + ", Forward_Counts="
				+ Forward_Counts + ", Original_Id=" + Original_Id
				+ ", Comment_Counts=" + Comment_Counts + ", Complaint_Counts="
				+ Complaint_Counts + ", Remark=" + Remark + "]";
	}
	
}
