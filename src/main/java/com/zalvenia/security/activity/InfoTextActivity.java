/*
 * Loads a whole raw resource into memory, decodes it as UTF-8 and shows it in one TextView, after
 * the language setup. The resource id comes from the intent; a read failure is logged and leaves
 * the text empty.
 */
package com.zalvenia.security.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvenia.security.R;
import com.zalvenia.security.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import timber.log.Timber;

/**
 * Shows the text of the raw resource whose id is passed in the int extra "INNFO_KEY".
 */
public class InfoTextActivity extends AppCompatActivity {

    public static final String INFO_KEY = "INNFO_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Utils.setupLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_text);

        ((TextView) findViewById(R.id.info_text)).setText(readText(getIntent().getIntExtra(INFO_KEY, 0)));
    }

    private String readText(int raw) {
        try (InputStream in = getResources().openRawResource(raw)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int length;
            // read returns -1 at the end of the stream, and that ends the loop.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            // Decodes only after all chunks are collected, so a multi-byte character split across
            // two 4096-byte reads stays intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            Timber.e(e);
            return "";
        }
    }
}
