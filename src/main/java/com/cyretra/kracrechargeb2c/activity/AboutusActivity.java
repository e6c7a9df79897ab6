/*
 * A static screen: on creation it only inflates the activity_aboutus layout, with no views looked
 * up and no data loaded.
 */
package com.cyretra.kracrechargeb2c.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.cyretra.kracrechargeb2c.R;

public class AboutusActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
    }
}
