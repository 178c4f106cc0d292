/*
 * Shows the logo as the whole content view, then posts a delayed task that starts MainActivity and
 * finishes this activity, so pressing back in MainActivity does not return here.
 */
package com.miberen.Intro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.BCBrowserPro.R;
import com.miberen.MainActivity;

/**
 * The launcher screen: shows the logo for a moment, then opens MainActivity and finishes.
 */
public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView logo = new ImageView(this);
        logo.setImageResource(R.drawable.bc_logo);
        setContentView(logo);
        // A no-argument Handler binds to the current thread's looper, the main one inside
        // onCreate; the delay is 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }, 1000);
    }
}
