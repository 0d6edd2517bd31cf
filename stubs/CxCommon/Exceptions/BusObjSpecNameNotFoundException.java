/*
 * Stand-in for the adapter framework's CxCommon.Exceptions.BusObjSpecNameNotFoundException (not obtainable).
 */
package CxCommon.Exceptions;

public class BusObjSpecNameNotFoundException extends InterchangeExceptions {

    public BusObjSpecNameNotFoundException(String message) {
        super(message);
    }
}
