package com.telsarix.v3mobilesecurity.privacycleaner;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The privacy cleaner's setting screen, opened from the setting button of CleanActivity's toolbar.
 * Nothing of its content is known: its callers only start it.
 */
public class ExceptionListActivity extends AppCompatActivity {
}
