/*
 * Consent dialog that builds its layout at construction; back presses and outside touches cannot
 * cancel it.
 */
package com.ixbetia.wfiot.privacy;

import android.app.Dialog;
import android.content.Context;

import com.ixbetia.wfiot.R;

/**
 * The privacy consent dialog; its views are there as soon as it is built.
 */
public class PrivacyDialog extends Dialog {
    public PrivacyDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
    }
}
