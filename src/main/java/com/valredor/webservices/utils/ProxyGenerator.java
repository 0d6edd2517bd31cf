/*
 * Builds the Java source text of a SOAP proxy class from the settings in a UtilParams, and can
 * compile a generated file with javac. The class is composed as nested Code objects: package line,
 * fixed imports, a _serviceName field, then one method per ProxyGenerationParam in the metadata
 * container. generateCode renders the whole tree to a string. Each generated method builds a
 * ProxyClassParam from literal settings, loads two config files, runs the collaboration through
 * WebServicesAccessClient and sets the response. compileJava parses javac's error output and
 * passes each error to handleCompileErrorString, which maps its line to the innermost open gencode
 * begin marker.
 */
package com.valredor.webservices.utils;

import Model.codeTemplate.Code;
import Model.codeTemplate.CodeException;
import Model.codeTemplate.CodeGenerator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.EmptyStackException;
import java.util.Stack;
import java.util.StringTokenizer;
import java.util.Vector;

public class ProxyGenerator
{
    UtilParams up = null;
    String className = null;
    /**
     * One space, reused as a blank separator line; the same instance sits at many places in the
     * Code trees.
     */
    private Code spacer = null;

    public ProxyGenerator(UtilParams up)
            throws Exception
    {
        this.up = up;
        try
        {
            spacer = new Code(" ");
        }
        catch(CodeException e)
        {
            // Each CodeException from the template library is rethrown as a plain Exception that
            // carries only its text.
            throw new Exception(e.toString());
        }
    }

    public String generateProxySource()
            throws Exception
    {
        CodeGenerator cg[] = null;

        try
        {
            // Array order is output order; _serviceName is emitted once at class level, and each
            // generated method uses it for its log category and servlet config lookup.
            cg = new CodeGenerator[] {
                buildPackageName(),
                buildImports(),
                spacer,
                new Code("public class " + up.getProxyName()),
                new Code("{"),
                new Code(writeIndent(1) + "String _serviceName =" + javaString(up.service) + ";"),
                buildMethodsCollection(),
                new Code("}")
            };
            return (new Code(cg)).generateCode();
        }
        catch(CodeException e)
        {
            throw new Exception(e.toString());
        }
    }

    private void generateProxyClass()
    {
    }

    /**
     * Gives a package declaration, or the spacer when the name is null or empty, which leaves the
     * generated class in the default package.
     */
    private Code buildPackageName()
            throws Exception
    {
        Code cclass = null;
        String pkgName = up.getPackageName();
        if(pkgName != null && !pkgName.equalsIgnoreCase(""))
            try
            {
                cclass = new Code("package " + pkgName + ';');
            }
            catch(CodeException e)
            {
                throw new Exception(e.toString());
            }
        else
            cclass = spacer;
        return cclass;
    }

    private Code buildImports()
            throws Exception
    {
        Code imports = null;
        try
        {
            // The generated methods depend on these imports for Envelope, SOAPContext,
            // SOAPException, Category and the three webservices classes.
            imports = new Code(new CodeGenerator[] {
            spacer,
            new Code("import org.apache.soap.Constants;" ),
            new Code("import org.apache.soap.Envelope;" ),
            new Code("import org.apache.soap.SOAPException;" ),
            new Code("import org.apache.soap.rpc.SOAPContext;" ),
            new Code("import org.apache.log4j.Category;"),
            spacer,
            new Code("import com.valredor.webservices.ProxyClassParam;"),
            new Code("import com.valredor.webservices.ProxyClassUtil;"),
            new Code("import com.valredor.webservices.WebServicesAccessClient;"),
            spacer,
            new Code("import java.lang.String;" ),
            new Code("import java.io.IOException;")
            });
        }
        catch(CodeException e)
        {
            throw new Exception(e.toString());
        }
        return imports;
    }

