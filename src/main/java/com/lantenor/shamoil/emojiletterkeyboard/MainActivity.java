/*
 * Launcher activity that places the keyboard settings fragment into the window's content area,
 * adding it only on first creation.
 */
package com.lantenor.shamoil.emojiletterkeyboard;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Launcher activity: hosts the settings fragment {@link keyboard}.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the existing fragment itself, so
        // replacing again would only rebuild it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new keyboard())
                    .commit();
        }
    }
}
