/*
 * Runs one fingerprint authentication through the platform FingerprintManager and reports how it
 * ends. Errors, help hints and rejected fingers each become a long toast, and only a success
 * reaches the caller's OnFingerprintCallback. startAuth has to be called first, because it stores
 * the callback and registers this object as the listener that receives the other four methods'
 * events.
 */
package com.zalvenia.security.fragments.antitheft.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

@TargetApi(Build.VERSION_CODES.M)
public class FingerprintHandler extends FingerprintManager.AuthenticationCallback {

	private Context context;

	/**
	 * Created again on every startAuth call, even when the permission check then returns early.
	 */
	private CancellationSignal cancellationSignal;

	private OnFingerprintCallback fingerprintCallback;

	public FingerprintHandler(Context context) {
		this.context = context;
	}

	public void startAuth(FingerprintManager fingerprintManager, FingerprintManager.CryptoObject cryptoObject, OnFingerprintCallback callback) {
		cancellationSignal = new CancellationSignal();
		// If USE_FINGERPRINT is not granted, this returns silently: no callback is stored, no
		// authentication starts, and the caller is never told.
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		this.fingerprintCallback = callback;
		// With flags 0 and a null Handler, the platform delivers the results to this object on the
		// main thread.
		fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
	}

	@Override
	public void onAuthenticationError(int errMsgId, CharSequence errString) {
		Toast.makeText(context, "Authentication error\n" + errString, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
		Toast.makeText(context, "Authentication help\n" + helpString, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onAuthenticationFailed() {
		Toast.makeText(context, "Authentication failed", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
		// fingerprintCallback is only set once startAuth has passed the permission check, so a
		// success before that has no one to tell.
		if (fingerprintCallback != null)
			fingerprintCallback.onSuccess();
	}

	public interface OnFingerprintCallback {
		void onSuccess();

	}
}
