/*
 * Runs the app's screens under Robolectric against the Backend HTTPS server, which is started on
 * port 443 for each test. Each test then checks the server's log file, which holds one line per
 * POST: the path, then the decoded fields. Form posts finish on another thread, so those tests
 * call settle before reading the log, while chat posts finish within the click.
 */
package com.dravero.android.sc_3SD7MC;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import backend.Backend;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackendTest
{
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private HttpServer backend;
    private Path log;

    /**
     * Each test gets a new, empty log, so the whole file can be compared.
     */
    @Before
    public void startBackend() throws Exception
    {
        log = folder.newFile().toPath();
        backend = Backend.start(443, log);
    }

    @After
    public void stopBackend()
    {
        // A delay of 0 closes the server at once and frees port 443 for the next test.
        backend.stop(0);
    }

    private static String text(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    // Waits for the clicks' post threads, then runs what they handed to the UI thread
    private void settle() throws InterruptedException
    {
        // getAllStackTraces lists only live threads, and only those with default names are joined,
        // so a post thread given its own name would not be waited for.
        for (Thread thread : Thread.getAllStackTraces().keySet())
        {
            if (thread.getName().startsWith("Thread-")) thread.join();
        }
        // Runs what the threads posted to the main looper, such as the toast and the start of the
        // next activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean firstrun()
    {
        return app.getSharedPreferences("com.dravero.android.sc_3SD7MC", 0).getBoolean("firstrun", true);
    }

    private PostActivity sentForm(String simOperatorName)
    {
        // Runs the registration first, so that a push token is in the default preferences before
        // the form posts it.
        Robolectric.buildIntentService(RegistrationIntentService.class).create().handleIntent();
        PostActivity form = Robolectric.buildActivity(PostActivity.class).setup().get();
        // The form sends its network field from the SIM operator name when one is set, and from
        // the typed field when that name is empty, as the first two tests check.
        shadowOf(form.getSystemService(TelephonyManager.class)).setSimOperatorName(simOperatorName);
        int[] fields = {R.id.name, R.id.surname, R.id.referrer, R.id.phone, R.id.network};
        String[] values = {"Ada", "Obi", "Ben", "+234 555", "Typed Net"};
        for (int i = 0; i < fields.length; i++) ((EditText) form.findViewById(fields[i])).setText(values[i]);
        ((Spinner) form.findViewById(R.id.category)).setSelection(1);
        // The post runs off the UI thread, so this returns before the backend has been reached.
        form.findViewById(R.id.sendButton).performClick();
        return form;
    }

    private ChatActivity sentChat(String message)
    {
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class).setup().get();
        ((EditText) chat.findViewById(R.id.message)).setText(message);
        // ChatActivity posts inside the click on the UI thread, so the backend has answered by the
        // time this returns and no settle is needed.
        chat.findViewById(R.id.chatSend).performClick();
        return chat;
    }

    @Test
    public void registrationSendsFormWithTokensAndOpensMain() throws Exception
    {
        PostActivity form = sentForm("Sim Net");
        assertNull(ShadowToast.getLatestToast()); // not yet: the post runs off the UI thread
        settle();

        String token = PreferenceManager.getDefaultSharedPreferences(app).getString(Constants.PREF_GCM_REG_ID, "");
        assertFalse(token.isEmpty());
        // uid is empty because nothing stored one. URLDecoder turns a bare + into a space, so the
        // phone reads +234 555 here only if the form escapes the plus sign.
        assertEquals("/ps.php uid= regid=" + token + " regid2=er name=Ada surname=Obi referrer=Ben country=Ghana"
                + " phone=+234 555 network=Sim Net\n", Files.readString(log));
        assertEquals("Registered Ok ", ShadowToast.getTextOfLatestToast());
        assertFalse(firstrun());
        // The form opens the main screen by an action, not a class, and finishes itself.
        assertEquals("com.dravero.android.sc_3SD7MC.MAINACTIVITY", shadowOf(form).getNextStartedActivity().getAction());
        assertTrue(form.isFinishing());
    }

    @Test
    public void emptySimOperatorNameSendsTypedNetwork() throws Exception
    {
        sentForm("");
        settle();

        assertTrue(Files.readString(log).endsWith(" network=Typed Net\n"));
    }

    @Test
    public void backendDownLeavesFormAndChatAsTheyAre() throws Exception
    {
        // With the server stopped the connection is refused, so both posts fail and neither screen
        // changes.
        backend.stop(0);

        PostActivity form = sentForm("Sim Net");
        settle();
        assertFalse(form.isFinishing());
        assertNull(ShadowToast.getLatestToast());
        assertTrue(firstrun());
        ChatActivity chat = sentChat("Hello");
        assertEquals("Hello", text(chat, R.id.message));
        assertEquals("", text(chat, R.id.sent));
    }

    @Test
    public void chatMessageReachesBackendAndIsListed() throws IOException
    {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("uid", "u7").putString(Constants.PREF_GCM_REG_ID, "tok").commit();
        ChatActivity chat = sentChat("Where is my airtime?");

        assertEquals("/chat.php uid=u7 regid=tok message=Where is my airtime?\n", Files.readString(log));
        assertEquals("Where is my airtime?\n", text(chat, R.id.sent));
        assertEquals("", text(chat, R.id.message));
    }
}
