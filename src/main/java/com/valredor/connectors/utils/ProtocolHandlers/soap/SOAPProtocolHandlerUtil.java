/*
 * Sends a business object to a SOAP endpoint and returns the reply as a business object. The data
 * goes from BO to string through a DataHandler built from handlerCfgName and uri, then to a DOM,
 * to an Apache SOAP Envelope, and out through Message.send. It comes back as text from the
 * transport and is turned into a BO by a second handler built from the same configuration.
 * Failures at each stage are rethrown as IOException.
 */
package com.valredor.connectors.utils.ProtocolHandlers.soap;

import AppSide_Connector.JavaConnectorUtil;

import CxCommon.BusinessObjectInterface;

import com.valredor.DataHandlers.DataHandler;
import com.valredor.connectors.utils.ConnectorUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;

import org.apache.soap.Envelope;
import org.apache.soap.SOAPException;
import org.apache.soap.messaging.Message;
import org.apache.soap.transport.SOAPTransport;
import org.apache.soap.util.xml.XMLParserUtils;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class SOAPProtocolHandlerUtil
{
  public static BusinessObjectInterface getSOAPResponse(BusinessObjectInterface input, URL url, String handlerCfgName, String uri) throws IOException
  {
    String strMessage = "";
    String strResponse = "";
    try
    {
      // Any exception from creating the handler or converting the BO becomes an IOException naming
      // the BO.
      strMessage = DataHandler.createHandler(null, handlerCfgName, uri).getStringFromBO(input, null);
      if (JavaConnectorUtil.isTraceEnabled(5))
      {
        JavaConnectorUtil.traceWrite(5, "DataHandler returned: " + strMessage);
      }
    }
    catch (Exception e)
    {
      throw new IOException("Cannot convert BO to SOAP Message. BO-Name: " + input.getName() + " Error: " + e.toString());
    }
    try
    {
      InputSource is = new InputSource(new StringReader(strMessage));
      // Parsing yields the DOM that Envelope.unmarshall needs; a null result is reported as a
      // parser configuration failure.
      Document msgDoc = XMLParserUtils.getXMLDocBuilder().parse(is);
      if (msgDoc == null)
      {
        throw new IOException("Parser Configuration Exception: Cannot parse SOAP message.");
      }
      Envelope senv = Envelope.unmarshall(msgDoc.getDocumentElement());
      Message msg = new Message();
      msg.send(url, "", senv);
      // The reply is read from the transport that send used; without one there is nothing to read,
      // so an IOException is thrown.
      SOAPTransport st = msg.getSOAPTransport();
      if (st != null)
      {
        BufferedReader debugIn = st.receive();
        String nextLine;
        while ((nextLine = debugIn.readLine()) != null)
        {
          // readLine drops line terminators, so lines are joined directly: "<a>" then "<b/>"
          // becomes "<a><b/>".
          strResponse = strResponse + nextLine;
        }
        if (JavaConnectorUtil.isTraceEnabled(5))
        {
          JavaConnectorUtil.traceWrite(5, "Web-Service returned: " + strResponse);
        }
      }
      else
      {
        throw new IOException("Error: Cannot get SOAP transport.");
      }
    }
    catch (IllegalArgumentException e)
    {
      JavaConnectorUtil.traceWrite(4, ConnectorUtil.getStackTrace(e));
      throw new IOException(e.toString());
    }
    catch (SOAPException e)
    {
      throw new IOException(e.toString());
    }
    catch (SAXException e)
    {
      if (JavaConnectorUtil.isTraceEnabled(4))
      {
        JavaConnectorUtil.traceWrite(4, "Cannot parse BO to SOAP Message returned by SOAP DataHandler: " + ConnectorUtil.getStackTrace(e));
      }
      throw new IOException("Exception: " + e.toString());
    }
    try
    {
      // A fresh handler from the same configuration turns the reply text into the returned BO.
      return DataHandler.createHandler(null, handlerCfgName, uri).getBO(strResponse, null);
    }
    catch (Exception e)
    {
      if (JavaConnectorUtil.isTraceEnabled(4))
      {
        JavaConnectorUtil.traceWrite(4, "Cannot parse Web Service response: " + ConnectorUtil.getStackTrace(e));
      }
      throw new IOException("Cannot parse Web Service response: " + e.toString());
    }
  }
}
