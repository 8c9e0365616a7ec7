/*
 * Holds a numeric role id, readable only through its getter.
 */
package bean;

public class Role {
	private int roleId;
	public int getRoleId() {
		return roleId;
	}
}
