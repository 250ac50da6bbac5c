/*
 * Models an announcement inside a hunter's detail, decoded by Gson with @SerializedName mapping
 * keys such as level, nickname, announceId and cityName onto renamed fields. It extends no base
 * class. String flags become booleans by comparison with "1" or "0", getStars falls back to 5, and
 * getAttr chooses a label from type. startTime and workload are returned exactly as stored, and
 * isSelected starts false and changes only through its setters.
 */
package entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 猎头详细中的公告实体
 */
public class HunterDetailAnnounceEntity {
	

	/**
	 * Raw text from level; only getStars parses it.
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
	
	/**
	 * Gson's default naming reads it from the key firstHand; "0" is the only value that makes
	 * isFirstHand and isAssurance true.
	 */
	private String firstHand;						//是否为报名公告
	
	@SerializedName("isRecommend")
	private String isRecommended;					// 是否推荐
	
	private String signIn;
	
	@SerializedName("mobile")	
	private String mobile;
	
	@SerializedName("qq")	
	private String qq;
	
	@SerializedName("wechat")	
	private String wechat;
	
	/**
	 * True only when the value is exactly "1"; null or other text gives false.
	 */
	public boolean isRecommended() {
		return "1".equals(isRecommended);
	}
	
	public int getWorkMethod() {
		return workMethod;
	}
	public void setWorkMethod(int workMethod) {
		this.workMethod = workMethod;
	}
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
	 * Filled from status; nothing here reads it.
	 */
	@SerializedName("status")
	private int state;								//公告的状态
	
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
	
	@SerializedName("job")
	private ArrayList<JobInListEntity> jobs;		//职位列表
	
	
	/**
	 * Defaults to false; setSelected and setIsSelected both write it.
	 */
	private boolean isSelected = false;				//用户操作的选择
	
	

	public String getNeedInterview(){
		return needInterview;
	}

	/**
	 * type "1" gives "①手单、预赔担保" from three appends; any other value, null included, gives "转发单".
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
	 * Reads firstHand through isFirstHand, not the assurance field.
	 */
	public boolean isAssurance() {
		return isFirstHand();
	}

	/**
	 * True only for "0"; null and "1" give false.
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
	 * A null, empty or decimal level makes Integer.valueOf throw and the catch keeps 5, so "4"
	 * gives 4 and "4.5" gives 5.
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

	
	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	/**
	 * Raw value, possibly "0" or null; no placeholder or unit is added here.
	 */
	public String getWorkload() {
		return workload;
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
