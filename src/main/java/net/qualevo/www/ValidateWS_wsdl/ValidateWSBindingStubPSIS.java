/*
 * Sends OASIS DSS verify requests for XML data, PDFs, hashes and detached PKCS7 signatures to one
 * of two web service endpoints, one for XML and signature checks and one for PDFs, and returns the
 * response. Each validation method builds or receives a VerifyRequestDocument and creates a new
 * DigitalSignatureServiceStub for the chosen address. It then applies proxy and chunking options
 * through setServiceClientOptions, re-parses the request from its own stream and calls verify.
 * Endpoint addresses and proxy and chunking settings are instance state: they are either injected
 * by the constructor or loaded lazily from the ValidateWSLocator resource bundle, then kept.
 * Failures are logged and rethrown as a BusinessException with the key "business_error.psis".
 */
package net.qualevo.www.ValidateWS_wsdl;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

import net.qualevo.DigitalSignatureServiceStub;
import net.gencat.ctti.canigo.services.exceptions.BusinessException;
import net.gencat.ctti.canigo.services.logging.LoggingService;
import net.gencat.ctti.canigo.util.Utils;

import org.apache.axis2.transport.http.HttpTransportProperties;
import org.tempuri.IValidateWS_xsd.ValidationResponse;

import schema.core._0._1.dss.tc.names.oasis.VerifyRequestDocument;
import schema.core._0._1.dss.tc.names.oasis.VerifyResponseDocument;

/*
  Aquesta classe implementa la interfície ValidateWSPortTypePSIS,
  per suportar la validació de signatures contra una url de WS de PSIS
*/
public class ValidateWSBindingStubPSIS extends org.apache.axis.client.Stub implements net.qualevo.www.ValidateWS_wsdl.ValidateWSPortTypePSIS {

	// Logger de Canigo
	private net.gencat.ctti.canigo.services.logging.Log log; 
	/**
	 * The validation methods and ping call getLog on this service without checking the service
	 * itself for null, so it must be set by the constructor or setLogService before they run.
	 */
	private net.gencat.ctti.canigo.services.logging.LoggingService logService;
	
    // URL de tots els servidors
    private String ValidateWSPort_address = ""; 
    /**
     * Like the XML address above, an empty string here means "not resolved yet" and makes the
     * getter look the address up in the bundle; a null injected by the constructor is returned as
     * null instead.
     */
    private String ValidatePDFWSPort_address = ""; 
    
    
    // Informació de la configuració d'arxius, getta amb el ValidateWSLocator.properties
    private boolean configPropertiesReaded = false; 
    /**
     * These proxy settings start null; a value injected by the constructor wins over the bundle
     * key, and whatever setServiceClientOptions loads is kept for the life of the instance.
     */
    private String configProxyHost = null;
    private Integer configProxyPort = null;
    private String configProxyUser = null;
    private String configProxyPassword = null;
    /**
     * Null means the Axis2 chunking option is left untouched on each stub.
     */
    private Boolean configTransferChunked = null;
    
    /*
     * Constructor que permet injectar les configuracions dels WS's
     */
    public ValidateWSBindingStubPSIS(java.net.URL endpointURL, javax.xml.rpc.Service service, LoggingService logService, 
    												String validateWSPort_address, String validatePDFWSPort_address,
    												String configProxyHost, Integer configProxyPort, 
    												String configProxyUser, String configProxyPassword, Boolean configTransferChunked) throws org.apache.axis.AxisFault {
        // Delegating first runs the field initializers and the serializer registration, so the
        // assignments below overwrite the empty-string and null defaults.
        this(service);
        // Stored in the inherited Axis 1 field; the verify calls in this class build their
        // endpoints from the two address getters instead.
        super.cachedEndpoint = endpointURL;
        // The delegated constructor has already called initLog while logService was still null, so
        // log remains null on this path.
        this.logService = logService;
        this.ValidateWSPort_address = validateWSPort_address;
        this.ValidatePDFWSPort_address = validatePDFWSPort_address;
        this.configProxyHost = configProxyHost;
        this.configProxyPort = configProxyPort;
        this.configProxyUser = configProxyUser;
        this.configProxyPassword = configProxyPassword;
        this.configTransferChunked = configTransferChunked;
    }
    
