/*
 * Receives push messages, filters out marker and empty bodies, and turns the rest into a logged,
 * user-visible notification. onMessageReceived reads the "message" extra and hands qualifying text
 * to createNotification. createNotification first derives a title from the body and appends a
 * timestamped entry to a private log file. It then posts a single notification that opens the
 * updates screen. Because the notification ID is fixed, each new message replaces the one shown
 * before it.
 */
package com.dravero.android.sc_3SD7MC;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MyGcmListenerService extends GcmListenerService
{
    /**
     * Every notification is posted under this one ID, so a new message replaces the previous
     * notification instead of stacking.
     */
    public static final int MESSAGE_NOTIFICATION_ID = 435345;

    private NotificationManager mNotificationManager;

    @Override
    public void onMessageReceived(String from, Bundle data)
    {

        String message = data.getString("message");


        // Bodies containing five consecutive @ characters, and empty bodies, are dropped without a
        // notification or log entry.
        if ( message.contains("@@@@@") )
        {
        }

        else if ( message.isEmpty() )
        {
        }

        else
        {
                createNotification( message );
        }

    }

    // Logs the received body to a file and shows it as a notification opening the updates screen
    private void createNotification( String body )
    {
            // Prefix written before every log entry; it does not appear in the notification.
            String appName = "AirtimeCash ";

                // Title: the first 19 characters with the body's last word blanked out
                String head = body.substring( 0 , Math.min(19, body.length()));
                // split drops trailing empty strings, so for a body ending in spaces the last word
                // is still the last non-empty token.
                String[] words = body.split( " " );
                String lastWord = words[words.length-1];

                // replace removes every occurrence of the last word within the head, not only the
                // final one. Example: for "Pay now", head is "Pay now" and the last word is "now",
                // so the title becomes "Pay" followed by two spaces. For a body longer than 19
                // characters whose last word lies beyond the cut, the title is just the first 19
                // characters.
                String title = head.replace(lastWord,  " ");


            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
            String dt = sdf.format(new Date());

            String datetime = "DateTime :" +dt;

            // Entry layout is prefix, body, a space, then "DateTime :" and the stamp.
            String entry = appName+body +" "+datetime;

                                  try
                                    {
                                        // MODE_APPEND adds to the app-private file instead of
                                        // overwriting it. The two newlines that follow leave a
                                        // blank line between entries. Any IOException is
                                        // swallowed, so a failed write still lets the notification
                                        // be shown.
                                        OutputStreamWriter out = new OutputStreamWriter(openFileOutput("notifications_log.txt", Context.MODE_APPEND));
                                        out.write(entry);
                                        out.write("\n");
                                        out.write("\n");
                                        out.close();
                                    } catch (IOException e) {
                                    }


         mNotificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        long[] pattern = {500L};

        // Tapping the notification opens the updates activity; the PendingIntent uses request code
        // 0 and no flags.
        Intent intent = new Intent(this, updates.class);
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                intent, 0);

        // BigTextStyle shows the whole body when the notification is expanded, and setAutoCancel
        // removes the notification once it is tapped.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle( title )
                        .setVibrate(pattern)
                        .setStyle(new NotificationCompat.BigTextStyle()
                                .bigText(body))
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSound(sound);

        mBuilder.setContentIntent(contentIntent);
        mNotificationManager.notify(MESSAGE_NOTIFICATION_ID, mBuilder.build());


    }
}
