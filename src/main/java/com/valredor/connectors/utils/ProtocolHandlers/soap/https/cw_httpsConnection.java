package com.valredor.connectors.utils.ProtocolHandlers.soap.https;

import CxCommon.BusinessObjectInterface;

import com.valredor.connectors.utils.ProtocolHandlers.CWURLConnection;
import com.valredor.connectors.utils.ProtocolHandlers.soap.SOAPProtocolHandlerUtil;

import java.io.IOException;
import java.net.URL;

/**
 * Sends a request BO as a SOAP message to a https URL and returns the reply BO
 */
public class cw_httpsConnection
  extends CWURLConnection
{
  public cw_httpsConnection(URL url)
  {
    super(url);
  }

  public void connect() throws IOException
  {
  }

  public Object getContent(Object input, String handlerCfgName, String uri)
    throws IOException
  {
    return SOAPProtocolHandlerUtil.getSOAPResponse((BusinessObjectInterface)input, getURL(), handlerCfgName, uri);
  }
}
