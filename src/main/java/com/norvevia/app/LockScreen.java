/*
 * Shows a full-screen PIN pad that either checks a four-digit PIN against storedPin or takes a new
 * PIN twice and sends it to "update_user_passcode". The mode lives in the fields verifying,
 * confirming, storedPin and newPin, which the inner listener reads on each completed entry.
 * onCreate marks the application's foregroundState true, and a correct PIN sets it back to false
 * before finishing. onCreate also posts "user_has_pin" with no parameters and hands the reply to
 * an ApiResponseHandler given this activity.
 */
package com.norvevia.app;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andrognito.pinlockview.IndicatorDots;
import com.andrognito.pinlockview.PinLockListener;
import com.andrognito.pinlockview.PinLockView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.handlers.ApiResponseHandler;
import app.handlers.MapUtils;

import app.core.ApiClient;
import app.core.LoadingDialog;

import java.util.HashMap;
import java.util.Objects;

public class LockScreen extends AppCompatActivity {
    public static final int DEFAULT_CODE = 0;
    public PinLockView pinView;
    public IndicatorDots dotsIndicator;
    public TextView titleText;
    /**
     * True selects checking an entered PIN; false selects setting a new one, where confirming
     * marks that the first entry is already held in newPin.
     */
    public boolean verifying = true;
    public String storedPin = "";
    public boolean confirming = false;
    public String newPin = "";
    public PinLockListener pinListener = new PinListener();

    /**
     * Takes each entered PIN; replies to its update request come back to it.
     */
    public class PinListener implements PinLockListener {

        /**
         * Lets code holding the listener, such as the ApiResponseHandler built from it below,
         * reach the activity.
         */
        public LockScreen getOwner() {
            return LockScreen.this;
        }

        @Override
        public void onComplete(String pin) {
            // A wrong PIN only shows a toast; the pad is not reset here.
            if (verifying) {
                if (storedPin.equals(pin)) {
                    ((MyApplicationContext) getApplication()).foregroundState = false;
                    finish();
                } else {
                    showMessage("Wrong PIN");
                }

            } else {
                // the first entry of a new PIN is asked for again to confirm it
                if (!confirming) {
                    confirming = true;
                    newPin = pin;
                    titleText.setText("Enter Confirm PIN");
                    // Clearing the pad makes the confirmation start from empty dots.
                    pinView.resetPinLockView();
                } else {
                    // Entering 1234 then 1234 posts {"passcode":"1234"}. Entering 1234 then 4321
                    // shows the mismatch toast while confirming stays true and newPin keeps 1234,
                    // so the next entry is compared with 1234 again.
                    if (newPin.equals(pin)) {
                        HashMap<String, String> myMap = MapUtils.newSingleEntryMap("passcode", pin);
                        ApiClient.getInstance(LockScreen.this)
                                .postRequest("update_user_passcode", myMap, new ApiResponseHandler(this));
                    } else {
                        showMessage("New PIN and confirm PIN does not match");
                    }
                }
            }
        }
    }

    public void showMessage(String message) {
        Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        toast.show();
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((MyApplicationContext) getApplication()).foregroundState = true;
        Objects.requireNonNull(this.getSupportActionBar()).hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_lock_screen);
        RelativeLayout progressBar = findViewById(R.id.loadingContainer);
        titleText = findViewById(R.id.locktitle);
        pinView = findViewById(R.id.pin_lock_view);
        dotsIndicator = findViewById(R.id.indicator_dots);
        pinView.attachIndicatorDots(dotsIndicator);
        pinView.setPinLockListener(pinListener);
        // The keys are laid out in a fixed order, 1 to 9 then 0.
        pinView.setCustomKeySet(new int[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 0});
        // With a length of 4, onComplete receives a four-digit string.
        pinView.setPinLength(4);
        pinView.setTextColor(ContextCompat.getColor(this, R.color.white));

        dotsIndicator.setIndicatorType(2);

        // The loading dialog is shown while the "user_has_pin" request is pending.
        LoadingDialog.show(LockScreen.this, false, false);
        ApiClient.getInstance(LockScreen.this)
                .postRequest("user_has_pin", null, new ApiResponseHandler(this));
    }
}
