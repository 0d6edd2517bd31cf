/*
 * Opens each URL under this handler as a new cw_httpsConnection, keeping no state between calls.
 */
package com.valredor.connectors.utils.ProtocolHandlers.soap.https;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class Handler
  extends URLStreamHandler
{
  public URLConnection openConnection(URL u) throws IOException
  {
    return new cw_httpsConnection(u);
  }
}
