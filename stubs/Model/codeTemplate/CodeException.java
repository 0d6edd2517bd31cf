/*
 * Stand-in for the code template library's Model.codeTemplate.CodeException (not obtainable).
 */
package Model.codeTemplate;

public class CodeException extends Exception {

    public CodeException(String message) {
        super(message);
    }
}
