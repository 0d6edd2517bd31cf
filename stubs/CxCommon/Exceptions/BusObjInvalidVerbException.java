/*
 * Stand-in for the adapter framework's CxCommon.Exceptions.BusObjInvalidVerbException (not obtainable).
 */
package CxCommon.Exceptions;

public class BusObjInvalidVerbException extends InterchangeExceptions {

    public BusObjInvalidVerbException(String message) {
        super(message);
    }
}