    /**
     * Fills log once, and only when a logging service is present; later calls leave an existing
     * logger in place.
     */
    public void initLog(){
        if (this.log == null) {
        	if (this.logService!=null) {
        		this.log = this.logService.getLog(this.getClass());
        	}
        }
    }
    
    /**
     * A null service makes the delegated constructor create a new Axis client Service.
     */
    public ValidateWSBindingStubPSIS() throws org.apache.axis.AxisFault {
         this(null);
    }

    /**
     * Same setup as the service-only constructor, plus the inherited cached endpoint.
     */
    public ValidateWSBindingStubPSIS(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
         this(service);
         super.cachedEndpoint = endpointURL;
    }

    public ValidateWSBindingStubPSIS(javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
         // Without a supplied service a fresh Axis client Service is created, so super.service is
         // never null after this block.
         if (service == null) {
            super.service = new org.apache.axis.client.Service();
        } else {
            super.service = service;
        }
        ((org.apache.axis.client.Service)super.service).setTypeMappingVersion("1.2");
            java.lang.Class cls;
            javax.xml.namespace.QName qName;
            java.lang.Class beansf = org.apache.axis.encoding.ser.BeanSerializerFactory.class;
            java.lang.Class beandf = org.apache.axis.encoding.ser.BeanDeserializerFactory.class;
            
            // The four cached vectors are parallel lists: entry i in each describes the same type,
            // so class, QName, serializer factory and deserializer factory must be appended
            // together and in this order.
            cls = ValidationResponse.class;
            // The vectors are already non-null here because field initializers run after the
            // implicit super() and before this constructor body.
            cachedSerClasses.add(cls);
            qName = new javax.xml.namespace.QName("http://tempuri.org/IValidateWS.xsd", "ValidationResponse");
            cachedSerQNames.add(qName);
            cachedSerFactories.add(beansf);
            cachedDeserFactories.add(beandf);
        initLog();
    }

	/**
	 * Opens a connection to the XML endpoint and returns its reported content length as text, for
	 * example "512" when the server sends a Content-Length of 512, or "-1" when the length is
	 * unknown.
	 */
	public String ping()
			throws Exception {
		try {
			URL url = new URL(this.getValidateWSPortAddress());
			URLConnection uc = url.openConnection(); 
			uc.connect(); 
			int length = uc.getContentLength();
			// Tanca la connexió un cop llegida la longitud
			if (uc instanceof HttpURLConnection) {
				((HttpURLConnection) uc).disconnect();
			}
			// Concatenation with an empty string converts the int to its decimal text.
			return length + ""; 
		} catch (MalformedURLException e) {

			// A malformed URL, such as a badly configured address, is logged and turned into the
			// same business error as a connection failure.
			if(this.logService.getLog(this.getClass())!=null)
				this.logService.getLog(this.getClass()).error(e.getClass(), e);
			throw new BusinessException("business_error.psis");
		} catch (IOException e) {

			// Connection and I/O failures are logged and reported with the same business error key
			// as a malformed URL.
			if(this.logService.getLog(this.getClass())!=null) {
				this.logService.getLog(this.getClass()).error(e.getClass(), e);
			}
			throw new BusinessException("business_error.psis");
		}
	}

    public LoggingService getLogService() {
		return logService;
	}

	/**
	 * Must be called before any validation method if the instance was built without a logging
	 * service.
	 */
	public void setLogService(LoggingService logService) {
		this.logService = logService;
	}

