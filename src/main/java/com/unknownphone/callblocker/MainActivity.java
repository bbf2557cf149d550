package com.unknownphone.callblocker;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import blocklist.BlockListFragment;

import ka.Navigator;

/**
 * The launcher: shows the block list, which offers to unblock the intent's "number" extra if any.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        if (savedInstanceState == null) {
            Navigator navigator = new Navigator(this, R.id.activity_fragment_container);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_fragment_container, BlockListFragment.newInstance(navigator, getIntent().getStringExtra("number")))
                    .commit();
        }
    }
}
