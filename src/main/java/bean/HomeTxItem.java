/*
 * Plain holder for three String values, passerCardId, buildingName and passerTypeName, set
 * together by the constructor and changeable one by one through setters, with no validation or
 * null checks.
 */
package bean;

public class HomeTxItem {
	private String passerCardId;
	private String buildingName;
	private String passerTypeName;
	public HomeTxItem(String passerCardId, String buildingName,
			String passerTypeName) {
		super();
		this.passerCardId = passerCardId;
		this.buildingName = buildingName;
		this.passerTypeName = passerTypeName;
	}
	public String getPasserCardId() {
		return passerCardId;
	}
	public void setPasserCardId(String passerCardId) {
		this.passerCardId = passerCardId;
	}
	public String getBuildingName() {
		return buildingName;
	}
	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}
	public String getPasserTypeName() {
		return passerTypeName;
	}
	public void setPasserTypeName(String passerTypeName) {
		this.passerTypeName = passerTypeName;
	}
}