    /* Valida un document XML, que ha d'anar com a paràmetre.
     * El xmlData és un document en format XML que contindrà
     * el document VerifyRequestDocument.
     */
    public java.lang.String validate(java.lang.String xmlData) throws Exception {

    	// XML text is parsed into a VerifyRequestDocument; invalid XML throws inside the try block
    	// and ends up as a BusinessException.
    	VerifyRequestDocument verifyRequest = null;
    	VerifyResponseDocument verifyResponse = null;
    	try {
			verifyRequest = VerifyRequestDocument.Factory.parse(xmlData);

			// Enviem el missatge
			DigitalSignatureServiceStub serviceStub = new DigitalSignatureServiceStub(getValidateWSPortAddress());
			// The first call on this instance also loads the proxy and chunking configuration;
			// later calls only reapply it.
			this.setServiceClientOptions(serviceStub);
			// Es torna a parsejar el document a partir del seu propi stream
			verifyRequest = VerifyRequestDocument.Factory.parse(verifyRequest
					.newInputStream());

			// The debug line shows the resolved address, which may be the bundle value or the
			// placeholder used when the address is not configured.
			if(this.logService.getLog(this.getClass())!=null)
				this.logService.getLog(this.getClass()).debug("Connecting to: "+getValidateWSPortAddress());
			// verify is the only statement that assigns verifyResponse and the last step in the
			// try block.
			verifyResponse = serviceStub.verify(verifyRequest);
    	} catch (Exception e) {
			if(this.logService.getLog(this.getClass())!=null) {
				this.logService.getLog(this.getClass()).error(e.getClass() + " - " + e.getMessage(), e);
			}
			// The exception argument is the response XML when one exists, otherwise an empty
			// string.
			String errorResponseString = "";
			if(verifyResponse!=null&&verifyResponse.xmlText()!=null){
				errorResponseString = verifyResponse.xmlText();
			}
    		// Parse, configuration, connection and SOAP failures all surface under this one key;
    		// the original exception appears only in the log.
    		throw new BusinessException("business_error.psis", new Object[]{errorResponseString});
		}

    	// Returns the response serialized as XML text.
    	return verifyResponse.xmlText();
    }

    /* Valida un PDF ubicat al sistema de fitxers.
     */
    public String validatePDF(String fileName) throws Exception {

    	// Unlike validate, the request is built by Utils from a file path and sent to the PDF
    	// endpoint.
    	VerifyResponseDocument verifyResponse = null;
    	try {
			VerifyRequestDocument verifyRequest = Utils.getValidateRequestDocument(fileName);

			// PDF requests use the PDF address, which is resolved independently of the XML one.
			DigitalSignatureServiceStub serviceStub = new DigitalSignatureServiceStub(getValidatePDFWSPortAddress());
			this.setServiceClientOptions(serviceStub);
			// Es torna a parsejar el document a partir del seu propi stream
			verifyRequest = VerifyRequestDocument.Factory.parse(verifyRequest
					.newInputStream());

			if(this.logService.getLog(this.getClass())!=null) {
				this.logService.getLog(this.getClass()).debug("Connecting to: "+getValidatePDFWSPortAddress());
			}
			// Any failure in building, re-parsing or sending the request falls to the catch block
			// below.
			verifyResponse = serviceStub.verify(verifyRequest);
    	} catch (Exception e) {
			if(this.logService.getLog(this.getClass())!=null) {
				this.logService.getLog(this.getClass()).error(e.getClass() + " - " + e.getMessage(), e);
			}
			String errorResponseString = "";
			if(verifyResponse!=null&&verifyResponse.xmlText()!=null){
				errorResponseString = verifyResponse.xmlText();
			}
    		throw new BusinessException("business_error.psis", new Object[]{errorResponseString});
		}

    	return verifyResponse.xmlText();
    }


