/*
 * Sends HTTP(S) requests asynchronously with OkHttp and reports each result to an IntJsonCB as a
 * status code plus a JSON object. Init must run before Get or Post. It builds the session client,
 * which accepts only server chains signed by the certificate bundled in the raw resources and only
 * two fixed host names. It also builds a second client with the same 1.5 second timeouts. Get and
 * Post send through the session client and share one result convention: -1 for a non-200 status or
 * a network failure, 0 for a body that does not parse to a JSON object, and 1 with the parsed
 * object.
 */
package com.example.epcr.base.pipe;

import com.example.epcr.R;
import com.example.epcr.base.struct.IntJsonCB;
import com.example.epcr.extra.GongJu;
import com.example.epcr.job.actor.App;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 本类提供向服务器发送HTTP(S)请求的服务
 */

public class Http {

	public final static int THROUGH = 1; // 代表通过以及完成的意思
	public final static int INTERRUPT = 2; // 代表被打断的意思

	public static final String IP = "http://203.0.113.10";
	public static final String IP_SSL = "https://203.0.113.10";
	public static final String DOMAIN = "http://203.0.113.10";
	public static final String DOMAIN_SSL = "https://203.0.113.10";

	private static OkHttpClient _epClicent; // 用于服务器会话的client
	private static OkHttpClient _otherClient; // 用于其他简单请求的client

	public static void Init () {
		// Get and Post send through the client built here, so the raw certificate resource and
		// App.Context() must be available by this point.
		initEpClient();
		_otherClient = new OkHttpClient.Builder()
			.connectTimeout(1500, TimeUnit.MILLISECONDS)
			.readTimeout(1500, TimeUnit.MILLISECONDS)
			.build();
	}

	public static void Get (final String url, final IntJsonCB cb) {
		final Request req = new Request.Builder().url(url).get().build();
		// enqueue runs the request off the calling thread, and cb is invoked on an OkHttp worker
		// thread, not the UI thread.
		_epClicent.newCall(req).enqueue(new Callback() {
			@Override
			public void onResponse (Call call, Response response) throws IOException {
				// A non-200 response is closed here because its body is never read; on success,
				// reading the body as a string consumes and closes it.
				if (response.code() != 200) {response.close(); cb.Call(-1, new JSONObject()); return;}
				JSONObject jo = GongJu.JsonParseObjectString(response.body().string());
				if (jo == null) cb.Call(0, new JSONObject());
				else cb.Call(1, jo);
			}
			@Override
			public void onFailure (Call call, IOException e) {
				cb.Call(-1, new JSONObject());
			}
		});
	}


	public static void Post (final String url, Map<String, String> params, final IntJsonCB cb) {

		Request request;
		// An empty map sends a POST with an empty body and no content type.
		if (params.isEmpty()) {
			request = new Request.Builder().url(url).post(RequestBody.create(null, "")).build();
		} else {
			MultipartBody.Builder body = new MultipartBody.Builder();
			body.setType(MultipartBody.FORM);
			// Each entry becomes one file part named UploadFile, with the key as its file name and
			// the file at the value's path as its content. For example, {"a.jpg": "/data/x.jpg"}
			// uploads x.jpg under the file name a.jpg.
			for (Map.Entry<String, String> e : params.entrySet())
				body.addFormDataPart("UploadFile", e.getKey(), RequestBody.create(MediaType.parse("multipart/form-data"), new File(e.getValue())));
			MultipartBody mb = body.build();
			request = new Request.Builder().url(url).post(mb).build();
		}

		_epClicent.newCall(request).enqueue(new Callback() {
			@Override
			public void onResponse (Call call, Response response) throws IOException {
				if (response.code() != 200) {response.close(); cb.Call(-1, new JSONObject()); return;}
				JSONObject jo = GongJu.JsonParseObjectString(response.body().string());
				if (jo == null) cb.Call(0, new JSONObject());
				else cb.Call(1, jo);
			}
			@Override
			public void onFailure (Call call, IOException e) { cb.Call(-1, new JSONObject());}
		});
	}


	// Mark 内部SSL证书校验
	private static boolean initEpClient () {
		InputStream trusts = App.Context().getResources().openRawResource(R.raw.server);
		SSLContext ssl;
		final X509Certificate ca;
		final X509TrustManager trustManager;
		try {
			// Mark 证书信任管理
			ca = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(trusts);
			ssl = SSLContext.getInstance("TLS");
			trustManager = new X509TrustManager() {
				public void checkClientTrusted (X509Certificate[] chain, String authType) {}
				// Every certificate in the presented chain, the leaf included, must verify against
				// the bundled certificate's public key; any failure becomes a
				// CertificateException, which aborts the handshake.
				public void checkServerTrusted (X509Certificate[] chain, String authType) throws CertificateException {
					for (X509Certificate cert : chain) {
						try {
							cert.verify(ca.getPublicKey());
						} catch (InvalidKeyException e) {
							throw new CertificateException(e);
						} catch (NoSuchAlgorithmException e) {
							throw new CertificateException(e);
						} catch (NoSuchProviderException e) {
							throw new CertificateException(e);
						} catch (SignatureException e) {
							throw new CertificateException(e);
						}
					}
				}
				public X509Certificate[] getAcceptedIssuers () {
					return new X509Certificate[0];
				}
			};
			ssl.init(null, new TrustManager[]{trustManager}, null);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// The resource stream is closed whether or not certificate parsing and SSL setup
			// succeed.
			try { trusts.close(); } catch (IOException ignored) {}
		}

		// Mark 主机名验证
		HostnameVerifier hv = new HostnameVerifier() {
			public boolean verify (String hostname, SSLSession session) {
				// Only these two host names pass verification; reaching the server under any other
				// name fails the connection.
				return "www.shop-server.example".equals(hostname) || "203.0.113.10".equals(hostname);
			}
		};

		// Mark 持有ssl Socket工厂的客户端
		_epClicent = new OkHttpClient.Builder()
			.sslSocketFactory(ssl.getSocketFactory(), trustManager)
			.hostnameVerifier(hv)
			.connectTimeout(1500, TimeUnit.MILLISECONDS)
			.readTimeout(1500, TimeUnit.MILLISECONDS)
			.build();
		return true;
	}
}
