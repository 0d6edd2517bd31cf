package com.valredor.connectors.utils.ProtocolHandlers.soap.https;

import com.valredor.connectors.utils.ProtocolHandlers.soap.http.cw_httpConnection;

import java.net.URL;

/**
 * Sends a request BO as a SOAP message to a https URL and returns the reply BO;
 * Apache SOAP opens the TLS connection for the URL's protocol
 */
public class cw_httpsConnection
  extends cw_httpConnection
{
  /**
   * Behaves exactly as cw_httpConnection; only its package, named after the https protocol,
   * differs.
   */
  public cw_httpsConnection(URL url)
  {
    super(url);
  }
}
