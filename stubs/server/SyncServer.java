/*
 * Stand-in for the app's sync server, which can't be had here. Plain JDK code: an HTTP proxy on
 * 127.0.0.1 that answers the app's https requests to ledger-sync.example, api.example and
 * accounts.example (through CONNECT and TLS with its own certificate, made at start by keytool)
 * from rows kept in memory, loaded from the data files in stubs/data.
 * The app reaches it through settings only: the JVM's proxy properties and a trust store holding
 * the stand-in's certificate, which start() prints and settings() gives.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class SyncServer {
    private static final String PASSWORD = "stand-in";
    private static SyncServer running;

    private final ServerSocket serverSocket;
    private final File keyStore;
    private final SSLContext sslContext;
    private final Map<String, List<Map<String, String>>> tables = new HashMap<>();

    /** Starts the stand-in once in this JVM, or reloads its rows from stubs/data if it runs. */
    public static synchronized SyncServer start() throws Exception {
        if (running == null) {
            running = new SyncServer();
            StringBuilder line = new StringBuilder("Sync server stand-in on 127.0.0.1:" + running.serverSocket.getLocalPort() + "; settings:");
            running.settings().forEach((key, value) -> line.append(" -D").append(key).append('=').append(value));
            System.out.println(line);
        }
        running.load();
        return running;
    }

    private SyncServer() throws Exception {
        keyStore = File.createTempFile("sync-server", ".p12");
        keyStore.delete();
        keyStore.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keyalg", "EC", "-alias", "accounts", "-dname", "CN=accounts.example", "-ext", "SAN=dns:accounts.example,dns:ledger-sync.example,dns:api.example",
                "-validity", "30", "-storetype", "PKCS12", "-keystore", keyStore.getPath(),
                "-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed");
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            keys.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD.toCharArray());
        sslContext = SSLContext.getInstance("TLS");
        sslContext.init(keyManagers.getKeyManagers(), null, null);
        serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket socket = serverSocket.accept();
                    Thread connection = new Thread(() -> serve(socket));
                    connection.setDaemon(true);
                    connection.start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
    }

    /** The JVM properties that send the app's requests here. */
    public Properties settings() {
        Properties settings = new Properties();
        String port = String.valueOf(serverSocket.getLocalPort());
        settings.setProperty("https.proxyHost", "127.0.0.1");
        settings.setProperty("https.proxyPort", port);
        settings.setProperty("javax.net.ssl.trustStore", keyStore.getPath());
        settings.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        return settings;
    }

    /** The rows kept for a table (user, bank, party, income, expenses, payment or transaction). */
    public synchronized List<Map<String, String>> rows(String table) {
        return tables.get(table);
    }

    // Each data file is a table: a line of column names, then one line a row, tab-separated.
    private synchronized void load() throws IOException {
        tables.clear();
        for (File file : new File("stubs/data").listFiles()) {
            List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
            String[] columns = lines.get(0).split("\t");
            List<Map<String, String>> rows = new ArrayList<>();
            for (String line : lines.subList(1, lines.size())) {
                String[] values = line.split("\t", -1);
                Map<String, String> row = new LinkedHashMap<>();
                for (int i = 0; i < columns.length; i++) {
                    row.put(columns[i], values[i]);
                }
                rows.add(row);
            }
            tables.put(file.getName().replace(".tsv", ""), rows);
        }
    }

    private void serve(Socket socket) {
        try (Socket plain = socket) {
            String request = readHead(plain.getInputStream());
            if (request.startsWith("CONNECT ")) {
                String host = request.split(" ")[1].split(":")[0];
                OutputStream out = plain.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                try (SSLSocket tls = (SSLSocket) sslContext.getSocketFactory().createSocket(plain, host, 443, true)) {
                    tls.setUseClientMode(false);
                    answer(readHead(tls.getInputStream()), tls.getOutputStream());
                }
            }
        } catch (IOException e) {
            System.err.println("Sync server stand-in: " + e);
        }
    }

    // Reads the request line and headers, byte by byte so that nothing past them is taken.
    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            head.write(b);
            String text = head.toString(StandardCharsets.ISO_8859_1);
            if (text.endsWith("\r\n\r\n")) {
                return text;
            }
        }
        throw new IOException("connection closed before the request ended");
    }

    private void answer(String request, OutputStream out) throws IOException {
        URI uri = URI.create(request.split(" ")[1]);
        String name = uri.getPath().substring(uri.getPath().lastIndexOf('/') + 1);
        Map<String, String> query = new LinkedHashMap<>();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                String[] parts = pair.split("=", 2);
                query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        byte[] body = respond(name, query).getBytes(StandardCharsets.UTF_8);
        out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    private synchronized String respond(String name, Map<String, String> query) {
        String table = name.replaceAll("^get(.*)\\.php$", "$1");
        if (!table.equals(name) && !table.equals("user") && tables.containsKey(table)) {
            StringBuilder rows = new StringBuilder();
            for (Map<String, String> row : tables.get(table)) {
                rows.append(rows.length() == 0 ? "" : ",").append(json(row));
            }
            return "{\"success\":\"1\",\"" + table + "\":[" + rows + "]}";
        }
        if (name.equals("addincom.php") || name.equals("addtransaction.php")) {
            List<Map<String, String>> rows = tables.get(name.equals("addincom.php") ? "income" : "transaction");
            int id = 0;
            for (Map<String, String> row : rows) {
                id = Math.max(id, Integer.parseInt(row.get("id")));
            }
            Map<String, String> row = new LinkedHashMap<>();
            row.put("id", String.valueOf(id + 1));
            query.forEach((key, value) -> row.put(key.equals("date") ? "d_date" : key, value));
            rows.add(row);
            return "{\"success\":\"1\"}";
        }
        if (name.equals("login.php")) {
            for (Map<String, String> user : tables.get("user")) {
                if (user.get("phone").equals(query.get("phone")) && user.get("password").equals(query.get("password"))) {
                    Map<String, String> shown = new LinkedHashMap<>(user);
                    shown.remove("password");
                    return "{\"success\":\"1\",\"user\":" + json(shown) + "}";
                }
            }
        }
        return "{\"success\":\"0\"}";
    }

    private static String json(Map<String, String> row) {
        StringBuilder json = new StringBuilder("{");
        row.forEach((key, value) -> json.append(json.length() == 1 ? "" : ",").append(quote(key)).append(':').append(quote(value)));
        return json.append('}').toString();
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                quoted.append('\\').append(c);
            } else if (c < ' ') {
                quoted.append(String.format("\\u%04x", (int) c));
            } else {
                quoted.append(c);
            }
        }
        return quoted.append('"').toString();
    }
}
