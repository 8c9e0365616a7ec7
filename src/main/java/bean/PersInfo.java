/*
 * Holds seven String values for one person, filled only through setters because the class declares
 * no constructor and so gets Java's default no-argument one. Every field starts null until its
 * setter is called.
 */
package bean;

public class PersInfo {
	private String realname;
	/**
	 * These field names are all lower case while the two commented fields below use camel case,
	 * and the accessors follow the same split, for example getCertificatesno versus
	 * getCertificatesTypeName.
	 */
	private String certificatesno;
	private String banksavetelephone;
	private String bankcardno;
	private String bankpicture;

	//证件类型
	private String certificatesTypeName;
	//客户用户id
	private String customerUserId;

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getCertificatesno() {
		return certificatesno;
	}

	public void setCertificatesno(String certificatesno) {
		this.certificatesno = certificatesno;
	}

	public String getBanksavetelephone() {
		return banksavetelephone;
	}

	public void setBanksavetelephone(String banksavetelephone) {
		this.banksavetelephone = banksavetelephone;
	}

	public String getBankcardno() {
		return bankcardno;
	}

	public void setBankcardno(String bankcardno) {
		this.bankcardno = bankcardno;
	}

	public String getBankpicture() {
		return bankpicture;
	}

	public void setBankpicture(String bankpicture) {
		this.bankpicture = bankpicture;
	}

	public String getCertificatesTypeName() {
		return certificatesTypeName;
	}

	public void setCertificatesTypeName(String certificatesTypeName) {
		this.certificatesTypeName = certificatesTypeName;
	}

	public String getCustomerUserId() {
		return customerUserId;
	}

	public void setCustomerUserId(String customerUserId) {
		this.customerUserId = customerUserId;
	}
}
