package com.valredor.webservices.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;

public class WSGenUtility {

  private AccessInterfaceUtil     ai         = new AccessInterfaceUtil();
  UtilParams       up = new UtilParams();
  private final String      SLASH           = System.getProperty("file.separator");
  private final String      LINE_SEPARATOR  = System.getProperty("line.separator");
  private final String      WORKING_DIR     = System.getProperty("user.dir");

  /**
   * Constructor
   *
   * @throws Exception
   */
  public WSGenUtility() throws Exception {
    try {
      // Any failure in init is rethrown unchanged, so no instance exists without an initialized
      // ai.
      ai.init(up);
    } catch (Exception e) {
      throw e;
    }
  }

  /**
   * Generates the WSDL, Schema, configuration, readme and proxy files.
   *
   * @return String
   * @throws Exception
   */
  public String generateDefinitions() throws Exception {
    // Each file name is followed by "\n", e.g. "Svc.wsdl\nSvc.xsd\nSvcProxy.cfg\n" when the
    // service is Svc.
    String generatedNames = "";
    MetaDataContainer metadataContainer;
    WSDLGenerator wsdlGenerator;
    SchemaGenerator schemaGenerator;

    // Remove trailing blank rows in the operations array
    UtilParams.trimOperationsArray();

    // Basic validation of entires made by the user
    checkRequiredEntries();

    // Check and create the files directory
    checkAndCreateDirectory();

    // Generate the WSDL file
    System.out.println("** Starting to generate WSDL document");
    // The container is built only after trimming and validation, so it sees only the kept rows. It
    // is stored on up before any generator is created from up.
    metadataContainer = new MetaDataContainer(ai, up);
    metadataContainer.setup(UtilParams.getOperationParams());
    up.setMetaDataContainer(metadataContainer);
    wsdlGenerator = new WSDLGenerator(up);
    String wsdl;
    // When true, the WSDL is generated without inline types and the schema goes to a separate
    // .xsd. Otherwise only a .wsdl with types is written.
    if (UtilParams.seperateSchema) {
      wsdl = wsdlGenerator.generateWsdlDocument(false);
      this.generateFile(UtilParams.service + ".wsdl", wsdl);
      generatedNames = generatedNames + UtilParams.service + ".wsdl" + "\n";
      System.out.println("   Finished generating " + UtilParams.service + ".wsdl");

      // Generate the Schema file
      System.out.println("** Starting to generate Schema document");
      schemaGenerator = new SchemaGenerator(up);
      String schema = schemaGenerator.generateSchemaDefinition(false);
      this.generateFile(UtilParams.service + ".xsd", schema);
      generatedNames = generatedNames + UtilParams.service + ".xsd" + "\n";
      System.out.println("   Finished generating " + UtilParams.service + ".xsd");
    } else {
      System.out.println("generating WSDL with types");
      wsdl = wsdlGenerator.generateWsdlDocument(true);
      this.generateFile(UtilParams.service + ".wsdl", wsdl);
      generatedNames = generatedNames + UtilParams.service + ".wsdl" + "\n";
      System.out.println("   Finished generating " + UtilParams.service + ".wsdl");
    }

    // Generate the Configuration file
    System.out.println("**Generating Configuration file");
    ProxyConfigFileGenerator proxyCfgFileGenerator = new ProxyConfigFileGenerator(up);
    Properties configFile = proxyCfgFileGenerator.getProxyConfigProperties();
    this.generateFile(UtilParams.getProxyName() + ".cfg", configFile);
    generatedNames = generatedNames + UtilParams.getProxyName() + ".cfg" + "\n";
    System.out.println("   Finished generating " + UtilParams.getProxyName() + ".cfg");

    // Generate the ReadMe file
    System.out.println("**Generating Readme file");
    ReadmeFileGenerator readmeFileGenerator = new ReadmeFileGenerator(up);
    this.generateFile(UtilParams.service + "_Readme.txt", readmeFileGenerator.getFileContents());
    generatedNames = generatedNames + UtilParams.service + "_Readme.txt" + "\n";
    System.out.println("   Finished generating " + UtilParams.service + "_Readme.txt");

    // Generate the proxy class
    System.out.println("** Starting to generate Proxy class");
    ProxyGenerator proxyGenerator = new ProxyGenerator(up);
    String proxySrcCode = proxyGenerator.generateProxySource();
    this.generateFile(UtilParams.getProxyName() + ".java", proxySrcCode);
    generatedNames = generatedNames + UtilParams.getProxyName() + ".java" + "\n";
    System.out.println("   Finished generating " + UtilParams.getProxyName() + ".java");

    // Re-initialize the operations array
    UtilParams.initOperationsArray();

    // Compile the source file
    System.out.println("** Starting to compile Proxy class");
    try {
      // Compiling runs after all five files are written and the operations array is
      // re-initialized. A failure shows a dialog and still returns the names written so far, with
      // no ".class" entry.
      proxyGenerator.compileJava(UtilParams.getProxyName() + ".java");
    } catch (Exception e) {
      JOptionPane.showMessageDialog(null, "Exception while compiling " + '\n' + UtilParams.getProxyName() + ".java" + '\n' +
          "Check STDOUT for more information", "Compile Error", JOptionPane.ERROR_MESSAGE);
      return generatedNames;
    }
    // The ".class" name is added only when compileJava returns normally.
    generatedNames = generatedNames + UtilParams.getProxyName() + ".class" + "\n";
    System.out.println("   Finished compiling " + UtilParams.getProxyName() + ".java");

    return generatedNames;
  }

