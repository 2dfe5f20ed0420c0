/*
 * Static helpers that send HTTP GET and POST requests and return the response body as an
 * InputStream, an HttpEntity or a String. Form-encoded and JSON bodies are built from two parallel
 * arrays, one of names and one of values, paired by index. Most Apache-client calls get their
 * client from getHttpsClient, which sets 60-second timeouts and registers both http and https. The
 * okhttp calls build their own client with 45-second timeouts. Every request method catches its
 * exceptions, prints the stack trace and returns null, so callers must check the result before
 * reading it.
 */
package com.aldalia.pharmanxt.utility;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.json.JSONException;
import org.json.JSONObject;

public class FCHttpUtil {
	/**
	 * Sixty seconds in milliseconds (60 * 1000 = 60000), used by getHttpsClient for the connect,
	 * socket-read and connection-manager timeouts.
	 */
	private static final int HTTP_TIMEOUT = 60*1000;

	/**
	 * Sends postParam[i]=postVal[i] pairs as a URL-encoded form body. The loop runs over postVal,
	 * so postParam needs at least as many entries; otherwise the index error is caught and null is
	 * returned. The returned stream reads from the live response, so the caller reads and closes
	 * it.
	 */
	public static InputStream httpPost(String url, String[] postVal,
			String[] postParam) {
		InputStream istream = null;
		try {
			HttpPost httppost = new HttpPost(url);

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			for (int i = 0; i < postVal.length; i++) {
				nameValuePairs
						.add(new BasicNameValuePair(postParam[i], postVal[i]));
			}
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request
			HttpClient httpclient = getHttpsClient();
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity responseEntity = response.getEntity();

			istream = responseEntity.getContent();

		} catch (Exception e) {
			e.printStackTrace();

		}
		return istream;
	}

	/**
	 * Posts a JSON object built from params[i] mapped to values[i], so values needs at least
	 * params.length entries. The whole response body is read into a String before returning.
	 */
	public static String okhttpPost(String url, String[] params, String[] values) {
		String responseText = null;
		try


		{
			// A new client is built on every call, with 45-second connect, write and read
			// timeouts.
			OkHttpClient client = new OkHttpClient.Builder()
					.connectTimeout(45, TimeUnit.SECONDS)
					.writeTimeout(45, TimeUnit.SECONDS)
					.readTimeout(45, TimeUnit.SECONDS)
					.build();
			MediaType JSON
					= MediaType.parse("application/json");
			JSONObject json = new JSONObject();
			try
			{
				for (int i=0; i<params.length;i++) {
					json.put(params[i], values[i]);
				}
			} catch(JSONException e) {
				// A failed put is only logged, so the request still goes out carrying whatever
				// keys were added before the failure.
				e.printStackTrace();

			}

			RequestBody body = RequestBody.create(JSON, json.toString());
			Request request = new Request.Builder()
					.url(url)
					.post(body)
					.addHeader("Content-Type","application/json")
					.build();
			Response response = client.newCall(request).execute();
			responseText = response.body().string();

		} catch(

		Exception e)

		{
			e.printStackTrace();

		}
		return responseText;
	}

	/**
	 * Builds and sends the same JSON request as okhttpPost, with the same timeouts and the same
	 * error handling.
	 */
	public static String okhttpPost1(String url, String[] params, String[] values) {
		String responseText = null;
		try


		{
			OkHttpClient client = new OkHttpClient.Builder()
					.connectTimeout(45, TimeUnit.SECONDS)
					.writeTimeout(45, TimeUnit.SECONDS)
					.readTimeout(45, TimeUnit.SECONDS)
					.build();
			MediaType JSON
					= MediaType.parse("application/json");
			JSONObject json = new JSONObject();
			try
			{
				for (int i=0; i<params.length;i++) {
					json.put(params[i], values[i]);
				}
			} catch(JSONException e) {
				e.printStackTrace();

			}

			RequestBody body = RequestBody.create(JSON, json.toString());
			Request request = new Request.Builder()
					.url(url)
					.post(body)
					.addHeader("Content-Type","application/json")
					.build();
			Response response = client.newCall(request).execute();
			responseText = response.body().string();

		} catch(

				Exception e)

		{
			e.printStackTrace();

		}
		return responseText;
	}

