package com.valredor.connectors.utils.ProtocolHandlers.soap.http;

import CxCommon.BusinessObjectInterface;

import com.valredor.connectors.utils.ProtocolHandlers.CWURLConnection;
import com.valredor.connectors.utils.ProtocolHandlers.soap.SOAPProtocolHandlerUtil;

import java.io.IOException;
import java.net.URL;

/**
 * Sends a request BO as a SOAP message to a http URL and returns the reply BO
 */
public class cw_httpConnection
  extends CWURLConnection
{
  public cw_httpConnection(URL url)
  {
    super(url);
  }

  /**
   * Opens nothing; the exchange happens only when getContent is called.
   */
  public void connect() throws IOException
  {
  }

  public Object getContent(Object input, String handlerCfgName, String uri)
    throws IOException
  {
    // input must be a BusinessObjectInterface; any other type throws ClassCastException here.
    return SOAPProtocolHandlerUtil.getSOAPResponse((BusinessObjectInterface)input, getURL(), handlerCfgName, uri);
  }
}
