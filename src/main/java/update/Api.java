/*
 * Retrofit service that streams a download from a full URL as an Observable.
 */
package update;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

interface Api {

    @Streaming
    @GET
    Observable<ResponseBody> down(@Url String url);
}
