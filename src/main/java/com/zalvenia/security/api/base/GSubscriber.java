/*
 * A base Rx observer that ties progress display to a weakly held BaseActivity and routes failures
 * to overridable hooks. onStart shows progress. onNext hides it unless disabled, and onComplete
 * and onError always hide it. An HttpException first calls onHttpError; if the response has an
 * error body, its "result" value is parsed into a JSONArray and passed to onHttpErrorResult. Any
 * other error goes to onGeneralError. By default, the hooks only log.
 */
package com.zalvenia.security.api.base;

import android.util.Log;

import com.zalvenia.security.activity.BaseActivity;
import com.zalvenia.security.fragments.base.BaseFragment;

import io.reactivex.observers.DisposableObserver;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

/**
 * Base observer that shows the activity's progress on subscribe and hides it on the first item, on
 * completion or on error.
 */
public abstract class GSubscriber<T> extends DisposableObserver<T> {
    /**
     * Held weakly so a pending request does not keep the activity alive. It is null after the
     * no-arg constructor or a null fragment, and then progress calls do nothing.
     */
    private final WeakReference<BaseActivity> activity;
    private boolean isHideProgress = true;

    public GSubscriber(){
        activity = null;
    }

    public GSubscriber(BaseActivity activity){
        this.activity = new WeakReference<>(activity);
    }

    public GSubscriber(BaseFragment fragment, boolean isHideProgress){
        activity = fragment == null ? null : new WeakReference<>(fragment.getBaseActivity());
        this.isHideProgress = isHideProgress;
    }

    public GSubscriber(BaseFragment fragment){
        this(fragment, true);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (activity!=null && activity.get()!=null)
            activity.get().showProgress();
    }

    private void hideProgress(){
        if (activity!=null && activity.get()!=null)
            activity.get().hideProgress();
    }

    @Override
    public void onNext(T o) {
        // Streams that emit several items can pass false to keep progress visible; onComplete and
        // onError hide it regardless.
        if (isHideProgress) hideProgress();
    }

    @Override
    public void onError(Throwable e) {
        hideProgress();
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            onHttpError(httpException);

            // onHttpError has already run; the body is parsed only when both the response and its
            // error body exist.
            if (httpException.response() != null && httpException.response().errorBody() != null) {
                try {
                    JSONObject object = new JSONObject(httpException.response().errorBody().string());
                    // The "result" value is read as a string and re-parsed as an array. If reading
                    // the body or parsing the JSON fails, the stack trace is printed and
                    // onHttpErrorResult is skipped.
                    onHttpErrorResult(new JSONArray(object.getString("result")));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } else {
            onGeneralError(e);
        }
    }

    @Override
    public void onComplete() {
        hideProgress();
    }

    public void onGeneralError(Throwable e) {
        e.printStackTrace();
        Log.w("mod", "onGeneralError: " + e);
    }

    public void onHttpError(HttpException e) {
        e.printStackTrace();
        Log.w("mod", "onHttpError: " + e);
    }

    /**
     * Receives the "result" array parsed from an HTTP error body.
     */
    public void onHttpErrorResult(JSONArray errorResult) {
        Log.w("mod", "onHttpErrorResult: " + errorResult.toString());
    }
}
