package com.unknownphone.callblocker.tutorial_other;

import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.unknownphone.callblocker.R;

import app.tutorial.TutorialContactsFragment;

/**
 * Hosts the five tutorial steps, starting with the contacts step.
 */
public class OtherTutorialActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        // On recreation the fragment manager restores the step that was showing, so the first step
        // is added only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_fragment_container, new TutorialContactsFragment(), TutorialContactsFragment.class.getSimpleName())
                    .commit();
        }
    }

    /**
     * The major number of the Android release the device runs, e.g. 11 for "11" or 8 for "8.1.0".
     */
    public int getVersionCode() {
        // A release string that does not start with digits makes parseInt throw
        // NumberFormatException.
        return Integer.parseInt(Build.VERSION.RELEASE.split("\\.")[0]);
    }
}