    /* Valida un PDF vist com un array de bytes.
     */
    public String validatePDF(byte[] file) throws Exception {

    	// Same flow as the file-path variant, but the request is built from the PDF's bytes.
    	VerifyResponseDocument verifyResponse = null;
    	try {
			VerifyRequestDocument verifyRequest = Utils.getValidateRequestDocument(file);

			// Uses the PDF address, so both validatePDF overloads share one endpoint.
			DigitalSignatureServiceStub serviceStub = new DigitalSignatureServiceStub(getValidatePDFWSPortAddress());
			this.setServiceClientOptions(serviceStub);
			// Es torna a parsejar el document a partir del seu propi stream
			verifyRequest = VerifyRequestDocument.Factory.parse(verifyRequest
					.newInputStream());

			if(this.logService.getLog(this.getClass())!=null) {
				this.logService.getLog(this.getClass()).debug("Connecting to: "+getValidatePDFWSPortAddress());
			}
			verifyResponse = serviceStub.verify(verifyRequest);
    	} catch (Exception e) {
			if(this.logService.getLog(this.getClass())!=null) {
				this.logService.getLog(this.getClass()).error(e.getClass() + " - " + e.getMessage(), e);
			}
			String errorResponseString = "";
			if(verifyResponse!=null&&verifyResponse.xmlText()!=null){
				errorResponseString = verifyResponse.xmlText();
			}
    		throw new BusinessException("business_error.psis", new Object[]{errorResponseString});
		}

    	return verifyResponse.xmlText();
    }


    public ValidationResponse validateDetStr(java.lang.String base64Document, java.lang.String base64PKCS7) {
         return null;
    }
    
    /*
     * Valida una signatura respecte a un hash
     */
    public java.lang.String validateSignatureHash(byte[] base64PKCS7, byte[] base64hashDegut) throws Exception {
    	// Builds a request from the PKCS7 signature and the expected hash and sends it to the XML
    	// endpoint, not the PDF one.
    	VerifyResponseDocument verifyResponse = null;
    	try {
			VerifyRequestDocument verifyRequest = Utils.getValidateHashRequestDocument(base64PKCS7, base64hashDegut);

			DigitalSignatureServiceStub serviceStub = new DigitalSignatureServiceStub(getValidateWSPortAddress());
			this.setServiceClientOptions(serviceStub);
			this.setServiceClientOptions(serviceStub);
			// Es torna a parsejar el document a partir del seu propi stream
			verifyRequest = VerifyRequestDocument.Factory.parse(verifyRequest
					.newInputStream());

			if(this.logService.getLog(this.getClass())!=null) {
				this.logService.getLog(this.getClass()).debug("Connecting to: "+ getValidateWSPortAddress());
			}
			// The response is returned as XML text, as in the other string-returning methods.
			verifyResponse = serviceStub.verify(verifyRequest);
    	} catch (Exception e) {
			if(this.logService.getLog(this.getClass())!=null) {
				this.logService.getLog(this.getClass()).error(e.getClass() + " - " + e.getMessage(), e);
			}
			String errorResponseString = "";
			if(verifyResponse!=null&&verifyResponse.xmlText()!=null){
				errorResponseString = verifyResponse.xmlText();
			}
    		throw new BusinessException("business_error.psis", new Object[]{errorResponseString});
		}

    	return verifyResponse.xmlText();
    }
     
    /*
     * Valida una signatura PKCS7 separada respecte al document
     */
    public java.lang.String validateDetStrPSIS(java.lang.String base64Document, java.lang.String base64PKCS7) throws Exception {

    	// Sends a detached PKCS7 signature together with its Base64 document to the XML endpoint.
    	VerifyResponseDocument verifyResponse = null;
    	try {
			VerifyRequestDocument verifyRequest = Utils.getValidateDetStrRequestDocument(base64Document, base64PKCS7);

			DigitalSignatureServiceStub serviceStub = new DigitalSignatureServiceStub(getValidateWSPortAddress());
			this.setServiceClientOptions(serviceStub);
			// Es torna a parsejar el document a partir del seu propi stream
			verifyRequest = VerifyRequestDocument.Factory.parse(verifyRequest
					.newInputStream());

			if(this.logService.getLog(this.getClass())!=null) {
				this.logService.getLog(this.getClass()).debug("Connecting to: "+getValidateWSPortAddress());
			}
			// Failures here are reported exactly like the other validation methods.
			verifyResponse = serviceStub.verify(verifyRequest);
    	} catch (Exception e) {
			if(this.logService.getLog(this.getClass())!=null) {
				this.logService.getLog(this.getClass()).error(e.getClass() + " - " + e.getMessage(), e);
			}
			String errorResponseString = "";
			if(verifyResponse!=null&&verifyResponse.xmlText()!=null){
				errorResponseString = verifyResponse.xmlText();
			}
    		throw new BusinessException("business_error.psis", new Object[]{errorResponseString});
		}

    	return verifyResponse.xmlText();
    }

