/*
 * Pairs two ID strings, groupId and imgroupId, each with a getter and setter and no logic.
 */
package entity;

public class GroupIdEntity {
	private String groupId;
	private String imgroupId;
	
	public String getImgroupId() {
		return imgroupId;
	}

	public void setImgroupId(String imgroupId) {
		this.imgroupId = imgroupId;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
	
	
	
}
