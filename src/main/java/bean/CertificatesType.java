/*
 * Pairs a numeric certificate type id with a type name.
 */
package bean;

public class CertificatesType {
	private int certificatesTypeId;
	private String certificatesTypeName;
}
