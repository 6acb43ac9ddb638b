/*
 * Stand-in for the pharmacy server: a small JDK HTTP server on this machine, answering from the
 * pharmacies in pharmacies.json and the images in campaign/ beside this file.
 *   GET /pharmacies?lat=..&lng=..  the pharmacies within RADIUS_KM of the point, nearest first,
 *                                  each with its distance in km
 *   GET /pharmacies?search=..      the pharmacies whose name, street, zip or city contain the text
 *   GET /campaign                  the names of the campaign images
 *   GET /campaign/NAME             one campaign image
 * Run: java server.PharmacyServer [port] (default 8089, as the app's server_base_url).
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class PharmacyServer {

    public static final int DEFAULT_PORT = 8089;
    static final double RADIUS_KM = 15;
    private static final double EARTH_RADIUS_KM = 6371;

    private final File folder;
    private final Pharmacy[] pharmacies;
    private final Gson gson = new Gson();

    public PharmacyServer(File folder) throws IOException {
        this.folder = folder;
        String json = new String(Files.readAllBytes(new File(folder, "pharmacies.json").toPath()), StandardCharsets.UTF_8);
        this.pharmacies = gson.fromJson(json, Pharmacy[].class);
    }

    /** Serves on the loopback address at the given port until stopped. */
    public HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/pharmacies", exchange -> {
            Map<String, String> query = query(exchange);
            List<Pharmacy> found = query.containsKey("search")
                    ? search(query.get("search"))
                    : near(Double.parseDouble(query.get("lat")), Double.parseDouble(query.get("lng")));
            Map<String, Object> body = new HashMap<>();
            body.put("pharmacies", found);
            send(exchange, 200, "application/json", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/campaign", exchange -> {
            String name = exchange.getRequestURI().getPath().substring("/campaign".length()).replaceFirst("^/", "");
            List<String> images = campaignImages();
            if (name.isEmpty()) {
                send(exchange, 200, "application/json", gson.toJson(images).getBytes(StandardCharsets.UTF_8));
            } else if (images.contains(name)) {
                send(exchange, 200, "image/png", Files.readAllBytes(new File(folder, "campaign/" + name).toPath()));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        });
        server.start();
        return server;
    }

    /** The pharmacies within RADIUS_KM of the point, nearest first. */
    List<Pharmacy> near(double latitude, double longitude) {
        List<Pharmacy> found = new ArrayList<>();
        for (Pharmacy pharmacy : pharmacies) {
            double km = distanceKm(latitude, longitude,
                    Double.parseDouble(pharmacy.latitude), Double.parseDouble(pharmacy.longitude));
            if (km <= RADIUS_KM) {
                found.add(pharmacy.withDistance(km));
            }
        }
        found.sort(Comparator.comparingDouble(p -> p.km));
        return found;
    }

    /** The pharmacies whose name, street, zip or city contain the text, ignoring case. */
    List<Pharmacy> search(String text) {
        String needle = text.trim().toLowerCase(Locale.GERMANY);
        List<Pharmacy> found = new ArrayList<>();
        for (Pharmacy pharmacy : pharmacies) {
            for (String field : new String[]{pharmacy.name, pharmacy.street, pharmacy.zip, pharmacy.city}) {
                if (field.toLowerCase(Locale.GERMANY).contains(needle)) {
                    found.add(pharmacy.withDistance(-1));
                    break;
                }
            }
        }
        return found;
    }

    private List<String> campaignImages() {
        String[] names = new File(folder, "campaign").list();
        List<String> images = names == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(names));
        images.sort(null);
        return images;
    }

    /** Great-circle distance (haversine). */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(a));
    }

    private static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] keyValue = pair.split("=", 2);
                query.put(URLDecoder.decode(keyValue[0], "UTF-8"),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "");
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        new PharmacyServer(new File("stubs/server")).start(port);
        System.out.println("Pharmacy server on http://localhost:" + port);
    }

    /** A pharmacy as stored, and as sent with its distance. */
    static class Pharmacy implements Cloneable {
        String name;
        String street;
        String zip;
        String city;
        String phone;
        String latitude;
        String longitude;
        boolean emergencyPharmacy;
        String openUntil;
        String distance;
        transient double km;

        /** A copy with the distance in km as text, one decimal; empty for a negative distance. */
        Pharmacy withDistance(double km) {
            try {
                Pharmacy copy = (Pharmacy) clone();
                copy.km = km;
                copy.distance = km < 0 ? "" : String.format(Locale.GERMANY, "%.1f", km);
                return copy;
            } catch (CloneNotSupportedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
