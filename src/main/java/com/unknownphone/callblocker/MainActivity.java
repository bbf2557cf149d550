package com.unknownphone.callblocker;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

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
        // Restored screens have no navigator, so each start drops them and shows a new list.
        Navigator navigator = new Navigator(this, R.id.activity_fragment_container);
        // A null name with INCLUSIVE pops every entry on the back stack.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The extra is null when the app is opened without a number. The replace also drops a
        // restored list.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_fragment_container, BlockListFragment.newInstance(navigator, getIntent().getStringExtra("number")))
                .commit();
    }
}
