package net.qualevo;

import org.apache.axiom.om.OMElement;
import org.apache.axiom.om.OMXMLBuilderFactory;
import org.apache.axis2.AxisFault;
import org.apache.axis2.addressing.EndpointReference;
import org.apache.axis2.client.ServiceClient;

import schema.core._0._1.dss.tc.names.oasis.VerifyRequestDocument;
import schema.core._0._1.dss.tc.names.oasis.VerifyResponseDocument;

/*
  Client Axis2 del servei OASIS DSS: envia un VerifyRequest dins d'un sobre SOAP
  a l'adreça donada i retorna el VerifyResponse
*/
public class DigitalSignatureServiceStub extends org.apache.axis2.client.Stub {

	public DigitalSignatureServiceStub(String targetEndpoint) throws AxisFault {
		_serviceClient = new ServiceClient();
		// Only the target address is set here.
		_serviceClient.getOptions().setTo(new EndpointReference(targetEndpoint));
	}

	public VerifyResponseDocument verify(VerifyRequestDocument verifyRequest) throws Exception {
		// The whole VerifyRequest document element becomes the SOAP body content.
		OMElement request = OMXMLBuilderFactory.createOMBuilder(verifyRequest.newInputStream()).getDocumentElement();
		try {
			// Les opcions (PROXY, CHUNKED) de _getServiceClient() s'apliquen en aquest enviament
			OMElement response = _serviceClient.sendReceive(request);
			// The reader streams from the open response, so parsing must finish before
			// cleanupTransport releases it.
			return VerifyResponseDocument.Factory.parse(response.getXMLStreamReaderWithoutCaching());
		} finally {
			// Runs on failure too, so each call frees its HTTP connection.
			_serviceClient.cleanupTransport();
		}
	}
}
