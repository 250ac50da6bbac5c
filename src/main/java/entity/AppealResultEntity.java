/*
 * Holds one appeal ID string behind a getter and setter, with no other logic.
 */
package entity;

public class AppealResultEntity{
	private String appealId;	//申诉ID
	
	public String getAppealId() {
		return appealId;
	}

	public void setAppealId(String appealId) {
		this.appealId = appealId;
	}
}