    /**
     * Emits a positional ProxyClassParam constructor call, so the order of these lines decides
     * which literal becomes which argument; inputBOVerb is always last.
     */
    private Code buildVariables(String inputBOVerb)
            throws Exception
    {
        CodeGenerator cg[] = null;
        try
        {
            cg = new CodeGenerator[] {
                spacer,
                new Code(writeIndent(2) + "// Parameters set by the user in the Proxy class generation utility"),
                new Code(writeIndent(2) + "ProxyClassParam param = new ProxyClassParam("),
                new Code(writeIndent(3) +  javaString(up.getAbsoluteIORFilePath()) +  ", // IOR FileName"),
                new Code(writeIndent(3) +  javaString(up.cxVersion) +  ", // ICS Version"),
                new Code(writeIndent(3) + javaString(up.InterchangeServer) +  ", // ICS Name"),
                new Code(writeIndent(3) + javaString(up.user) +  ", // User ID"),
                new Code(writeIndent(3) + "\"\", // Password, read from the config-file"),
                new Code(writeIndent(3) + javaString(up.collab) +  ", // Collaboration Name"),
                new Code(writeIndent(3) + javaString(up.collabPort) +  ", // Collaboration Port"),
                new Code(writeIndent(3) + javaString(up.mimeType) +  ", // Mime Type"),
                new Code(writeIndent(3) + javaString(inputBOVerb) + " );")
            };

            return new Code(cg);
        }
        catch(CodeException e)
        {
            throw new Exception(e.toString());
        }
    }

    /**
     * Builds one method per list entry, in list order. An element that is not a
     * ProxyGenerationParam throws ClassCastException, and that exception is not wrapped.
     */
    private Code buildMethodsCollection()
            throws Exception
    {
        Vector pgpList = up.getMetaDataContainer().getProxyGenerationParamList();
        CodeGenerator cg[] = new CodeGenerator[pgpList.size()];
        Code cclass = null;
        try
        {
            for(int i = 0; i < pgpList.size(); i++)
            {
                ProxyGenerationParam pgp = (ProxyGenerationParam)pgpList.elementAt(i);
                cg[i] = buildMethod(pgp.methodName, pgp.inputBOVerb);
            }

            cclass = new Code(cg);
        }
        catch(CodeException e)
        {
            throw new Exception(e.toString());
        }
        return cclass;
    }

    /**
     * opName is pasted unescaped as the method name, so it must be a valid Java identifier. Two
     * entries with the same name give duplicate methods, and javac will reject them.
     */
    private Code buildMethod(String opName, String inputBOVerb)
            throws Exception
    {
        Code methods = null;
        CodeGenerator cg[] = null;
        try
        {
            cg = new CodeGenerator[] {
                spacer,
                new Code(writeIndent(1) + "public void " + opName + "(Envelope reqEnv, SOAPContext reqCtx, SOAPContext respCtx)"),
                new Code(writeIndent(3) + "throws SOAPException" ),
                new Code(writeIndent(1) + "{"),
                spacer,
                new Code(writeIndent(2) + "// Configure Log4j logging category"),
                new Code(writeIndent(2) + "Category proxyCat = Category.getInstance(_serviceName);"),

                buildVariables(inputBOVerb),
                spacer,
                new Code(writeIndent(2) + "// Load the generated config-file, then the overrides from the servlet's config-file"),
                new Code(writeIndent(2) + "param.load(" + javaString(new File("GeneratedFiles", up.getProxyName() + ".cfg").getAbsolutePath()) + ", proxyCat);"),
                new Code(writeIndent(2) + "param.load(ProxyClassUtil.getConfigFilePath(reqCtx, _serviceName), proxyCat);"),
                spacer,
                new Code(writeIndent(2) +  "WebServicesAccessClient accessClient = new WebServicesAccessClient(param);"),
                new Code(writeIndent(2) + "String respStr;  // Response string returned from Access Framework"),
                spacer,
                new Code(writeIndent(2) + "// Get incoming soap message"),
                new Code(writeIndent(2) + "String reqMsg = ProxyClassUtil.getSOAPReqMessage(reqCtx);"),
                new Code(writeIndent(2) + "String contentType = ProxyClassUtil.getSOAPReqContentType(reqCtx);"),
                spacer,
                new Code(writeIndent(2) +  "// Execute the collaboration with the incoming SOAP message"),
                new Code(writeIndent(2) + "accessClient.initAccessSession(proxyCat);"),
                new Code(writeIndent(2) + "try"),
                new Code(writeIndent(2) + "{"),
                new Code(writeIndent(3) + "respStr = accessClient.executeCollab(reqMsg, proxyCat);"),
                new Code(writeIndent(2) + "}"),
                new Code(writeIndent(2) + "catch(SOAPException ex1)"),
                new Code(writeIndent(2) + "{"),
                new Code(writeIndent(3) + "accessClient.closeAccessSession(proxyCat);"),
                new Code(writeIndent(3) +  "throw ex1;"),
                new Code(writeIndent(2) + "}"),
                new Code(writeIndent(2) + "accessClient.closeAccessSession(proxyCat);"),
                spacer,
                new Code(writeIndent(2) + "// Set the response in the response context"),
                new Code(writeIndent(2) + "ProxyClassUtil.setResponse(respCtx, respStr, contentType);"),
                spacer,
                new Code(writeIndent(1) + "}")
            };


            methods = new Code(cg);
        }
        catch(CodeException e)
        {
            throw new Exception(e.toString());
        }

        return methods;
    }

