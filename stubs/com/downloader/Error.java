package com.downloader;

/**
 * STAND-IN for PRDownloader's error (see PRDownloader): a connection failure, an HTTP error status,
 * or neither (the file could not be written).
 */
public class Error {
    private final boolean connectionError;
    private final boolean serverError;
    private final String message;

    public Error(boolean connectionError, boolean serverError, String message) {
        this.connectionError = connectionError;
        this.serverError = serverError;
        this.message = message;
    }

    public boolean isConnectionError() {
        return connectionError;
    }

    public boolean isServerError() {
        return serverError;
    }

    @Override
    public String toString() {
        return "Error{connection=" + connectionError + ", server=" + serverError + ", " + message + "}";
    }
}
