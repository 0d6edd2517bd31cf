/*
 * Deploys the QuoteProxy that WSGenUtilityTest generates in Apache SOAP's MessageRouterServlet on
 * an embedded Jetty server, then posts SOAP envelopes to it. Setup starts the ICSServer, generates
 * the files and keeps a copy of the generated QuoteProxy.cfg. It then writes a deployment
 * descriptor and server config to a temp directory and starts Jetty on a free port. Each test
 * rewrites QuoteProxy.cfg through configure before posting.
 */
package com.valredor.webservices.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

import org.apache.soap.server.http.MessageRouterServlet;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** A generated proxy deployed in Apache SOAP's MessageRouterServlet, as the README says. */
public class ProxyDeployTest {

    static Server jetty;
    static String endpoint;
    static File cfg;
    static Properties generated = new Properties();

    @BeforeClass
    public static void deployGeneratedProxy() throws Exception {
        // Called directly, because JUnit runs WSGenUtilityTest's @BeforeClass only for that class.
        WSGenUtilityTest.startServer();
        WSGenUtilityTest.generate(WSGenUtilityTest.connect("4.x", "secret"), true, WSGenUtilityTest.QUOTE);
        cfg = new File(WSGenUtilityTest.OUT, "QuoteProxy.cfg");
        generated.load(new FileInputStream(cfg));

        File dir = Files.createTempDirectory("soap").toFile();
        File deployed = new File(dir, "DeployedServices.xml");
        // A message-type service: the router hands the whole envelope to QuoteProxy.getQuote,
        // matching the Envelope and two SOAPContext parameters of the generated method.
        // DOMFaultListener turns thrown errors into SOAP faults.
        Files.writeString(deployed.toPath(), "<deployedServices>"
            + "<isd:service xmlns:isd=\"http://xml.apache.org/xml-soap/deployment\" id=\"urn:valredor-quote\" type=\"message\" checkMustUnderstands=\"false\">"
            + "<isd:provider type=\"java\" scope=\"Application\" methods=\"getQuote\"><isd:java class=\"QuoteProxy\" static=\"false\"/></isd:provider>"
            + "<isd:faultListener>org.apache.soap.server.DOMFaultListener</isd:faultListener></isd:service></deployedServices>");
        File soapXml = new File(dir, "soap.xml");
        // Points the router's XMLConfigManager at the descriptor written above.
        Files.writeString(soapXml.toPath(), "<soapServer><configManager value=\"org.apache.soap.server.XMLConfigManager\">"
            + "<option name=\"filename\" value=\"" + deployed.getAbsolutePath() + "\"/></configManager></soapServer>");

        jetty = new Server(0);
        ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
        context.setContextPath("/soap");
        context.setResourceBase(dir.getPath());
        // Adds GeneratedFiles to the class path so the servlet can load the compiled QuoteProxy.
        context.setClassLoader(new URLClassLoader(new URL[] {WSGenUtilityTest.OUT.toURI().toURL()},
                                                  ProxyDeployTest.class.getClassLoader()));
        ServletHolder router = new ServletHolder(new MessageRouterServlet());
        router.setInitParameter("ConfigFile", soapXml.getAbsolutePath());
        // Passes the cfg path under the service name the generation used.
        router.setInitParameter("QuoteService", cfg.getAbsolutePath());
        context.addServlet(router, "/servlet/messagerouter");
        jetty.setHandler(context);
        jetty.start();
        endpoint = "http://localhost:" + ((ServerConnector) jetty.getConnectors()[0]).getLocalPort() + "/soap/servlet/messagerouter";
    }

    @AfterClass
    public static void stop() throws Exception {
        jetty.stop();
    }

    static String post(String symbol) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(endpoint).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        c.setRequestProperty("SOAPAction", "\"\"");
        try (OutputStream os = c.getOutputStream()) {
            // The symbol goes into the XML unescaped.
            os.write(("<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Body>"
                + "<ns1:getQuote xmlns:ns1=\"urn:valredor-quote\"><Symbol>" + symbol + "</Symbol></ns1:getQuote>"
                + "</SOAP-ENV:Body></SOAP-ENV:Envelope>").getBytes(StandardCharsets.UTF_8));
        }
        // A SOAP fault comes with an error status, for which getInputStream throws, so the error
        // stream is read instead.
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    static void configure(String key, String value) throws Exception {
        Properties p = new Properties();
        // Starts from the generated values each time, so one test's override does not carry into
        // the next; a null key writes them back unchanged.
        p.putAll(generated);
        if (key != null) {
            p.setProperty(key, value);
        }
        p.store(new FileOutputStream(cfg), null);
    }

    @Test
    public void theProxyAnswersWithTheCollaborationsReply() throws Exception {
        configure(null, null);
        // the last one's two-byte characters straddle the 512-byte chunks the request is read in
        for (String symbol : new String[] {"HAL", "ACME", "x" + "\u00e9".repeat(300)}) {
            String reply = post(symbol);
            // Each symbol must come back exactly as sent, with no fault.
            assertTrue(reply, reply.contains("<Symbol>" + symbol + "</Symbol>") && !reply.contains("Fault"));
        }
    }

    @Test
    public void sessionAndCollaborationErrorsComeBackAsFaults() throws Exception {
        // A collaboration that is not running and an IOR file that cannot be read both come back
        // as faults; the apostrophes arrive escaped as &apos;.
        configure("CollabName", "NoSuchCollab");
        String reply = post("HAL");
        assertTrue(reply, reply.contains("Fault") && reply.contains("Collab-name: NoSuchCollabCannot execute collaboration: Collaboration &apos;NoSuchCollab&apos; is not running status: -1"));
        configure("IORFileName", "/nonexistent/ics.ior");
        reply = post("HAL");
        assertTrue(reply, reply.contains("Fault") && reply.contains("Cannot read IOR file: /nonexistent/ics.ior"));
        // configure wrote the overrides to the file only; the kept copy still holds the generated
        // name.
        assertEquals("QuoteCollab", generated.getProperty("CollabName"));
    }
}
