/*
 * Lacks pinlockview's onEmpty and onPinChange callbacks.
 */
package com.andrognito.pinlockview;

/**
 * Stand-in for pinlockview's PinLockListener (not served): onComplete(pin) gets the PIN once all
 * its digits are in.
 */
public interface PinLockListener {
    void onComplete(String pin);
}
