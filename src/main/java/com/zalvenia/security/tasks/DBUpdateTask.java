/*
 * Downloads each file listed in an UpdateAnswer into a database directory on external storage, on
 * a background thread. doInBackground walks the file map, saves each URL under its file name and
 * removes the entry. Any download error sets a shared flag, and onPostExecute reports
 * DB_UPDATE_ERROR or DB_UPDATE_UPDATE, with the answer's version, to the handler if it is still
 * reachable.
 */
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

	private UpdateAnswer updateAnswer;
	private WeakReference<IDBUpdateHandler> handler;
	/**
	 * Written on the background thread and read in onPostExecute. One failed file marks the whole
	 * update failed, but the remaining files are still downloaded.
	 */
	private boolean failed = false;

	public DBUpdateTask(IDBUpdateHandler handler) {
		this.handler = new WeakReference<IDBUpdateHandler>(handler);
	}

	@Override
	protected Void doInBackground(UpdateAnswer... params) {
		updateAnswer = params[0];
		HashMap<String, String> files = updateAnswer.getFiles();
		Iterator<Map.Entry<String, String>> iterator = files.entrySet().iterator();
		while (iterator.hasNext()) {
			final HashMap.Entry<String, String> next = iterator.next();
			String value = next.getValue();
			String key = next.getKey();
			MOD.w(next.getKey() + " = " + next.getValue());
			downloadAndSaveUpdateFile(value, key);
			// getFiles returns the answer's own map, so removing processed entries empties it and
			// the same answer cannot start the downloads again.
			iterator.remove();
		}

		return null;
	}

	@Override
	protected void onPostExecute(Void v) {
		super.onPostExecute(v);
		if (handler != null)
		if (handler.get() != null) {
			handler.get().onDBUpdateComplete(failed ? DBUpdateProgressDialog.RESULTS.DB_UPDATE_ERROR
					: DBUpdateProgressDialog.RESULTS.DB_UPDATE_UPDATE, updateAnswer.getVersion());
		}
	}

	private void downloadAndSaveUpdateFile(String url, String filename) {
		long timestart = System.currentTimeMillis();
		try {
			File dbDir = new File(Environment.getExternalStorageDirectory(), MOD.AVDB_PATH);
			if (!dbDir.exists()) {
				dbDir.mkdirs();
			}
			URL fileUrl = new URL(url);
			File file = new File(dbDir, filename);
			// The target is resolved canonically and must stay inside the database directory. A
			// name such as ../x resolves outside it and is skipped without setting failed.
			String basePath = dbDir.getCanonicalPath() + File.separator;
			if (!file.getCanonicalPath().startsWith(basePath)) {
				return;
			}

			try (InputStream input = fileUrl.openStream();
				 DataInputStream dis = new DataInputStream(input);
				 FileOutputStream fos = new FileOutputStream(file)) {
				byte[] buffer = new byte[1024 * 64];
				int length;
				while ((length = dis.read(buffer)) > 0) {
					fos.write(buffer, 0, length);
				}
			}
			// Integer division, e.g. 2500 ms logs as 2sec.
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
