/*
 * Models one announcement decoded from JSON by Gson, where @SerializedName maps server keys such
 * as level, nickname, announceId and workTime onto differently named fields. Most getters return
 * raw values. Some turn string flags into booleans by comparing them with "1" or "0". Others build
 * display text: getStars falls back to 5, getAttr picks a label from type, getWorkPeriod adds a
 * unit chosen by workMethod, and getStartTime trims the stored time through Utils.cutOffHHmmss.
 * isSelected starts false and changes only through its setters.
 */
package entity;

import base.BaseEntity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import utils.Utils;

/**
 * 订单公告实体
 * 
 *
 */

public class AnnouncementInOrderEntity extends BaseEntity {
	
	/**
	 * Kept as the raw string from level; only getStars parses it, so the setter accepts any text.
	 */
	@SerializedName("level")
	private String stars;							//猎头的星级
	
	@SerializedName("nickname")	
	private String posterName;						//发布者/猎头的名字
	
	@SerializedName("avatar")
	private String avatar;							//发布者/猎头的头像
	
	@SerializedName("createTime")
	private String creationTime;					//创建时间
	
	@SerializedName("description")
	private String description;						//描述
	
	private String firstHand;						//是否为报名公告
	
	private String signIn;							//是否可以报名
	
	@SerializedName("mobile")	
	private String mobile;
	
	@SerializedName("qq")	
	private String qq;
	
	@SerializedName("wechat")	
	private String wechat;
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getWechat() {
		return wechat;
	}
	public void setWechat(String wechat) {
		this.wechat = wechat;
	}
	public List<String> getImgs() {
		return imgs;
	}
	public void setImgs(List<String> imgs) {
		this.imgs = imgs;
	}
	@SerializedName("type")
	private String type;
	
	/**
	 * Filled from status and only readable; no setter writes it.
	 */
	@SerializedName("status")
	private int state;								//公告的状态
	public int getState() {
		return state;
	}
	
	// 图片列表
	private List<String> imgs;
	private String assurance;						//预赔
	private String needInterview;					//是否需要面试

	@SerializedName("title")	
	private String title;							//标题
	
	@SerializedName("announceId")	
	private String id;								//ID
	
	@SerializedName("cityName")
	private String announceLocation;				//公告地点
	
	@SerializedName("workTime")
	private String workload;						//工作量
	
	@SerializedName("address")
	private String workLocation;					//工作地点
	
	@SerializedName("workMethod")
	private int workMethod;							//1:按天; 2:按小时; 3:按件

	@SerializedName("startTime")
	private String startTime;						//开始时间
	
	@SerializedName("isStartSigning")
	private String isSigning;						// 是否已开始报名

	
	@SerializedName("job")
	private ArrayList<JobInListEntity> jobs;		//职位列表
	
	@SerializedName("isRecommend")
	private String isRecommended;					// 是否推荐
	
	/**
	 * Defaults to false; setSelected and setIsSelected both write it.
	 */
	private boolean isSelected = false;				//用户操作的选择
	
	
	/**
	 * True only when the raw value equals "1"; null, "0" or any other text gives false.
	 */
	public boolean isSigning() {
		return "1".equals(isSigning);
	}
	
	public boolean isRecommended() {
		return "1".equals(isRecommended);
	}
	
	public int getWorkMethod() {
		return workMethod;
	}
	public void setWorkMethod(int workMethod) {
		this.workMethod = workMethod;
	}
	
	public String getNeedInterview(){
		return needInterview;
	}

	/**
	 * The label depends on type alone: "1" appends three parts into "①手单、预赔担保", while any other
	 * value, null included, gives "转发单".
	 */
	public String getAttr(){
		

		StringBuilder sb = new StringBuilder();
		
		
		if("1".equals(type)){
			
			sb.append("①手单");
			sb.append("、");
			sb.append("预赔担保");
			
		}else{
			
			sb.append("转发单");
		}
		
		
	
		return sb.toString();
	}

	

	/**
	 * Delegates to isFirstHand, so it reads firstHand rather than the assurance field and is true
	 * only when firstHand is "0".
	 */
	public boolean isAssurance() {
		return isFirstHand();
	}

	/**
	 * True only for "0"; "1", null or other text returns false, the opposite polarity to
	 * isRecommended.
	 */
	public boolean needInterview() {
		return "0".equals(needInterview);
	}

	public void setNeedInterview(String needInterview) {
		this.needInterview = needInterview;
	}

	public String getFirstHand() {
		return firstHand;
	}

	public String getPosterName() {
		return posterName;
	}

	public void setPosterName(String posterName) {
		this.posterName = posterName;
	}

	/**
	 * Integer.valueOf throws on null or non-integer text and the catch keeps the default, so "3"
	 * gives 3 while null, "" or "4.5" give 5.
	 */
	public int getStars() {
		
		int stars = 5;
		
		try {
			
			stars = Integer.valueOf(this.stars);
			
		} catch (Exception e) {
			
		}
		
		return stars;
	}


	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCreationTime() {
		return creationTime;
	}

	public void setCreationTime(String creationTime) {
		this.creationTime = creationTime;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public void setStars(String stars) {
		this.stars = stars;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public boolean isFirstHand(){
		return "0".equals(firstHand);
	}

	public void setFirstHand(String firstHand) {
		this.firstHand = firstHand;
	}

	public String getAssurance() {
		return assurance;
	}

	public void setAssurance(String assurance) {
		this.assurance = assurance;
	}

	public String getSignIn() {
		return signIn;
	}

	public void setSignIn(String signIn) {
		this.signIn = signIn;
	}

	public String getAnnounceLocation() {
		return announceLocation;
	}

	public void setAnnounceLocation(String announceLocation) {
		this.announceLocation = announceLocation;
	}

	public ArrayList<JobInListEntity> getJobs() {
		return jobs;
	}

	public void setJobs(ArrayList<JobInListEntity> jobs) {
		this.jobs = jobs;
	}

	
	/**
	 * Returns the value after Utils.cutOffHHmmss, so callers never get the raw startTime stored by
	 * the setter.
	 */
	public String getStartTime() {
		
		return Utils.cutOffHHmmss(startTime);
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * Raw value; getWorkPeriod builds the display form.
	 */
	public String getWorkload() {
		
		return workload;
	}
	
	/**
	 * Needs a non-null workload because it calls equals on it. "0" gives "-". Otherwise workMethod
	 * picks the unit: 1 gives 天, 2 gives 小时, 3 gives 件, and any other number falls back to 小时. For
	 * example, "8" with method 3 gives "8件", and with method 0 gives "8小时".
	 */
	public String getWorkPeriod(){
		
		return workload.equals("0") ? "-" :
			"1".equals(String.valueOf(workMethod)) ? 
					(workload + "天") :
			"2".equals(String.valueOf(workMethod)) ?
					(workload + "小时") :
			"3".equals(String.valueOf(workMethod)) ?
					(workload + "件") :
			(workload + "小时");
	}

	public void setWorkload(String workload) {
		this.workload = workload;
	}

	public String getWorkLocation() {
		return workLocation;
	}

	public void setWorkLocation(String workLocation) {
		this.workLocation = workLocation;
	}


}
