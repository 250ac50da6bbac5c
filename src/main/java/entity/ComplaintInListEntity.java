/*
 * Holds one complaint row as plain strings: status, appeal and announcement IDs, creation time,
 * complaint type and the other party. Each has a getter and setter, with no conversion.
 */
package entity;

/**
 * 投诉列表实体
 *
 */
public class ComplaintInListEntity{
	/**
	 * Kept as raw text; nothing here interprets its values.
	 */
	private String status;
	
	private String appealId;	//申诉ID
	
	private String announceId;			//公告ID
	
	private String createAt;	//创建时间
	
	private String appealType;	//投诉类型
	
	private String publisher;	//对方
	
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	public String getAppealId() {
		return appealId;
	}

	public void setAppealId(String appealId) {
		this.appealId = appealId;
	}

	public String getAnnounceId() {
		return announceId;
	}

	public void setAnnounceId(String announceId) {
		this.announceId = announceId;
	}

	public String getCreateAt() {
		return createAt;
	}

	public void setCreateAt(String createAt) {
		this.createAt = createAt;
	}

	public String getAppealType() {
		return appealType;
	}

	public void setAppealType(String appealType) {
		this.appealType = appealType;
	}

	public String getPublisher() {
		return publisher;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}
}
