/*
 * Shows a static about screen from the aboutus layout, with a toolbar whose up arrow returns to
 * the previous screen.
 */
package com.zalrenix.app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.dalvafen.app.R;

public class AboutUsActivity extends AppCompatActivity {

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // These calls must follow setSupportActionBar, which installs the toolbar as the action
        // bar they change.
        getSupportActionBar().setTitle("About Us");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The up arrow reports android.R.id.home, which is handled as a back press and
            // consumed; every other item goes to the base class.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutus);
        // setupToolbar finds the toolbar by id, so it must run after setContentView has inflated
        // the layout.
        setupToolbar();
    }
}
