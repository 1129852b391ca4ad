package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Small replacement for the app's more-apps server, which can't be had here. On 127.0.0.1 at the
 * given port it answers GET /exit_10/&lt;appId&gt; with {"data":[...]}, one entry for each line of
 * the data file (tab-separated: asking app id, application_name, application_link, icon) that
 * names that app id, and 404 to any other path. Start it with
 * {@code java stubs/java/stubs/MoreAppsServer.java <port> [data file]}.
 */
public class MoreAppsServer {
    public static final String PREFIX = "/exit_10/";

    public static HttpServer start(int port, String dataFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            boolean known = path.startsWith(PREFIX);
            byte[] body = (known ? appsFor(path.substring(PREFIX.length()), dataFile) : "Not found")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(known ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    static String appsFor(String appId, String dataFile) throws IOException {
        StringBuilder apps = new StringBuilder();
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t");
            if (fields.length == 4 && fields[0].equals(appId)) {
                apps.append(apps.length() == 0 ? "" : ",").append("{\"application_name\":").append(quote(fields[1]))
                        .append(",\"application_link\":").append(quote(fields[2]))
                        .append(",\"icon\":").append(quote(fields[3])).append('}');
            }
        }
        return "{\"data\":[" + apps + "]}";
    }

    private static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/more_apps.tsv");
        System.out.println("More-apps server on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }
}
