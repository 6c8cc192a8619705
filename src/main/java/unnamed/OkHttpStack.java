/*
 * Adapts Volley's HttpStack contract onto an OkHttp client. performRequest copies the Volley
 * request's headers, method and body into an OkHttp request and executes it synchronously. It then
 * rebuilds the result as an Apache BasicHttpResponse with a status line, an entity and the
 * headers. Each private helper translates one piece (method and body, protocol version, response
 * body) and is called only from performRequest. The stored client is never reconfigured; every
 * call builds a derived client carrying that request's timeout.
 */
package unnamed;

import com.android.volley.AuthFailureError;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class OkHttpStack implements HttpStack {

    /**
     * Base client shared by all calls; performRequest only derives per-request copies from it
     * through newBuilder.
     */
    private final OkHttpClient okHttpClient;

    public OkHttpStack(OkHttpClient client) {
        this.okHttpClient = client;
    }

    /**
     * Maps Volley's integer method codes onto OkHttp builder calls. Codes 1, 2 and 7 send getBody
     * through createRequestBody, while 5 and 6 set a decoded method name with no body.
     */
    private static void applyRequestMethod(Request.Builder builder, com.android.volley.Request<?> request) throws IOException, AuthFailureError {
        switch (request.getMethod()) {
            case -1:
                byte[] body = request.getPostBody();
                // With no legacy post body the builder is left untouched, so OkHttp's default GET
                // is used.
                if (body != null) {
                    builder.post(RequestBody.create(MediaType.parse(request.getPostBodyContentType()), body));
                }
                break;
            case 0:
                builder.get();
                break;
            case 1:
                builder.post(createRequestBody(request));
                break;
            case 2:
                builder.put(createRequestBody(request));
                break;
            case 3:
                builder.delete();
                break;
            case 4:
                builder.head();
                break;
            case 5:
                builder.method(StringDecoder.decodeString(new byte[]{}, new byte[]{}), null);
                break;
            case 6:
                builder.method(StringDecoder.decodeString(new byte[]{}, new byte[]{}), null);
                break;
            case 7:
                builder.patch(createRequestBody(request));
                break;
            default:
                // Unknown method codes fail before any network call is made.
                throw new IllegalStateException(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Returns null when Volley supplies no body; otherwise wraps the bytes with the request's body
     * content type.
     */
    private static RequestBody createRequestBody(com.android.volley.Request r) throws AuthFailureError {
        final byte[] body = r.getBody();
        if (body == null) {
            return null;
        }
        return RequestBody.create(MediaType.parse(r.getBodyContentType()), body);
    }

    /**
     * Converts OkHttp's negotiated protocol into an Apache version with major and minor numbers;
     * for example, HTTP_2 becomes 2.0 and HTTP_1_0 becomes 1.0.
     */
    private static ProtocolVersion toProtocolVersion(Protocol protocol) {
        switch (protocol) {
            case HTTP_1_0:
                return new ProtocolVersion(StringDecoder.decodeString(new byte[]{}, new byte[]{}), 1, 0);
            case HTTP_1_1:
                return new ProtocolVersion(StringDecoder.decodeString(new byte[]{}, new byte[]{}), 1, 1);
            case SPDY_3:
                return new ProtocolVersion(StringDecoder.decodeString(new byte[]{}, new byte[]{}), 3, 1);
            case HTTP_2:
                return new ProtocolVersion(StringDecoder.decodeString(new byte[]{}, new byte[]{}), 2, 0);
        }
        // Reached for any Protocol constant outside the four cases above.
        throw new IllegalAccessError(StringDecoder.decodeString(new byte[]{}, new byte[]{}));
    }

    /**
     * Wraps the response body's stream without reading it, so the entity is only usable while the
     * response stays open. Content encoding is taken from a response header.
     */
    private static HttpEntity toHttpEntity(Response response) throws IOException {
        BasicHttpEntity entity = new BasicHttpEntity();
        ResponseBody body = response.body();

        entity.setContent(body.byteStream());
        entity.setContentLength(body.contentLength());
        entity.setContentEncoding(response.header(StringDecoder.decodeString(new byte[]{}, new byte[]{})));

        if (body.contentType() != null) {
            // type() keeps only the primary part of the media type; for example, "text/html;
            // charset=utf-8" yields "text".
            entity.setContentType(body.contentType().type());
        }
        return entity;
    }

    @Override
    public HttpResponse performRequest(com.android.volley.Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        // The same value bounds each phase separately; a 2500 ms timeout allows 2500 ms to
        // connect, 2500 ms per read and 2500 ms per write.
        int timeoutMs = request.getTimeoutMs();
        OkHttpClient client = okHttpClient.newBuilder()
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();

        Request.Builder okHttpRequestBuilder = new Request.Builder();

        // addHeader appends rather than replaces, so a name present in both maps is sent twice,
        // request headers first.
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            okHttpRequestBuilder.addHeader(header.getKey(), header.getValue());
        }

        for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
            okHttpRequestBuilder.addHeader(header.getKey(), header.getValue());
        }

        applyRequestMethod(okHttpRequestBuilder, request);

        Request okHttpRequest = okHttpRequestBuilder.url(request.getUrl()).build();
        // execute blocks the calling thread, and IOException propagates to Volley unchanged.
        Response okHttpResponse = client.newCall(okHttpRequest).execute();

        StatusLine responseStatus = new BasicStatusLine(toProtocolVersion(okHttpResponse.protocol()),
                okHttpResponse.code(), okHttpResponse.message());

        BasicHttpResponse response = new BasicHttpResponse(responseStatus);
        response.setEntity(toHttpEntity(okHttpResponse));

        Headers responseHeaders = okHttpResponse.headers();

        // Copies headers by index in their original order, keeping repeated names as separate
        // entries.
        for (int i = 0, len = responseHeaders.size(); i < len; i++) {
            final String name = responseHeaders.name(i), value = responseHeaders.value(i);
            if (name != null) {
                response.addHeader(new BasicHeader(name, value));
            }
        }
        return response;
    }
}
