/*
 * Runs one HTTP request on a background thread and hands the reply to a listener on the UI thread
 * as a JSONObject. doInBackground picks GET or POST from isPost. A POST sends either the form
 * pairs in nameValuePairs (one argument) or the second argument as a JSON body (two arguments).
 * Non-200 replies, network failures and unparsable bodies come back as objects keyed "error"
 * instead of exceptions. onPostExecute logs the result and passes it to the listener, with the
 * caller's mode string, if the listener is still reachable.
 */
package com.zalvenia.security.http;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpJsonGetter extends AsyncTask<String, Void, JSONObject>
{

	public static final String LICENCE_ACTIVATION = "LICENCE_ACTIVATION";

	/**
	 * Held weakly so a pending request does not keep the listener alive; updateCtx replaces it
	 * before the result arrives.
	 */
	protected WeakReference<IHttpJsonGetterResults> listener;
	/**
	 * Set isPost, and for one-argument posts nameValuePairs, before execute; a null list there
	 * throws and is not caught below.
	 */
	public boolean isPost = false;
	public List<NameValuePair> nameValuePairs;
	public String rawData;
	/**
	 * Echoed back to the listener so one listener can tell its requests apart.
	 */
	public String mode = null;

	public HttpJsonGetter(IHttpJsonGetterResults listener, String mode)
	{
		this.mode  = mode;
		this.listener = new WeakReference<>(listener);
	}

	public void updateCtx(IHttpJsonGetterResults ctx)
	{
		listener = new WeakReference<>(ctx);
	}

	@Override
	protected void onPostExecute(JSONObject json)
	{
		super.onPostExecute(json);
		if (json != null) {
			Log.w("json response", "mode=" + mode + ":" + json.toString());
		} else {
			Log.w("json response", "mode=" + mode + ": NULL");
		}
		if (listener.get() != null) {
			listener.get().onHttpGetterComplete(json, mode);
		}
	}

	@Override
	protected JSONObject doInBackground(String... uri) {

		JSONObject res = null;
		String body = null;
		Log.w("http req", uri[0]);
		HttpResponse resp;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			if (isPost) {
				HttpPost post = new HttpPost(uri[0]);
				// With more than two arguments the POST is sent with no body.
				if (uri.length == 1) {
					for (int i = 0; i < nameValuePairs.size(); i++) {
						NameValuePair nvp = nameValuePairs.get(i);
						Log.w("POST DATA", String.format("%s = %s", nvp.getName(), nvp.getValue()));
					}
					post.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
				} else if (uri.length == 2) {
					post.setHeader("Content-Type", "application/json;charset=UTF-8");
					post.setHeader("User-Agent", "zalvenia/mobile/1.0");
					post.setHeader("X-Model-Version", "v3");
					post.setEntity(new StringEntity(uri[1], "UTF-8"));

				}
				resp = httpclient.execute(post);
			} else {
				resp = httpclient.execute(new HttpGet(uri[0]));
			}
			int statusCode = resp.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_OK) {
				body = EntityUtils.toString(resp.getEntity());
				// Only a body starting with "{" is parsed as is. Anything else, e.g. [1,2], is
				// wrapped as {"data":[1,2]}. An empty body becomes {"data":}, which fails to parse
				// and ends in the "Bad response from server" branch.
				String jsonText = body.isEmpty() ? "" : body.substring(0, 1);
				if (jsonText.equals("[") || !jsonText.equals("{")) {
					jsonText = "{\"data\":" + body + "}";
				} else {
					jsonText = body;
				}
				return new JSONObject(jsonText);
			} else {
				body = EntityUtils.toString(resp.getEntity());
				Log.w("bad json getter", String.format("code:%d %s", statusCode, body));
				// The error body is embedded as a JSON value, so a body that does not parse also
				// lands in the JSONException branch.
				body = "{\"error\":" + body + "}";
				return new JSONObject(body);
			}
		} catch (IOException e) {
			e.printStackTrace();
			res = new JSONObject();
			try {
				res.put("error", "Problems with network, try to reboot your device");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			res = new JSONObject();
			try {
				res.put("error", "Bad response from server");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		return res;
	}

	public boolean isRunning() {
		return getStatus() == Status.RUNNING;
	}

}
