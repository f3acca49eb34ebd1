/*
 * Command-line driver that runs one validation job per invocation: it builds a
 * ValidateWSBindingStubPSIS, gives it a LoggingService, picks the stub method from the first
 * argument and prints what it returns. File arguments are read here as raw bytes or as text. The
 * pdf job is the exception and passes the path itself to the stub.
 */
import java.nio.file.Files;
import java.nio.file.Paths;

import net.gencat.ctti.canigo.services.exceptions.BusinessException;
import net.gencat.ctti.canigo.services.logging.LoggingService;
import net.qualevo.www.ValidateWS_wsdl.ValidateWSBindingStubPSIS;

import schema.core._0._1.dss.tc.names.oasis.VerifyRequestDocument;

/*
  Exemple: ValidateExample ping | xml FILE | pdf FILE | pdfbytes FILE | hash SIGFILE HASHFILE
           | detached DOCFILE SIGFILE | request FILE | requestpdf FILE
  Les adreces surten de ValidateWSLocator.properties.
*/
public class ValidateExample {

	public static void main(String[] args) throws Exception {
		ValidateWSBindingStubPSIS stub = new ValidateWSBindingStubPSIS();
		stub.setLogService(new LoggingService());
		try {
			// With no arguments, args[0] throws ArrayIndexOutOfBoundsException before any call. A
			// job that needs a second or third argument fails the same way when that argument is
			// missing.
			switch (args[0]) {
			case "ping": System.out.println(stub.ping()); break;
			case "xml": System.out.println(stub.validate(text(args[1]))); break;
			case "pdf": System.out.println(stub.validatePDF(args[1])); break;
			case "pdfbytes": System.out.println(stub.validatePDF(bytes(args[1]))); break;
			case "hash": System.out.println(stub.validateSignatureHash(bytes(args[1]), bytes(args[2]))); break;
			case "detached": System.out.println(stub.validateDetStrPSIS(text(args[1]), text(args[2]))); break;
			case "request": System.out.println(stub.validateRequestDocument(VerifyRequestDocument.Factory.parse(Paths.get(args[1]).toFile())).xmlText()); break;
			case "requestpdf": System.out.println(stub.validateRequestDocumentPDF(VerifyRequestDocument.Factory.parse(Paths.get(args[1]).toFile())).xmlText()); break;
			default: System.out.println("unknown job: " + args[0]);
			}
		} catch (BusinessException e) {
			// Only BusinessException is turned into a printed message; any other exception
			// propagates out of main.
			System.out.println(e.getMessage());
		}
	}

	private static byte[] bytes(String fileName) throws Exception {
		return Files.readAllBytes(Paths.get(fileName));
	}

	private static String text(String fileName) throws Exception {
		return new String(bytes(fileName));
	}
}
