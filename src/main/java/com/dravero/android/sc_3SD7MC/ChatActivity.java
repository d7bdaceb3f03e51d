/*
 * Lets the user send typed messages as form POSTs to chat.php, together with the uid and the push
 * registration id read from the default preferences. The send button's listener calls tryPost on
 * the UI thread. Only when tryPost returns true does it copy the message into the sent list and
 * empty the input box.
 */
package com.dravero.android.sc_3SD7MC;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

// Chat with the operator: messages go to the backend's chat.php, the operator answers by push
public class ChatActivity extends Activity
{
    private EditText message;
    /**
     * Grows by one line for each message the backend accepted and is never cleared.
     */
    private TextView sent;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chat);

        // tryPost makes its network call inside onClick on the UI thread. This policy lets that
        // call run instead of Android raising NetworkOnMainThreadException, and the screen waits
        // until the backend answers.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        message = (EditText) findViewById(R.id.message);
        sent    = (TextView) findViewById(R.id.sent);

        findViewById(R.id.chatSend).setOnClickListener
        (
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        String mMessage = message.getText().toString();

                        // On failure nothing changes, so the typed text stays for another try. An
                        // empty message is posted too, and it adds a blank line.
                        if (tryPost(mMessage))
                        {
                            sent.append(mMessage + "\n");
                            message.setText("");
                        }
                    }
                }
        );
    }

    private boolean tryPost(String mMessage)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        try
        {
            // A missing uid or registration id is sent as an empty value. For example, with uid
            // u7, regid tok and "Where is my airtime?", the backend records: /chat.php uid=u7
            // regid=tok message=Where is my airtime?
            String data = "uid=" + PostActivity.encodeParam(prefs.getString("uid", ""))
                    + "&regid=" + PostActivity.encodeParam(prefs.getString(Constants.PREF_GCM_REG_ID, ""))
                    + "&message=" + PostActivity.encodeParam(mMessage);

            HttpURLConnection conn = (HttpURLConnection) new URL("https://www.backend.example/chat.php").openConnection();
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestMethod("POST");

            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write(data);
            wr.close();

            // Opening the response waits for the backend's answer. HttpURLConnection throws here
            // for a status of 400 or more, so true means an answer below 400. Any IOException,
            // such as a refused connection, gives false.
            conn.getInputStream().close();
            return true;
        }
        catch (IOException e) { return false; }
    }
}
