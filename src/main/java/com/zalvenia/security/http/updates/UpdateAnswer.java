/*
 * Parses a plain-text update manifest of "Key: value" lines into a map, and gathers the File lines
 * into a map from file name to download URL. isNeedToUpdateDB and getVersion read the parsed map;
 * getVersion falls back to the stored database version when none was sent.
 */
package com.zalvenia.security.http.updates;

import com.zalvenia.security.helpers.MOD;
import com.zalvenia.security.helpers.SP;

import java.util.HashMap;

public class UpdateAnswer {

	public static final String RETURN_CODE = "ReturnCode";
	public static final String PRODUCT_VERSION = "ProductVersion";
	public static final String FILE = "File";

	private HashMap<String, String> resp = new HashMap<>();
	private HashMap<String, String> files = new HashMap<>();

	public UpdateAnswer(String resp) {
		if (resp == null) return;
		String lines[] = resp.split("\n");
		MOD.w("--------------------------- %d %d", resp.length(), lines.length);
		for (int e = 0; e < lines.length; e++) {
			String line[] = lines[e].replace("http://","http//").split(":", 2);
			String key = line[0];
			if (line.length > 1) {
				String entry = line[1].trim();
				this.resp.put(key, entry);
				if (key.equals(FILE)) {
					String file[] = entry.split(",");
					String fileName = file[0];
					// File values are comma-separated with the URL in the fourth field; fewer
					// fields throw ArrayIndexOutOfBoundsException.
					String fileUrl = file[3];
					if (!fileName.equals("update.script")) {
						files.put(fileName, fileUrl.replace("http//", "http://"));
						MOD.w("%s:%s", fileName, file[3].replace("http//", "http://"));
					}
				}
			}
		}
	}

	public boolean isNeedToUpdateDB() {
		if (resp.containsKey(UpdateAnswer.RETURN_CODE)) {
			// A return code of exactly "0" means the database must be updated; a missing code
			// means no update.
			return resp.get(UpdateAnswer.RETURN_CODE).equals("0");
		}
		return false;
	}

	public HashMap<String, String> getFiles() {
		return files;
	}

	public String getVersion() {
		if (resp.containsKey(UpdateAnswer.PRODUCT_VERSION)) {
			return resp.get(PRODUCT_VERSION);
		}
		return SP.getCurrentDatabaseVersion();
	}

}
