/*
 * Finds DLNA renderers on the local network and makes them play files from this device. search()
 * multicasts an SSDP M-SEARCH, collects LOCATION headers and fetches each description, building a
 * Device with an absolute AVTransport control URL. serve() registers a file under a short numbered
 * path on one lazily started embedded HTTP server, shared by all calls. It returns a URL built on
 * the local address that routes to the device. setUri, play and stop send SOAP actions to the
 * control URL; TPActivity calls serve, setUri and play in that order, and stop when it leaves.
 */
package tp.qooeiryz.phone.util;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import fi.iki.elonen.NanoHTTPD;

/** DLNA/UPnP casting: SSDP search, serving local files over HTTP and AVTransport control. */
public class DlnaUtils {
    /**
     * Used as the search target, the SOAP action namespace and the SOAPACTION header.
     */
    private static final String AVT = "urn:schemas-upnp-org:service:AVTransport:1";
    /**
     * Maps a URL path such as "/2.mp4" to the file it serves. Server threads read it while serve()
     * writes to it, hence the concurrent map.
     */
    private static final Map<String, File> files = new ConcurrentHashMap<>();
    private static NanoHTTPD server;

    /**
     * name is the friendlyName shown in menus. location is the description URL, used for
     * de-duplication and for finding the local address in serve(). controlUrl is the absolute URL
     * that SOAP actions are posted to.
     */
    public static class Device {
        public String name;
        public String location;
        public String controlUrl;

        @Override
        public String toString() {
            return name;
        }
    }

