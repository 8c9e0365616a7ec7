/*
 * Holds one application record as seven String fields: the only constructor takes all seven in a
 * fixed order, and a getter/setter pair exposes each one. Times such as applyTime and handleTime
 * are stored as text with no parsing or format check, and nothing here validates or rejects null.
 */
package bean;

public class ApplyRec {
	private String applyTempPassId;
	private String applyTempPassName;
	private String applyResultName;
	private String applyTime;
	private String applyReason;
	private String handleTime;
	private String passerCardId;
	/**
	 * Argument order must match the parameter list exactly, since all seven are Strings and a
	 * swapped pair still compiles; for example, passing passerCardId in the handleTime position
	 * would silently store each value in the other's field.
	 */
	public ApplyRec(String applyTempPassId, String applyTempPassName,
			String applyResultName, String applyTime, String applyReason,
			String handleTime,String passerCardId) {
		super();
		this.applyTempPassId = applyTempPassId;
		this.applyTempPassName = applyTempPassName;
		this.applyResultName = applyResultName;
		this.applyTime = applyTime;
		this.applyReason = applyReason;
		this.handleTime = handleTime;
		this.passerCardId = passerCardId;
	}
	public String getApplyTempPassId() {
		return applyTempPassId;
	}
	public void setApplyTempPassId(String applyTempPassId) {
		this.applyTempPassId = applyTempPassId;
	}
	public String getApplyTempPassName() {
		return applyTempPassName;
	}
	public void setApplyTempPassName(String applyTempPassName) {
		this.applyTempPassName = applyTempPassName;
	}
	public String getApplyResultName() {
		return applyResultName;
	}
	public void setApplyResultName(String applyResultName) {
		this.applyResultName = applyResultName;
	}
	public String getApplyTime() {
		return applyTime;
	}
	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}
	public String getApplyReason() {
		return applyReason;
	}
	public void setApplyReason(String applyReason) {
		this.applyReason = applyReason;
	}
	public String getHandleTime() {
		return handleTime;
	}
	public void setHandleTime(String handleTime) {
		this.handleTime = handleTime;
	}

	public String getPasserCardId() {
		return passerCardId;
	}

	public void setPasserCardId(String passerCardId) {
		this.passerCardId = passerCardId;
	}
}
