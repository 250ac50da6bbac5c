/*
 * Holds a hunter's credit summary: level, tags, order count and comment list. The level text is
 * read in two ways: getLevel builds a display string ending in 星, and getStars parses it as a
 * number. Both fall back to 5.
 */
package entity;

import android.text.TextUtils;

import java.util.List;

public class HunterCreditCenterEntity{
	private String level;	//猎头的信誉值（星级）
	
	private List<String> tags;
	
	private String ordernum;	//做单数
	
	private List<CommentItemEntity> comment;
	/**
	 * 注意所有的字段和接口的字段一一对应
	 */
	

	public String getLevel() {
		
		// isDigitsOnly rejects a decimal point, so "4" gives "4星" but "4.50" gives "5.00星"; null
		// or "" also give "5.00星".
		if(TextUtils.isEmpty(level))
			return "5.00星";
		else if(TextUtils.isDigitsOnly(level))         
			return level + "星";
		else
			return "5.00星";
		
	}

	public int getStars() {
		
		int stars = 5;
		
		try {
			
			// Parsing as a double and then casting truncates, so "4.8" gives 4, and "4.50" gives 4
			// where getLevel shows "5.00星"; null or non-numeric text keeps 5.
			stars = (int) Double.valueOf(this.level).doubleValue();
			
		} catch (Exception e) {
			
		}
		
		return stars;
	}
	
	public String getOrdernum() {
		return ordernum;
	}

	public void setOrdernum(String ordernum) {
		this.ordernum = ordernum;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public List<String> getTags() {
		return tags;
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public List<CommentItemEntity> getComment() {
		return comment;
	}

	public void setComment(List<CommentItemEntity> comment) {
		this.comment = comment;
	}
	
}