    //-----------------------------------------------------------------------------------------------------------------------
	/*
	 * Retorna la URL del WebService - Validació de XML
	 */
    public java.lang.String getValidateWSPortAddress() {
    	// Only the empty-string sentinel triggers a lookup; the result, or the fallback, is stored
    	// in the field so later calls skip the bundle.
    	if ("".equals(ValidateWSPort_address)) {
            java.util.ResourceBundle rs = null;
	        try {
	            // Both a missing bundle and a missing key throw MissingResourceException, and the
	            // catch handles either.
	            rs = java.util.ResourceBundle.getBundle("ValidateWSLocator");
	            ValidateWSPort_address=rs.getString("WS_URL_Locator");
	        } catch(java.util.MissingResourceException e) {
	            // The fallback is cached too, so the bundle is not retried; verify calls against
	            // it then fail and surface as a BusinessException.
	            ValidateWSPort_address="http://url.no.configurada/";
	        }
    	}
        return ValidateWSPort_address;
    }

    /*
	 * Retorna la URL del WebService - Validació de PDF
	 */
    public java.lang.String getValidatePDFWSPortAddress() {
    	// Same lazy resolution as the XML address, but it reads the PDF key and keeps a separate
    	// field.
    	if ("".equals(ValidatePDFWSPort_address)) {
            java.util.ResourceBundle rs = null;
	        try {
	            rs = java.util.ResourceBundle.getBundle("ValidateWSLocator");
	            ValidatePDFWSPort_address = rs.getString("WS_URL_Locator_PDF");
	        } catch(java.util.MissingResourceException e) {
	            ValidatePDFWSPort_address= "http://url.no.configurada/";
	        }
    	}
        return ValidatePDFWSPort_address;
    }
    
