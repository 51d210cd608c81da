package com.belnotra.stubserver;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stands in for the news, configuration and weather servers: the remote config, section feeds,
 * articles, breaking news, live streams, station alerts and the weather services of config.json,
 * all at https://news.test/. Serves the files of a data folder (-Dnews.data, default
 * stubs/server-data) on the address the hosts file (-Djdk.net.hosts.file) gives news.test, port 443
 * (-Dnews.port), with the self-signed key stubs/server/server.p12
 * (news.test). The request path names the file: /feeds/top.json is feeds/top.json,
 * /feeds/article/7 is feeds/article/7.json. With a query, the file named by the first query
 * value under the path is taken first (/weather/v3/alerts/detail?alertId=A1&... is
 * weather/v3/alerts/detail/A1.json), else the path's own file. No file: 404.
 */
public final class NewsServer {

    private static final String STARTED = "news.server.started";

    private NewsServer() {
    }

    /**
     * Starts the server once per JVM; later calls (also from other Robolectric sandboxes, which
     * load this class again) do nothing.
     */
    public static synchronized void start() throws Exception {
        if (System.getProperty(STARTED) != null) {
            return;
        }
        Path root = Paths.get(System.getProperty("news.data", "stubs/server-data")).toAbsolutePath().normalize();
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get("stubs/server/server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("news.test"), Integer.getInteger("news.port", 443)), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            Path file = find(root, exchange.getRequestURI());
            if (file == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                byte[] body = Files.readAllBytes(file);
                if (file.toString().endsWith(".json")) {
                    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                }
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        System.setProperty(STARTED, root.toString());
    }

    private static Path find(Path root, URI uri) {
        String path = uri.getPath().replaceAll("^/+|/+$", "");
        String query = uri.getRawQuery();
        String byQuery = null;
        if (query != null) {
            String first = query.split("&")[0];
            byQuery = path + "/" + URLDecoder.decode(first.substring(first.indexOf('=') + 1), StandardCharsets.UTF_8) + ".json";
        }
        for (String name : new String[] {byQuery, path, path + ".json"}) {
            if (name != null) {
                Path file = root.resolve(name).normalize();
                if (file.startsWith(root) && Files.isRegularFile(file)) {
                    return file;
                }
            }
        }
        return null;
    }
}
