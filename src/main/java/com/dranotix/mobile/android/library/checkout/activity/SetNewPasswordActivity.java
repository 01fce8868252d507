package com.dranotix.mobile.android.library.checkout.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.dranotix.mobile.android.library.checkout.Fragment.SetNewPasswordFragment;
import com.dranotix.mobile.android.library.checkout.R;

/**
 * Hosts SetNewPasswordFragment for a member who signed in with a temporary password; the extras
 * USERNAME and PASSWORD (the temporary one) become the fragment's arguments. The shield covers the
 * screen while a request runs.
 */
public class SetNewPasswordActivity extends AppCompatActivity {

    private View shield;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_set_new_password_activity);
        setTitle(R.string.tm_password_reset_title);
        shield = findViewById(R.id.shield);
        if (savedInstanceState == null) {
            SetNewPasswordFragment fragment = new SetNewPasswordFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.set_new_password_container, fragment).commit();
        }
    }

    public void showShield() {
        shield.setVisibility(View.VISIBLE);
    }

    public void dismissShield() {
        shield.setVisibility(View.GONE);
    }
}
