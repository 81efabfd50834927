/*
 * Shows the welcome layout in the current app theme; its button finishes the activity, returning
 * to the screen beneath.
 */
package com.nortevex.cryptoport.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.nortevex.cryptoport.R;
import com.nortevex.cryptoport.data.UserPrefManager;

/**
 * First-run welcome, shown over MainActivity; its button returns to the app.
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the layout inflates with it.
        if (UserPrefManager.getInstance().appTheme == UserPrefManager.APP_THEME_DARK) {
            setTheme(R.style.AppTheme_Dark);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        setTitle("Welcome");

        findViewById(R.id.btnGetStarted).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the activity is all the button does; nothing is saved.
                finish();
            }
        });
    }
}