    /*
     * Configuracions (proxy i transferència chunked) del stub DigitalSignatureServiceStub
     */
    private void setServiceClientOptions(DigitalSignatureServiceStub serviceStub) {

    	// The bundle is read at most once per instance; each key is consulted only when its
    	// setting was not injected.
    	if(!configPropertiesReaded){
	        java.util.ResourceBundle rs = null;
	        try {
		        rs = java.util.ResourceBundle.getBundle("ValidateWSLocator");
		        /* Només consideraran els del fitxer si no es injecten des de fora */
		    	
		    	if (configProxyHost==null || "".equals(configProxyHost)) {
			        try {
			        	// A missing key throws MissingResourceException, which leaves the setting
			        	// null.
			        	String auxConfigProxyHost = rs.getString("PROXY_HOST");
			        	configProxyHost = auxConfigProxyHost;
			        	if(logService.getLog(this.getClass())!=null)
			        		logService.getLog(this.getClass()).info("Configuracio ValidateWSLocator.properties - PROXY_HOST:" + configProxyHost);
			        }catch (java.util.MissingResourceException e) {
			        	configProxyHost = null;
			        }
		    	}
		    	
		    	// Only a null port triggers the lookup, since an Integer never equals the empty
		    	// string.
		    	if (configProxyPort==null || "".equals(configProxyPort)) {
			        try {
			        	String auxConfigProxyPort = rs.getString("PROXY_PORT");
			        	if(auxConfigProxyPort!=null){
			        		// Non-numeric text such as "80a" throws NumberFormatException, which
			        		// the inner catch does not handle; it reaches the outer Throwable
			        		// catch, so the user, password and chunking keys below are then not
			        		// read.
			        		configProxyPort = new Integer(auxConfigProxyPort);
			        	}
			        	if(logService.getLog(this.getClass())!=null)
			        		logService.getLog(this.getClass()).info("Configuracio ValidateWSLocator.properties - PROXY_PORT:" + configProxyPort);
			        }catch (java.util.MissingResourceException e) {
			        	configProxyPort = null;
			        }
		    	}
		    	
		    	// Like the host, a null or empty injected user falls back to the bundle key.
		    	if (configProxyUser==null || "".equals(configProxyUser)) {
			        try {
			        	String auxConfigProxyUser = rs.getString("PROXY_USER");
			        	configProxyUser = auxConfigProxyUser;
			        	if(logService.getLog(this.getClass())!=null)
			        		logService.getLog(this.getClass()).info("Configuracio ValidateWSLocator.properties - PROXY_USER:" + configProxyUser);
			        }catch (java.util.MissingResourceException e) {
			        	configProxyUser = null;
			        }
		    	}
		    	
		    	if (configProxyPassword==null || "".equals(configProxyPassword)) {
			        try {
			        	String auxConfigProxyPassword = rs.getString("PROXY_PASSWORD");
			        	configProxyPassword = auxConfigProxyPassword;
			        	// The password itself is never logged; only a mask or "null" is written.
			        	if(logService.getLog(this.getClass())!=null)
			        		logService.getLog(this.getClass()).info("Configuracio ValidateWSLocator.properties - PROXY_PASSWORD:" + (configProxyPassword!=null?"*****":"null"));
			        }catch (java.util.MissingResourceException e) {
			        	configProxyPassword = null;
			        }
		    	}
		    	
		    	// As with the port, only null triggers the lookup for this Boolean.
		    	if (configTransferChunked==null || "".equals(configTransferChunked)) {
			        try {
			        	String auxConfigTransferChunked = rs.getString("TRANSPORT_CHUNKED");
			        	if(auxConfigTransferChunked!=null){
			        		// Boolean.valueOf yields true only for "true" in any letter case, so a
			        		// value such as "yes" disables chunking.
			        		configTransferChunked = Boolean.valueOf(auxConfigTransferChunked);
			        	}
			        	if(logService.getLog(this.getClass())!=null)
			        		logService.getLog(this.getClass()).info("Configuracio ValidateWSLocator.properties - TRANSPORT_CHUNKED:" + configTransferChunked);
			        }catch (java.util.MissingResourceException e) {
			        	configTransferChunked = null;
			        }
		    	}
	        }catch(Throwable t){
	        	// Settings already read before the error keep their values, and settings after the
	        	// failing key keep whatever they held before.
	        	if(this.logService.getLog(this.getClass())!=null) {
					this.logService.getLog(this.getClass()).error("Error llegint l'arxiu de configuracio ValidateWSLocator.properties", t);
				}
	        }finally{
	        	// Marking the read as done even after an error keeps the bundle from being retried
	        	// on every call.
	        	configPropertiesReaded = true;
	        }
    	}
    	/* Fi configuracions */
    			    			    			
		if (configProxyHost!=null) {
			// A proxy is configured only when a host is known; the port and the credentials are
			// optional.
			HttpTransportProperties.ProxyProperties pps = new HttpTransportProperties.ProxyProperties();
			pps.setProxyName(configProxyHost);
			if(configProxyPort!=null){
				pps.setProxyPort(configProxyPort);
			}
			// Credentials are set only as a pair, so a user without a password sends neither.
			if(configProxyUser!=null && configProxyPassword!=null){
				pps.setUserName(configProxyUser);
				pps.setPassWord(configProxyPassword);
			}
			// Options belong to this stub's ServiceClient, and each validation call creates a new
			// stub, so they must be applied on every call.
			serviceStub._getServiceClient().getOptions().setProperty(																org.apache.axis2.transport.http.HTTPConstants.PROXY, pps);
		}
		
		// With no setting, the stub keeps its own chunking default.
		if(configTransferChunked!=null){
			if(configTransferChunked.booleanValue()){
				serviceStub._getServiceClient().getOptions().setProperty(																org.apache.axis2.transport.http.HTTPConstants.CHUNKED, "true");
			}else{
				serviceStub._getServiceClient().getOptions().setProperty(																org.apache.axis2.transport.http.HTTPConstants.CHUNKED, "false");
			}
		}
    }

