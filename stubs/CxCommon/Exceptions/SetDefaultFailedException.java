/*
 * Stand-in for the adapter framework's CxCommon.Exceptions.SetDefaultFailedException (not obtainable).
 */
package CxCommon.Exceptions;

public class SetDefaultFailedException extends InterchangeExceptions {

    public SetDefaultFailedException(String message) {
        super(message);
    }
}
