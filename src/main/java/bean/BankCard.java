/*
 * Holds a single bank card number, readable through its one getter.
 */
package bean;

public class BankCard {
	private String bankcardno;
	public String getBankcardno() {
		return bankcardno;
	}
}
