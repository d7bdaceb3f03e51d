/*
 * Registration screen: collects name, surname, referrer, a spinner choice, phone and network,
 * saves them to default preferences, then posts them to the backend. The post runs on a background
 * thread and carries both stored push tokens written by RegistrationIntentService. On a successful
 * response it clears the firstrun flag, shows a toast and moves to the main screen. The activity
 * also forces an overflow menu, wires a share action with a fixed store text, and routes menu
 * items to other screens by intent action.
 */
package com.dravero.android.sc_3SD7MC;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ShareActionProvider;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.appodeal.ads.Appodeal;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class PostActivity extends Activity
{

    /**
     * Kept as a field so the anonymous listeners and the background post can reach the activity as
     * a Context.
     */
    final Context context = this;

    private EditText name;
    private EditText surname;
    private EditText referrer;
    private EditText phone;
    private EditText network;

    Spinner country;


    private Button post;

    private String[] countries;

    // Fetching the ShareActionProvider reference
    private ShareActionProvider mShareActionProvider;

    /**
     * This named preferences file is used only for the firstrun flag written after a successful
     * post; form data goes to default preferences instead.
     */
    SharedPreferences prefs = null ;
    /**
     * Same file that RegistrationIntentService writes the second registration value into.
     */
    SharedPreferences prefs2 = null ;

    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.post);

        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.GINGERBREAD)
        {
            // Relaxes the thread policy so disk or network work on the main thread is not flagged.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        }

        Button view = (Button) findViewById(R.id.sendButton);

        view.setOnClickListener
        (
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {

                        startActivity( new Intent("com.dravero.android.sc_3SD7MC.MainActivity") );
                        overridePendingTransition( 0, 0 );
                        finish();

                    }
                }
        );

        prefs = getSharedPreferences("com.dravero.android.sc_3SD7MC", MODE_PRIVATE);
        prefs2 = getSharedPreferences("prefs2", MODE_PRIVATE);

        Appodeal.showWithPriceFloor(this, 1);

        Button menu     = (Button) findViewById(R.id.sendButton);

        menu.setOnClickListener
                (
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View v)
                            {
                                final Dialog dialog = new Dialog(context);
                                dialog.setContentView(R.layout.custom);
                                TextView text = (TextView) dialog.findViewById(R.id.text);
                                text.setText("Registering...");
                                ImageView image = (ImageView) dialog.findViewById(R.id.image);
                                image.setImageResource(R.drawable.hourglass);

                                dialog.show();
                                Thread thread = new Thread(new Runnable()
                                {
                                    @Override
                                    public void run()
                                    {
                                        startActivity( new Intent("com.dravero.android.sc_3SD7MC.MainActivity") );
                                        overridePendingTransition( 0, 0 );
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                                thread.start();
                            }
                        }
                );

        getOverflowMenu();

        // Although the spinner field is called country, it is filled from the testimony_categories
        // array; s and country both refer to the view R.id.category.
        countries = getResources().getStringArray(R.array.testimony_categories);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, countries );

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        Spinner s = (Spinner) findViewById(R.id.category);
        s.setAdapter(adapter);

        post        = (Button) findViewById(R.id.sendButton);
        name        = (EditText) findViewById(R.id.name);
        surname     = (EditText) findViewById(R.id.surname);
        referrer    = (EditText) findViewById(R.id.referrer);
        country      = (Spinner) findViewById(R.id.category);
        phone       = (EditText) findViewById(R.id.phone);
        network     = (EditText) findViewById(R.id.network);

        post.setOnClickListener
        (
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View arg0)
                    {
                        // This local shadows the prefs field and points at default preferences,
                        // where saveToken stores the token.
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

                        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                        // The SIM operator name may be empty, for example with no SIM, in which
                        // case the typed network field is used instead.
                        String mNetwork = manager.getSimOperatorName();

                        String mName = name.getText().toString();
                        String mSurname =  surname.getText().toString();
                        String mReferrer = referrer.getText().toString();
                        String mCountry = country.getSelectedItem().toString();
                        String mPhone = phone.getText().toString();


                       if ( mNetwork.equals("") )
                       {
                           mNetwork = network.getText().toString();
                       }


                        // Missing values default to empty strings, which are still sent as empty
                        // form fields.
                        String sentToken = prefs.getString(Constants.PREF_GCM_REG_ID, "");

                        String sentToken2 = prefs2.getString("PREF_GCM_REG_ID2", "");


                        String uid = prefs.getString( "uid", "" );

                       // Each field is stored through its own editor with an asynchronous apply.
                       prefs.edit().putString("name", mName).apply();
                       prefs.edit().putString("surname", mSurname).apply();
                       prefs.edit().putString("referrer", mReferrer).apply();
                       prefs.edit().putString("country", mCountry).apply();
                       prefs.edit().putString("phone", mPhone).apply();
                       prefs.edit().putString("network", mNetwork).apply();


                        // mNetwork is reassigned above, so it is not effectively final; this final
                        // copy lets the anonymous Runnable capture it.
                        final String mSentNetwork = mNetwork;
                        new Thread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Posting runs off the UI thread; tryPost itself hops back to the
                                // UI thread only for the toast.
                                tryPost( uid ,sentToken,sentToken2, mName , mSurname , mReferrer , mCountry , mPhone , mSentNetwork );
                            }
                        }).start();
                    }
                }
        );


    }

    /**
     * Sets the private static ViewConfiguration flag sHasPermanentMenuKey to false through
     * reflection, so the overflow button is shown even on devices with a hardware menu key. Any
     * reflection failure, such as the field not existing, is printed and ignored.
     */
    private  void getOverflowMenu()
    {
        try
        {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if(menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Form-encodes a single parameter value
    static String encodeParam( String value )
    {
        try
        {
            // String.valueOf turns null into the text "null". URLEncoder form-encodes the value,
            // so "Jo Ann" becomes "Jo+Ann" and "&" becomes "%26".
            return URLEncoder.encode( String.valueOf(value), "UTF-8" );
        }
        catch ( UnsupportedEncodingException e ) { return String.valueOf(value); }
    }

    /**
     * Sends the nine form fields as one urlencoded POST body. The method fails silently in two
     * stages: an IOException while opening the connection returns at once, and any later
     * IOException disconnects and returns, with no feedback to the user. Only a response that can
     * be read through to the end leads to the toast, the firstrun update and navigation to the
     * main screen.
     */
    protected void tryPost( String uid , String sentToken, String sentToken2, String name, String surname, String referrer, String country, String phone, String network  )
    {
        String data = "uid="+encodeParam(uid)+"&regid="+encodeParam(sentToken)+"&regid2="+encodeParam(sentToken2)+"&name="+encodeParam(name)+"&surname="+encodeParam(surname)+"&referrer="+encodeParam(referrer)+"&country="+encodeParam(country)+"&phone="+encodeParam(phone)+"&network="+encodeParam(network);

        HttpURLConnection conn;
        OutputStreamWriter wr;

        try
        {
            URL url = new URL( "https://www.backend.example/ps.php" );
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestMethod("POST");

            // Opening the output stream starts the request, so connection setup errors surface
            // here.
            wr = new OutputStreamWriter(conn.getOutputStream());
        }
        catch ( IOException e1 ) { return; }

        try
        {
            wr.write(data);
            wr.flush();
            wr.close();

            // HttpURLConnection throws IOException from getInputStream for error status codes, so
            // those responses land in the catch below.
            InputStreamReader isr = new InputStreamReader(conn.getInputStream());
            BufferedReader rd = new BufferedReader( isr );

            StringBuilder sb = new StringBuilder();
            String line;
            // The response body is read to the end and collected line by line.
            while ((line = rd.readLine()) != null)
            {
                sb.append(line + '\n');
            }

            // tryPost runs on a worker thread, so the toast is posted to the UI thread.
            runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    Toast.makeText(context, "Registered Ok ", Toast.LENGTH_LONG).show();
                }
            });

            isr.close();
            rd.close();

            // Writes to the prefs field, the named preferences file, not the default preferences
            // used for the form data.
            prefs.edit().putBoolean("firstrun", false).apply();
            startActivity(new Intent("com.dravero.android.sc_3SD7MC.MAINACTIVITY"));
            overridePendingTransition(0, 0);

            finish();

        }
        catch (IOException e) { conn.disconnect(); return; }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.postmenu, menu);

        // This expects postmenu to contain an item with ID share whose action provider is a
        // ShareActionProvider.
        MenuItem item = menu.findItem(R.id.share);

        // Fetching the provider
        mShareActionProvider = (ShareActionProvider) item.getActionProvider();

        mShareActionProvider.setShareIntent(getDefaultShareIntent());

        return super.onCreateOptionsMenu(menu);
    }

    private Intent getDefaultShareIntent()
    {
        // Intent object for sharing the app's store link
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Buy Cheap Airtime;Monetise Airtime");
        shareIntent.putExtra(Intent.EXTRA_TEXT," Download the AirtimeCash application from the Google PlayStore here https://play.google.com/store/apps/details?id=com.example.app");
        return shareIntent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Each case starts a screen by intent action and returns true to mark the item handled;
        // unknown IDs fall through to the superclass.
        switch ( item.getItemId() )
        {

            case R.id.operator:

                startActivity(new Intent("com.dravero.android.sc_3SD7MC.CHATACTIVITY"));

                break;


            case R.id.app_name:

                startActivity(new Intent("com.dravero.android.sc_3SD7MC.MAINACTIVITY"));
                break;

            case R.id.about:

                startActivity(new Intent("com.dravero.android.sc_3SD7MC.ABOUTACTIVITY"));

                break;



            case R.id.updates:

                startActivity(new Intent("com.dravero.android.sc_3SD7MC.UPDATES"));

                break;


            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

}
