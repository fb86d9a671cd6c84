package ir.rentevio.api;

import android.util.Log;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit clients of the server contract. When the system property api.base.url is set
 * (e.g. http://127.0.0.1:8080/api/), every base URL is replaced by it, so all calls go to that server.
 */
public class ServiceGenerator {

    public static final String BASE_URL_PROPERTY = "api.base.url";

    private static final String TAG = "ServiceGenerator";

    /**
     * With log true each request's method and URL and the answer's code are written to the log.
     */
    public static <S> S createService(Class<S> serviceClass, String baseUrl, boolean log) {
        String local = System.getProperty(BASE_URL_PROPERTY);
        if (local != null && !local.isEmpty()) {
            baseUrl = local;
        }
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        if (log) {
            client.addInterceptor(chain -> {
                okhttp3.Response response = chain.proceed(chain.request());
                Log.d(TAG, chain.request().method() + " " + chain.request().url() + " -> " + response.code());
                return response;
            });
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(serviceClass);
    }
}
