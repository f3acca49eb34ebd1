/*
 * Declares the client operations for validating signatures: a ping, plus validation of XML, of a
 * PDF given by path or by bytes, of a PKCS7 signature against a hash or a detached document, and
 * of prepared VerifyRequest documents.
 */
package net.qualevo.www.ValidateWS_wsdl;

import org.tempuri.IValidateWS_xsd.ValidationResponse;

import schema.core._0._1.dss.tc.names.oasis.VerifyRequestDocument;
import schema.core._0._1.dss.tc.names.oasis.VerifyResponseDocument;

/*
  Operacions del servei de validació de signatures de PSIS
*/
public interface ValidateWSPortTypePSIS {

	public String ping() throws Exception;

	public java.lang.String validate(java.lang.String xmlData) throws Exception;

	public String validatePDF(String fileName) throws Exception;

	public String validatePDF(byte[] file) throws Exception;

	/**
	 * This is the only operation that declares no checked exception and returns a
	 * ValidationResponse bean instead of text.
	 */
	public ValidationResponse validateDetStr(java.lang.String base64Document, java.lang.String base64PKCS7);

	public java.lang.String validateSignatureHash(byte[] base64PKCS7, byte[] base64hashDegut) throws Exception;

	public java.lang.String validateDetStrPSIS(java.lang.String base64Document, java.lang.String base64PKCS7) throws Exception;

	public VerifyResponseDocument validateRequestDocument(VerifyRequestDocument requestdocument) throws Exception;

	public VerifyResponseDocument validateRequestDocumentPDF(VerifyRequestDocument requestdocument) throws Exception;
}
