// Stand-in for the wallpaper host https://wallpapers.example (a server that can't be had here).
// It serves GET /beach/beachN.jpg, N from 1 to 72, as a JPEG that it draws, and 404 to anything
// else, over HTTPS on this machine's port 443. The name points here through the hosts file beside
// it, and the certificate that the build makes (target/wallpapers.p12) is the one that the JVM
// trusts through javax.net.ssl.trustStore; both are set in surefire's argLine.
package example.wallpapers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class WallpaperHost {
    private static final Pattern PATH = Pattern.compile("/beach/beach([1-9][0-9]?)\\.jpg");
    private static HttpsServer server;

    private WallpaperHost() {
    }

    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", WallpaperHost::handle);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Matcher matcher = PATH.matcher(exchange.getRequestURI().getPath());
        int n = matcher.matches() ? Integer.parseInt(matcher.group(1)) : 0;
        if (!exchange.getRequestMethod().equals("GET") || n < 1 || n > 72) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] jpeg = beach(n);
        exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
        exchange.sendResponseHeaders(200, jpeg.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(jpeg);
        }
    }

    /** A portrait beach of its own for each N: the sky's and the sea's hues and the sun move with N. */
    private static byte[] beach(int n) throws IOException {
        BufferedImage image = new BufferedImage(360, 640, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(n / 72f, 0.35f, 1f));
        g.fillRect(0, 0, 360, 320);
        g.setColor(Color.getHSBColor(0.5f + n / 144f, 0.8f, 0.7f));
        g.fillRect(0, 320, 360, 180);
        g.setColor(new Color(0xE8D4A0));
        g.fillRect(0, 500, 360, 140);
        g.setColor(new Color(0xFFC107));
        g.fillOval(10 + n * 4, 40 + (n % 6) * 30, 60, 60);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
