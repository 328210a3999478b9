/*
 * Builds the privacy policy screen in code, with no layout file: the policy string in a padded
 * text view inside a scroll view, so long text can scroll.
 */
package com.mivorio.dev375438.app480496;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/** Shows the app's privacy policy. */
public class InfoPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView policy = new TextView(this);
        // Turns 16 dp into pixels; at a density of 2.0 that is 32 px on each side.
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        policy.setPadding(padding, padding, padding, padding);
        policy.setText(R.string.privacy_policy);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(policy);
        setContentView(scroll);
    }
}
