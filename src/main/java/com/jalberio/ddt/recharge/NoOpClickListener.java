/*
 * Dialog click handler whose onClick does nothing, so its button triggers no action of its own.
 */
package com.jalberio.ddt.recharge;

import android.content.DialogInterface;

/**
 * 什么都不做
 *
 */
final class NoOpClickListener implements DialogInterface.OnClickListener {
 
    private NetworkChecker owner;
    NoOpClickListener(NetworkChecker owner){
        this.owner = owner;
    }
 
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Do nothing
    }
 
}
