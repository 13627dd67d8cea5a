/*
 * Fetches a URL with a plain GET and returns the response body as one string. When anything fails
 * it returns the literal text "null", so callers must compare against that text rather than test
 * for a null reference.
 */
package com.tcs.mgnregs.telangana;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class InternetConnection
{


    public static String internetConnect(String url)
    {

        HttpURLConnection urlConnection = null;
        try {
            URL requestUrl = new URL(url);
            urlConnection = (HttpURLConnection) requestUrl.openConnection();
            InputStream in = urlConnection.getInputStream();
            StringBuffer json = new StringBuffer();
            try {
                BufferedReader input = new BufferedReader(new InputStreamReader(in));
                String line;
                // readLine strips line endings and nothing adds them back, so a body of "a\nb"
                // comes back as "ab".
                while ((line = input.readLine()) != null) {
                    json.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return "null";
            }
            return  json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after either return, so the connection is released on success and on failure
            // alike.
            if (urlConnection!= null) {
                urlConnection.disconnect();
            }

        }
        return "null";

    }

}
