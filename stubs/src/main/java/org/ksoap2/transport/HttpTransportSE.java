// Replacement for ksoap2, written from its callers in the app (ksoap2 is not served): SOAP 1.1 /
// 1.2 over HttpURLConnection. The request is the envelope's bodyOut SoapObject; the answer's
// first Body element becomes bodyIn as nested SoapObjects (element with child elements or no
// content -> SoapObject, element with text -> String). A SOAP Fault is thrown as IOException.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

public class HttpTransportSE {
    private static final String NS_SOAP11 = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String NS_SOAP12 = "http://www.w3.org/2003/05/soap-envelope";

    private final String mUrl;

    public HttpTransportSE(String url) {
        mUrl = url;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        boolean ver12 = envelope.version == SoapEnvelope.VER12;
        byte[] request = writeRequest(envelope, ver12 ? NS_SOAP12 : NS_SOAP11)
                .getBytes(StandardCharsets.UTF_8);

        HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            if (ver12) {
                connection.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8"
                        + (soapAction != null ? ";action=\"" + soapAction + "\"" : ""));
            } else {
                connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
                connection.setRequestProperty("SOAPAction",
                        "\"" + (soapAction != null ? soapAction : "") + "\"");
            }
            connection.setFixedLengthStreamingMode(request.length);
            OutputStream out = connection.getOutputStream();
            out.write(request);
            out.close();

            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                throw new IOException("HTTP " + status);
            }
            Element body;
            try {
                body = readBody(in);
            } catch (Exception e) {
                throw new IOException("HTTP " + status + ", unreadable SOAP answer", e);
            } finally {
                in.close();
            }
            Element first = firstChildElement(body);
            if (first != null && "Fault".equals(first.getLocalName())) {
                // A fault is thrown as a plain IOException that carries only its text, unlike
                // ksoap2, which throws SoapFault, an IOException subclass that keeps the fault's
                // code and string as fields.
                throw new IOException("SOAP Fault: " + faultText(first));
            }
            if (status >= 400 || first == null) {
                throw new IOException("HTTP " + status + ", no SOAP answer");
            }
            envelope.bodyIn = toValue(first);
        } finally {
            connection.disconnect();
        }
    }

    private static String writeRequest(SoapEnvelope envelope, String envNs) {
        SoapObject request = (SoapObject) envelope.bodyOut;
        boolean dotNet = envelope instanceof SoapSerializationEnvelope
                && ((SoapSerializationEnvelope) envelope).dotNet;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(envNs).append("\"><soap:Body>");
        // .NET style puts the parameters in the request's namespace (default namespace); otherwise
        // only the request element is qualified and the parameters are unqualified.
        String tag = dotNet ? request.getName() : "n0:" + request.getName();
        sb.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:n0=\"")
                .append(escape(request.getNamespace())).append("\">");
        for (int i = 0; i < request.getPropertyCount(); i++) {
            String name = request.getPropertyName(i);
            // Each property is written as text through String.valueOf, so a nested SoapObject
            // would come out as its toString form, unlike ksoap2, which writes nested objects as
            // child elements.
            sb.append('<').append(name).append('>')
                    .append(escape(String.valueOf(request.getProperty(i))))
                    .append("</").append(name).append('>');
        }
        return sb.append("</").append(tag).append("></soap:Body></soap:Envelope>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    private static Element readBody(InputStream in) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document document = factory.newDocumentBuilder().parse(in);
        for (Node n = document.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "Body".equals(n.getLocalName())) {
                return (Element) n;
            }
        }
        throw new IOException("no SOAP Body");
    }

    private static Element firstChildElement(Element parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    /** SOAP 1.1 faultstring, SOAP 1.2 Reason/Text, else the whole fault text. */
    private static String faultText(Element fault) {
        NodeList list = fault.getElementsByTagNameNS("*", "faultstring");
        if (list.getLength() == 0) {
            list = fault.getElementsByTagNameNS("*", "Text");
        }
        return (list.getLength() > 0 ? list.item(0) : fault).getTextContent().trim();
    }

    private static Object toValue(Element element) {
        if (firstChildElement(element) == null && element.getTextContent().length() > 0) {
            // A text-only element becomes a plain String here, unlike ksoap2, which gives a
            // SoapPrimitive for it.
            return element.getTextContent();
        }
        SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                object.addProperty(n.getLocalName(), toValue((Element) n));
            }
        }
        return object;
    }
}
