/*
 * Shows the activity_tv layout, then starts Splash and finishes itself, so Back from Splash does
 * not return here.
 */
package dev.stm.tech;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class tv extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tv);
        Intent intent = new Intent(this, Splash.class);
        startActivity(intent);
        finish();
    }
}
