package com.cyretra.kracrechargeb2c.activity;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

/**
 * Base of the drawer screens: holds the drawer header's user name and balance views, which the
 * subclass looks up, and swaps fragments in its content container.
 */
public class BaseNavigationActivity extends AppCompatActivity {

    TextView tv_username, tv_balance;

    public void replaceFragment(Fragment fragment, int layout, String tag) {
        getSupportFragmentManager().beginTransaction()
                .replace(layout, fragment, tag)
                .commit();
    }
}
