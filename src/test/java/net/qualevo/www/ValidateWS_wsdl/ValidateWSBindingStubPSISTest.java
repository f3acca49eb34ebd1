/*
 * Runs each ValidateWSBindingStubPSIS operation against a local HTTP service started by
 * ValidationServiceStandIn, whose reply echoes the RequestID and reports how many signature bytes,
 * documents and hashes it received. Each stub gets two addresses, one live and one where nothing
 * in this class listens, and swapping them shows which address an operation sends to. Failed calls
 * must surface as a BusinessException whose message is business_error.psis.
 */
package net.qualevo.www.ValidateWS_wsdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;

import net.gencat.ctti.canigo.services.exceptions.BusinessException;
import net.gencat.ctti.canigo.services.logging.LoggingService;
import net.qualevo.ValidationServiceStandIn;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;

import com.sun.net.httpserver.HttpServer;

import schema.core._0._1.dss.tc.names.oasis.VerifyRequestDocument;
import schema.core._0._1.dss.tc.names.oasis.VerifyResponseDocument;

/*
  Cada feina de ValidateWSBindingStubPSIS contra el stand-in del servei de validació
*/
public class ValidateWSBindingStubPSISTest {

	private static final String SUCCESS = "urn:oasis:names:tc:dss:1.0:resultmajor:Success";
	/**
	 * Its 12 Base64 characters carry 9 bytes, which is the signature size the service reports
	 * back.
	 */
	private static final String REQUEST = "<dss:VerifyRequest xmlns:dss=\"urn:oasis:names:tc:dss:1.0:core:schema\" RequestID=\"r-1\">"
			+ "<dss:SignatureObject><dss:Base64Signature>c2lnbmF0dXJh</dss:Base64Signature></dss:SignatureObject></dss:VerifyRequest>";

	private static HttpServer server;
	private static int port;
	private static String service;
	private static String unreachable;

	@BeforeClass
	public static void startService() throws Exception {
		server = ValidationServiceStandIn.start(0);
		port = server.getAddress().getPort();
		service = "http://localhost:" + port + "/ValidateWS";
		// Binding to port 0 and closing the socket at once yields a free port with no listener, so
		// calls sent there fail.
		try (ServerSocket socket = new ServerSocket(0)) {
			unreachable = "http://localhost:" + socket.getLocalPort() + "/ValidateWS";
		}
	}

	@AfterClass
	public static void stopService() {
		server.stop(0);
	}

	/**
	 * The fourth and fifth constructor arguments are the XML and PDF addresses; every other
	 * argument is null here.
	 */
	private static ValidateWSBindingStubPSIS stub(String xmlAddress, String pdfAddress) throws Exception {
		return new ValidateWSBindingStubPSIS(null, null, new LoggingService(), xmlAddress, pdfAddress, null, null, null, null, null);
	}

	private static void assertBusinessError(ThrowingRunnable call) {
		assertEquals("business_error.psis", assertThrows(BusinessException.class, call).getMessage());
	}

	private static VerifyResponseDocument.VerifyResponse response(String xml) throws Exception {
		return VerifyResponseDocument.Factory.parse(xml).getVerifyResponse();
	}

	@Test
	public void pingMeasuresTheXmlAddress() throws Exception {
		// parseInt throws, failing the test, unless ping answers with a whole number; the second
		// call shows that ping uses only the XML address.
		Integer.parseInt(stub(service, unreachable).ping());
		assertBusinessError(() -> stub(unreachable, service).ping());
	}

	@Test
	public void validateSendsTheParsedRequest() throws Exception {
		VerifyResponseDocument.VerifyResponse response = response(stub(service, unreachable).validate(REQUEST));
		assertEquals("r-1", response.getRequestID());
		assertEquals(SUCCESS, response.getResult().getResultMajor());
		assertEquals("signature: 9 bytes, documents: 0, hashes: 0", response.getResult().getResultMessage());
		// Truncated XML must also end as a business error, not as a raw parse exception.
		assertBusinessError(() -> stub(service, unreachable).validate("<dss:VerifyRequest"));
	}

	@Test
	public void validatePDFSendsThePdfToThePdfAddress() throws Exception {
		byte[] pdf = "%PDF-1.4 signed\n%%EOF\n".getBytes();
		File file = File.createTempFile("signed", ".pdf");
		file.deleteOnExit();
		Files.write(file.toPath(), pdf);
		ValidateWSBindingStubPSIS stub = stub(unreachable, service);
		// The service counts the whole PDF as the signature, giving 22 bytes here, whether the PDF
		// is read from the path or passed as bytes.
		String expected = "signature: " + pdf.length + " bytes, documents: 0, hashes: 0";
		assertEquals(expected, response(stub.validatePDF(file.getPath())).getResult().getResultMessage());
		assertEquals(expected, response(stub.validatePDF(pdf)).getResult().getResultMessage());
		// A path that does not exist also yields a business error.
		assertBusinessError(() -> stub.validatePDF(file.getPath() + ".missing"));
	}

	@Test
	public void validateSignatureHashSendsOneHash() throws Exception {
		// Both arguments are Base64 text given as bytes, so the request carries one hash and the
		// 9-byte signature.
		String message = response(stub(service, unreachable).validateSignatureHash("c2lnbmF0dXJh".getBytes(), "MDEyMzQ1Njc4OTAxMjM0NTY3ODk=".getBytes())).getResult().getResultMessage();
		assertEquals("signature: 9 bytes, documents: 0, hashes: 1", message);
	}

	@Test
	public void validateDetStrPSISSendsOneDocument() throws Exception {
		String message = response(stub(service, unreachable).validateDetStrPSIS("ZG9jdW1lbnQ=", "c2lnbmF0dXJh")).getResult().getResultMessage();
		assertEquals("signature: 9 bytes, documents: 1, hashes: 0", message);
	}

	@Test
	public void validateRequestDocumentReturnsTheResponseDocument() throws Exception {
		VerifyRequestDocument request = VerifyRequestDocument.Factory.parse(REQUEST);
		VerifyResponseDocument response = stub(service, unreachable).validateRequestDocument(request);
		assertEquals("r-1", response.getVerifyResponse().getRequestID());
		assertEquals(SUCCESS, stub(unreachable, service).validateRequestDocumentPDF(request).getVerifyResponse().getResult().getResultMajor());
		// With the PDF address unreachable, the PDF variant fails, which shows it does not fall
		// back to the XML address.
		assertBusinessError(() -> stub(service, unreachable).validateRequestDocumentPDF(request));
	}

	@Test
	public void injectedProxyIsApplied() throws Exception {
		// The XML address has a .invalid host, which never resolves, yet the call succeeds. The
		// request must therefore travel through the localhost host and port given as the sixth and
		// seventh arguments.
		ValidateWSBindingStubPSIS stub = new ValidateWSBindingStubPSIS(null, null, new LoggingService(),
				"http://dss.invalid/ValidateWS", unreachable, "localhost", port, null, null, Boolean.FALSE);
		assertTrue(stub.validate(REQUEST).contains(SUCCESS));
	}
}
