/*
 * Stand-in for the three servers the app calls and that can't be had here: its config server (the
 * key list), the town search (autocomplete.wunderground.com/aq) and the forecast API
 * (api.wunderground.com/api/KEY/hourly10day/q/zmw:ID.json). It answers from towns.txt beside it.
 * The app's URLs stay as written: point the JVM's http.proxyHost/http.proxyPort at this server.
 * Alone: java stubs/server/weatherstub/WeatherServer.java [port]
 */
package weatherstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeatherServer {

    public static final String DATA = "stubs/server/weatherstub/towns.txt";
    /** The path of the app's config_url setting. */
    static final String CONFIG_PATH = "/meteo/config.json";
    static final Pattern FORECAST = Pattern.compile("/api/([^/]+)/hourly10day/q/zmw:([^/]+)\\.json");

    /** The keys the config hands out. */
    public final List<String> issuedKeys = new ArrayList<>();
    /** The keys the forecast API accepts: a key removed here is a revoked key. */
    public final Set<String> acceptedKeys = new LinkedHashSet<>();
    private final List<String[]> towns = new ArrayList<>();
    private final HttpServer server;

    public WeatherServer(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get(DATA))) {
            String[] f = line.split(";");
            if (f[0].equals("key")) {
                issuedKeys.add(f[1]);
                acceptedKeys.add(f[1]);
            } else if (f[0].equals("town")) {
                towns.add(f);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher forecast = FORECAST.matcher(path);
        String body;
        if (path.equals(CONFIG_PATH)) {
            body = "{\"keys\":" + array(issuedKeys) + "}";
        } else if (path.equals("/aq")) {
            String query = exchange.getRequestURI().getQuery();
            body = search(query == null ? "" : query.replaceFirst("^query=", ""));
        } else if (forecast.matches()) {
            body = forecast(forecast.group(1), forecast.group(2));
        } else {
            body = null;
        }
        byte[] bytes = (body == null ? "not found" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", body == null ? "text/plain" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Every town whose name starts with the query, ignoring case. */
    String search(String query) {
        StringJoiner results = new StringJoiner(",", "[", "]");
        for (String[] t : towns) {
            if (t[1].toLowerCase(Locale.ROOT).startsWith(query.toLowerCase(Locale.ROOT))) {
                // Each result carries only name, c and zmw; the real autocomplete service also
                // sends fields such as type, tz and ll.
                results.add("{\"name\":" + quote(t[1]) + ",\"c\":" + quote(t[2]) + ",\"zmw\":" + quote(t[3]) + "}");
            }
        }
        return "{\"RESULTS\":" + results + "}";
    }

    /** 240 hours from the next full hour, in the town's time zone, from its figures. */
    String forecast(String key, String zmw) {
        String[] town = towns.stream().filter(t -> t[3].equals(zmw)).findFirst().orElse(null);
        if (!acceptedKeys.contains(key)) {
            // Only the error type is sent; the real API also put a description text beside it.
            return "{\"response\":{\"error\":{\"type\":\"keynotfound\"}}}";
        }
        if (town == null) {
            return "{\"response\":{\"error\":{\"type\":\"querynotfound\"}}}";
        }
        // Every figure is made up from the town's January, July and wet values plus a random
        // generator seeded per town and date, so it is not a real forecast.
        double jan = Double.parseDouble(town[5]), jul = Double.parseDouble(town[6]), wet = Double.parseDouble(town[7]);
        ZonedDateTime start = ZonedDateTime.now(ZoneId.of(town[4])).truncatedTo(ChronoUnit.HOURS).plusHours(1);
        StringJoiner hours = new StringJoiner(",", "[", "]");
        for (int i = 0; i < 240; i++) {
            ZonedDateTime t = start.plusHours(i);
            int hour = t.getHour();
            Random day = new Random((zmw + t.toLocalDate()).hashCode() * 0x9E3779B97F4A7C15L);
            // 0 in mid-January, 1 in mid-July; warmest at 15h, coolest at 3h; clouds cool the day.
            double season = (1 - Math.cos(2 * Math.PI * (t.getDayOfYear() - 15) / 365.25)) / 2;
            double cloud = day.nextDouble() * 0.9 + wet / 200 + 0.1 * Math.sin(hour / 4.0);
            long temp = Math.round(jan + (jul - jan) * season + 9 * Math.cos(2 * Math.PI * (hour - 15) / 24)
                    - 6 * cloud + 4 * (day.nextDouble() - 0.5));
            long wind = Math.round(3 + 12 * day.nextDouble() + 4 * cloud);
            long humidity = Math.min(100, Math.round(40 + 40 * cloud + 10 * Math.cos(2 * Math.PI * hour / 24)));
            long pop = Math.max(0, Math.min(100, Math.round((cloud - 0.5) * 12) * 10));
            long feelslike = temp < 50 ? temp - wind / 2 : temp > 80 ? temp + (humidity - 40) / 5 : temp;
            String[] sky = sky(cloud, temp);
            boolean night = hour < 6 || hour >= 20;
            // Values come in English units only, where the real API paired each one with a metric
            // value, and icon_url is a bare path rather than a full icon URL.
            hours.add("{\"FCTTIME\":{\"hour\":" + quote(Integer.toString(hour))
                    + ",\"mday\":" + quote(Integer.toString(t.getDayOfMonth()))
                    + ",\"weekday_name_abbrev\":" + quote(t.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH)) + "}"
                    + ",\"temp\":{\"english\":" + quote(Long.toString(temp)) + "}"
                    + ",\"feelslike\":{\"english\":" + quote(Long.toString(feelslike)) + "}"
                    + ",\"wspd\":{\"english\":" + quote(Long.toString(wind)) + "}"
                    + ",\"condition\":" + quote(sky[1]) + ",\"icon\":" + quote(sky[0])
                    + ",\"icon_url\":" + quote("/i/c/k/" + (night ? "nt_" : "") + sky[0] + ".gif")
                    + ",\"pop\":" + quote(Long.toString(pop)) + ",\"humidity\":" + quote(Long.toString(humidity)) + "}");
        }
        return "{\"hourly_forecast\":" + hours + "}";
    }

    /** The icon name and the condition text for a cloud cover and a temperature. */
    static String[] sky(double cloud, long temp) {
        boolean snow = temp < 34;
        if (cloud < 0.3) return new String[] {"clear", "Clear"};
        if (cloud < 0.55) return new String[] {"partlycloudy", "Partly Cloudy"};
        if (cloud < 0.75) return new String[] {"mostlycloudy", "Mostly Cloudy"};
        if (cloud < 0.9) return new String[] {"cloudy", "Overcast"};
        if (cloud < 1.0) return snow ? new String[] {"chancesnow", "Chance of Snow"} : new String[] {"chancerain", "Chance of Rain"};
        if (snow) return new String[] {"snow", "Snow"};
        return temp > 68 ? new String[] {"tstorms", "Thunderstorm"} : new String[] {"rain", "Rain"};
    }

    static String quote(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String array(List<String> values) {
        StringJoiner joined = new StringJoiner(",", "[", "]");
        values.forEach(v -> joined.add(quote(v)));
        return joined.toString();
    }

    public static void main(String[] args) throws IOException {
        WeatherServer server = new WeatherServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Weather stand-in server on 127.0.0.1:" + server.port());
    }
}