	/**
	 * Sends a request document supplied by the caller to the XML endpoint and returns the response
	 * document instead of its text; a null argument fails inside the try block and becomes a
	 * BusinessException.
	 */
	public VerifyResponseDocument validateRequestDocument(
			VerifyRequestDocument requestdocument) throws Exception {
		VerifyResponseDocument verifyResponse = null;
    	try {
			VerifyRequestDocument verifyRequest = requestdocument;

			// Es torna a parsejar el document a partir del seu propi stream
			verifyRequest = VerifyRequestDocument.Factory.parse(verifyRequest.newInputStream());

			if(this.logService.getLog(this.getClass())!=null) {
				this.logService.getLog(this.getClass()).debug("Connecting to: "+getValidateWSPortAddress());
			}
			// Here the stub is built after the re-parse, which has the same effect as the order
			// used in the string-based methods.
			DigitalSignatureServiceStub serviceStub = new DigitalSignatureServiceStub(getValidateWSPortAddress());
			this.setServiceClientOptions(serviceStub);
			verifyResponse = serviceStub.verify(verifyRequest);
    	} catch (Exception e) {
			if(this.logService.getLog(this.getClass())!=null) {
				this.logService.getLog(this.getClass()).error(e.getClass() + " - " + e.getMessage(), e);
			}
			String errorResponseString = "";
			if(verifyResponse!=null&&verifyResponse.xmlText()!=null){
				errorResponseString = verifyResponse.xmlText();
			}
    		throw new BusinessException("business_error.psis", new Object[]{errorResponseString});
		}
		return verifyResponse;
	}

	/**
	 * Same as validateRequestDocument but sends the request to the PDF endpoint.
	 */
	public VerifyResponseDocument validateRequestDocumentPDF(
			VerifyRequestDocument requestdocument) throws Exception {
		VerifyResponseDocument verifyResponse = null;
    	try {
			VerifyRequestDocument verifyRequest = requestdocument;

			// Es torna a parsejar el document a partir del seu propi stream
			verifyRequest = VerifyRequestDocument.Factory.parse(verifyRequest.newInputStream());

			if(this.logService.getLog(this.getClass())!=null) {
				this.logService.getLog(this.getClass()).debug("Connecting to: "+getValidatePDFWSPortAddress());
			}
			// Uses the PDF address, which resolves from its own bundle key.
			DigitalSignatureServiceStub serviceStub = new DigitalSignatureServiceStub(getValidatePDFWSPortAddress());
			this.setServiceClientOptions(serviceStub);
			verifyResponse = serviceStub.verify(verifyRequest);
    	} catch (Exception e) {
			if(this.logService.getLog(this.getClass())!=null) {
				this.logService.getLog(this.getClass()).error(e.getClass() + " - " + e.getMessage(), e);
			}
			String errorResponseString = "";
			if(verifyResponse!=null&&verifyResponse.xmlText()!=null){
				errorResponseString = verifyResponse.xmlText();
			}
    		throw new BusinessException("business_error.psis", new Object[]{errorResponseString});
		}
		return verifyResponse;
	}

	/**
	 * Declared at the end of the class, but initialized before any constructor body runs, so the
	 * registration in the constructor can append to them.
	 */
	private Vector<Object> cachedSerClasses = new Vector<Object>();
	private Vector<Object> cachedSerQNames = new Vector<Object>();
	private Vector<Object> cachedSerFactories = new Vector<Object>();
	private Vector<Object> cachedDeserFactories = new Vector<Object>();
}
