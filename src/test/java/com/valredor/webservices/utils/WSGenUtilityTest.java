/*
 * Drives WSGenUtility the way the parameter window does. connect fills the static UtilParams
 * connection fields and builds a WSGenUtility against the ICSServer started from the example
 * repository. generate fills the service fields and a table of operations, then calls
 * generateDefinitions. That call writes the WSDL, schema, proxy config, readme and proxy source
 * and class into GeneratedFiles and returns their names one per line. All tests share the static
 * UtilParams and the output directory; generate resets the fields it uses.
 */
package com.valredor.webservices.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import standin.BORepository;
import standin.ICSServer;

/** Connect to the (stand-in) InterChange Server and generate the files. */
public class WSGenUtilityTest {

    static File ior;
    /**
     * Relative to the working directory; ProxyDeployTest loads the compiled proxy from here.
     */
    static final File OUT = new File("GeneratedFiles");

    @BeforeClass
    public static void startServer() throws Exception {
        ior = File.createTempFile("ics", ".ior");
        // Connections must present the password given here; aWrongPasswordIsRefused checks that
        // any other is refused.
        ICSServer.start(BORepository.load(System.getProperty("basedir") + "/stubs/example/repository.txt"), ior, "secret");
    }

    /** what ParamsEntryFrame does on Connect */
    static WSGenUtility connect(String version, String password) throws Exception {
        UtilParams.InterchangeServer = "ICS";
        UtilParams.cxVersion = version;
        UtilParams.user = "admin";
        UtilParams.password = password;
        UtilParams.setIORFile(ior);
        // The constructor connects, so a wrong password fails here.
        return new WSGenUtility();
    }

    /** what ParamsEntryFrame does on Next and Generate: rows of {input, output, fault} meta-objects */
    static String generate(WSGenUtility utility, boolean separate, String[]... rows) throws Exception {
        UtilParams.mimeType = "text/xml";
        UtilParams.collab = "QuoteCollab";
        UtilParams.collabPort = "From";
        UtilParams.proxyClassString = "QuoteProxy.java";
        UtilParams.service = "QuoteService";
        UtilParams.url = "http://localhost:8080/soap/servlet/messagerouter?service=quote&version=1";
        UtilParams.targetNS = "urn:valredor-quote-types";
        UtilParams.portType = "QuoteServicePortType";
        UtilParams.binding = "QuoteServiceBinding";
        UtilParams.port = "QuoteServicePort";
        UtilParams.seperateSchema = separate;
        Vector data = new Vector();
        // Always 30 operation rows. The inner loop runs only while i < rows.length, so with two
        // rows, ops 0 and 1 get input, output and fault names (k = 0, 1, 2) and the other 28 stay
        // empty.
        for (int i = 0; i < 30; i++) {
            ParamsOperation op = new ParamsOperation();
            for (int k = 0; i < rows.length && k < 3; k++) {
                op.setParamValue(rows[i][k], k);
            }
            data.add(op);
        }
        UtilParams.setOperationParams(data);
        return utility.generateDefinitions();
    }

    static final String[] QUOTE = {"MO_GetQuote_Input", "MO_GetQuote_Output", "MO_GetQuote_Fault"};
    /**
     * ORDER has no fault meta-object; ORDER_WITH_QUOTE_FAULT shares the quote's fault.
     */
    static final String[] ORDER = {"MO_PlaceOrder_Input", "MO_PlaceOrder_Output", ""};
    static final String[] ORDER_WITH_QUOTE_FAULT = {"MO_PlaceOrder_Input", "MO_PlaceOrder_Output", "MO_GetQuote_Fault"};

