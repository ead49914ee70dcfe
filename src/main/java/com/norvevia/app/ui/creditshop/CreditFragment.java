/*
 * Shows a shop of four credit plans backed by a billing manager. onCreateView sets the
 * application's keepAliveEnabled flag to false and onDestroyView sets it back to true, so the flag
 * stays false from view creation until the view is destroyed. onCreateView fetches the manager
 * through IapManager.getInstance2, hands it the payment progress popup and then calls setUpPlans.
 * setUpPlans reads the plan prices from the manager's skuDetailsMap and wires each plan button to
 * launchBillingFlow with the same product key. onViewCreated attaches the BaseHolder adapter to
 * the pager and starts a repeating timer.
 */
package com.norvevia.app.ui.creditshop;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.adapter.BaseHolder;
import app.core.IapManager;
import app.creditshop.DialogCloseListener;
import app.creditshop.PaymentViewModel;
import app.creditshop.PaymentWebViewClient;

import com.norvevia.app.MyApplicationContext;
import com.norvevia.app.R;

import java.util.Timer;
import java.util.TimerTask;

public class CreditFragment extends Fragment {

    /**
     * Created once per fragment instance in the constructor and attached to the scroll pager in
     * onViewCreated.
     */
    public BaseHolder pagerAdapter;

    /**
     * Null until getInstance2 succeeds. The plan button listeners dereference it, and they are
     * only attached when it was obtained.
     */
    public IapManager paymentManager;
    /**
     * Set in onCreateView. onViewCreated and setUpPlans find their views through it, so both
     * depend on onCreateView having run first.
     */
    public View rootView;

    public CreditFragment() {
        pagerAdapter = new BaseHolder();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        PaymentViewModel paymentViewModel = new ViewModelProvider(this).get(PaymentViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getting the component id, inflate and get the components
        ((MyApplicationContext) getContext().getApplicationContext()).keepAliveEnabled = false;


        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.credit_fragment, container, false);
        // If the billing manager cannot be obtained, setUpPlans is skipped. The loading container then
        // stays visible and no plan button gets a listener.
        try {
            paymentManager  = IapManager.getInstance2();
            rootView.findViewById(R.id.loadingContainer).setVisibility(View.GONE);

            // The popup is handed over before setUpPlans attaches the buttons, so it is in place
            // before any billing flow can start.
            paymentManager.loadingLayout = rootView.findViewById(R.id.paymentProgressPopup);
            setUpPlans();
        } catch (Exception e) {
            rootView.findViewById(R.id.loadingContainer).setVisibility(View.VISIBLE);

            Toast.makeText(this.getContext(), "OOPS Something went wrong!!!", Toast.LENGTH_SHORT).show();
        }


        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The view is destroyed before the fragment detaches, so getContext still returns the host
        // context here.
        super.onDestroyView();
        Log.i("DESTROY", "CREDITFRAGMENT");

        ((MyApplicationContext) getContext().getApplicationContext()).keepAliveEnabled = true;

    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // rootView is the view returned by onCreateView, the same one passed in as view.
        ViewPager pager = rootView.findViewById(R.id.scrollPager);
        pager.setAdapter(pagerAdapter);

        final Handler handler = new Handler();
        final Timer timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {

            }
        };

        // The task runs at once and then every 5000 ms on the Timer's own background thread, not
        // on the main thread.
        timer.schedule(timerTask, 0, 5000);
    }

    /**
     * Fills the four price labels, then attaches click listeners to the four plan buttons and the
     * info button. Each plan uses one key for both the price lookup and launchBillingFlow, so the
     * keys must match the entries in skuDetailsMap.
     */
    public void setUpPlans() {

        TextView planOnePrice;
        TextView planTwoPrice;
        TextView planThreePrice;
        TextView planFourPrice;


        planOnePrice = rootView.findViewById(R.id.planOnePriceBtn);
        planTwoPrice = rootView.findViewById(R.id.planTwoPriceBtn);
        planThreePrice = rootView.findViewById(R.id.planThreePriceBtn);
        planFourPrice = rootView.findViewById(R.id.planFourPriceBtn);

        // If a key is missing, get returns null and the call on that null throws, which is caught
        // below. Labels set before it keep their text, later labels stay unset, and the loading
        // container is shown again. The listeners below are attached in either case.
        try {
            planOnePrice.setText(paymentManager.skuDetailsMap.get("creditplanone").a().toString());
            planTwoPrice.setText(paymentManager.skuDetailsMap.get("creditplantwo").a().toString());
            planThreePrice.setText(paymentManager.skuDetailsMap.get("creditplanthree").a().toString());
            planFourPrice.setText(paymentManager.skuDetailsMap.get("creditplanfour").a().toString());

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this.getContext(), "OOPS Something went wrong!!!", Toast.LENGTH_SHORT).show();
            rootView.findViewById(R.id.loadingContainer).setVisibility(View.VISIBLE);
        }


        // Each plan button starts the billing flow for its own key, and plan one uses
        // "creditplanone".
        rootView.findViewById(R.id.planOneBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentManager.launchBillingFlow("creditplanone");
            }
        });

        // Shows the credit charges page in a WebView inside a dialog whose Close button is handled
        // by DialogCloseListener.
        rootView.findViewById(R.id.infoButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(CreditFragment.this.getContext());
                WebView webView = new WebView(CreditFragment.this.getContext());
                webView.loadUrl("http://credits.example/credit_charges_info.html");
                webView.setWebViewClient(new PaymentWebViewClient(CreditFragment.this));
                dialogBuilder.setCancelable(true);
                DialogInterface.OnClickListener positiveButtonClickListener = new DialogCloseListener(CreditFragment.this);
                dialogBuilder.setPositiveButton("Close", positiveButtonClickListener);
                AlertDialog dialog = dialogBuilder.create();

                // setView has to come before show, because the dialog builds its content when it
                // is first shown.
                dialog.setView(webView);

                dialog.setCancelable(true);
                dialog.show();
            }
        });

        rootView.findViewById(R.id.planTwoBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentManager.launchBillingFlow("creditplantwo");
            }
        });

        rootView.findViewById(R.id.planThreeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentManager.launchBillingFlow("creditplanthree");
            }
        });

        rootView.findViewById(R.id.planFourBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentManager.launchBillingFlow("creditplanfour");
            }
        });

    }
}
