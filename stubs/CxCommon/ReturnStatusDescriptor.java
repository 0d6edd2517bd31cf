/*
 * Stand-in for the adapter framework's CxCommon.ReturnStatusDescriptor (not
 * obtainable): carries a request's error text back to the framework.
 */
package CxCommon;

public class ReturnStatusDescriptor {

    private String errorString = "";

    public void setErrorString(String errorString) {
        this.errorString = errorString;
    }

    public String getErrorString() {
        return errorString;
    }
}
