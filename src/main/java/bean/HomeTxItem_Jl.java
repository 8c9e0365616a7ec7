/*
 * Holds one entry of six values, set together by the constructor and each replaceable through a
 * setter. inOut and inOutDesc are stored separately and nothing here keeps them consistent, so
 * updating one does not change the other.
 */
package bean;

public class HomeTxItem_Jl {
	/**
	 * Boxed Integer, so it may be null; unboxing it into an int while it is null throws
	 * NullPointerException, and the same holds for indexId.
	 */
	private Integer inOut;

	private String inOutDesc;
	private String passagewayName;
	private String questTime;
	private Integer indexId;
	private String isLastPage;

	public HomeTxItem_Jl(Integer inOut, String inOutDesc,
			String passagewayName, String questTime, Integer indexId,
			String isLastPage) {
		super();
		this.inOut = inOut;
		this.inOutDesc = inOutDesc;
		this.passagewayName = passagewayName;
		this.questTime = questTime;
		this.indexId = indexId;
		this.isLastPage = isLastPage;
	}

	public Integer getInOut() {
		return inOut;
	}

	public void setInOut(Integer inOut) {
		this.inOut = inOut;
	}

	public String getInOutDesc() {
		return inOutDesc;
	}

	public void setInOutDesc(String inOutDesc) {
		this.inOutDesc = inOutDesc;
	}

	public String getPassagewayName() {
		return passagewayName;
	}

	public void setPassagewayName(String passagewayName) {
		this.passagewayName = passagewayName;
	}

	public String getQuestTime() {
		return questTime;
	}

	public void setQuestTime(String questTime) {
		this.questTime = questTime;
	}

	public Integer getIndexId() {
		return indexId;
	}

	public void setIndexId(Integer indexId) {
		this.indexId = indexId;
	}

	public String getIsLastPage() {
		return isLastPage;
	}

	public void setIsLastPage(String isLastPage) {
		this.isLastPage = isLastPage;
	} 
}
