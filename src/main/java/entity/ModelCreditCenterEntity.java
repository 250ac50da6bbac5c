/*
 * Holds a model's credit summary from JSON and formats the level for display.
 */
package entity;

import android.text.TextUtils;

import java.util.List;

/**
 * 模特信用中心；字段名与接口字段一一对应
 */
public class ModelCreditCenterEntity {
	private String level;	//模特的信誉值（星级）
	private List<String> tags;
	private String ordernum;	//接单数
	private List<CommentItemEntity> comment;

	public String getLevel() {
		// A level that is empty, null or not all digits shows as the default "5.00星"; a level of
		// "4" shows "4星".
		if(TextUtils.isEmpty(level) || !TextUtils.isDigitsOnly(level))
			return "5.00星";
		return level + "星";
	}

	public int getStars() {
		int stars = 5;
		try {
			// Parses the level as a double and truncates it: "4.8" gives 4, while null or text
			// gives 5.
			stars = (int) Double.valueOf(this.level).doubleValue();
		} catch (Exception e) {
		}
		return stars;
	}

	public String getOrdernum() {
		return ordernum;
	}

	public List<String> getTags() {
		return tags;
	}

	public List<CommentItemEntity> getComment() {
		return comment;
	}
}
