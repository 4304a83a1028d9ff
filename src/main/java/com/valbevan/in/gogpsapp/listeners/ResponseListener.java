package com.valbevan.in.gogpsapp.listeners;

/**
 * Receives the text of a server reply fetched by DownloadTask, on the main thread.
 */
public interface ResponseListener {
    void onResponse(String response);
}
