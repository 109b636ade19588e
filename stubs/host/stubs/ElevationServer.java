// Stand-in for Google's elevation service (it can't be had here, and no served package knows the
// earth's heights): a small HTTP server that answers GET ...?locations=LAT,LNG with the elevation
// of the nearest of the sample points it is given, and an unreadable location with HTTP 400.
// By hand: java stubs/host/stubs/ElevationServer.java PORT LAT,LNG,ELEVATION [LAT,LNG,ELEVATION ...]
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ElevationServer {
    private final HttpServer server;
    private final List<double[]> samples = new ArrayList<>();

    /** Listens on the loopback address; port 0 takes a free port. */
    public ElevationServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Every path answers and no key is required; Google's elevation service denies requests
        // without an API key.
        server.createContext("/", this::answer);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ElevationServer server = new ElevationServer(Integer.parseInt(args[0]));
        for (int i = 1; i < args.length; i++) {
            String[] point = args[i].split(",");
            server.addSample(Double.parseDouble(point[0]), Double.parseDouble(point[1]), Double.parseDouble(point[2]));
        }
        System.out.println("elevation.url=" + server.url());
    }

    public synchronized void addSample(double lat, double lng, double elevation) {
        samples.add(new double[]{lat, lng, elevation});
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/maps/api/elevation/json";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        double[] location = location(exchange.getRequestURI().getRawQuery());
        double[] nearest = location == null ? null : nearest(location);
        int status = nearest == null ? 400 : 200;
        String body = nearest == null ? "{\"results\":[],\"status\":\"INVALID_REQUEST\"}"
                : "{\"results\":[{\"elevation\":" + nearest[2] + ",\"location\":{\"lat\":" + location[0]
                + ",\"lng\":" + location[1] + "}}],\"status\":\"OK\"}";
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The query's "locations" value as {lat, lng}, or null when it is missing or unreadable. */
    private static double[] location(String query) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            if (pair.startsWith("locations=")) {
                String[] parts = URLDecoder.decode(pair.substring(10), StandardCharsets.UTF_8).split(",");
                try {
                    // Only a single location is read; a pipe-separated list, which Google's
                    // service accepts, gets HTTP 400 here.
                    return parts.length == 2 ? new double[]{Double.parseDouble(parts[0]), Double.parseDouble(parts[1])} : null;
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        }
        return null;
    }

    private synchronized double[] nearest(double[] location) {
        double[] best = null;
        double bestDistance = Double.MAX_VALUE;
        for (double[] sample : samples) {
            double dLat = sample[0] - location[0];
            double dLng = sample[1] - location[1];
            double distance = dLat * dLat + dLng * dLng;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = sample;
            }
        }
        return best;
    }
}
