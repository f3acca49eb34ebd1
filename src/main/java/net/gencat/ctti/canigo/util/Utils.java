package net.gencat.ctti.canigo.util;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.xmlbeans.XmlBase64Binary;

import schema.core._0._1.dss.tc.names.oasis.DocumentHashDocument.DocumentHash;
import schema.core._0._1.dss.tc.names.oasis.VerifyRequestDocument;
import schema.core._0._1.dss.tc.names.oasis.VerifyRequestDocument.VerifyRequest;

/*
  Construcció dels VerifyRequest (OASIS DSS) que envia ValidateWSBindingStubPSIS.
  Els paràmetres base64... ja són text Base64 i es posen tal qual a l'element.
*/
public class Utils {

	/**
	 * Every hash request is labelled with this digest method, and the length of the given digest
	 * is not checked against it.
	 */
	private static final String SHA1 = "http://www.w3.org/2000/09/xmldsig#sha1";

	/* PDF signat llegit del sistema de fitxers */
	public static VerifyRequestDocument getValidateRequestDocument(String fileName) throws IOException {
		return getValidateRequestDocument(Files.readAllBytes(Paths.get(fileName)));
	}

	/* PDF signat: va sencer a SignatureObject/Base64Signature */
	public static VerifyRequestDocument getValidateRequestDocument(byte[] file) {
		VerifyRequestDocument document = VerifyRequestDocument.Factory.newInstance();
		// This setter takes raw bytes and XmlBeans writes them out as Base64, so the PDF goes in
		// unencoded.
		document.addNewVerifyRequest().addNewSignatureObject().setBase64Signature(file);
		return document;
	}

	/* Signatura PKCS7 i el hash (SHA-1) del document signat */
	public static VerifyRequestDocument getValidateHashRequestDocument(byte[] base64PKCS7, byte[] base64hashDegut) {
		VerifyRequestDocument document = VerifyRequestDocument.Factory.newInstance();
		VerifyRequest request = document.addNewVerifyRequest();
		DocumentHash hash = request.addNewInputDocuments().addNewDocumentHash();
		hash.addNewDigestMethod().setAlgorithm(SHA1);
		// Here the input is already Base64 text, so it is set by its lexical form instead of being
		// encoded again. new String uses the platform default charset.
		hash.xsetDigestValue(base64(new String(base64hashDegut)));
		request.addNewSignatureObject().xsetBase64Signature(base64(new String(base64PKCS7)));
		return document;
	}

	/* Document i la seva signatura PKCS7 separada */
	public static VerifyRequestDocument getValidateDetStrRequestDocument(String base64Document, String base64PKCS7) {
		VerifyRequestDocument document = VerifyRequestDocument.Factory.newInstance();
		VerifyRequest request = document.addNewVerifyRequest();
		request.addNewInputDocuments().addNewDocument().xsetBase64Data(base64(base64Document));
		request.addNewSignatureObject().xsetBase64Signature(base64(base64PKCS7));
		return document;
	}

	/* Valor base64Binary amb el text Base64 tal com ve */
	private static XmlBase64Binary base64(String text) {
		// The text is parsed as a base64Binary lexical value, so "c2lnbmF0dXJh" (12 characters)
		// stands for 9 bytes, not 12.
		return (XmlBase64Binary) XmlBase64Binary.type.newValue(text);
	}
}
