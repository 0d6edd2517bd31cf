/*
 * Stand-in for the code template library's Model.codeTemplate.Code (not
 * obtainable): one line of source, or the pieces of a CodeGenerator[] in order;
 * each line ends with a line break.
 */
package Model.codeTemplate;

public class Code implements CodeGenerator {

    private final String line;
    private final CodeGenerator[] parts;

    public Code(String line) throws CodeException {
        if (line == null) {
            throw new CodeException("A line of code can not be null");
        }
        this.line = line;
        this.parts = null;
    }

    public Code(CodeGenerator[] parts) throws CodeException {
        if (parts == null) {
            throw new CodeException("No code to put together");
        }
        this.line = null;
        this.parts = parts;
    }

    public String generateCode() throws CodeException {
        if (line != null) {
            return line + "\n";
        }
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < parts.length; i++) {
            if (parts[i] == null) {
                throw new CodeException("Piece " + i + " of the code is missing");
            }
            sb.append(parts[i].generateCode());
        }
        return sb.toString();
    }
}
