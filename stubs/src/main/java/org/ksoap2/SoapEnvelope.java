// Replacement for ksoap2, written from its callers in the app (ksoap2 is not served): the SOAP
// envelope with its version and the request/answer bodies.
package org.ksoap2;

public class SoapEnvelope {
    /** SOAP 1.1: text/xml with a SOAPAction header. */
    public static final int VER11 = 110;
    /** SOAP 1.2: application/soap+xml with an action parameter. */
    public static final int VER12 = 120;

    public final int version;
    /** The request object written into the Body. */
    public Object bodyOut;
    /** The first element of the answer's Body, set by the transport. */
    public Object bodyIn;

    public SoapEnvelope(int version) {
        this.version = version;
    }
}
