package app.network.core;

import iI1ii1I1.iI1iiiI;
import iI1ii1I1.iII1iiII;
import iI1ii1I1.iIII1I11;
import iI1ii1I1.iiIii;
import iI1ii1I1.iiii;

import ads.banner.tracking.LogUtils;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

public class HttpClient {
   public static HttpClient instance;
   public iiIii client;

   public HttpClient() {
       try {
           iiIii.i1I11I1i_2 clientBuilder = new iiIii().iI1iIIiI();
           clientBuilder.iIIIIiii(15L, TimeUnit.SECONDS)
                        .iI1ii1I1(15L, TimeUnit.SECONDS)
                        .iI1i1II1(15L, TimeUnit.SECONDS)
                        .i1IiiiII(Proxy.NO_PROXY);
           client = clientBuilder.i1I11I1i();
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
   public iiii sendRequest(String url, byte[] body) {
       iiii response = null;
       try {
           // 创建请求体
           iIII1I11 mediaType = iIII1I11.iIIIIiii(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[] {}, 30));
           iI1iiiI params = iI1iiiI.iiiiI111(mediaType, body);
           
           // 构建请求
           iII1iiII.i1I11I1i_2 requestBuilder = new iII1iiII.i1I11I1i_2();
           requestBuilder.i1IiiiI1(url)
                        .ii1111ii(params);
                        
           iII1iiII request = requestBuilder.ii1ii1Ii();
           
           // 发送请求
           response = client.iiIiI11(request).execute();
           
       } catch (Throwable e) {
           e.printStackTrace();
           LogUtils.logDebug(com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 195), com.android.lib.string.decrypt.HexDecryptUtils.decrypt(new byte[] {}, 95) + e);
           response = null;
       }
       return response;
   }
}
