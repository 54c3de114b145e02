/*
 * Performs a single blocking HTTP GET and returns the body as UTF-8 text, or null for any status
 * other than 200. The query string is appended to the URL. Each call uses its own
 * DefaultHttpClient with retries turned off and connect and read timeouts set, and the client is
 * shut down in finally either way. Every failure during the request is logged and replaced by a
 * generic Exception with a fixed user-facing network message, which is then passed on unchecked so
 * callers need no throws clause.
 */
package unnamed;

import android.util.Log;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.util.EntityUtils;

public class HttpFetcher {

    private static final String logTag = HttpFetcher.class.getName();

    public String fetchText(String url, final String query, final Integer timeout) {
        try {
            HttpGet httpGet = null;
            String content = null;
            if (query != null && !query.equals("")) {
                // Uses & when the URL already has a ?, so a base with its own parameters keeps
                // them; a null or empty query leaves the URL unchanged.
                url = url + (url.indexOf("?") < 0 ? "?" : "&") + query;
            }
            final DefaultHttpClient httpClient = new DefaultHttpClient();

            // 重试机制
            httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
            // A positive timeout in milliseconds sets both the connect and socket timeouts; null,
            // zero or a negative value falls back to 5000 ms for each.
            if (timeout != null && timeout > 0) {
                httpClient.getParams().setParameter("http.connection.timeout", timeout);
                httpClient.getParams().setParameter("http.socket.timeout", timeout);
            } else {
                // 默认时间为5秒
                httpClient.getParams().setParameter("http.connection.timeout", 5000);
                httpClient.getParams().setParameter("http.socket.timeout", 5000);
            }

            try {
                httpGet = new HttpGet(url);
                HttpResponse httpResponse = httpClient.execute(httpGet);
                // The body is read only for 200; every other status, including other 2xx codes, is
                // logged and gives null.
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    content = EntityUtils.toString(httpResponse.getEntity(), "utf-8");
                } else {
                    Log.e(HttpFetcher.logTag, "HttpGet Method failed: " + httpResponse.getStatusLine());
                }
            } catch (ConnectTimeoutException e) {
                // All the catch branches behave alike, so the cause is visible only in the log;
                // the new exception does not carry the original one.
                Log.e(HttpFetcher.logTag, "HttpGet Method failed: " + e.getMessage());
                throw new Exception("您的网络有些问题，请检查网络后重新试试");
            } catch (UnknownHostException e) {
                Log.e(HttpFetcher.logTag, "HttpGet Method failed: " + e.getMessage());
                throw new Exception("您的网络有些问题，请检查网络后重新试试");
            } catch (SocketException e) {
                Log.e(HttpFetcher.logTag, "HttpGet Method failed: " + e.getMessage());
                throw new Exception("您的网络有些问题，请检查网络后重新试试");
            } catch (SocketTimeoutException e) {
                Log.e(HttpFetcher.logTag, "HttpGet Method failed: " + e.getMessage());
                throw new Exception("您的网络有些问题，请检查网络后重新试试");
            }  catch (Exception e) {
                Log.e(HttpFetcher.logTag, "HttpGet Method failed: " + e.getMessage());
                throw new Exception("您的网络有些问题，请检查网络后重新试试");
            } finally {
                if (httpGet != null) {
                    // Aborting after the body has been read releases the connection, and the
                    // shutdown that follows frees the client's pool, since each call builds a new
                    // client.
                    httpGet.abort();
                }
                httpClient.getConnectionManager().shutdown();
            }
            return content;
        } catch (Throwable thrown) {
            // rethrowUnchecked never returns; the throw here only satisfies the compiler.
            throw HttpFetcher.<RuntimeException>rethrowUnchecked(thrown);
        }
    }

    // Passes checked exceptions on without a throws clause
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the checked Exception from the request leaves
        // fetchText as it is.
        throw (T) thrown;
    }

}
