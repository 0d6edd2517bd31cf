package com.valredor.connectors.utils.exception;

import java.io.IOException;

/**
 * A URL timed out exception
 */
public class CW_URLTimedOutException extends IOException
{

  /**
   * Callers that already catch IOException also catch this; no cause is kept.
   */
  public CW_URLTimedOutException(String message)
  {
    super(message);
  }

}
