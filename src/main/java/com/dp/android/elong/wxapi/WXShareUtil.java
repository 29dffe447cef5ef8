/*
 * Holds the entry points for WeChat sharing and the HTTP helper used by the login threads.
 * shareToWeixin first checks that the WeChat package is installed. Without a stored unionid it
 * launches WXEntryActivity for login with launchingWeixin set. Otherwise it passes the unionid to
 * the web view handler and shows a full-screen popup whose two entries start background share
 * threads. The static wxApi and launchingWeixin fields are shared across threads and activities.
 */
package com.dp.android.elong.wxapi;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.elong.train.R;
import com.dp.android.webview.WebViewHandler;
import com.velralio.activity.others.WebViewActivity;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.List;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public final class WXShareUtil {

    /**
     * Last API instance created by a share path; each Moments click and each share thread replaces
     * it.
     */
    static com.tencent.mm.sdk.openapi.IWXAPI wxApi;
    public static final String APP_ID = "WX_APP_ID_PLACEHOLDER";
    public static final String SECRET = "WX_APP_SECRET_PLACEHOLDER";
    /**
     * Both base URLs end in "?" so callers append query parameters directly.
     */
    public static final String URL_ACCESS_TOKEN = "https://api.weixin.qq.com/sns/oauth2/access_token?";
    public static final String URL_USER_INFO = "https://api.weixin.qq.com/sns/userinfo?";
    /**
     * Set when sharing needs a login first; AccessTokenThread then also requests the unionid, and
     * WxEntryHandler clears the flag after message 10.
     */
    public static boolean launchingWeixin = false;

    /**
     * Returns immediately; the share happens on a new thread.
     */
    static void shareWebpageToMoments(Context context, String shareJson) {
        new ShareWebpageToMomentsThread(shareJson, context).start();
    }

    /**
     * The context must be a WebViewActivity, because it is cast to one for preferences, the
     * result-returning launch and the popup's anchor window.
     */
    public static void shareToWeixin(Context context, String shareJson, WebViewHandler handler) {
        // Scans the installed packages for the WeChat package name, stopping at the first match.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
        boolean has = false;

        for (PackageInfo packageInfo : packages) {
            String packageName = packageInfo.packageName;
            if ("com.tencent.mm".equals(packageName)) {
                has = true;
                break;
            }
        }

        if (has) {
            SharedPreferences sharedPreferences = ((WebViewActivity) context).getAppPreferences();
            String unionId = sharedPreferences.getString("weixin_unionid", null);
            // Without a stored unionid, the entry activity is launched with request code 3 so its
            // result returns to the web view activity.
            if (TextUtils.isEmpty(unionId)) {
                Intent mIntent = new Intent(context, WXEntryActivity.class);
                mIntent.putExtra("isSetting", true);
                launchingWeixin = true;
                ((WebViewActivity) context).startActivityForResult(mIntent, 3);
            } else {
                // The handler receives the unionid before the dialog appears.
                handler.callWxCallBack(unionId);
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                View view = layoutInflater.inflate(R.layout.share_hongbao_to_weixin_dialog, null);
                RelativeLayout friendCircleLayout = (RelativeLayout) view.findViewById(R.id.weixin_friend_circle);
                RelativeLayout friendLayout = (RelativeLayout) view.findViewById(R.id.weixin_friend);
                ImageView closeButton = (ImageView) view.findViewById(R.id.bottom_popup_auto_select_close);
                // Focusable true lets the popup receive touches and the back key.
                PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                popupWindow.setAnimationStyle(R.style.popoutwindow_animation);
                // A background drawable is needed for the popup to close on an outside touch on
                // older platforms.
                ColorDrawable backgroundDrawable = new ColorDrawable(Color.TRANSPARENT);
                popupWindow.setBackgroundDrawable(backgroundDrawable);
                Window window = ((WebViewActivity) context).getWindow();
                View mainView = window.getDecorView();
                // The popup is centered over the activity's decor view and fills the screen, so
                // the root view's click listener covers the area outside the two entries.
                popupWindow.showAtLocation(mainView, Gravity.CENTER, 0, 0);
                ShareToMomentsClickListener mShareToMomentsClickListener = new ShareToMomentsClickListener(context, shareJson, popupWindow);
                friendCircleLayout.setOnClickListener(mShareToMomentsClickListener);
                ShareToFriendClickListener mShareToFriendClickListenerr = new ShareToFriendClickListener(context, shareJson, popupWindow);
                friendLayout.setOnClickListener(mShareToFriendClickListenerr);
                PopupDismissListener mPopupDismissListener = new PopupDismissListener(popupWindow);
                closeButton.setOnClickListener(mPopupDismissListener);
                PopupDismissOnClickListener mPopupDismissOnClickListener = new PopupDismissOnClickListener(popupWindow);
                view.setOnClickListener(mPopupDismissOnClickListener);
            }
        } else {
            // Without the WeChat package, only a short toast is shown and nothing is launched.
            Toast.makeText(context, "未安装微信，不能进行分享!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Encodes the bitmap as PNG, where the quality value has no effect, and then recycles it, so
     * the caller gives up the bitmap. Closing a ByteArrayOutputStream has no effect, so any
     * exception from close is ignored.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        bitmap.recycle();
        byte[] buffer = bos.toByteArray();

        try {
            bos.close();
        } catch (Exception e) {
        }

        return buffer;
    }

    /**
     * Returns the response body only for status 200. A null or empty URL, any other status, or any
     * exception logs an error and returns null. The client's connection manager is shut down in
     * every case, so each call opens fresh connections.
     */
    public static byte[] httpGet(String url) {
        byte[] result = null;
        if (url != null && url.length() != 0) {
            HttpClient httpClient = createHttpClient();
            HttpGet httpget = new HttpGet(url);

            try {
                HttpResponse response;
                if (!(httpClient instanceof HttpClient)) {
                    response = httpClient.execute(httpget);
                } else {
                    response = NBSInstrumentation.execute(httpClient, httpget);
                }
                // Example: a 302 or 500 response is logged with its code and yields null rather
                // than the error body.
                if (response.getStatusLine().getStatusCode() != 200) {
                    Log.e("SDK_Sample.Util", "httpGet fail, status code = " + response.getStatusLine().getStatusCode());
                } else {
                    result = EntityUtils.toByteArray(response.getEntity());
                }
            } catch (Exception e) {
                Log.e("SDK_Sample.Util", "httpGet exception, e = " + e.getMessage());
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
        } else {
            Log.e("SDK_Sample.Util", "httpGet, url is null");
        }
        return result;
    }

    /** Builds a unique transaction id for a WeChat request. */
    static String buildTransaction(String type) {
        // Example: type "webpage" at 12345 ms gives "webpage12345"; a null type gives just
        // "12345".
        return type == null ? String.valueOf(System.currentTimeMillis())
                : new StringBuilder(String.valueOf(type)).append(System.currentTimeMillis()).toString();
    }

    /**
     * Builds an HTTP/1.1, UTF-8 client with a thread-safe connection manager. It serves http on
     * port 80 and https on port 443 through TlsSocketFactory. If any key-store or TLS setup step
     * throws, it falls back to a default client.
     */
    private static HttpClient createHttpClient() {
        DefaultHttpClient httpClient;
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty key store that only satisfies the
            // SSLSocketFactory constructor; the overridden socket methods take trust from
            // TlsSocketFactory's own context.
            keyStore.load(null, null);
            SSLSocketFactory socketFactory = new TlsSocketFactory(keyStore);
            socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            BasicHttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", socketFactory, 443));
            ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, registry);
            httpClient = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            httpClient = new DefaultHttpClient();
        }

        return httpClient;
    }

    /**
     * Like shareWebpageToMoments, returns at once and shares on a new thread.
     */
    static void shareWebpageToSession(Context context, String shareJson) {
        new ShareWebpageToSessionThread(shareJson, context).start();
    }

    /**
     * Apache SSL socket factory that takes its sockets from a separate TLS context instead of the
     * parent's, for both new and layered sockets.
     */
    static final class TlsSocketFactory extends SSLSocketFactory {

        SSLContext sslContext;

        public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            super(truststore);
            this.sslContext = SSLContext.getInstance("TLS");
            // Uses the platform's default trust managers.
            this.sslContext.init(null, null, null);
        }

        @Override
        public final Socket createSocket() throws IOException {
            return this.sslContext.getSocketFactory().createSocket();
        }

        @Override
        public final Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException {
            return this.sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }
    }
}
