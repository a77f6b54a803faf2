/*
 * Checks the test station server over real HTTP: it starts on port 0 and reads back the chosen
 * port, then queries the directory endpoints for exact lookup by id, the partner token check, text
 * search, now playing and top songs. get() reads a body as UTF-8, find() parses it as a
 * StationResponse and ids() flattens a reply to its success flag plus station ids. A second server
 * on a custom data file checks genre matching.
 */
package stationserver;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.normerio.radios.peruanas.model.StationResponse;
import com.normerio.radios.peruanas.model.TopSongsResponse;

import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

import unnamed.ApiConfig;

public class StationServerTest {
    String base;

    String get(String path) throws Exception {
        return new String(new URL(base + path).openStream().readAllBytes(), "UTF-8");
    }

    StationResponse find(String path) throws Exception {
        return new Gson().fromJson(get(path), StationResponse.class);
    }

    String ids(String path) throws Exception {
        StationResponse r = find(path);
        // Starting with the success flag means an empty result reads just "true" and a refusal
        // "false".
        String ids = "" + r.isSuccess();
        for (StationResponse.ResultBean s : r.getResult()) ids += " " + s.getStationId();
        return ids;
    }

    @Test
    public void looksUpFiltersAndTellsWhatPlays() throws Exception {
        StationServer server = StationServer.start(0);
        base = "http://127.0.0.1:" + server.port() + "/directory/";
        String stream = base.replace("directory/", "stream/"), byId = "station?exact=1&callback=json&partner_token=" + ApiConfig.partnerToken + "&station_id=";
        StationResponse.ResultBean s = find(byId + "pe104").getResult().get(0);
        assertEquals("Voz Andina Noticias Cusco " + stream + "pe104", s.getCallsign() + " " + s.getCity() + " " + s.getUrl());
        // exact=1 wants the whole id, so the prefix "pe10" succeeds with no stations.
        assertEquals("true", ids(byId + "pe10"));
        // A wrong partner token makes the reply fail instead of returning pe104.
        assertEquals("false", ids("station?station_id=pe104&partner_token=x"));
        // Search ignores case here, and the percent-encoded UTF-8 query below must be decoded to
        // match pe108.
        assertEquals("true pe101 pe107", ids("search?search=SALSA"));
        assertEquals("true pe102", ids("search?search=misti"));
        assertEquals("true pe108", ids("search?search=hu%C3%A1nuco"));
        assertEquals("true", ids("search?search=xyz"));
        assertEquals("Los Sillares", JsonParser.parseString(get("nowplaying?url=" + stream + "pe102")).getAsJsonObject().get("artist").getAsString());
        // Each top song must point at the same stream URL and callsign that looking up its station
        // id gives.
        for (TopSongsResponse.ResultBean song : new Gson().fromJson(get("topsongs"), TopSongsResponse.class).getResult()) {
            s = find(byId + song.getStationId()).getResult().get(0);
            assertEquals(s.getUrl() + s.getCallsign(), song.getUberUrl().getUrl() + song.getUberUrl().getCallSign());
        }
        server.stop();
        // A genre that no callsign or city carries.
        Path data = Files.createTempFile("s", ".json");
        Files.writeString(data, "{\"stations\":[{\"station_id\":\"x\",\"callsign\":\"Uno\",\"city\":\"Tacna\",\"genre\":\"jazz\"}]}");
        // The second argument points the server at this data file; the capitalised query must
        // still find the lowercase genre.
        server = StationServer.start(0, data.toString());
        base = "http://127.0.0.1:" + server.port() + "/directory/";
        assertEquals("true x", ids("search?search=Jazz"));
        server.stop();
    }
}
