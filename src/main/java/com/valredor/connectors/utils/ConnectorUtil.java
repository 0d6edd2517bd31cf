package com.valredor.connectors.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Helpers to turn exceptions into text for the connector's log and status
 */
public class ConnectorUtil
{
  /**
   * Class name and message only, as Throwable.toString gives them; no stack trace.
   */
  public static String getExceptionMsg(Throwable t)
  {
    return t.toString();
  }

  public static String getStackTrace(Throwable t)
  {
    StringWriter sw = new StringWriter();
    t.printStackTrace(new PrintWriter(sw));
    return sw.toString();
  }
}
