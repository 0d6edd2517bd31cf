/*
 * Runs ConnectorAgent end to end against SOAPEchoService, an HTTP service started once for the
 * class on a free port. Each test builds its agents through start. start writes the example
 * properties and repository, with the test's changes, into one shared temp directory and points
 * the repository's URLs at the service. It then reloads both into JavaConnectorUtil and
 * initializes a new agent. Because start reads the static port, a test that changes the port
 * restores it before returning.
 */
package com.valredor.connectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import AppSide_Connector.JavaConnectorUtil;

import CxCommon.BusinessObjectInterface;
import CxCommon.ReturnStatusDescriptor;

import com.sun.net.httpserver.HttpServer;
import com.valredor.connectors.XML.ConnectorAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.ConnectorRunner;
import standin.SOAPEchoService;

/** The connector under the stand-in framework, as standin.ConnectorRunner joins it. */
public class ConnectorAgentIT {

    /**
     * With no basedir system property this path begins with "null/" and the example files are not
     * found.
     */
    static final String EXAMPLE = System.getProperty("basedir") + "/stubs/example/";
    static HttpServer service;
    static int port;
    static File dir;

    @BeforeClass
    public static void startService() throws Exception {
        // Port 0 lets the system pick a free port, which is read back on the next line.
        service = SOAPEchoService.start(0, null, null);
        port = service.getAddress().getPort();
        // Holds the rewritten properties and repository and, as ArchiveDirectory, the files the
        // connector archives; every test shares it.
        dir = Files.createTempDirectory("connector").toFile();
    }

    @AfterClass
    public static void stopService() {
        service.stop(0);
    }

