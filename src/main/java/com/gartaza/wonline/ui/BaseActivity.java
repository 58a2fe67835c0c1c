package com.gartaza.wonline.ui;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens: an AppCompatActivity, so they have the support action bar and
 * NavigationUI.
 */
public class BaseActivity extends AppCompatActivity {
}
