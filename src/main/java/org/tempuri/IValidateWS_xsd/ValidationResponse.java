package org.tempuri.IValidateWS_xsd;

/*
  Bean Axis 1 de la resposta {http://tempuri.org/IValidateWS.xsd}ValidationResponse,
  registrat per ValidateWSBindingStubPSIS
*/
public class ValidationResponse implements java.io.Serializable {
}
