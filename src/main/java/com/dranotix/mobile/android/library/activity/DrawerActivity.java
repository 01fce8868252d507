package com.dranotix.mobile.android.library.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the screens that have the navigation drawer.
 */
public abstract class DrawerActivity extends AppCompatActivity {
}
