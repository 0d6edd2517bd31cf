package com.valredor.connectors.XML;

/**
 * Package-private checked exception that adds no fields or behavior beyond Exception.
 */
class BONotFoundException extends Exception {
  /** Creates new exception with null as the error detail message. */
  public BONotFoundException() {
    super();
  }
  
  /** Creates new exception with the specified error detail message.
   * @param message the detail message  
   */
  public BONotFoundException(String message) {
    super(message);
  }
}
