/*
 * Stand-in for the adapter framework's CxCommon.Exceptions.CxObjectInvalidAttrException (not obtainable).
 */
package CxCommon.Exceptions;

public class CxObjectInvalidAttrException extends InterchangeExceptions {

    public CxObjectInvalidAttrException(String message) {
        super(message);
    }
}