    /**
     * Backslashes are escaped before quotes; the other order would double the backslash just added
     * before each quote. Example: a"b\c becomes "a\"b\\c".
     */
    private String javaString(String value)
    {
        return '"' + UtilParams.replaceString(UtilParams.replaceString(value, "\\", "\\\\"), "\"", "\\\"") + '"';
    }

    /**
     * Always returns at least one tab, so a num of 0 or less still indents once; num 3 gives three
     * tabs.
     */
    private String writeIndent(int num)
    {
        String out = "\t";
        for(int indent = 1;indent < num;indent++)
            out = out.concat("\t");

        return out;
    }

    public void compileJava(String filename)
            throws Exception
    {

        // The file is resolved under GeneratedFiles relative to the working directory, and
        // compiled against this JVM's own classpath.
        String javaName = (new File("GeneratedFiles", filename)).getPath();
        int result = 1;
        int exitValue = 0;
        {
            // The class path is everything before the first dot, so GeneratedFiles/Foo.java gives
            // GeneratedFiles/Foo.class, which is then checked for existence.
            StringTokenizer st = new StringTokenizer(javaName, ".");
            String javaTokenName = st.nextToken();
            String className = javaTokenName + ".class";
            Runtime p = Runtime.getRuntime();
            String classpath = System.getProperty("java.class.path");
            String command[] = {
                "javac", "-classpath", classpath, javaName
            };
            System.out.println("\t" + command[0] + " " + command[1] + " " + command[2] + " " + command[3]);

            Process child;
            try
            {
                child = p.exec(command);
            }
            catch(IOException ie)
            {
                result = 0;
                System.out.println("Compilation , -2, Fail to create a subprocess to run the Java compiler.  " + ie.toString());
                throw ie;
            }
            catch(SecurityException se)
            {
                result = 0;
                System.out.println("Compilation, -2, Fail to create a subprocess to run the Java compiler.  " + se.toString());
                throw se;
            }

            // Stderr is drained to end of stream before waitFor; a child whose error pipe fills up
            // would otherwise block and never exit.
            try
            {
                InputStreamReader fIn = new InputStreamReader(child.getErrorStream());
                BufferedReader br = new BufferedReader(fIn);
                String line = null;
                String firstMatch = javaName + ":";
                String secondMatch = javaName + "(";
                while((line = br.readLine()) != null)
                {
                    System.out.println(line);
                    int index1 = line.indexOf(firstMatch);
                    String lineNumber;
                    String errorMessage;
                    if(index1 == -1)
                    {
                        // Lines that do not name this file, such as javac's error count, are only
                        // echoed.
                        if(line.indexOf(secondMatch) == -1)
                            continue;
                        int offset = secondMatch.length();
                        int lineNumberEnd = line.indexOf(")", offset + 1);
                        lineNumber = line.substring(offset, lineNumberEnd);
                        errorMessage = line.substring(lineNumberEnd + 2);
                    } else
                    {
                        int offset = firstMatch.length();
                        int lineNumberEnd = line.indexOf(":", offset + 1);
                        lineNumber = line.substring(offset, lineNumberEnd);
                        errorMessage = line.substring(lineNumberEnd + 2);
                    }
                    // Any exception thrown by the handler leaves compileJava at once, at the first
                    // error it cannot map.
                    handleCompileErrorString(javaName, lineNumber, errorMessage);
                }
                br.close();
                fIn.close();
            }
            catch(IOException ie)
            {
                result = 0;
                System.out.println("Compilation, -2, " + "Fail to get Java compilation result.");
                throw ie;
            }
            try
            {
                exitValue = child.waitFor();
            }
            catch(InterruptedException ie)
            {
                result = 0;
                System.out.println("Compilation, -2, " + "The compiling subprocess has been interrupted.");
                throw ie;
            }
            // Every earlier failure has already thrown, so success here also requires a zero exit
            // code and an existing class file.
            if(result != 0)
            {
                File f = new File(className);
                if(exitValue != 0 || !f.exists())
                {
                    result = 0;
                    System.out.println("Compilation, -2, Failed to create the class file.");
                    throw new Exception();
                }
                f = new File(javaName);
                if(!f.exists())
                {
                    result = 0;
                    System.out.println("Compilation, -2,Unable to generate the source file.");
                    throw new Exception();
                }
            }
        }
    }


