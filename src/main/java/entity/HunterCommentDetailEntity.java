/*
 * Models one comment decoded by Gson, mapping keys such as commentId, modelId and agentId onto
 * renamed fields. getTags never returns null, and getLevel turns the stored level text into an
 * int, with 5 as the fallback.
 */
package entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HunterCommentDetailEntity {
	@SerializedName("commentId")
	private String id;
	
	@SerializedName("announceId")
	private String announceId;
	
	@SerializedName("modelId")
	private String commenterUserId;
	
	@SerializedName("agentId")
	private String commenterHunterId;
	
	@SerializedName("content")
	private String content;
	
	@SerializedName("level")
	private String level;
	
	/**
	 * Left null by Gson when the key is absent; getTags covers that case.
	 */
	@SerializedName("tags")
	private List<String> tags;
	
	@SerializedName("createTime")
	private String create_datetime;
	
	/**
	 * On the first call with null tags it stores a new empty ArrayList, so later calls return that
	 * same list and items callers add stay in the entity.
	 */
	public List<String> getTags() {
		if(tags == null)
			tags = new ArrayList<>();
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCommenterUserId() {
		return commenterUserId;
	}

	public void setCommenterUserId(String commenterUserId) {
		this.commenterUserId = commenterUserId;
	}

	public String getCommenterHunterId() {
		return commenterHunterId;
	}

	public void setCommenterHunterId(String commenterHunterId) {
		this.commenterHunterId = commenterHunterId;
	}

	public String getAnnounceId() {
		return announceId;
	}

	public void setAnnounceId(String announceId) {
		this.announceId = announceId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Integer.valueOf throws on null or non-integer text and the empty catch leaves 5, so "2"
	 * gives 2 and "3.5" gives 5.
	 */
	public int getLevel() {
		 int stars = 5;
		  
		 try {
			 stars = Integer.valueOf(this.level);
		 } catch (Exception e) {
			  
		 }
		  
		 return stars;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public String getCreate_datetime() {
		return create_datetime;
	}

	public void setCreate_datetime(String create_datetime) {
		this.create_datetime = create_datetime;
	}

}
