/*
 * Stand-in for the adapter framework's CxCommon.Exceptions.CxObjectNoSuchAttributeException (not obtainable).
 */
package CxCommon.Exceptions;

public class CxObjectNoSuchAttributeException extends InterchangeExceptions {

    public CxObjectNoSuchAttributeException(String message) {
        super(message);
    }
}