    /** Searches for AVTransport renderers for timeoutMs; de-duplicated by description location. */
    public static List<Device> search(int timeoutMs) throws IOException {
        // The system property tp.ssdp can replace the standard SSDP multicast group and port.
        String address = System.getProperty("tp.ssdp", "239.255.255.250:1900");
        // Split at the last colon, so the host part may itself contain colons.
        int colon = address.lastIndexOf(':');
        InetSocketAddress target = new InetSocketAddress(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)));
        // MX is the timeout in whole seconds, at least 1: 3000 ms gives MX 3, and 500 ms gives MX
        // 1.
        String msg = "M-SEARCH * HTTP/1.1\r\nHOST: " + address + "\r\nMAN: \"ssdp:discover\"\r\nMX: "
                + Math.max(1, timeoutMs / 1000) + "\r\nST: " + AVT + "\r\n\r\n";
        // An insertion-ordered set, so a renderer that answers several times is described once, in
        // order of first reply.
        Set<String> locations = new LinkedHashSet<>();
        try (DatagramSocket socket = new DatagramSocket()) {
            byte[] data = msg.getBytes("UTF-8");
            socket.send(new DatagramPacket(data, data.length, target));
            long end = System.currentTimeMillis() + timeoutMs;
            byte[] buf = new byte[4096];
            // Each pass sets the socket timeout to the time still left. The loop stops when none
            // remains; a timeout of 0 would mean waiting forever.
            for (long left = timeoutMs; left > 0; left = end - System.currentTimeMillis()) {
                socket.setSoTimeout((int) left);
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                try {
                    socket.receive(p);
                } catch (SocketTimeoutException e) {
                    // No reply arrived in the time left, which ends collection.
                    break;
                }
                for (String line : new String(p.getData(), 0, p.getLength(), "UTF-8").split("\r?\n")) {
                    // The header name is matched case-insensitively. substring(9) drops the 9
                    // characters of "LOCATION:".
                    if (line.toUpperCase().startsWith("LOCATION:")) locations.add(line.substring(9).trim());
                }
            }
        }
        List<Device> devices = new ArrayList<>();
        for (String location : locations) {
            try {
                // A description with no AVTransport service yields null and is left out.
                Device d = describe(location);
                if (d != null) devices.add(d);
            } catch (Exception ignored) {
                // unreachable or malformed description: skip this device
            }
        }
        return devices;
    }

    private static Device describe(String location) throws Exception {
        URLConnection c = new URL(location).openConnection();
        // Each description fetch allows 3 s to connect and 5 s to read.
        c.setConnectTimeout(3000);
        c.setReadTimeout(5000);
        Document doc;
        try (InputStream in = c.getInputStream()) {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        }
        Element root = doc.getDocumentElement();
        // getElementsByTagName searches all descendants, so services of embedded devices are found
        // too.
        NodeList services = root.getElementsByTagName("service");
        for (int i = 0; i < services.getLength(); i++) {
            Element s = (Element) services.item(i);
            String type = text(s, "serviceType");
            // Any AVTransport version is accepted; the first matching service wins.
            if (type == null || !type.startsWith("urn:schemas-upnp-org:service:AVTransport:")) continue;
            String base = text(root, "URLBase");
            Device d = new Device();
            d.location = location;
            // Takes the first friendlyName in document order.
            d.name = text(root, "friendlyName");
            // A relative controlURL is resolved against URLBase when the description has one,
            // otherwise against the description's own URL.
            d.controlUrl = new URL(new URL(base != null && !base.isEmpty() ? base : location), text(s, "controlURL")).toString();
            return d;
        }
        // Returned when no AVTransport service is present.
        return null;
    }

    private static String text(Element parent, String tag) {
        NodeList list = parent.getElementsByTagName(tag);
        // Text of the first descendant with that tag, trimmed, or null if there is none.
        return list.getLength() > 0 ? list.item(0).getTextContent().trim() : null;
    }

    /** Serves the file from the app's HTTP server and returns a URL the device can reach. */
    public static synchronized String serve(Device device, String filePath) throws IOException {
        // The method is synchronized, so only one server is ever created, and two calls can't take
        // the same path number.
        if (server == null) {
            NanoHTTPD s = new NanoHTTPD(0) {
                @Override
                public Response serve(IHTTPSession session) {
                    // Matches the request path exactly against the registered keys; unknown paths
                    // fall through to 404.
                    File f = files.get(session.getUri());
                    try {
                        // A fixed-length response, sized by the file's current length.
                        if (f != null) return newFixedLengthResponse(Response.Status.OK, mime(f.getName()), new FileInputStream(f), f.length());
                    } catch (IOException ignored) {
                        // gone since registered: answer 404
                    }
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
                }
            };
            // The second argument makes the server's threads daemons. server is assigned only
            // after start succeeds, so a failed start is retried on the next call.
            s.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
            server = s;
        }
        File file = new File(filePath);
        // Checked before the file is registered; a path that isn't a regular file is never served.
        if (!file.isFile()) throw new IOException("No such file: " + filePath);
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        // The number is the map size, and entries are never removed, so each call gets a new path,
        // even for a file served before. The extension keeps only dots, letters and digits.
        // Example: with 2 entries, "My Clip.mp4" becomes "/2.mp4", "a.b-c" becomes "/2.bc", and a
        // name with no dot becomes "/2".
        String path = "/" + files.size() + (dot >= 0 ? name.substring(dot).replaceAll("[^.A-Za-z0-9]", "") : "");
        files.put(path, file);
        URL location = new URL(device.location);
        String host;
        try (Socket socket = new Socket()) {
            // Connecting to the device's description host makes the system pick the route to it.
            // The socket's local address is then one the device can reach. Port 80 is used when
            // the URL has none, and an unreachable device throws after 3 s.
            socket.connect(new InetSocketAddress(location.getHost(), location.getPort() > 0 ? location.getPort() : 80), 3000);
            host = socket.getLocalAddress().getHostAddress();
        }
        // For an IPv6 address, the scope suffix after % is removed and the literal is put in
        // brackets, as URLs require.
        if (host.contains(":")) host = "[" + host.replaceAll("%.*", "") + "]";
        return "http://" + host + ":" + server.getListeningPort() + path;
    }

    private static String mime(String name) {
        String type = NanoHTTPD.getMimeTypeForFile(name);
        // NanoHTTPD's table is tried first; only its generic answer falls back to the JDK's guess
        // from the name.
        if ("application/octet-stream".equals(type)) {
            String guess = URLConnection.guessContentTypeFromName(name);
            if (guess != null) type = guess;
        }
        return type;
    }

    public static void setUri(Device device, String url, String title) throws IOException {
        String meta = "";
        if (title != null && !title.isEmpty()) {
            // The metadata's protocolInfo takes its MIME type from the URL's extension, which
            // serve() keeps for this reason.
            meta = "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\""
                    + " xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\"><item id=\"0\" parentID=\"-1\" restricted=\"1\">"
                    + "<dc:title>" + esc(title) + "</dc:title><upnp:class>object.item</upnp:class>"
                    + "<res protocolInfo=\"http-get:*:" + mime(url) + ":*\">" + esc(url) + "</res></item></DIDL-Lite>";
        }
        // The whole DIDL-Lite document is escaped once more, so it travels as text inside
        // CurrentURIMetaData. With no title, the metadata is empty.
        soap(device, "SetAVTransportURI", "<CurrentURI>" + esc(url) + "</CurrentURI><CurrentURIMetaData>" + esc(meta) + "</CurrentURIMetaData>");
    }

    public static void play(Device device) throws IOException {
        // Speed 1 is normal playback.
        soap(device, "Play", "<Speed>1</Speed>");
    }

    public static void stop(Device device) throws IOException {
        soap(device, "Stop", "");
    }

    private static String esc(String s) {
        // & is replaced first, so the entities made by the later replacements are not escaped
        // again: "<" becomes "&lt;", not "&amp;lt;".
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    private static void soap(Device device, String action, String args) throws IOException {
        // Every action targets InstanceID 0.
        String body = "<?xml version=\"1.0\" encoding=\"utf-8\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:" + action + " xmlns:u=\"" + AVT + "\">"
                + "<InstanceID>0</InstanceID>" + args + "</u:" + action + "></s:Body></s:Envelope>";
        byte[] data = body.getBytes("UTF-8");
        HttpURLConnection c = (HttpURLConnection) new URL(device.controlUrl).openConnection();
        try {
            c.setConnectTimeout(5000);
            c.setReadTimeout(10000);
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            c.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            // The SOAPACTION value is the quoted service type, a # and the action name.
            c.setRequestProperty("SOAPACTION", "\"" + AVT + "#" + action + "\"");
            // The length is the UTF-8 byte count, not the character count, so titles with
            // multi-byte characters are sized correctly.
            c.setFixedLengthStreamingMode(data.length);
            try (OutputStream out = c.getOutputStream()) {
                out.write(data);
            }
            int code = c.getResponseCode();
            // A non-2xx reply's body comes from the error stream, which may be null; read() then
            // gives "".
            String answer = read(code / 100 == 2 ? c.getInputStream() : c.getErrorStream());
            // A 2xx reply whose body holds a SOAP Fault also counts as failure. The exception
            // message carries the code and the body.
            if (code / 100 != 2 || answer.contains("Fault>")) throw new IOException(action + " failed: HTTP " + code + " " + answer);
        } finally {
            // Runs on every path, the exception paths included.
            c.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        // A null stream reads as an empty string.
        if (in == null) return "";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream input = in) {
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream; with a non-empty buffer it never returns 0, so
            // this loop ends only there.
            for (int n; (n = input.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
