/*
 * Snapshot of a customer user: numeric id, the isRealName value as a string, real name, telephone
 * and session token, all read through getters.
 */
package bean;

public class UserInfo {
	private int customerUserId;
	private String isRealName;
	private String realName;
	private String telephone;
	private String token;
	public int getCustomerUserId() {
		return customerUserId;
	}
	public String getIsRealName() {
		return isRealName;
	}
	public String getRealName() {
		return realName;
	}
	public String getTelephone() {
		return telephone;
	}
	public String getToken() {
		return token;
	}
}
