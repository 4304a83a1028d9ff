package com.valbevan.in.gogpsapp.utilities;

import android.os.AsyncTask;

import com.valbevan.in.gogpsapp.listeners.ResponseListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GETs the given URL in the background and hands the reply text to the listener on the main
 * thread. A failed request hands on "Fail", the reply the callers already treat as no data.
 */
public class DownloadTask extends AsyncTask<URL, Void, String> {

    private final ResponseListener listener;

    /**
     * The flag is accepted as the callers pass it; nothing in the request depends on it.
     */
    public DownloadTask(ResponseListener listener, boolean unused) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(URL... urls) {
        try {
            HttpURLConnection connection = (HttpURLConnection) urls[0].openConnection();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                StringBuilder reply = new StringBuilder();
                for (String line; (line = reader.readLine()) != null; ) {
                    reply.append(line);
                }
                return reply.toString().trim();
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "Fail";
        }
    }

    @Override
    protected void onPostExecute(String reply) {
        listener.onResponse(reply);
    }
}
