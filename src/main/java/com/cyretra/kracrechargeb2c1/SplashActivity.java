package com.cyretra.kracrechargeb2c1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

/**
 * Launch screen. It shows the splash layout, then moves to FirstScreen and finishes, so back never
 * returns here.
 */
public class SplashActivity extends Activity
{
    private final int SPLASH_DISPLAY_LENGTH = 1000;
    @Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        setContentView(R.layout.splash);

        TextView splashTitle = (TextView)findViewById(R.id.title);

        /* New Handler to start the FirstScreen activity and close this Splash-Screen after one second.*/
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run() {
                if (SplashActivity.this.isFinishing()) return;
                /* Create an Intent that will start the FirstScreen activity. */
                Intent mainIntent = new Intent(SplashActivity.this,FirstScreen.class);
                SplashActivity.this.startActivity(mainIntent);
                SplashActivity.this.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                SplashActivity.this.finish();
            }
        }, 1000);
    }
}
