/*
 * Stand-in for the app's content server (AppConst.URL_SEVER + "/public_html/android_ads/..."),
 * which can't be had. It serves a data folder on 127.0.0.1, JDK only:
 * - <name>.php answers {"success":1, <table>: [rows], ...} from the folder's <name>.json, which
 *   holds {table name: rows}; "{server}" in that file becomes this server's url(), for rows whose
 *   field is a full URL. With no such file it answers {"success":0}.
 * - any other path is the file at that path under the folder (Content-Length set), 404 when
 *   missing.
 * Point the app at it with -Dcontent.server=<url()>.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Executors;

public class ContentServer {
    private static final String PREFIX = "/public_html/android_ads/";

    private final File dataDir;
    private final HttpServer server;

    private ContentServer(File dataDir, HttpServer server) {
        this.dataDir = dataDir;
        this.server = server;
    }

    /** Serves dataDir on 127.0.0.1:port; port 0 takes a free port. */
    public static ContentServer start(File dataDir, int port) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final ContentServer cs = new ContentServer(dataDir, server);
        server.createContext("/", cs::handle);
        // The app opens a second connection before reading the first (DownloadFile*): serve both.
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return cs;
    }

    /** The value AppConst.URL_SEVER takes, e.g. "http://127.0.0.1:18765". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // getPath() gives the decoded path: "%20" is already a space here.
            String path = ex.getRequestURI().getPath();
            if (path.contains("..")) {
                send(ex, 403, "text/plain", "Forbidden".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!path.startsWith(PREFIX)) {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String rel = path.substring(PREFIX.length());
            if (rel.endsWith(".php")) {
                File json = new File(dataDir, rel.substring(0, rel.length() - 4) + ".json");
                String body = "{\"success\":0}";
                if (json.isFile()) {
                    String text = new String(Files.readAllBytes(json.toPath()),
                            StandardCharsets.UTF_8).trim().replace("{server}", url());
                    // The file is one JSON object: put "success":1 first inside its braces.
                    String rest = text.substring(1).trim();
                    body = "{\"success\":1" + (rest.startsWith("}") ? "" : ",") + rest;
                }
                send(ex, 200, "application/json", body.getBytes(StandardCharsets.UTF_8));
                return;
            }
            File file = new File(dataDir, rel);
            if (!file.isFile()) {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String type = URLConnection.guessContentTypeFromName(file.getName());
            send(ex, 200, type != null ? type : "application/octet-stream",
                    Files.readAllBytes(file.toPath()));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body)
            throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // A length of 0 would mean "chunked" to HttpServer; -1 means no body.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
        }
    }

    /** Args: data folder, port (0 or none = a free port). Prints the URL and keeps serving. */
    public static void main(String[] args) throws IOException {
        File dir = new File(args.length > 0 ? args[0] : ".");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        ContentServer cs = start(dir, port);
        System.out.println(cs.url());
    }
}
