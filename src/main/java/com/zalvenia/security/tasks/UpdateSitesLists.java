/*
 * Applies a JSON site-list update to the local sites database on a background thread. It reads the
 * stored version first and acts only if the JSON's current_version differs. It then inserts every
 * badsites URL under its category, deletes matching goodsites URLs, replaces the stored version
 * and flags the site list for reload. All writes share one transaction, so an exception partway
 * leaves the database unchanged.
 */
package com.zalvenia.security.tasks;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.zalvenia.security.helpers.SP;
import com.zalvenia.security.helpers.sitesdb.SiteDb;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateSitesLists extends AsyncTask<Void, Void, Void> {

	private String data;
	private Context context;

	public UpdateSitesLists(Context context, @NonNull String data) {
		this.context = context;
		this.data = data;
	}

	@Override
	protected Void doInBackground(Void... params) {
		SiteDb siteDb = new SiteDb(context);
		SQLiteDatabase db = siteDb.getWritableDatabase();
		Cursor cursor = db.rawQuery("SELECT * FROM version", null);
		cursor.moveToFirst();
		// The version table must hold a row; if it is empty, the read throws before the
		// transaction starts.
		String curVer = cursor.getString(cursor.getColumnIndex("version"));
		cursor.close();
		db.beginTransaction();
		try {
			JSONObject json = new JSONObject(data);

			if (!curVer.equals(json.getString("current_version"))) {

				if (json.has("badsites")) {
					JSONObject categories = json.getJSONObject("badsites");
					for (Iterator<String> iter = categories.keys(); iter.hasNext(); ) {
						String key = iter.next();
						JSONArray urls = categories.getJSONArray(key);
						for (int i = 0; i < urls.length(); i++) {
							String url = urls.getString(i);
							// Double quotes in urls are stored doubled
							db.execSQL("INSERT INTO sites (cat, url) VALUES (?, ?)", new Object[]{key, url.replace("\"", "\"\"")});
						}
					}
				}


				if (json.has("goodsites")) {
					JSONObject categories = json.getJSONObject("goodsites");
					for (Iterator<String> iter = categories.keys(); iter.hasNext(); ) {
						String key = iter.next();
						JSONArray urls = categories.getJSONArray(key);
						for (int i = 0; i < urls.length(); i++) {
							String url = urls.getString(i);
							// Deletes use the same doubled-quote form as inserts so they match the
							// stored rows.
							db.execSQL("DELETE FROM sites WHERE cat=? AND url=?", new Object[]{key, url.replace("\"", "\"\"")});
						}
					}
				}

				// Clearing the table first keeps exactly one version row.
				db.execSQL("DELETE FROM version");
				db.execSQL("INSERT INTO version (version) VALUES (?)", new Object[]{json.getString("current_version")});
				SP.setRealoadSites(true);
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Rolls everything back unless setTransactionSuccessful was reached above.
		db.endTransaction();
		db.close();
		return null;
	}
}
