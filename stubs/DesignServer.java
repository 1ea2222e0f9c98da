/*
 * Stand-in for the game's server (the .aspx addresses in GameCanvas and
 * SubmitPointsForm), which is not to be had here. A small HTTP server on
 * 127.0.0.1 that keeps the submitted designs in memory; the game reaches it
 * through the JVM's HTTP proxy setting, so the request line holds the full URL.
 *
 *   java -cp target/classes DesignServer PORT
 */
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class DesignServer {

    private static class Design {
        int id;
        String name, email, items;
        List<Integer> ratings = new ArrayList<Integer>();

        int rating() {
            int sum = 0;
            for (int r : ratings) sum += r;
            return Math.round((float) sum / ratings.size());
        }

        public String toString() {
            return id + "^" + name + "^" + rating() + "^" + items;
        }
    }

    private final List<Design> designs = new ArrayList<Design>();

    public static void main(String[] args) throws IOException {
        final DesignServer store = new DesignServer();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            try {
                exchange.getRequestBody().close();
                String path = exchange.getRequestURI().getPath();
                String answer = store.answer(path.substring(path.lastIndexOf('/') + 1), query(exchange));
                reply(exchange, answer == null ? 404 : 200, answer == null ? "" : answer);
            } catch (RuntimeException ex) {
                reply(exchange, 400, "");
            }
        });
        server.start();
        System.out.println("DesignServer on 127.0.0.1:" + server.getAddress().getPort());
    }

    private synchronized String answer(String page, Map<String, String> q) {
        List<Design> list = new ArrayList<Design>();
        if (page.equals("sub.aspx")) {
            Design d = new Design();
            d.id = designs.size() + 1;
            d.name = q.get("name");
            d.email = q.get("email");
            d.items = q.get("d");
            d.ratings.add(Integer.parseInt(q.get("rate")));
            designs.add(d);
            return "OK";
        } else if (page.equals("rate.aspx")) {
            Design d = designs.get(Integer.parseInt(q.get("id")) - 1);
            d.ratings.add(Integer.parseInt(q.get("rate")));
            return String.valueOf(d.rating());
        } else if (page.equals("record.aspx")) {
            list.addAll(designs);
            list.sort(Comparator.comparingInt((Design d) -> -d.id));
            if ("0".equals(q.get("t"))) list.sort(Comparator.comparingInt((Design d) -> -d.rating()));
        } else if (page.equals("myrecord.aspx")) {
            for (Design d : designs)
                if (d.name.equals(q.get("name")) && d.email.equals(q.get("email"))) list.add(d);
        } else if (page.equals("search.aspx")) {
            String name = q.get("name").toLowerCase();
            for (Design d : designs)
                if (d.name.toLowerCase().contains(name)) list.add(d);
        } else {
            return null;
        }
        StringBuffer out = new StringBuffer();
        for (Design d : list) out.append(out.length() > 0 ? "~" : "").append(d);
        return out.toString();
    }

    private static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        // the game reads each byte as one character
        byte[] bytes = body.getBytes("ISO-8859-1");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
