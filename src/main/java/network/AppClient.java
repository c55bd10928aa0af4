package network;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.xg.jinka.BuildConfig;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import manager.MyApplication;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import update.NetConfig;

import util.PrefUtils;

/**
 * Retrofit client of the backend. The base URL is the setting "jinka.base_url" (a system property),
 * NetConfig.BASE_URL when it is not set.
 */
public class AppClient {

    public static final String BASE_URL_SETTING = "jinka.base_url";

    /**
     * Key that the sign is made with; the server holds the same one.
     */
    private static final String SIGN_KEY = "xg_jinka_sign_key";

    private static Retrofit mRetrofit;

    public static synchronized Retrofit retrofit() {
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty(BASE_URL_SETTING, NetConfig.BASE_URL))
                    .addConverterFactory(new Retrofit2ConverterFactory())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return mRetrofit;
    }

    /**
     * Params that every call carries: the saved user, the app's version and the time.
     */
    public static HashMap<String, String> getFixedMapParams() {
        HashMap<String, String> map = new HashMap<>();
        MyApplication app = MyApplication.getInstance();
        map.put("user_id", PrefUtils.getString(app, "user_id", ""));
        map.put("token", PrefUtils.getString(app, "token", ""));
        map.put("version_code", String.valueOf(BuildConfig.VERSION_CODE));
        map.put("platform", "android");
        map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return map;
    }

    /**
     * MD5 of the params sorted by name as "k=v&" pairs, followed by the sign key.
     */
    public static String getDefaultSign(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(map).entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("key=").append(SIGN_KEY);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
