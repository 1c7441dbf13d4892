// Stand-in for the shop backend at 203.0.113.10: HTTPS JSON API (reached as the JVM's https proxy,
// CONNECT tunnel then TLS with the certificate pinned in R.raw.server) and plain HTTP images
// (reached as the JVM's http proxy). State and request logic live in Store.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

import org.json.JSONObject;

/**
 * Serves a shop backend from two MockWebServers over one shared Store. The HTTPS server answers
 * CONNECT with a tunnel response that switches the socket to TLS, using the key from the PKCS12
 * resource. For every other request it takes the request target (dropping any scheme and host),
 * percent-decodes path and query as UTF-8 with the first repeated name kept, and returns the
 * Store's JSON reply. The HTTP server handles SetOrderState, and answers image paths with one of
 * two generated 96x96 PNGs only when the Store has that shop or goods. Start uses free ports and
 * points this JVM's proxy properties at them, while main blocks on the given ports.
 */
public class ShopServer {
    static final String KEY_PASSWORD = "standin";
    // MockWebServer logs every request at INFO; held here so the level setting is not collected
    static final Logger MWS_LOG = Logger.getLogger(MockWebServer.class.getName());
    static { MWS_LOG.setLevel(Level.WARNING); }

    public final Store store;
    final MockWebServer https = new MockWebServer(), http = new MockWebServer();
    final byte[] goodsPng = Png(0xE8833A), shopPng = Png(0x3A7BE8);

    ShopServer(int httpsPort, int httpPort) throws Exception {
        try (InputStream seed = Resource("seed.json")) {
            store = new Store(seed);
        }
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = Resource("standin.p12")) {
            ks.load(in, KEY_PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, KEY_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        https.useHttps(ssl.getSocketFactory(), true);
        https.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        https.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest r) {
                if ("CONNECT".equals(r.getMethod())) return Tunnel();
                String target = Target(r);
                return Json(store.Handle(PathOf(target), Query(target)));
            }
            @Override public MockResponse peek() { return Tunnel(); }
        });
        http.setDispatcher(new Dispatcher() {
            @Override public MockResponse dispatch(RecordedRequest r) {
                String target = Target(r), path = PathOf(target);
                if (path.equals("/Shop/SetOrderState")) {
                    Map<String, String> q = Query(target);
                    String id = q.get("OrderID"), state = q.get("State");
                    boolean ok = state != null && state.matches("-?\\d{1,9}") && SetOrderState(id, Integer.parseInt(state));
                    return Json(ok ? Ok(id, state) : Store.Error("Unknown OrderID or bad State"));
                }
                byte[] png = Image(path);
                if (png == null) return new MockResponse().setResponseCode(404);
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(png));
            }
        });
        https.start(httpsPort);
        http.start(httpPort);
    }

    //---------- start
    /** Starts on ephemeral ports and points this JVM's http and https proxies at the stand-in. */
    public static ShopServer Start() throws Exception {
        ShopServer s = new ShopServer(0, 0);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(s.HttpsPort()));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.HttpPort()));
        return s;
    }

    public int HttpsPort() { return https.getPort(); }
    public int HttpPort() { return http.getPort(); }

    /** Shop side: moves an order on (1 to process, 2 accepted, 3 completed) and bumps its owner's order version. */
    public boolean SetOrderState(String orderID, int state) { return store.SetOrderState(orderID, state); }

    /** Separate process: java standin.ShopServer [httpsPort=8443] [httpPort=8080]; runs until killed. */
    public static void main(String[] args) throws Exception {
        int httpsPort = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        ShopServer s = new ShopServer(httpsPort, httpPort);
        System.out.println("standin https port " + s.HttpsPort() + ", http port " + s.HttpPort());
        System.out.println("-Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + s.HttpsPort()
            + " -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.HttpPort());
        Thread.currentThread().join();
    }

    //---------- transport helpers
    static InputStream Resource(String name) {
        InputStream in = ShopServer.class.getClassLoader().getResourceAsStream(name);
        if (in == null) throw new IllegalStateException("standin: resource " + name + " not on the class path");
        return in;
    }

    static MockResponse Tunnel() { return new MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END); }

    static MockResponse Json(JSONObject jo) {
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(jo.toString());
    }

    static JSONObject Ok(String id, String state) {
        try { return new JSONObject().put("Result", "OK").put("OrderID", id).put("State", Integer.parseInt(state)); }
        catch (Exception e) { throw new RuntimeException(e); }
    }

    // request target from the request line: "/p?q" or, through a proxy, "http://host/p?q"
    static String Target(RecordedRequest r) {
        String line = r.getRequestLine();
        String t = line.substring(line.indexOf(' ') + 1, line.lastIndexOf(' '));
        int scheme = t.indexOf("://");
        if (!t.startsWith("/") && scheme > 0) {
            int slash = t.indexOf('/', scheme + 3);
            t = slash < 0 ? "/" : t.substring(slash);
        }
        return t;
    }

    static String PathOf(String target) {
        int q = target.indexOf('?');
        return Decode(q < 0 ? target : target.substring(0, q));
    }

    // plain percent-decoding as UTF-8, '+' stays '+'; the first of repeated names wins
    static Map<String, String> Query(String target) {
        Map<String, String> q = new HashMap<>();
        int at = target.indexOf('?');
        if (at < 0) return q;
        for (String pair : target.substring(at + 1).split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            q.putIfAbsent(Decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : Decode(pair.substring(eq + 1)));
        }
        return q;
    }

    static String Decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && Hex(s, i + 1) && Hex(s, i + 2)) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                int cp = s.codePointAt(i);
                out.writeBytes(new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8));
                i += Character.charCount(cp) - 1;
            }
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    static boolean Hex(String s, int i) { return i < s.length() && Character.digit(s.charAt(i), 16) >= 0; }

    //---------- images: /Images/Goods/<ShopID>/<GoodsID>.png and /Images/Shops/<ShopID>_0.png
    byte[] Image(String path) {
        String[] p = path.split("/");
        synchronized (store) {
            if (p.length == 5 && p[2].equals("Goods") && p[4].endsWith(".png")) {
                Store.Shop s = store.shops.get(p[3]);
                return s != null && s.goods.containsKey(p[4].substring(0, p[4].length() - 4)) ? goodsPng : null;
            }
            if (p.length == 4 && p[2].equals("Shops") && p[3].endsWith("_0.png"))
                return store.shops.containsKey(p[3].substring(0, p[3].length() - 6)) ? shopPng : null;
        }
        return null;
    }

    // 96x96 white square with one filled circle of the given colour
    static byte[] Png(int rgb) {
        try {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(96, 96, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 96; y++)
                for (int x = 0; x < 96; x++)
                    img.setRGB(x, y, (x - 48) * (x - 48) + (y - 48) * (y - 48) <= 40 * 40 ? rgb : 0xFFFFFF);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
