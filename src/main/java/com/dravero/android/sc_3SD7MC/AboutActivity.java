/*
 * Shows the about_text string resource in a TextView built in code, with 32-pixel padding and the
 * id R.id.text so that StartTest can find it.
 */
package com.dravero.android.sc_3SD7MC;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class AboutActivity extends Activity
{
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        TextView text = new TextView(this);
        text.setId(R.id.text);
        text.setPadding(32, 32, 32, 32);
        text.setText(R.string.about_text);
        setContentView(text);
    }
}
