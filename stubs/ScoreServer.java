/*
 * Stand-in for the game's score server: an HTTP server on 127.0.0.1 at the port given as its
 * argument. It answers 200 to GET /balloons/UPLOAD.PHP and prints each name and score it received
 * (query pairs n<i>=name, s<i>=score); any other request gets 404. The game reaches it through the
 * JVM's proxy settings: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

public final class ScoreServer {
    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                boolean upload = exchange.getRequestMethod().equals("GET")
                        && exchange.getRequestURI().getPath().equals("/balloons/UPLOAD.PHP");
                if (upload) {
                    Map<String, String> pairs = new HashMap<String, String>();
                    String query = exchange.getRequestURI().getQuery();
                    for (String pair : (query == null ? "" : query).split("&")) {
                        int eq = pair.indexOf('=');
                        if (eq > 0) {
                            pairs.put(pair.substring(0, eq), pair.substring(eq + 1));
                        }
                    }
                    for (int i = 0; i < 4; i++) {
                        if (pairs.containsKey("n" + i)) {
                            System.out.println(pairs.get("n" + i) + " " + pairs.get("s" + i));
                        }
                    }
                }
                exchange.sendResponseHeaders(upload ? 200 : 404, -1);
                exchange.close();
            }
        });
        server.start();
        System.out.println("score server on 127.0.0.1:" + args[0]);
    }
}
