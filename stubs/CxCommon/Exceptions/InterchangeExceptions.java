/*
 * Stand-in for the adapter framework's CxCommon.Exceptions (not obtainable): the
 * common base of the framework's checked exceptions.
 */
package CxCommon.Exceptions;

public class InterchangeExceptions extends Exception {

    public InterchangeExceptions(String message) {
        super(message);
    }
}
