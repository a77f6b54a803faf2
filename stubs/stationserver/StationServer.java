// Stand-in for the station directory and the app's catalogue servers, which can't be reached here.
package stationserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.ApiConfig;

public class StationServer {
    private static final String[] RESULT = {"station_id", "callsign", "city", "country", "url", "image_url", "genre"};
    private static final String[] RADIO = {"id=station_id", "cat_id", "name=callsign", "radio_url=url", "image_url", "added"};
    private static final String[] CATEGORY = {"id=station_id", "cat_id", "name=callsign", "radio_url=url", "image_url", "added", "genre"};
    private static final String[] COUNTRY = {"station_id", "callsign", "city", "country", "imageurl=image_url", "genre"};
    private static final byte[] LOGO = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGPYLiMDAAJ9APDxWM6bAAAAAElFTkSuQmCC");
    private static final byte[] SILENCE = new byte[8044];
    private final HttpServer server;
    private final String data;

    static {
        // One second of 8 kHz, 8-bit mono silence as a WAV file.
        ByteBuffer wav = ByteBuffer.wrap(SILENCE).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(8036).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(8000);
        while (wav.hasRemaining()) wav.put((byte) 128);
    }

    private StationServer(HttpServer server, String data) {
        this.server = server;
        this.data = data;
    }

    public static StationServer start(int port) throws IOException {
        return start(port, "stubs/stations.json");
    }

    static StationServer start(int port, String dataFile) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(URI.create(ApiConfig.baseUrl).getHost(), port), 0);
        StationServer stationServer = new StationServer(http, Files.readString(Paths.get(dataFile)));
        http.createContext("/", stationServer::handle);
        http.start();
        return stationServer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StationServer stationServer = start(args.length > 0 ? Integer.parseInt(args[0]) : URI.create(ApiConfig.baseUrl).getPort(),
                args.length > 1 ? args[1] : "stubs/stations.json");
        System.out.println("Station server on port " + stationServer.port());
    }

    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body = null;
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    String[] kv = pair.split("=", 2);
                    query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
            }
            // Stream and logo URLs in the data file point back at this server, under the address the client used.
            JsonObject all = JsonParser.parseString(data.replace("{base}", "http://" + exchange.getRequestHeaders().getFirst("Host"))).getAsJsonObject();
            JsonArray stations = all.getAsJsonArray("stations");
            JsonObject station = find(stations, "station_id", query.get("station_id"));
            JsonElement out = null;
            if (path.equals(path(ApiConfig.baseUrl + "station"))) {
                boolean allowed = ApiConfig.partnerToken.equals(query.get("partner_token"));
                JsonArray result = new JsonArray();
                if (allowed && station != null) result.add(pick(station, RESULT));
                out = stationResponse(allowed, result);
            } else if (path.equals(path(ApiConfig.searchUrl))) {
                String term = query.getOrDefault("search", "").toLowerCase(Locale.ROOT);
                JsonArray result = new JsonArray();
                for (JsonElement element : stations) {
                    JsonObject candidate = element.getAsJsonObject();
                    for (String field : new String[]{"callsign", "city", "genre"}) {
                        if (candidate.get(field).getAsString().toLowerCase(Locale.ROOT).contains(term)) {
                            result.add(pick(candidate, RESULT));
                            break;
                        }
                    }
                }
                out = stationResponse(true, result);
            } else if (path.equals(path(ApiConfig.countryStationsUrl))) {
                String country = query.get("country");
                JsonArray result = new JsonArray();
                for (JsonElement element : stations) {
                    if (country == null || country.equalsIgnoreCase(element.getAsJsonObject().get("country").getAsString())) {
                        result.add(pick(element.getAsJsonObject(), COUNTRY));
                    }
                }
                out = wrap("stations", result);
            } else if (path.equals(path(ApiConfig.catalogueUrl))) {
                out = listed(all, stations, "catalogue", CATEGORY);
            } else if (path.equals(path(ApiConfig.trendingUrl))) {
                out = wrap("radios", listed(all, stations, "trending", RADIO));
            } else if (path.equals(path(ApiConfig.topSongsUrl))) {
                JsonArray result = new JsonArray();
                for (JsonElement element : all.getAsJsonArray("top_songs")) {
                    JsonObject song = element.getAsJsonObject();
                    JsonObject from = find(stations, "station_id", song.get("station_id").getAsString());
                    if (from != null) {
                        song.add("uberurl", pick(from, "url", "callsign"));
                        result.add(song);
                    }
                }
                out = wrap("result", result);
            } else if (path.equals(path(ApiConfig.nowPlayingUrl))) {
                // The player asks by stream URL; a station id works too.
                JsonObject playing = station != null ? station : find(stations, "url", query.get("url"));
                if (playing != null) out = playing.get("now_playing");
            } else if (path.startsWith("/stream/") && find(stations, "station_id", path.substring(8)) != null) {
                type = "audio/wav";
                body = SILENCE;
            } else if (path.startsWith("/logo/") && path.endsWith(".png") && find(stations, "station_id", path.substring(6, path.length() - 4)) != null) {
                type = "image/png";
                body = LOGO;
            }
            if (out != null) body = new Gson().toJson(out).getBytes(StandardCharsets.UTF_8);
            if (body == null) {
                code = 404;
                body = "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            code = 400;
            type = "application/json; charset=utf-8";
            body = "{\"error\":\"bad request\"}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream response = exchange.getResponseBody()) {
            response.write(body);
        }
    }

    private static String path(String url) {
        return URI.create(url).getPath();
    }

    private static JsonObject find(JsonArray stations, String field, String value) {
        for (JsonElement element : stations) {
            if (element.getAsJsonObject().get(field).getAsString().equals(value)) return element.getAsJsonObject();
        }
        return null;
    }

    // Each key is either a field name or "name=source" to copy a field under another name.
    private static JsonObject pick(JsonObject station, String... keys) {
        JsonObject copy = new JsonObject();
        for (String key : keys) {
            String[] names = key.split("=");
            copy.add(names[0], station.get(names[names.length - 1]));
        }
        return copy;
    }

    private static JsonArray listed(JsonObject all, JsonArray stations, String list, String[] keys) {
        JsonArray result = new JsonArray();
        for (JsonElement id : all.getAsJsonArray(list)) {
            JsonObject station = find(stations, "station_id", id.getAsString());
            if (station != null) result.add(pick(station, keys));
        }
        return result;
    }

    private static JsonObject wrap(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }

    private static JsonObject stationResponse(boolean success, JsonArray result) {
        JsonObject response = new JsonObject();
        response.addProperty("success", success);
        response.add("result", result);
        return response;
    }
}