    /** the example properties with these changes, the example repository pointed at the test's service */
    static ConnectorAgent start(String... props) throws Exception {
        Properties p = new Properties();
        p.load(new FileInputStream(EXAMPLE + "connector.properties"));
        p.setProperty("ArchiveDirectory", dir.getPath());
        // Arguments are key, value pairs; an odd count makes props[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < props.length; i += 2) {
            p.setProperty(props[i], props[i + 1]);
        }
        File propsFile = new File(dir, "connector.properties");
        p.store(new FileOutputStream(propsFile), null);
        // Besides moving the example's localhost:8090 URLs to the test port, this appends
        // SOAP_NoReplyParent. That parent has a Request of type SOAP_GetQuote, a URL, a MimeType
        // and a BOprefix, but no Reply attribute.
        String repo = Files.readString(new File(EXAMPLE + "repository.txt").toPath()).replace("localhost:8090", "localhost:" + port)
            + "\nbo SOAP_NoReplyParent\nattr Request|SOAP_GetQuote|1||\nattr URL|String|1||http://localhost:" + port
            + "/quote\nattr MimeType|String|1||text/xml\nattr BOprefix|String|1||SOAP_\n";
        File repoFile = new File(dir, "repository.txt");
        Files.writeString(repoFile.toPath(), repo);
        // Replaces the static properties and repository that getConfigProp and
        // createBusinessObject read, so no setting carries over from an earlier start.
        JavaConnectorUtil.init(propsFile.getPath(), repoFile.getPath());
        ConnectorAgent agent = new ConnectorAgent();
        assertEquals(0, agent.init());
        return agent;
    }

    static int request(ConnectorAgent agent, ReturnStatusDescriptor status, BusinessObjectInterface parent) {
        // Finds the handler by the parent BO's name and returns doVerbFor's code: 1 on success and
        // -1 on failure in these tests.
        return agent.getBOHandlerForBO(parent.getName()).doVerbFor(parent, status);
    }

    static String stdout(Runnable r) {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Autoflush makes every println reach the buffer at once. The finally restores the real
        // stream even when r throws, and the captured text is echoed so it still shows in the test
        // output.
        System.setOut(new PrintStream(out, true));
        try {
            r.run();
        } finally {
            System.setOut(old);
        }
        System.out.print(out);
        return out.toString();
    }

    @Test
    public void initLogsAndDefaultsBadValues() throws Exception {
        String log = stdout(() -> {
            try {
                // Three bad values: a non-integer retry count, a negative proxy port and a
                // provider class that does not exist; init still returns 0.
                ConnectorAgent agent = start("MaxNumRetries", "three", "HttpProxyPort", "-8080", "SecurityProvider", "com.example.NoSuchProvider");
                assertEquals("1.0.0", agent.getVersion());
                assertEquals(0, agent.terminate());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        assertTrue(log, log.contains("'MaxNumRetries' must be an integer value"));
        assertTrue(log, log.contains("'HttpProxyPort' has incorrect value [-8080]"));
        assertTrue(log, log.contains("[com.example.NoSuchProvider] specified for security provider is not found"));
        assertTrue(log, log.contains("XMLConnector version 1.0.0 is Running"));
        assertNull(System.getProperty("http.proxyPort"));
        assertEquals("com.valredor.connectors.utils.ProtocolHandlers.soap", System.getProperty("java.protocol.handler.pkgs"));
    }

    @Test
    public void requestsComeBackAsReplyBOsInTheParent() throws Exception {
        ConnectorAgent agent = start();
        for (String symbol : new String[] {"HAL", "ACME"}) {
            BusinessObjectInterface parent = ConnectorRunner.buildRequest("SOAP_QuoteParent", new String[] {"Symbol=" + symbol});
            ReturnStatusDescriptor status = new ReturnStatusDescriptor();
            assertEquals(status.getErrorString(), 1, request(agent, status, parent));
            BusinessObjectInterface reply = (BusinessObjectInterface) parent.getAttrValue("Reply");
            assertEquals("SOAP_GetQuoteResponse", reply.getName());
            assertEquals(symbol, reply.getAttrValue("Symbol"));
            assertEquals("10", reply.getAttrValue("Quantity"));
        }
    }

    /**
     * Starts an agent with ReturnBusObjResponse set, expects -1 and returns the status text;
     * values are Name=value settings for the parent BO.
     */
    static String failingRequest(String parentName, String... values) throws Exception {
        ConnectorAgent agent = start("ReturnBusObjResponse", "true");
        ReturnStatusDescriptor status = new ReturnStatusDescriptor();
        assertEquals(-1, request(agent, status, ConnectorRunner.buildRequest(parentName, values)));
        return status.getErrorString();
    }

    @Test
    public void requestErrorsReturnMinusOneWithTheirStatus() throws Exception {
        assertTrue(failingRequest("SOAP_QuoteParent", "Request=").contains("No 'RequestBO' found in the parent object"));
        assertTrue(failingRequest("SOAP_QuoteParent", "URL=nosuch://localhost/quote").contains("The URL [nosuch://localhost/quote] is not supported"));
        // Binding port 0 and then closing the socket leaves a port with no listener, so the
        // request cannot connect.
        int closed;
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        assertTrue(failingRequest("SOAP_QuoteParent", "URL=http://localhost:" + closed + "/quote").contains("An error occured while reading data from URL"));
        assertTrue(failingRequest("SOAP_NoReplyParent").contains("Failed to find a 'ResponseBO'"));
    }

    static int poll(String... props) throws Exception {
        ConnectorAgent agent = start(props);
        agent.getBOHandlerForBO("SOAP_PollParent");
        return agent.pollForEvents();
    }

    @Test
    public void pollDeliversSubscribedEventsAndArchivesTheOthers() throws Exception {
        // Removes the archive an earlier test left, so the counts below see only this poll.
        new File(dir, "SOAP_OrderCreate.txt").delete();
        // the reply holds two event batches, Batch and Urgent: each event goes out once
        ConnectorAgent agent = start();
        agent.getBOHandlerForBO("SOAP_PollParent");
        String log = stdout(() -> assertEquals(0, agent.pollForEvents()));
        // split with limit -1 keeps trailing empty strings, so a length of 3 means the text occurs
        // exactly twice.
        assertEquals(log, 3, log.split("Delivered to the broker: Name: SOAP_Customer  Verb: Create", -1).length);
        String archived = Files.readString(new File(dir, "SOAP_OrderCreate.txt").toPath());
        assertEquals(archived, 3, archived.split("OrderId = O1", -1).length);
    }

    @Test
    public void pollReturnCodesAndTheDefaultArchiveDirectory() throws Exception {
        assertEquals(0, poll("PollingBusinessObjects", ""));
        // With an empty ArchiveDirectory the archive lands in the working directory. It is deleted
        // first, so the successful delete below proves this poll wrote it.
        File archive = new File("SOAP_OrderCreate.txt");
        archive.delete();
        assertEquals(0, poll("ArchiveDirectory", ""));
        assertTrue(archive.getAbsolutePath(), archive.delete());
        // Points the next repository at a closed port so the poll fails with -1; the finally
        // restores the port before any later test starts an agent.
        int saved = port;
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        try {
            assertEquals(-1, poll());
        } finally {
            port = saved;
        }
    }

    @Test
    public void httpsUrlsGoThroughTheSoapHttpsHandler() throws Exception {
        File keystore = new File(dir, "test.p12");
        keystore.delete();
        // Makes a self-signed RSA key for CN=localhost, valid for two days, in a PKCS12 file that
        // the service serves TLS from and the client trusts.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "service",
            "-keyalg", "RSA", "-dname", "CN=localhost", "-storetype", "PKCS12", "-keystore", keystore.getPath(),
            "-storepass", "changeit", "-keypass", "changeit", "-validity", "2").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        // These properties stay set for the rest of the JVM; the default SSL context reads them
        // when it is first created.
        System.setProperty("javax.net.ssl.trustStore", keystore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        HttpServer https = SOAPEchoService.start(0, keystore.getPath(), "changeit");
        try {
            ConnectorAgent agent = start();
            BusinessObjectInterface parent = ConnectorRunner.buildRequest("SOAP_QuoteParent",
                new String[] {"URL=https://localhost:" + https.getAddress().getPort() + "/quote", "Symbol=TLS"});
            ReturnStatusDescriptor status = new ReturnStatusDescriptor();
            assertEquals(status.getErrorString(), 1, request(agent, status, parent));
            assertEquals("TLS", ((BusinessObjectInterface) parent.getAttrValue("Reply")).getAttrValue("Symbol"));
        } finally {
            https.stop(0);
        }
    }
}
