/*
 * Read-only holder for a shop's name, address, telephone and license number, each readable through
 * a getter and set by nothing in this class.
 */
package bean;

public class CompanyDetail {
	private String shopName;
	private String shopAddress;
	private String shopTelephone;
	private String shopLicenseNumber;
	public String getShopName() {
		return shopName;
	}
	public String getShopAddress() {
		return shopAddress;
	}
	public String getShopTelephone() {
		return shopTelephone;
	}
	public String getShopLicenseNumber() {
		return shopLicenseNumber;
	}
}
