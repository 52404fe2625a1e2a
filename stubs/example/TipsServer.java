/*
 * Serves the app's tip requests over HTTPS on loopback from one JSON file, and sets the JVM's
 * https proxy and trust store so that calls go through its CONNECT tunnel to that server. The form
 * field tarih picks the tips with that exact date from the list that the path names. The premium
 * path uses today's date instead, time.php returns the current epoch second, and any other path
 * gets 404. A request that matches nothing gets {"status":"no tips"}, and any match gets
 * {"bets":[...]}.
 */
package example;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the tips servers api.example and premium-feed.example, which can't be had here. It answers the
 * app's calls from a tips data file, {"bets": [...], "highodds": [...], "premium": [...]}, each tip dated by its
 * tarih (dd.MM.yyyy). Starting it is the setting that points the app at it: the JVM's https proxy becomes its
 * tunnel on this machine, and its self-signed certificate (stubs/standin.p12) becomes the trusted one.
 */
public class TipsServer {

    private static final String KEY_STORE = "stubs/standin.p12";
    private static final String PASSWORD = "changeit";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    private static final int OLD_TIPS = 15;

    private final JSONObject tips;
    private final HttpsServer server;
    private final ServerSocket proxy;

    public TipsServer(File data) throws Exception {
        tips = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEY_STORE)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpsServer.create(new InetSocketAddress(loopback, 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::answer);
        server.start();

        proxy = new ServerSocket(0, 0, loopback);
        Thread accepter = new Thread(this::acceptTunnels);
        accepter.setDaemon(true);
        accepter.start();

        System.setProperty("https.proxyHost", loopback.getHostAddress());
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
        System.setProperty("javax.net.ssl.trustStore", new File(KEY_STORE).getAbsolutePath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
    }

    public void stop() throws IOException {
        proxy.close();
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String tarih = formField(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String body;
        try {
            switch (exchange.getRequestURI().getPath()) {
                case "/mobil/show_bet.php":
                    body = tipsOf("bets", tarih);
                    break;
                case "/mobil/show_oldbets.php":
                    body = oldBets(tarih);
                    break;
                case "/mobil/show_highodds.php":
                    body = tipsOf("highodds", tarih);
                    break;
                case "/mobil/show_premium_new.php":
                    body = tipsOf("premium", LocalDate.now().format(DAY));
                    break;
                case "/mobil/time.php":
                    body = String.valueOf(Instant.now().getEpochSecond());
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String formField(String form) {
        for (String pair : form.split("&")) {
            if (pair.startsWith("tarih=")) {
                return URLDecoder.decode(pair.substring("tarih=".length()), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private String tipsOf(String list, String tarih) throws JSONException {
        JSONArray all = tips.getJSONArray(list);
        JSONArray found = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("tarih").equals(tarih)) {
                found.put(all.getJSONObject(i));
            }
        }
        return reply(found);
    }

    /** The latest bets dated before tarih, oldest first. */
    private String oldBets(String tarih) throws JSONException {
        LocalDate before = LocalDate.parse(tarih, DAY);
        JSONArray all = tips.getJSONArray("bets");
        List<JSONObject> older = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            if (day(all.getJSONObject(i)).isBefore(before)) {
                older.add(all.getJSONObject(i));
            }
        }
        older.sort(Comparator.comparing(TipsServer::day));
        // Keeps only the latest 15 after the sort, so 20 older bets give subList(5, 20).
        return reply(new JSONArray(older.subList(Math.max(0, older.size() - OLD_TIPS), older.size())));
    }

    private static LocalDate day(JSONObject tip) {
        return LocalDate.parse(tip.optString("tarih"), DAY);
    }

    private static String reply(JSONArray found) throws JSONException {
        return found.length() == 0 ? new JSONObject().put("status", "no tips").toString()
                : new JSONObject().put("bets", found).toString();
    }

    private void acceptTunnels() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                new Thread(() -> tunnel(client)).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Answers the app's "CONNECT host:443", then carries the bytes both ways between it and the https server. */
    private void tunnel(Socket client) {
        try (Socket upstream = new Socket(InetAddress.getLoopbackAddress(), server.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            int ends = 0;
            // Skips the CONNECT request up to its blank line, where four CR or LF bytes in a row
            // end the headers.
            while (ends < 4) {
                int c = in.read();
                if (c < 0) {
                    return;
                }
                ends = (c == '\r' || c == '\n') ? ends + 1 : 0;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n"
                    .getBytes(StandardCharsets.US_ASCII));
            Thread back = new Thread(() -> {
                try {
                    upstream.getInputStream().transferTo(client.getOutputStream());
                } catch (IOException ignored) {
                    // the app closed its end
                }
            });
            back.start();
            in.transferTo(upstream.getOutputStream());
        } catch (IOException ignored) {
            // either end went away
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
