package unnamed;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/** The station directory, looked up by station id. */
public interface StationApi {
    @GET("station")
    Call<ResponseBody> getStationDetails(@QueryMap Map<String, String> params);
}
