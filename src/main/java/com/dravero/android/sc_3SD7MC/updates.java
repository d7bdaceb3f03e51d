/*
 * Reads the whole of notifications_log.txt from the app's private files into one string and shows
 * it in a scrolling TextView, which PushTest finds by R.id.text.
 */
package com.dravero.android.sc_3SD7MC;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

// The updates screen: shows the push messages that MyGcmListenerService logged
public class updates extends Activity
{
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        StringBuilder sb = new StringBuilder();
        try
        {
            // Before any push has been logged the file is missing, so openFileInput throws
            // FileNotFoundException and the screen stays empty.
            BufferedReader rd = new BufferedReader(new InputStreamReader(openFileInput("notifications_log.txt")));
            String line;
            while ((line = rd.readLine()) != null)
            {
                // readLine drops the line ends, so one is put back, and the blank lines between
                // entries are kept.
                sb.append(line + '\n');
            }
            rd.close();
        }
        catch (IOException e) { }

        TextView text = new TextView(this);
        text.setId(R.id.text);
        text.setPadding(32, 32, 32, 32);
        text.setText(sb.toString());

        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