    static Document parse(String name) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed for the getElementsByTagNameNS lookups.
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(new File(OUT, name));
    }

    /**
     * Every name ends with a space, so a contains check with m + " " cannot match a longer name
     * that merely starts with m.
     */
    static String names(Document doc, String localName) {
        StringBuffer sb = new StringBuffer();
        NodeList list = doc.getElementsByTagNameNS("*", localName);
        for (int i = 0; i < list.getLength(); i++) {
            sb.append(((Element) list.item(i)).getAttribute("name")).append(' ');
        }
        return sb.toString();
    }

    @Test
    public void generatesWsdlSchemaConfigReadmeAndCompiledProxy() throws Exception {
        // Deletes the schema and class first, so their presence below proves this run wrote them.
        for (String f : new String[] {"QuoteService.xsd", "QuoteProxy.class"}) {
            new File(OUT, f).delete();
        }
        String result = generate(connect("3.x", "secret"), true, QUOTE, ORDER_WITH_QUOTE_FAULT);
        // The names come back in this order, with the schema listed because separate is true.
        assertEquals("QuoteService.wsdl\nQuoteService.xsd\nQuoteProxy.cfg\nQuoteService_Readme.txt\nQuoteProxy.java\nQuoteProxy.class\n", result);

        Document wsdl = parse("QuoteService.wsdl");
        // Operation names under the first portType and the first binding, in document order.
        assertEquals("getQuote placeOrder ", names((Element) wsdl.getElementsByTagNameNS("*", "portType").item(0)));
        assertEquals("getQuote placeOrder ", names((Element) wsdl.getElementsByTagNameNS("*", "binding").item(0)));
        String messages = names(wsdl, "message");
        for (String m : new String[] {"getQuoteInput", "getQuoteOutput", "getQuoteFault", "getQuoteQuoteHeaderAuth", "placeOrderInput", "placeOrderOutput"}) {
            assertTrue(messages, messages.contains(m + " "));
        }
        assertEquals(UtilParams.url, ((Element) wsdl.getElementsByTagNameNS("*", "address").item(0)).getAttribute("location"));
        // the header attribute is a header part, not a body part
        assertTrue(Files.readString(new File(OUT, "QuoteService.wsdl").toPath()).contains("part=\"Auth\""));
        assertFalse(names(wsdl, "part").contains("Header "));

        Document xsd = parse("QuoteService.xsd");
        String types = names(xsd, "complexType");
        for (String t : new String[] {"Order", "OrderStatus", "QuoteLine", "ArrayOfQuoteLine", "ArrayOfQuote", "AuthInfo", "QuoteFaultDetail", "Customer"}) {
            // Counted per name with split, because contains would also find QuoteLine inside
            // ArrayOfQuoteLine; each type must appear once although both operations use the quote
            // fault.
            assertEquals(types, 1, Collections.frequency(Arrays.asList(types.split(" ")), t));
        }

        Properties cfg = new Properties();
        cfg.load(new FileInputStream(new File(OUT, "QuoteProxy.cfg")));
        assertEquals("QuoteCollab", cfg.getProperty("CollabName"));
        assertEquals(ior.getAbsolutePath(), cfg.getProperty("IORFileName"));
        // The readme lists namespace, class and method separated by tabs.
        assertTrue(Files.readString(new File(OUT, "QuoteService_Readme.txt").toPath()).contains("urn:valredor-order\t\t\tQuoteProxy\t\t\tplaceOrder"));
        String source = Files.readString(new File(OUT, "QuoteProxy.java").toPath());
        assertTrue(source.contains("public void getQuote(Envelope reqEnv, SOAPContext reqCtx, SOAPContext respCtx)"));
        assertTrue(new File(OUT, "QuoteProxy.class").exists());
    }

    @Test
    public void theProxyQuotesItsValuesKeepsNoPasswordAndReportsCompileFailures() throws Exception {
        WSGenUtility utility = connect("4.x", "secret");
        // A quote and a backslash in the server name check that the generated source escapes them
        // in its string literal.
        UtilParams.InterchangeServer = "ICS \"A\" \\ B";
        assertTrue(generate(utility, false, QUOTE).endsWith("QuoteProxy.class\n"));
        String source = Files.readString(new File(OUT, "QuoteProxy.java").toPath());
        assertTrue(source, source.contains("\"ICS \\\"A\\\" \\\\ B\", // ICS Name"));
        assertFalse(source.contains("secret"));
        // ISO-8859-1 maps each byte to one char, so the raw class bytes can be searched as text.
        assertFalse(new String(Files.readAllBytes(new File(OUT, "QuoteProxy.class").toPath()), "ISO-8859-1").contains("secret"));
        try {
            // A missing source must make compileJava throw rather than pass.
            new ProxyGenerator(new UtilParams()).compileJava("NoSuchProxy.java");
            fail("javac produced no class, yet the compilation passed");
        } catch (Exception e) {
            // javac's error names no line of the source
        }
    }

    /**
     * Unlike the Document overload, this counts only WSDL-namespace operation elements under one
     * parent.
     */
    static String names(Element parent) {
        StringBuffer sb = new StringBuffer();
        NodeList list = parent.getElementsByTagNameNS("http://schemas.xmlsoap.org/wsdl/", "operation");
        for (int i = 0; i < list.getLength(); i++) {
            sb.append(((Element) list.item(i)).getAttribute("name")).append(' ');
        }
        return sb.toString();
    }

    @Test
    public void generatesTheSchemaInsideTheWsdl() throws Exception {
        // Deleted first, so the check below shows that no schema was written when separate is
        // false.
        new File(OUT, "QuoteService.xsd").delete();
        String result = generate(connect("4.x", "secret"), false, QUOTE, ORDER);
        assertFalse(result.contains(".xsd"));
        assertFalse(new File(OUT, "QuoteService.xsd").exists());
        Document wsdl = parse("QuoteService.wsdl");
        // The schema sits in the single types element of the WSDL.
        assertEquals(1, wsdl.getElementsByTagNameNS("*", "types").getLength());
        assertTrue(names(wsdl, "complexType").contains("ArrayOfQuoteLine "));
    }

    static String failure(String[]... rows) throws Exception {
        try {
            generate(connect("4.x", "secret"), true, rows);
        } catch (Exception e) {
            return e.getMessage();
        }
        // The return after fail is never reached.
        fail("generation should fail");
        return null;
    }

    @Test
    public void metaObjectErrorsStopTheGeneration() throws Exception {
        // Rows are numbered from 1 in the messages.
        String msg = failure(new String[] {"MO_NoBodyName_Input", "MO_GetQuote_Output", ""});
        assertTrue(msg, msg.contains("Row 1") && msg.contains("Input Meta-Object: MO_NoBodyName_Input"));
        // The third row repeats the first operation and is reported as Row 3.
        msg = failure(QUOTE, ORDER, QUOTE);
        assertTrue(msg, msg.contains("Row 3") && msg.contains("Duplication Operations found"));
        msg = failure(new String[] {"MO_Unknown", "MO_GetQuote_Output", ""});
        assertTrue(msg, msg.contains("Unable to instantiate Input Message MetaObj: MO_Unknown"));
    }

    @Test
    public void aWrongPasswordIsRefused() throws Exception {
        try {
            connect("4.x", "wrong");
            fail("connected with a wrong password");
        } catch (Exception e) {
            assertEquals("Invalid user name or password", e.getMessage());
        }
    }

    @Test
    public void appSpecificInfoAndProxyNameRules() {
        // Keys match without regard to case and values are trimmed; a part with no '=' is skipped,
        // and a name that is absent gives null.
        assertEquals("QuoteHeader", UtilParams.getASIValue("Type = QuoteHeader ;soap_location=SOAPHeader", "type"));
        assertEquals("SOAPHeader", UtilParams.getASIValue("noValue;soap_location=SOAPHeader", "SOAP_LOCATION"));
        assertNull(UtilParams.getASIValue("=x;elem_ns=urn:a", "type"));
        // The proxy name is the last dotted part before .java and the package is everything before
        // it; with no package it is the empty string. generate sets proxyClassString again, so
        // this change does not reach other tests.
        UtilParams.proxyClassString = "com.acme.QuoteProxy.java";
        assertEquals("QuoteProxy", UtilParams.getProxyName());
        assertEquals("com.acme", UtilParams.getPackageName());
        UtilParams.proxyClassString = "QuoteProxy.java";
        assertEquals("", UtilParams.getPackageName());
    }
}
