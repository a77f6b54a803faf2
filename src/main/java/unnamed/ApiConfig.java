/*
 * Builds every server endpoint once, when the class is first loaded, from the host, port and
 * partner token in the api.properties classpath resource.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public final class ApiConfig {
    public static final String baseUrl, searchUrl, partnerToken, catalogueUrl, trendingUrl, countryStationsUrl, topSongsUrl, nowPlayingUrl;

    static {
        Properties settings = new Properties();
        try (InputStream in = ApiConfig.class.getClassLoader().getResourceAsStream("api.properties")) {
            settings.load(in);
        } catch (IOException e) {
            // A read failure is rethrown unchecked, so the class fails to initialise and any later
            // use of it throws.
            throw new UncheckedIOException(e);
        }
        // The root is the scheme, host, a colon, the port and a trailing slash. The directory
        // endpoints hang off baseUrl, and the catalogue ones come straight off this root.
        String server = "http://" + settings.getProperty("server.host") + ":" + settings.getProperty("server.port") + "/";
        baseUrl = server + "directory/";
        searchUrl = baseUrl + "search";
        countryStationsUrl = baseUrl + "country?country=Peru";
        topSongsUrl = baseUrl + "topsongs";
        nowPlayingUrl = baseUrl + "nowplaying";
        catalogueUrl = server + "catalogue/radios";
        trendingUrl = server + "catalogue/trending";
        // getProperty returns null for a missing key, so the token would be null, and a missing
        // host or port shows as the text null inside every url.
        partnerToken = settings.getProperty("partner.token");
    }
}
