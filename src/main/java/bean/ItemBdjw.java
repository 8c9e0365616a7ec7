/*
 * A building's id and name, listed by ApplyToPropertyActivity for the user to pick.
 */
package bean;

public class ItemBdjw {
	private String buildingId;
	private String buildingName;
	public String getBuildingId() {
		return buildingId;
	}
	public String getBuildingName() {
		return buildingName;
	}
}
