/*
 * Lazily built singleton wrapping one OkHttpClient with 15-second connect, read and write timeouts
 * and no proxy. sendRequest POSTs raw bytes synchronously and returns the Response. Any Throwable
 * makes it return null, so callers must check for null and close a non-null response.
 */
package app.network.core;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import ads.banner.tracking.LogUtils;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

public class HttpClient {
   public static HttpClient instance;
   public OkHttpClient client;

   /**
    * If building fails, the exception is printed and client stays null; sendRequest then hits a
    * NullPointerException, catches it and returns null.
    */
   public HttpClient() {
       try {
           OkHttpClient.Builder clientBuilder = new OkHttpClient().newBuilder();
           clientBuilder.connectTimeout(15L, TimeUnit.SECONDS)
                        .readTimeout(15L, TimeUnit.SECONDS)
                        .writeTimeout(15L, TimeUnit.SECONDS)
                        .proxy(Proxy.NO_PROXY);
           client = clientBuilder.build();
       } catch (Exception e) {
           e.printStackTrace();
       }
   }

   public static HttpClient getInstance() {
       if (instance == null) {
           instance = new HttpClient();
       }
       return instance;
   }

   /**
    * 发送请求
    * @param url 请求地址
    * @param body 请求体数据
    * @return 响应，失败时为 null
    */
   public Response sendRequest(String url, byte[] body) {
       Response response = null;
       try {
           // 创建请求体
           MediaType mediaType = MediaType.parse(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 30));
           RequestBody params = RequestBody.create(mediaType, body);
           
           // 构建请求
           Request.Builder requestBuilder = new Request.Builder();
           requestBuilder.url(url)
                        .post(params);
                        
           Request request = requestBuilder.build();
           
           // 发送请求
           response = client.newCall(request).execute();
           
       } catch (Throwable e) {
           e.printStackTrace();
           LogUtils.logDebug(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 195), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 95) + e);
           // Every failure, including bad URLs and timeouts, becomes null here.
           response = null;
       }
       return response;
   }
}
