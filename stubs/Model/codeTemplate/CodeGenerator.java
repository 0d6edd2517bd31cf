/*
 * Stand-in for the code template library Model.codeTemplate (not obtainable): a
 * piece of generated source text.
 */
package Model.codeTemplate;

public interface CodeGenerator {

    String generateCode() throws CodeException;
}
