package com.zalvenia.security.tasks;

import android.os.AsyncTask;
import android.os.Environment;

import com.zalvenia.security.dialogs.DBUpdateProgressDialog;
import com.zalvenia.security.helpers.MOD;
import com.zalvenia.security.http.updates.UpdateAnswer;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DBUpdateTask extends AsyncTask<UpdateAnswer, Void, Void> {

	private UpdateAnswer ua;
	private WeakReference<IDBUpdateHandler> ctx;
	private boolean failed = false;

	public DBUpdateTask(IDBUpdateHandler ctx) {
		this.ctx = new WeakReference<IDBUpdateHandler>(ctx);
	}

	@Override
	protected Void doInBackground(UpdateAnswer... params) {
		ua = params[0];
		HashMap<String, String> files = ua.getFiles();
		Iterator<Map.Entry<String, String>> iterator = files.entrySet().iterator();
		while (iterator.hasNext()) {
			final HashMap.Entry<String, String> next = iterator.next();
			String value = next.getValue();
			String key = next.getKey();
			MOD.w(next.getKey() + " = " + next.getValue());
			downloadAndSaveUpdateFile(value, key);
			iterator.remove();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void v) {
		super.onPostExecute(v);
		if (ctx != null)
		if (ctx.get() != null) {
			ctx.get().onDBUpdateComplete(failed ? DBUpdateProgressDialog.RESULTS.DB_UPDATE_ERROR
					: DBUpdateProgressDialog.RESULTS.DB_UPDATE_UPDATE, ua.getVersion());
		}
	}

	private void downloadAndSaveUpdateFile(String url, String filename) {
		long timestart = System.currentTimeMillis();
		try {
			File sdCard = new File(Environment.getExternalStorageDirectory(), MOD.AVDB_PATH);
			if (!sdCard.exists()) {
				sdCard.mkdirs();
			}
			URL mURL = new URL(url);
			File mFile = new File(sdCard, filename);
			String basePath = sdCard.getCanonicalPath() + File.separator;
			if (!mFile.getCanonicalPath().startsWith(basePath)) {
				return;
			}

			try (InputStream input = mURL.openStream();
				 DataInputStream dis = new DataInputStream(input);
				 FileOutputStream fos = new FileOutputStream(mFile)) {
				byte[] buffer = new byte[1024 * 64];
				int length;
				while ((length = dis.read(buffer)) > 0) {
					fos.write(buffer, 0, length);
				}
			}
			MOD.w("DownloadManager download ready in " + ((System.currentTimeMillis() - timestart) / 1000) + "sec");

		} catch (MalformedURLException mue) {
			mue.printStackTrace();
			failed = true;
		} catch (IOException ioe) {
			ioe.printStackTrace();
			failed = true;
		}
	}
}