    /**
     * Scans target for gencode begin and end markers above the error line, keeps a stack of those
     * still open, and reports the error relative to the innermost one. A lineStr that is not
     * numeric throws NumberFormatException from parseInt.
     */
    protected void handleCompileErrorString(String target, String lineStr, String errorStr)
            throws Exception
    {
        int lineCount = 0;
        int lineNum = 0;
        int markerLineNum = 0;
        Stack stOfScript = new Stack();
        Stack stOfLine = new Stack();
        lineNum = Integer.parseInt(lineStr);
        try
        {
            File f = new File(target);
            InputStreamReader fIn = new InputStreamReader(new FileInputStream(f));
            BufferedReader br = new BufferedReader(fIn);
            String line = null;
            String beginStr = "//**+**+** gencode marker: begin";
            String endStr = "//**+**+** gencode marker: end";
            // Track the innermost gencode marker still open before the error line
            while ((line = br.readLine()) != null && ++lineCount < lineNum)
            {
                if(line.indexOf(beginStr) > -1)
                {
                    stOfScript.push(line);
                    stOfLine.push(new Integer(lineCount));
                }
                // An end marker with no open begin makes pop throw EmptyStackException, which is
                // rethrown as is.
                if(line.indexOf(endStr) > -1)
                    try
                    {
                        stOfScript.pop();
                        stOfLine.pop();
                    }
                    catch(EmptyStackException e)
                    {
                        throw e;
                    }
            }
            br.close();
            fIn.close();
        }
        catch(IOException ioex)
        {
            throw new Exception(ioex.toString());
        }
        String markerLine = null;
        try
        {
            // An empty stack means no marker encloses the error, and the method always ends in an
            // Exception after printing.
            if(stOfScript.empty())
            {
                System.out.println("Compilation, -2, Error at indeterminate location, " + errorStr);
                System.out.println("\tadditional, -2,Indeterminate location is often due to a missing scopeterminator (e.g. \")\" or \"}\" ) in USER code or declaration");
                throw new Exception();
            }
            markerLine = (String)stOfScript.pop();
            markerLineNum = ((Integer)stOfLine.pop()).intValue();
            lineCount = lineNum - markerLineNum;
        }
        catch(EmptyStackException e)
        {
            System.out.println("Compilation, -2, Internal error at line " + lineStr + ", " + errorStr);
            throw e;
        }
        markerLine = markerLine.trim();
        StringTokenizer lineStok = new StringTokenizer(markerLine, " ");
        String lineStr0 = lineStok.nextToken();
        String lineStr1 = lineStok.nextToken();
        String lineStr2 = lineStok.nextToken();
        String lineStr3 = lineStok.nextToken();
        String codeType = lineStok.nextToken();
        if(codeType.equals("CODE"))
        {
            String subStr = lineStok.nextToken(".");
        } else
        if(codeType.equals("USER-IMPORTS"))
        {
            // Only this branch reports the offset computed above.
            System.out.println("User Import, -2, line : " + lineCount + ", " + errorStr);
        } else
        if(codeType.equals("SERVICE-PORT"))
        {
            String subStr = lineStok.nextToken(".");
        } else
        if(codeType.equals("BRANCH"))
        {
            String subStr = lineStok.nextToken(".");
            System.out.println("Transition Evaluation, -2, rest; " + errorStr);
        } else
        {
            // Block types not listed above are reported with the raw javac line number instead of
            // an offset.
            System.out.println("Compilation, -2, Internal error near line " + lineStr + ", " + errorStr);
        }
    }
}