  /**
   * Writes the generated content to a file.
   *
   * @param fileName -
   *          Name of the generated file
   * @param content -
   *          Contents of the file
   * @throws Exception
   */
  public void generateFile(String fileName, String content) throws Exception {
    try {
      // The path is relative to the working directory, matching the folder made by
      // checkAndCreateDirectory. FileWriter replaces an existing file and uses the platform
      // default charset.
      File outFile = new File("GeneratedFiles", fileName);
      FileWriter out = new FileWriter(outFile);
      try {
        this.println(out, content);
      } finally {
        out.close();
      }
    } catch (IOException e) {
      // Only the IOException's text is kept; it is not attached as the cause.
      throw new Exception(e.toString());
    }
  }

  /**
   * Writes the proxy configuration file.
   *
   * @param fileName
   * @param properties -
   *          Properties object containing the config entries
   * @throws Exception
   */
  public void generateFile(String fileName, Properties properties) throws Exception {
    try {
      File outFile = new File("GeneratedFiles", fileName);
      FileOutputStream out = new FileOutputStream(outFile);
      try {
        // Properties.store adds this comment and a timestamp line, and writes keys and values in
        // ISO 8859-1 with escapes.
        properties.store(out, "Configuration Properties for " + UtilParams.getProxyName() + ".java");
        out.flush();
      } finally {
        out.close();
      }
    } catch (IOException e) {
      throw new Exception(e.toString());
    }
  }

  /**
   * Writes content to a file.
   *
   * @param out -
   *          FileWriter object
   * @param string -
   *          The content
   * @throws Exception
   */
  private void println(FileWriter out, String string) throws Exception {
    try {
      // Every file written this way ends with the platform line separator.
      out.write(string + LINE_SEPARATOR);
    } catch (IOException e) {
      throw new Exception(e.toString());
    }
  }

  /**
   * This method performs simple checks on the data entered by the user.
   *
   * @throws Exception
   */
  private void checkRequiredEntries() throws Exception {
    Vector operationParams = UtilParams.getOperationParams();
    // Check that atleast one row is present in the operations table
    if (operationParams.size() == 0)
      throw new Exception("No entries maintained in 'Operations Entry Table'");
    // Only the first row is checked here, which is why both messages give row 1.
    ParamsOperation operation = (ParamsOperation) operationParams.get(0);
    // Check that Input MetaObject is not empty
    String inMsgName = operation.inMsg;
    // Only null is rejected. An empty name still goes on to getBusObjDefinition.
    if (inMsgName == null) {
      throw new Exception("Input Message Meta not maintained in row no:" + 1);
    }
    try {
      // Following call is used to perform a simple validation
      AccessInterfaceUtil.getBusObjDefinition(inMsgName);
    } catch (Exception e) {
      throw new Exception("Unable to instantiate Input Message MetaObj: " + operation.inMsg + " in row:" + 1 + '\n'
          + e.getMessage());
    }
  }

  /**
   * Creates the directory in which the files will be generated
   * @throws Exception
   */
  private void checkAndCreateDirectory() throws Exception{
    File outFile = new File("GeneratedFiles");
    // mkdirs also creates any missing parent directories.
    if (!outFile.exists() && !outFile.mkdirs())
      throw new Exception("Unable to create directory 'GeneratedFiles'. Check permissions for User.");
    System.out.println("** Generating files under the directory " + WORKING_DIR + "\\" + outFile.getPath() + "\\");
  }

  public void closeSession() {
    try {
      // Errors from destroy are printed and not thrown, so callers can always call this during
      // shutdown.
      if (ai != null) {
        ai.destroy();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
