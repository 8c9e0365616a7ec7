/*
 * Serializable shop id and name pair, which F2 puts into an Intent extra as a list.
 */
package bean;

import java.io.Serializable;

public class CompanyInfo implements Serializable {
	private String shopId;
	private String shopName;
	public String getShopId() {
		return shopId;
	}
	public String getShopName() {
		return shopName;
	}
}
