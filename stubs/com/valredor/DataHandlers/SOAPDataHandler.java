/*
 * Stand-in for the adapter framework's SOAP data handler (not obtainable): writes a
 * BO as a SOAP envelope whose body element is named after the BO (less the BO
 * prefix), one child element per attribute, and reads a SOAP reply back into the
 * BO named after its body element (prefix added).
 */
package com.valredor.DataHandlers;

import AppSide_Connector.JavaConnectorUtil;

import CxCommon.BusinessObject;
import CxCommon.BusinessObjectInterface;
import CxCommon.CxObjectAttr;
import CxCommon.CxObjectContainerInterface;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class SOAPDataHandler extends DataHandler {

    public String getStringFromBO(BusinessObjectInterface bo, Object config) throws Exception {
        String name = bo.getName();
        if (name.startsWith(boPrefix)) {
            name = name.substring(boPrefix.length());
        }
        StringBuffer sb = new StringBuffer(
            "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Body>");
        write(sb, name, bo);
        return sb.append("</SOAP-ENV:Body></SOAP-ENV:Envelope>").toString();
    }

    private void write(StringBuffer sb, String element, BusinessObjectInterface bo) throws Exception {
        sb.append('<').append(element).append('>');
        // the last attribute, ObjectEventId, is the framework's own
        for (int i = 0; i < bo.getAttrCount() - 1; i++) {
            if (bo.isBlank(i) || bo.isIgnore(i)) {
                continue;
            }
            Object value = bo.getAttrValue(i);
            String name = bo.getAttrName(i);
            if (value instanceof BusinessObjectInterface) {
                write(sb, name, (BusinessObjectInterface) value);
            } else if (value instanceof CxObjectContainerInterface) {
                CxObjectContainerInterface c = (CxObjectContainerInterface) value;
                for (int k = 0; k < c.getObjectCount(); k++) {
                    write(sb, name, c.getBusinessObject(k));
                }
            } else {
                String text = value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
                sb.append('<').append(name).append('>').append(text).append("</").append(name).append('>');
            }
        }
        sb.append("</").append(element).append('>');
    }

    public BusinessObjectInterface getBO(String message, Object config) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Element entry = bodyEntry(factory.newDocumentBuilder().parse(new InputSource(new StringReader(message))).getDocumentElement());
        if (entry == null) {
            throw new Exception("The reply has no SOAP body entry");
        }
        return read(entry, boPrefix + entry.getLocalName());
    }

    /** the first element in the Body of a SOAP envelope, null if there is none */
    public static Element bodyEntry(Element envelope) {
        for (Element e = firstElement(envelope); e != null; e = nextElement(e)) {
            if (e.getLocalName().equals("Body")) {
                return firstElement(e);
            }
        }
        return null;
    }

    private BusinessObjectInterface read(Element element, String boName) throws Exception {
        BusinessObjectInterface bo = JavaConnectorUtil.createBusinessObject(boName);
        for (Element e = firstElement(element); e != null; e = nextElement(e)) {
            int i = 0;
            while (i < bo.getAttrCount() && !bo.getAttrName(i).equals(e.getLocalName())) {
                i++;
            }
            if (i == bo.getAttrCount()) {
                throw new Exception("BO " + boName + " has no attribute " + e.getLocalName());
            }
            CxObjectAttr desc = bo.getAttrDesc(i);
            if (!desc.isObjectType()) {
                bo.setAttrValue(i, e.getTextContent());
            } else if (desc.isMultipleCard() && !bo.isBlank(i)) {
                ((BusinessObject.Container) bo.getAttrValue(i)).insertBusinessObject(read(e, desc.getTypeName()));
            } else {
                bo.setAttrValue(i, read(e, desc.getTypeName()));
            }
        }
        return bo;
    }

    private static Element firstElement(Node parent) {
        Node n = parent.getFirstChild();
        while (n != null && !(n instanceof Element)) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }

    private static Element nextElement(Node node) {
        Node n = node.getNextSibling();
        while (n != null && !(n instanceof Element)) {
            n = n.getNextSibling();
        }
        return (Element) n;
    }
}
