// Stand-in for the consent SDK's download API (renamed outside SDK, not on Maven Central).
package sdk.internal.core.network;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ApiService {

    @GET
    Call<ResponseBody> download(@Url String url);
}
