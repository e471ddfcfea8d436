/*
 * Screen that only inflates the terms layout; everything it shows comes from that layout.
 */
package com.ixbetia.wfiot.privacy;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixbetia.wfiot.R;

public class TermsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
    }
}
