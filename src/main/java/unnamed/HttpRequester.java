/*
 * Sends HTTP requests through Apache HttpClient and returns response bodies as text. Each call
 * builds a fresh client, either with a fixed 6-second timeout from createDefaultClient or with a
 * caller timeout raised to at least 6 seconds by createHttpClient, so no connection or cookie
 * state carries over between calls. GET and POST return the body only for status 200, and null for
 * other statuses or on I/O failure. downloadFile streams a body into a file and can report
 * progress to a Handler. The cookie variant of GET attaches an encoded JSON cookie and turns
 * network failures into a thrown Exception instead of null.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class HttpRequester {

    private static String logTag = HttpRequester.class.getName();

    public static HttpClient createHttpClient(int timeout) {
        // Timeouts below 6000 ms are raised to 6000, so 3000 and 6000 behave the same while 10000
        // stays 10000; the value applies both to connecting and to waiting for data.
        if (timeout < 6000){
            timeout = 6000;
        }
        HttpClient httpClient = new DefaultHttpClient();

        HttpParams httpParams = httpClient.getParams();

        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
                timeout);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT,
                timeout);

        HttpConnectionParams
                .setSocketBufferSize(httpParams, 10240);

        HttpClientParams.setRedirecting(httpParams, true);

        httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
                HttpVersion.HTTP_1_1);

        return httpClient;
    }

    /**
     * Get request
     *
     * @return http response entity (text)
     */
    @SuppressWarnings("rawtypes")
    public static String getWithParams(String url, Map params) {
        // The query is appended only when it is non-empty. buildQuery gives null for a null or
        // empty map and an empty string when every value is null, and in both cases the URL is
        // requested unchanged.
        String query = buildQuery(params);

        if (query != null && !query.equals("")) {
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            sb.append("?");
            sb.append(query);

            url = sb.toString();
        }
        return get(url);
    }

    /**
     * Get request
     *
     * @return http response entity (text)
     */
    public static String get(String url) {
        String responseText = null;
        try {
            // HttpGet throws IllegalArgumentException for a malformed URL string, which neither
            // catch handles, so it reaches the caller.
            HttpGet get = new HttpGet(url);
            HttpClient httpClient = createDefaultClient();
            HttpResponse response = httpClient.execute(get);

            // get response text (if status code is 200)
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // EntityUtils.toString uses the charset from the response Content-Type and falls
                // back to ISO-8859-1 when none is given.
                responseText = EntityUtils.toString(response.getEntity());
            }
        } catch (ClientProtocolException e) {
            Log.d(logTag, e.getMessage(), e);
        } catch (IOException e) {
            Log.d(logTag, e.getMessage(), e);
        }

        return responseText;
    }

	/*======================
     * HTTP POST
	 ======================*/

    public static String post(String url, @SuppressWarnings("rawtypes") Map params) {
        // Uses createHttpClient rather than createDefaultClient, so the timeout given to
        // postWithTimeout applies; 6000 ms is already its minimum.
        return postWithTimeout(url, params, 6000);
    }

    public static String postWithTimeout(String url, @SuppressWarnings("rawtypes") Map params, int timeout) {
        String responseText = null;
        try {
            HttpPost post = new HttpPost(url);
            List<BasicNameValuePair> paramPairList = new ArrayList<BasicNameValuePair>();
            @SuppressWarnings("rawtypes")
            Iterator iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                // Each value is cast to String, so a value of another type throws
                // ClassCastException out of the method; a null value is sent as an empty field,
                // e.g. {name: null} posts name=.
                String value = (String) entry.getValue();
                value = (value == null) ? "" : value;
                paramPairList.add(new BasicNameValuePair((String) entry.getKey(),value));
            }

            // Form fields are percent-encoded as UTF-8; an UnsupportedEncodingException from this
            // would be an IOException and is logged like other I/O failures.
            post.setEntity(new UrlEncodedFormEntity(paramPairList, "UTF-8"));

            HttpClient httpClient = createHttpClient(timeout);
            HttpResponse response = httpClient.execute(post);

            // get response text (if status code is 200)
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                responseText = EntityUtils.toString(response.getEntity());
            }
        } catch (ClientProtocolException e) {
            Log.d(logTag, e.getMessage(), e);
        } catch (IOException e) {
            Log.d(logTag, e.getMessage(), e);
        }

        return responseText;
    }

    /*=================================
     * Download file from remote server
	 =================================*/

    public static File downloadFile(String fileUrl, String savePath, Handler handler) {
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        // file is cleared again when the download fails, so only a finished download returns it.
        File file = null;

        try {
            // Parsing through URL and then URI rejects malformed input before any request.
            // MalformedURLException is caught as an IOException and URISyntaxException by its own
            // catch.
            URI uri = (new URL(fileUrl)).toURI();
            file = new File(savePath);

            HttpGet httpGet = new HttpGet(uri);
            HttpClient httpClient = createDefaultClient();
            HttpResponse response = httpClient.execute(httpGet);

            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                HttpEntity entity = response.getEntity();
                // get response stream
                InputStream in = entity.getContent();
                inputStream = new BufferedInputStream(in, 10240);

                // Parent directories and the file are created only after a 200 response, so a
                // failed status creates nothing on disk.
                if (!file.exists()) {
                    File dirs = file.getParentFile();
                    if (dirs != null && !dirs.exists()) {
                        dirs.mkdirs();
                    }

                    file.createNewFile();
                }

                // append false truncates an existing file, so a repeated download overwrites it
                // instead of extending it.
                outputStream = new BufferedOutputStream(
                        new FileOutputStream(file, false), 10240);

                byte[] buff = new byte[10240];
                int readLen = 0;
                if (handler == null) {
                    while ((readLen = inputStream.read(buff)) != -1) {
                        outputStream.write(buff, 0, readLen);
                    }
                } else {
                    // Every progress message uses what 0. The first carries the total length as a
                    // Long, or -1 when the server sends no Content-Length, and each later one
                    // carries the running byte count.
                    long fileSize = entity.getContentLength();
                    if (-1 == fileSize) {
                        handler.sendMessage(handler.obtainMessage(0, -1L));
                    } else {
                        handler.sendMessage(handler.obtainMessage(0, fileSize));
                    }

                    long download = 0;
                    while (-1 != (readLen = inputStream.read(buff))) {
                        outputStream.write(buff, 0, readLen);
                        download += readLen;

                        // Reads can return fewer bytes than the buffer holds. For a 25000-byte
                        // body read as 10240, 10240 and 4520 bytes, the handler receives 25000,
                        // then 10240, 20480 and 25000.
                        handler.sendMessage(handler.obtainMessage(0, download));
                    }
                }

                // Flushing here pushes out the last buffered bytes while errors still reach the
                // IOException catch; errors during close in the finally block are swallowed.
                outputStream.flush();
            } else {
                inputStream = null;
                outputStream = null;
                file = null;
            }
        } catch (URISyntaxException e) {
            Log.d(logTag, e.getMessage(), e);
            file = null;
        } catch (ClientProtocolException e) {
            Log.d(logTag, e.getMessage(), e);
            file = null;
        } catch (IOException e) {
            Log.d(logTag, e.getMessage(), e);
            file = null;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Exception e) {
            }
        }
        return file;
    }

    public static String buildQuery(@SuppressWarnings("rawtypes") Map params) {
        String query = null;

        // A null or empty map gives null. Entries with null values are skipped, and keys and
        // values are written as they are, through toString, with no URL encoding.
        if (params != null && !params.isEmpty()) {
            // build query string
            StringBuilder sb = new StringBuilder();
            @SuppressWarnings("unchecked")
            Set<String> keySet = params.keySet();
            // Keys are taken as Strings, so a key of another type fails with ClassCastException in
            // this loop. Pairs follow the map's iteration order, e.g. an ordered map {a: 1, b:
            // null, c: x} gives a=1&c=x.
            for (String key : keySet) {
                Object value = params.get(key);
                if (value != null) {
                    sb.append(key);
                    sb.append("=");
                    sb.append(value);
                    sb.append("&");
                }
            }
            query = sb.toString();

            // Drops the separator left after the last pair; when every value was null the string
            // is empty and is returned as empty, not null.
            if (query.endsWith("&")) {
                query = query.substring(0, query.length() - 1);
            }
        }

        return query;
    }

    @SuppressWarnings("rawtypes")
	public static String getWithParamsAndCookie(String url, Map params, String uid, String appName) {
        // Builds the URL exactly as getWithParams does, then sends it with the info cookie.
        String query = buildQuery(params);

        if (query != null && !query.equals("")) {
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            sb.append("?");
            sb.append(query);
            url = sb.toString();
        }
        return getWithCookie(url, uid, appName);
    }

    public static String getWithCookie(String url, String uid, String appName) {
        String responseText = null;
        try {
            HttpGet get = new HttpGet(url);
            // cookie
            Cookie cookie = createInfoCookie(uid, appName);
            CookieStore cookieStore = null;
            // If the cookie could not be built, the client keeps its own default store and the
            // request goes out without it.
            if(cookie != null){
                cookieStore = new BasicCookieStore();
                cookieStore.addCookie(cookie);
            }
            // http client
            DefaultHttpClient httpClient = createDefaultClient();
            if(cookieStore != null){
                httpClient.setCookieStore(cookieStore);
            }

            HttpResponse response = httpClient.execute(get);

            // get response text (if response status code is 200)
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                responseText = EntityUtils.toString(response.getEntity());
            }
        } catch (ConnectTimeoutException e) {
            // These four network failures are logged and thrown again as a plain checked Exception
            // carrying a user-facing message. rethrow means the method needs no throws clause, so
            // a caller that catches only IOException or RuntimeException will not stop it.
            Log.e(logTag, "HttpGet Method failed: " + e.getMessage());

            throw rethrow(new Exception("您的网络有些问题，请检查网络后重新试试"));
        } catch (UnknownHostException e) {
            Log.e(logTag, "HttpGet Method failed: " + e.getMessage());

            throw rethrow(new Exception("您的网络有些问题，请检查网络后重新试试"));
        } catch (SocketException e) {
            Log.e(logTag, "HttpGet Method failed: " + e.getMessage());

            throw rethrow(new Exception("您的网络有些问题，请检查网络后重新试试"));
        } catch (SocketTimeoutException e) {
            Log.e(logTag, "HttpGet Method failed: " + e.getMessage());

            throw rethrow(new Exception("您的网络有些问题，请检查网络后重新试试"));
        } catch (ClientProtocolException e) {
            // Other protocol and I/O failures only log and return null, as in get. These catches
            // must come after the four above, since all four are IOException subtypes.
            Log.d(logTag, e.getMessage(), e);
        } catch (IOException e) {
            Log.d(logTag, e.getMessage(), e);
        }

        return responseText;
    }

    private static DefaultHttpClient createDefaultClient() {
        // Same settings as createHttpClient with 6000 ms, but without the minimum check because
        // the value is fixed.
        DefaultHttpClient client = new DefaultHttpClient();

        HttpParams httpParams = client.getParams();

        // set connection/response timeout
        HttpConnectionParams.setConnectionTimeout(httpParams, 6000);
        HttpConnectionParams.setSoTimeout(httpParams, 6000);
        // set buffer size
        HttpConnectionParams.setSocketBufferSize(httpParams, 10240);
        // set is redirecting
        HttpClientParams.setRedirecting(httpParams, true);
        // set version
        httpParams.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

        return client;
    }

    private static Cookie createInfoCookie(String uid, String appName) {
        // cookie fields
        String domain = ".appserver.example";
        String name = "ymtinfo";
        String value = null;
        String path = "/";
        // json object for cookie value
        JSONObject values = new JSONObject();
        BasicClientCookie cookie = null;

        try {
            // org.json removes a key whose value is null, so a null uid or appName is left out of
            // the JSON rather than written as null.
            values.put("uid", uid);
            values.put("resource", "app");
            values.put("app_name", appName);
            values.put("ext_version", "1");

            // The JSON text goes through Base64Util.base64Encode and then UTF-8 URL encoding, so
            // any character outside the URL-safe set becomes a percent escape in the cookie value.
            value = URLEncoder.encode(Base64Util.base64Encode(values.toString()), "utf-8");
            cookie = new BasicClientCookie(name, value);
            cookie.setDomain(domain);
            cookie.setPath(path);
        } catch (Exception e) {
            // Any failure yields null, which getWithCookie treats as no cookie rather than as an
            // error.
            Log.e(logTag, String.valueOf(e.getMessage()));

            cookie = null;
        }

        return cookie;
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At each call site T is inferred as RuntimeException, so the compiler asks for no throws
        // clause, and the erased cast does nothing at runtime, so the original checked exception
        // propagates. The RuntimeException return type only lets callers write throw rethrow(...);
        // the method never returns.
        throw (T) thrown;
    }
}