	/**
	 * Like httpPost, but sends the pairs as a UTF-8 JSON body through a plain DefaultHttpClient,
	 * so the timeouts and scheme setup of getHttpsClient do not apply here. The loop again runs
	 * over postVal.
	 */
	public static InputStream httpPostTest(String url, String[] postVal,
			String[] postParam) {
		InputStream istream = null;
		try {
			DefaultHttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);

			JSONObject json = new JSONObject();
			for (int i = 0; i < postVal.length; i++) {
				json.put(postParam[i], postVal[i]);
			}
			StringEntity se = new StringEntity(json.toString(), HTTP.UTF_8);
			se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE,
					"application/json"));

			httppost.setEntity(se);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity responseEntity = response.getEntity();
			istream = responseEntity.getContent();

		} catch (Exception e) {
			e.printStackTrace();

		}
		return istream;
	}

	/**
	 * GET through a client from getHttpsClient. Returns the raw body stream, or null when the
	 * request or the entity access fails.
	 */
	public static InputStream executeHttpGet(String url) {
		InputStream istream = null;
		try {
			HttpClient client = getHttpsClient();

			HttpGet request = new HttpGet(url);

			HttpResponse response = client.execute(request);

			istream = response.getEntity().getContent();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return istream;
	}

	

	/**
	 * Returns the whole response entity rather than only its stream, so callers can also read its
	 * content type and length. It uses a default client with a fresh context for each call.
	 */
	public static HttpEntity httpGet(String url) {
		HttpEntity responseEntity = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpContext localContext = new BasicHttpContext();
			HttpGet httpGet = new HttpGet(url);
			HttpResponse response = httpclient.execute(httpGet, localContext);
			responseEntity = response.getEntity();
		} catch (Exception e) {
			e.printStackTrace();

		}
		return responseEntity;
	}

	/**
	 * Builds a new client on every call, so no connection state is shared between requests made
	 * through separate calls.
	 */
	public static HttpClient getHttpsClient() {
		HttpParams httpParameters = null;
		DefaultHttpClient client = null;
		SSLSocketFactory socketFactory = null;
		SchemeRegistry registry = null;
		ClientConnectionManager ccm = null;
		HttpClient client1 = null;
		HttpParams params = null;
		X509HostnameVerifier verifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;
		httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				HTTP_TIMEOUT);
		client = new DefaultHttpClient(httpParameters);
		socketFactory = SSLSocketFactory.getSocketFactory();
		registry = new SchemeRegistry();
		socketFactory.setHostnameVerifier(verifier);
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", socketFactory, 443));
		// SingleClientConnManager holds one connection, so a response must be consumed or released
		// before the same client can send another request.
		ccm = new SingleClientConnManager(client.getParams(), registry);
		// The second client takes the scheme registry through ccm and reuses the first client's
		// parameters, including the connect timeout set above.
		client1 = new DefaultHttpClient(ccm, client.getParams());
		params = client1.getParams();
		HttpConnectionParams.setConnectionTimeout(params,
				HTTP_TIMEOUT);
		// Set the specified timeout, in milliseconds.
		HttpConnectionParams.setSoTimeout(params, HTTP_TIMEOUT);
		HttpConnectionParams.setTcpNoDelay(httpParameters, true);
		// Limits how long a request waits to obtain a connection from the manager.
		ConnManagerParams.setTimeout(params, HTTP_TIMEOUT);

		return client1;
	}

	/**
	 * Posts a form whose first field is image=fc_code, followed by param[i]=value[i] pairs. The
	 * loop runs over value, so param needs at least value.length entries. Each pair is also
	 * printed to standard output.
	 */
	public static InputStream ImageUploading(String fc_code,
			String[] value, String[] param,String url) {
		InputStream istream = null;
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<>();
			nameValuePairs.add(new BasicNameValuePair("image",fc_code));

			int length = value.length;
			for (int i = 0; i < length; i++)
			{
				nameValuePairs.add(new BasicNameValuePair(param[i],value[i]));
				System.out.println(param[i]+"    working on   "+value[i]);
			}
			HttpClient httpClient = FCHttpUtil.getHttpsClient();
			HttpPost httpost = new HttpPost(url);
			httpost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpClient.execute(httpost);
			istream = response.getEntity().getContent();
		} catch (Exception e) {
			e.printStackTrace();
			e.getLocalizedMessage();
			e.getCause();
		}

		return istream;

	}

	/**
	 * Same as ImageUploading, except that the first field is named media instead of image.
	 */
	public static InputStream VideoUploading(String fc_code, String[] value, String[] param, String url) {
		InputStream istream = null;
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<>();
			nameValuePairs.add(new BasicNameValuePair("media", fc_code));
			int length = value.length;
			for (int i = 0; i < length; i++) {
				nameValuePairs.add(new BasicNameValuePair(param[i], value[i]));
				System.out.println(param[i] + "    working on   " + value[i]);
			}
			HttpClient httpClient = getHttpsClient();
			HttpPost httpost = new HttpPost(url);
			httpost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpClient.execute(httpost);
			istream = response.getEntity().getContent();
		} catch (Exception e) {
			e.printStackTrace();
			e.getLocalizedMessage();
			e.getCause();
		}

		return istream;
	}
}
