// A plain stand-in for a DLNA media renderer (the TV): answers SSDP search, takes SetAVTransportURI/Play/Stop and fetches what it plays.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

public class DlnaRenderer {
    private static final String AVT = "urn:schemas-upnp-org:service:AVTransport:1";
    private static final String DEVICE = "urn:schemas-upnp-org:device:MediaRenderer:1";
    private static final List<String> TARGETS = Arrays.asList("ssdp:all", "upnp:rootdevice", DEVICE, AVT);

    private final String name;
    private final String uuid = UUID.randomUUID().toString();
    private final List<String> log = new ArrayList<>();
    private final DatagramSocket udp;
    private final HttpServer http;
    private volatile String uri;

    public static void main(String[] args) throws Exception {
        DlnaRenderer r = start("客厅电视", args.length > 0 ? Integer.parseInt(args[0]) : 19000);
        System.out.println("[renderer] " + r.name + " on ssdp 127.0.0.1:" + r.ssdpPort() + ", http 127.0.0.1:" + r.http.getAddress().getPort());
        Thread.currentThread().join();
    }

    public static DlnaRenderer start(String name, int ssdpPort) throws IOException {
        return new DlnaRenderer(name, ssdpPort);
    }

    private DlnaRenderer(String name, int ssdpPort) throws IOException {
        this.name = name;
        InetAddress local = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(local, 0), 0);
        http.createContext("/description.xml", ex -> reply(ex, 200, description()));
        http.createContext("/AVTransport/control", this::control);
        http.start();
        udp = new DatagramSocket(new InetSocketAddress(local, ssdpPort));
        Thread t = new Thread(this::answerSearches, "ssdp");
        t.setDaemon(true);
        t.start();
    }

    public int ssdpPort() {
        return udp.getLocalPort();
    }

    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    public void stop() {
        udp.close();
        http.stop(0);
    }

    private void record(String line) {
        synchronized (log) {
            log.add(line);
        }
    }

    private void answerSearches() {
        byte[] buf = new byte[4096];
        while (!udp.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                udp.receive(p);
                String msg = new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
                String st = null;
                for (String line : msg.split("\r?\n")) {
                    if (line.toUpperCase().startsWith("ST:")) st = line.substring(3).trim();
                }
                if (!msg.startsWith("M-SEARCH") || !TARGETS.contains(st)) continue;
                // ssdp:all gets a single reply, for the MediaRenderer type, and it is sent at once
                // with MX ignored; a UPnP device answers ssdp:all with one reply per target and
                // waits a random delay up to MX.
                if (st.equals("ssdp:all")) st = DEVICE;
                String answer = "HTTP/1.1 200 OK\r\nCACHE-CONTROL: max-age=1800\r\nEXT:\r\n"
                        + "LOCATION: http://127.0.0.1:" + http.getAddress().getPort() + "/description.xml\r\n"
                        + "SERVER: standin/1.0 UPnP/1.0 DlnaRenderer/1.0\r\nST: " + st + "\r\nUSN: uuid:" + uuid + "::" + st + "\r\n\r\n";
                byte[] data = answer.getBytes(StandardCharsets.UTF_8);
                udp.send(new DatagramPacket(data, data.length, p.getSocketAddress()));
            } catch (IOException e) {
                if (!udp.isClosed()) e.printStackTrace();
            }
        }
    }

    /**
     * The description names an SCPD URL and an event URL, but the server has contexts only for
     * this file and the control URL, so both get a not-found answer, while a UPnP device must
     * serve them.
     */
    private String description() {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><root xmlns=\"urn:schemas-upnp-org:device-1-0\">"
                + "<specVersion><major>1</major><minor>0</minor></specVersion><device><deviceType>" + DEVICE + "</deviceType>"
                + "<friendlyName>" + name.replace("&", "&amp;").replace("<", "&lt;") + "</friendlyName>"
                + "<manufacturer>standin</manufacturer><modelName>DlnaRenderer</modelName><UDN>uuid:" + uuid + "</UDN>"
                + "<serviceList><service><serviceType>" + AVT + "</serviceType><serviceId>urn:upnp-org:serviceId:AVTransport</serviceId>"
                + "<SCPDURL>/AVTransport/scpd.xml</SCPDURL><controlURL>/AVTransport/control</controlURL>"
                + "<eventSubURL>/AVTransport/event</eventSubURL></service></serviceList></device></root>";
    }

    private void control(HttpExchange ex) throws IOException {
        String action = String.valueOf(ex.getRequestHeaders().getFirst("SOAPACTION")).replace("\"", "");
        action = action.substring(action.indexOf('#') + 1);
        Document doc;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(readAll(ex.getRequestBody())));
        } catch (Exception e) {
            fault(ex, 401, "Invalid Action");
            return;
        }
        if (action.equals("SetAVTransportURI")) {
            NodeList list = doc.getElementsByTagName("CurrentURI");
            uri = list.getLength() > 0 ? list.item(0).getTextContent().trim() : null;
            record("SetAVTransportURI " + uri);
        } else if (action.equals("Play") && uri != null) {
            String u = uri;
            record("Play " + u);
            new Thread(() -> fetch(u), "renderer-play").start();
        } else if (action.equals("Stop")) {
            record("Stop");
            System.out.println("[renderer] stopped");
        } else {
            fault(ex, action.equals("Play") ? 701 : 401, action.equals("Play") ? "Transition not available" : "Invalid Action");
            return;
        }
        reply(ex, 200, envelope("<u:" + action + "Response xmlns:u=\"" + AVT + "\"/>"));
    }

    private void fetch(String u) {
        try (InputStream in = new URL(u).openStream()) {
            long n = 0;
            byte[] buf = new byte[8192];
            for (int r; (r = in.read(buf)) > 0; ) n += r;
            record("played " + u + " " + n);
            System.out.println("[renderer] played " + u + " (" + n + " bytes)");
        } catch (IOException e) {
            record("failed " + u + " " + e);
            System.out.println("[renderer] failed " + u + ": " + e);
        }
    }

    private static String envelope(String body) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body>" + body + "</s:Body></s:Envelope>";
    }

    private static void fault(HttpExchange ex, int code, String text) throws IOException {
        reply(ex, 500, envelope("<s:Fault><faultcode>s:Client</faultcode><faultstring>UPnPError</faultstring><detail>"
                + "<UPnPError xmlns=\"urn:schemas-upnp-org:control-1-0\"><errorCode>" + code + "</errorCode>"
                + "<errorDescription>" + text + "</errorDescription></UPnPError></detail></s:Fault>"));
    }

    private static void reply(HttpExchange ex, int status, String xml) throws IOException {
        byte[] data = xml.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=\"utf-8\"");
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
