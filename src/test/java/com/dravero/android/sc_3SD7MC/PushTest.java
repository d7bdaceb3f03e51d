/*
 * Drives MyGcmListenerService with incoming push intents and checks the two things a push leaves
 * behind: an entry appended to notifications_log.txt in the app's files, and a notification under
 * MESSAGE_NOTIFICATION_ID that opens updates. push delivers the intent through startCommand, which
 * the service turns straight into onMessageReceived, so both results exist when push returns.
 */
package com.dravero.android.sc_3SD7MC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));

    private void push(String message)
    {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("from", "sender").putExtra("message", message);
        Robolectric.buildService(MyGcmListenerService.class, intent).create().startCommand(0, 1);
    }

    private String log() throws IOException
    {
        File file = new File(app.getFilesDir(), "notifications_log.txt");
        // A test that logs nothing finds no file, and that reads as an empty log.
        return file.exists() ? Files.readString(file.toPath()) : "";
    }

    @Test
    public void messageIsLoggedAndNotifiedOpeningUpdates() throws IOException
    {
        push("Your airtime of 100 naira is ready");

        // Each entry is one line: some prefix, a space, the message, then " DateTime :" with an
        // 8-digit and a 6-digit stamp joined by an underscore, followed by a blank line.
        assertTrue(log().matches("[^\n]* Your airtime of 100 naira is ready DateTime :\\d{8}_\\d{6}\n\n"));
        Notification notification = notifications.getNotification(MyGcmListenerService.MESSAGE_NOTIFICATION_ID);
        // The title is the message cut short, while the content text keeps it whole.
        assertEquals("Your airtime of 100", shadowOf(notification).getContentTitle().toString());
        assertEquals("Your airtime of 100 naira is ready", shadowOf(notification).getContentText().toString());
        assertEquals(updates.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void markedAndEmptyMessagesAreNeitherLoggedNorNotified() throws IOException
    {
        push("ping @@@@@");
        push("");

        // Neither the message containing @@@@@ nor the empty one leaves a log entry or a
        // notification.
        assertEquals("", log());
        assertEquals(0, notifications.size());
    }

    @Test
    public void shortMessageIsNotified() throws IOException
    {
        push("Hi Ada");

        // "Hi Ada" is shorter than the title cut in the first test, and it is still notified.
        assertTrue(log().contains(" Hi Ada DateTime :"));
        assertEquals(1, notifications.size());
    }

    @Test
    public void updatesScreenShowsLoggedMessages()
    {
        push("First offer of the week");
        push("Second offer of the week");

        // The two pushes append two entries to the same log, and the updates screen shows both.
        String shown = ((TextView) Robolectric.buildActivity(updates.class).setup().get().findViewById(R.id.text)).getText().toString();
        assertTrue(shown.contains(" First offer of the week DateTime :"));
        assertTrue(shown.contains(" Second offer of the week DateTime :"));
    }
}
