/*
 * Stand-in for the remote signature-validation web service (OASIS DSS), which can't be had here.
 * A SOAP POST to any path gets a VerifyResponse computed from its VerifyRequest: RequestID echoed,
 * Success when it carries a signature, RequesterError when not, and a ResultMessage telling what it
 * received. It checks no signature. A GET answers a short text.
 * Start: java net.qualevo.ValidationServiceStandIn PORT
 */
package net.qualevo;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import schema.core._0._1.dss.tc.names.oasis.ResultDocument.Result;
import schema.core._0._1.dss.tc.names.oasis.VerifyResponseDocument;

public class ValidationServiceStandIn {

	private static final String DSS = "urn:oasis:names:tc:dss:1.0:core:schema";

	public static void main(String[] args) throws Exception {
		start(Integer.parseInt(args[0]));
		System.out.println("Validation service stand-in on http://localhost:" + args[0] + "/");
	}

	public static HttpServer start(int port) throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", ValidationServiceStandIn::handle);
		server.start();
		return server;
	}

	private static void handle(HttpExchange exchange) throws java.io.IOException {
		String contentType = "text/plain; charset=UTF-8";
		String body = "DSS validation service stand-in";
		try (InputStream in = exchange.getRequestBody()) {
			if ("POST".equals(exchange.getRequestMethod())) {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				Element envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
				contentType = "text/xml; charset=UTF-8";
				body = "<soapenv:Envelope xmlns:soapenv=\"" + envelope.getNamespaceURI() + "\"><soapenv:Body>"
						+ verify(envelope).xmlText() + "</soapenv:Body></soapenv:Envelope>";
			}
		} catch (Exception e) {
			// No és un sobre SOAP amb un VerifyRequest
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
			return;
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/* Resposta calculada a partir del VerifyRequest del sobre */
	private static VerifyResponseDocument verify(Element envelope) {
		Element request = (Element) envelope.getElementsByTagNameNS(DSS, "VerifyRequest").item(0);
		NodeList signatures = request.getElementsByTagNameNS(DSS, "Base64Signature");
		int signatureBytes = signatures.getLength() == 0 ? 0
				: Base64.getMimeDecoder().decode(signatures.item(0).getTextContent().trim()).length;

		VerifyResponseDocument response = VerifyResponseDocument.Factory.newInstance();
		VerifyResponseDocument.VerifyResponse verifyResponse = response.addNewVerifyResponse();
		if (request.hasAttribute("RequestID")) {
			verifyResponse.setRequestID(request.getAttribute("RequestID"));
		}
		Result result = verifyResponse.addNewResult();
		boolean signed = request.getElementsByTagNameNS(DSS, "SignatureObject").getLength() > 0;
		result.setResultMajor("urn:oasis:names:tc:dss:1.0:resultmajor:" + (signed ? "Success" : "RequesterError"));
		result.setResultMessage("signature: " + signatureBytes + " bytes, documents: "
				+ request.getElementsByTagNameNS(DSS, "Document").getLength() + ", hashes: "
				+ request.getElementsByTagNameNS(DSS, "DocumentHash").getLength());
		return response;
	}
}
