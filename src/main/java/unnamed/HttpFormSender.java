/*
 * Posts a map of string keys and values as a URL-encoded form body and writes each response line
 * to the debug log. postForm opens the connection through openTrustedConnection, which for HTTPS
 * URLs installs a socket factory from a newly initialized SSL context and sets 3-second connect
 * and read timeouts. The body must be written and the writer closed before the response stream is
 * read.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class HttpFormSender {
	private static final String LOG_TAG = StringDecoder.decode(new byte[] {}, new byte[] {});
	
	/**
	 * Applied to both the connect and the read timeout, in milliseconds.
	 */
	private static final int TIMEOUT_MS = 3000;

	/**
	 * 
	 * Sends the given parameters as a URL-encoded POST body and logs the response lines.
	 * 
	 */
	public static void postForm(Map<?, ?> inputs, URL url) throws UnsupportedEncodingException, IOException,
																  KeyManagementException, NoSuchAlgorithmException
	{
		URLConnection conn = openTrustedConnection(url);
		
		StringBuilder bodyBuilder = new StringBuilder();
		Iterator<?> iterator = inputs.keySet().iterator();

		// constructs the POST body using the parameters
		while (iterator.hasNext())
		{
			// The separator goes before every pair except the first, so {a=1, b=2} becomes a=1&b=2
			// in the map's iteration order.
			if (bodyBuilder.length() != 0)
			{
				bodyBuilder.append('&');
			}

			// Keys and values are cast to String, so any other type throws ClassCastException.
			String key = (String) iterator.next();
			
			bodyBuilder.append(URLEncoder.encode(key, StringDecoder.decode(new byte[] {}, new byte[] {})));
			bodyBuilder.append('=');
			bodyBuilder.append(URLEncoder.encode((String) inputs.get(key), StringDecoder.decode(new byte[] {}, new byte[] {})));
		}

		// Output must be enabled before getOutputStream is called, otherwise getOutputStream
		// throws.
		conn.setDoOutput(true);
		OutputStreamWriter writer = new OutputStreamWriter(conn.getOutputStream());

		AppLogger.debug(LOG_TAG, StringDecoder.decode(new byte[] {}, new byte[] {}));
		writer.write(bodyBuilder.toString());
		writer.flush();
		writer.close();

		AppLogger.debug(LOG_TAG, StringDecoder.decode(new byte[] {}, new byte[] {}));
		// Reading the input stream waits for the server's response, bounded by the read timeout.
		BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		
		String line = null;
		while ((line = reader.readLine()) != null)
		{
			AppLogger.debug(LOG_TAG, line);
		}
		
		reader.close();
	}
	
	private static URLConnection openTrustedConnection(URL url) throws IOException, NoSuchAlgorithmException, KeyManagementException {
		URLConnection conn = url.openConnection();
		
		if (conn instanceof HttpsURLConnection)
		{
			SSLContext sc = SSLContext.getInstance(StringDecoder.decode(new byte[] {}, new byte[] {}));
			// null trust managers select the platform's default certificate validation
			sc.init(new KeyManager[0], null, new SecureRandom());
			SSLSocketFactory sslSocketFactory = sc.getSocketFactory();
			((HttpsURLConnection) conn).setSSLSocketFactory(sslSocketFactory);
		}
		
		conn.setConnectTimeout(TIMEOUT_MS);
		conn.setReadTimeout(TIMEOUT_MS);
		
		return conn;
	}

}
