/*
 * Runs Google Play in-app purchases of four credit plans and reports a purchase to the app's
 * server. getInstance keeps one manager and records the latest caller as the static context and
 * activity. setupBillingClient must then be called to build the billing client and connect it; a 0
 * setup result starts an "inapp" SKU details query with a PurchaseListenerWrapper as listener.
 * launchBillingFlow looks a product up in skuDetailsMap, builds the buy-intent bundle through
 * BillingClientImpl and starts ProxyBillingActivity from the stored activity. Purchase updates are
 * consumed one at a time, and each result goes to a PurchaseVerifier built for that purchase.
 */
package app.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.billingclient.api.ProxyBillingActivity;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import app.handlers.ApiResponseHandler;

import d1.PartsAppender;

import t.StringAppender;

import r2.BillingClient;
import r2.BillingClientImpl;
import r2.BillingClientStateListener;
import r2.BillingFlowParams;
import r2.BillingResult;
import r2.ConsumeParams;
import r2.PurchasesUpdatedListener;
import r2.l_2;
import r2.n_2;
import r2.o_2;
import r2.p_2;
import r2.q_2;
import r2.r_2;
import r2.s_2;
import r2.u_2;
import r2.v_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class IapManager {

   public static IapManager instance;

   public static Context appContext;
   /**
    * getInstance sets this only when it is passed an Activity. launchBillingFlow reads its Intent
    * and starts ProxyBillingActivity from it, so it must be set before a purchase is launched.
    */
   public static Activity activity;

   /**
    * Null until setupBillingClient runs. launchBillingFlow, startConnection and the purchase
    * listener cast it to BillingClientImpl and read its fields directly.
    */
   public BillingClient billingClient;
   /**
    * Keyed by product id. launchBillingFlow looks its argument up here; an absent id yields a null
    * entry, which is rejected with "SKU cannot be null."
    */
   public Map<String, SkuDetails> skuDetailsMap = new HashMap<>();

   /**
    * Must be assigned before setLayoutVisible runs. launchBillingFlow makes it visible, and the
    * purchase listener hides it when an update is not handled.
    */
   public LinearLayout loadingLayout;

   /**
    * Returns the manager without creating it, so it throws IllegalStateException until
    * getInstance(Context) has run once.
    */
   public static synchronized IapManager getInstance2() {
      if (instance == null) {
         throw new IllegalStateException(IapManager.class.getSimpleName() +
                 " is not initialized, call getInstance(...) first");
      }
      return instance;
   }

   /**
    * Keeps one IapManager. Each call points the static context, and for an Activity the static
    * activity, at the caller, whose fetchCreditRemaining() runs after a purchase.
    */
   public static synchronized IapManager getInstance(Context c) {
      if (instance == null) {
         instance = new IapManager(c);
      }
      // A later call with a non-Activity context replaces appContext but leaves activity pointing
      // at the last Activity that was passed in.
      appContext = c;
      if (c instanceof Activity) {
         activity = (Activity) c;
      }
      return instance;
   }

   /**
    * Builds the billing client with purchasesUpdatedListener and connects it.
    */
   public void setupBillingClient() {
      // Calling this again replaces billingClient with a new client, and startConnection then
      // connects that new one.
      billingClient = BillingClient.newBuilder(appContext).setListener(purchasesUpdatedListener).enablePendingPurchases().build();
      startConnection();
   }

   public void setLayoutVisible(boolean isVisible) {
      loadingLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
   }

   /**
    * Handles an update only when the result's a field is 0 and the list is non-null. Each
    * purchase's token is put into ConsumeParams and sent through the client, with a new
    * PurchaseVerifier as the response listener. Any other update hides loadingLayout.
    */
   public PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
      @Override
      public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
         if (billingResult.a == 0 && list != null) {
            for (Purchase purchase : list) {
               final Purchase purchase2 = purchase;
               // Reads the "token" key, falls back to "purchaseToken", and gives an empty string
               // when neither key is present.
               String token = purchase2.parsedJson.optString("token", purchase2.parsedJson.optString("purchaseToken"));
               if (token == null) {
                  throw new IllegalArgumentException("Purchase token must be set");
               }

               ConsumeParams consumeParams = new ConsumeParams();
               consumeParams.a = token;

               // Each purchase gets its own verifier, which receives that purchase's consume
               // result together with the token.
               PurchaseVerifier consumeResponseListener = new PurchaseVerifier(IapManager.this, purchase2);
               final BillingClientImpl billingClientImpl = (BillingClientImpl) billingClient;
               BillingResult result;
               // When the client is not ready, the verifier is called at once with o_2.j.
               if (!billingClientImpl.isReady()) {
                  result = o_2.j;
               } else {
                  // e(...) is given the consume task r_2, a 30,000 ms timeout and a second task
                  // u_2 that holds the verifier. A non-null return moves on to the next purchase
                  // without calling the verifier here; a null return reports d()'s result to it
                  // below.
                  if (billingClientImpl.e(new r_2(billingClientImpl, consumeParams, consumeResponseListener), 30000L, new u_2(consumeResponseListener, consumeParams), billingClientImpl.b()) != null) {
                     continue;
                  }
                  result = billingClientImpl.d();
               }
               consumeResponseListener.onConsumeResponse(result, consumeParams.a);
            }
         } else {
            setLayoutVisible(false);
         }
      }
   };


   /**
    * Starts the purchase of productId, which must be a key of skuDetailsMap. The SKU list is
    * validated, flow params are filled, and the client's flags decide between passing an error
    * result to c(...) and fetching a buy-intent bundle that launches ProxyBillingActivity.
    * setLayoutVisible(true) runs both after a launch and after an error result is passed to
    * c(...). When the client is not ready, only a toast is shown.
    */
   public void launchBillingFlow(String productId) {
      if (billingClient.isReady()) {
         SkuDetails skuDetails = skuDetailsMap.get(productId);
         ArrayList<SkuDetails> paramsList = new ArrayList<>();
         // The list holds exactly one entry, the map value for productId. That value is null when
         // productId is absent, and the null check below then throws.
         paramsList.add(skuDetails);

         ArrayList<SkuDetails> skuDetailsParamsList = paramsList;
         if (skuDetailsParamsList.isEmpty()) {
            throw new IllegalArgumentException("SkuDetails must be provided.");
         } else {
            for (int i = 0, size = skuDetailsParamsList.size(); i < size; i++) {
               SkuDetails skuDetails2 = skuDetailsParamsList.get(i);
               if (skuDetails2 == null) {
                  throw new IllegalArgumentException("SKU cannot be null.");
               }
            }
            // Taken only with more than one SKU. All SKUs must share a type and the package name
            // returned by d(), but a play_pass_subs type on either side skips the comparison for
            // that pair.
            if (skuDetailsParamsList.size() > 1) {
               SkuDetails paramsForUpdate = skuDetailsParamsList.get(0);
               String oldType = paramsForUpdate.getType();
               for (int i = 0, size = skuDetailsParamsList.size(); i < size; i++) {
                  SkuDetails skuDetails2 = skuDetailsParamsList.get(i);
                  if (!oldType.equals("play_pass_subs") && !skuDetails2.getType().equals("play_pass_subs") && !oldType.equals(skuDetails2.getType())) {
                     throw new IllegalArgumentException("SKUs should have the same type.");
                  }
               }
               String oldSkuPackageName = paramsForUpdate.d();
               for (int i = 0, size = skuDetailsParamsList.size(); i < size; i++) {
                  SkuDetails skuDetails2 = skuDetailsParamsList.get(i);
                  if (!oldType.equals("play_pass_subs") && !skuDetails2.getType().equals("play_pass_subs") && !oldSkuPackageName.equals(skuDetails2.d())) {
                     throw new IllegalArgumentException("All SKUs must have the same package name.");
                  }
               }
            }

            BillingFlowParams params = new BillingFlowParams();
            // a is true when the first SKU's d() string is non-empty. b, c and d are left null, e
            // is 0 and g is false, so hasExtraParams below equals a alone.
            params.a = !skuDetailsParamsList.get(0).d().isEmpty();
            params.b = null;
            params.d = null;
            params.c = null;
            params.e = 0;
            params.f = skuDetailsParamsList;
            params.g = false;

            final BillingClient billingClientApi = billingClient;
            Activity activity = IapManager.activity;
            final BillingFlowParams billingFlowParams = params;

            BillingResult launchBillingFlow;
            final BillingClientImpl billingClientImpl = (BillingClientImpl) billingClientApi;
            // Each early stop below passes a result to c(...) and skips the buy intent, but still
            // falls through to setLayoutVisible(true).
            if (!billingClientImpl.isReady()) {
               launchBillingFlow = o_2.j;
               billingClientImpl.c(launchBillingFlow);
            } else {
               ArrayList<SkuDetails> skuDetailsList = new ArrayList<>();
               skuDetailsList.addAll(billingFlowParams.f);
               SkuDetails firstSkuDetails = skuDetailsList.get(0);
               String type = firstSkuDetails.getType();
               if (type.equals("subs") && !billingClientImpl.h) {
                  h6.a_2.f("BillingClient", "Current client doesn't support subscriptions.");
                  launchBillingFlow = o_2.l;
                  billingClientImpl.c(launchBillingFlow);
               } else {
                  boolean hasExtraParams = (!billingFlowParams.g && billingFlowParams.b == null && billingFlowParams.d == null && billingFlowParams.e == 0 && !billingFlowParams.a) ? false : true;
                  if ((hasExtraParams && !billingClientImpl.j)) {
                     h6.a_2.f("BillingClient", "Current client doesn't support extra params for buy intent.");
                     launchBillingFlow = o_2.f;
                     billingClientImpl.c(launchBillingFlow);
                  } else {
                     if ((skuDetailsList.size() > 1 && !billingClientImpl.o)) {
                        h6.a_2.f("BillingClient", "Current client doesn't support multi-item purchases.");
                        launchBillingFlow = o_2.m;
                        billingClientImpl.c(launchBillingFlow);
                     } else {
                        // Joins each SKU's toString() with ", " for the log lines, for example "A,
                        // B" for two items. With one item, no separator is added.
                        String SKU_TAG = "";
                        for (int i = 0; i < skuDetailsList.size(); i++) {
                           String prefix = String.valueOf(SKU_TAG);
                           String skuText = String.valueOf(skuDetailsList.get(i));
                           SKU_TAG = StringAppender.append(new StringBuilder(prefix.length() + skuText.length()), prefix, skuText);
                           if (i < skuDetailsList.size() - 1) {
                              SKU_TAG = String.valueOf(SKU_TAG).concat(", ");
                           }
                        }
                        // 41 is the combined length of the two literals (28 + 13), so the builder
                        // is sized for the whole message.
                        h6.a_2.e("BillingClient", PartsAppender.append(new StringBuilder(String.valueOf(SKU_TAG).length() + 41 + type.length()), "Constructing buy intent for ", SKU_TAG, ", item type: ", type));
                        Callable buyIntentToLaunchForSubscription = null;
                        // With the j flag set, a bundle of purchase parameters is built and passed
                        // to v_2 together with an API version. Otherwise r_2 gets only the client,
                        // the first SKU and the type.
                        if (billingClientImpl.j) {
                           boolean newerApiSupported = billingClientImpl.k;
                           boolean pendingPurchasesEnabled = billingClientImpl.p;
                           String libraryVersion = billingClientImpl.b;
                           Bundle bundle = new Bundle();
                           bundle.putString("playBillingLibraryVersion", libraryVersion);
                           if (billingFlowParams.e != 0) {
                              bundle.putInt("prorationMode", billingFlowParams.e);
                           }
                           if (!TextUtils.isEmpty(billingFlowParams.b)) {
                              bundle.putString("accountId", billingFlowParams.b);
                           }
                           if (!TextUtils.isEmpty(billingFlowParams.d)) {
                              bundle.putString("obfuscatedProfileId", billingFlowParams.d);
                           }
                           if (billingFlowParams.g) {
                              bundle.putBoolean("vr", true);
                           }
                           if (!TextUtils.isEmpty(null)) {
                              bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
                           }
                           if (!TextUtils.isEmpty(billingFlowParams.c)) {
                              bundle.putString("oldSkuPurchaseToken", billingFlowParams.c);
                           }
                           if (!TextUtils.isEmpty(null)) {
                              bundle.putString("oldSkuPurchaseId", null);
                           }
                           if (!TextUtils.isEmpty(null)) {
                              bundle.putString("paymentsPurchaseParams", null);
                           }
                           if (newerApiSupported && pendingPurchasesEnabled) {
                              bundle.putBoolean("enablePendingPurchases", true);
                           }
                           ArrayList<String> skuSerializedDocidList = new ArrayList<>();
                           ArrayList<String> arrayList = new ArrayList<>();
                           ArrayList<String> arrayList2 = new ArrayList<>();
                           ArrayList<Integer> arrayList3 = new ArrayList<>();
                           ArrayList<String> skuSerializedDocidList2 = new ArrayList<>();
                           boolean isOfferPersonalized = false;
                           boolean isOfferPersonalized2 = false;
                           boolean hasOffer = false;
                           boolean hasSerializedDocid = false;
                           // One pass fills four parallel lists with one entry per SKU, keeping
                           // empty strings and zeros so the indexes line up. Each boolean records
                           // whether any SKU had a non-empty or non-zero value, and a list goes
                           // into the bundle only when its flag is set. skuDetailsTokens differs,
                           // because it collects only the non-empty tokens.
                           for (int i = 0, size = skuDetailsList.size(); i < size; i++) {
                              SkuDetails skuDetails2 = skuDetailsList.get(i);
                              if (!skuDetails2.b.optString("skuDetailsToken").isEmpty()) {
                                 skuSerializedDocidList.add(skuDetails2.b.optString("skuDetailsToken"));
                              }
                              String skuDetailsJson = skuDetails2.a;
                              String offerIdToken = "";
                              try {
                                 // Parses the a string as JSON again to read offer_id_token. A
                                 // parse failure leaves it as "", so that SKU sets no token flag.
                                 offerIdToken = new JSONObject(skuDetailsJson).optString("offer_id_token");
                              } catch (JSONException e) {
                                 // Do nothing
                              }
                              String id = skuDetails2.b.optString("offer_id");
                              int type2 = skuDetails2.b.optInt("offer_type");
                              String serializedDocid = skuDetails2.b.optString("serializedDocid");
                              arrayList.add(offerIdToken);
                              boolean z = !TextUtils.isEmpty(offerIdToken);
                              isOfferPersonalized2 |= z;
                              arrayList2.add(id);
                              boolean z2 = !TextUtils.isEmpty(id);
                              isOfferPersonalized |= z2;
                              arrayList3.add(Integer.valueOf(type2));
                              boolean z3 = type2 != 0;
                              hasOffer |= z3;
                              boolean z4 = !TextUtils.isEmpty(serializedDocid);
                              hasSerializedDocid |= z4;
                              skuSerializedDocidList2.add(serializedDocid);
                           }
                           if (!skuSerializedDocidList.isEmpty()) {
                              bundle.putStringArrayList("skuDetailsTokens", skuSerializedDocidList);
                           }
                           // If any SKU has an offer id token and the m flag is false, the flow
                           // stops with o_2.g, shows the loading layout and returns before the
                           // remaining bundle keys are set.
                           if (isOfferPersonalized2) {
                              if (!billingClientImpl.m) {
                                 launchBillingFlow = o_2.g;
                                 billingClientImpl.c(launchBillingFlow);
                                 setLayoutVisible(true);
                                 return;
                              }
                              bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", arrayList);
                           }
                           if (isOfferPersonalized) {
                              bundle.putStringArrayList("SKU_OFFER_ID_LIST", arrayList2);
                           }
                           if (hasOffer) {
                              bundle.putIntegerArrayList("SKU_OFFER_TYPE_LIST", arrayList3);
                           }
                           if (hasSerializedDocid) {
                              bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", skuSerializedDocidList2);
                           }
                           boolean hasSkuPackageName = false;
                           // hasSkuPackageName records whether the first SKU's d() value is
                           // non-empty. Together with the n flag, it selects API version 15 below.
                           if (!TextUtils.isEmpty(firstSkuDetails.d())) {
                              bundle.putString("skuPackageName", firstSkuDetails.d());
                              hasSkuPackageName = true;
                           }
                           if (!TextUtils.isEmpty(null)) {
                              bundle.putString("accountName", null);
                           }
                           // Only the SKUs after the first go into additionalSkus and
                           // additionalSkuTypes. With three SKUs, indexes 1 and 2 fill lists of
                           // size 2.
                           if (skuDetailsList.size() > 1) {
                              ArrayList<String> additionalSkus = new ArrayList<>(skuDetailsList.size() - 1);
                              ArrayList<String> additionalSkuTypes = new ArrayList<>(skuDetailsList.size() - 1);
                              for (int i = 1; i < skuDetailsList.size(); i++) {
                                 additionalSkus.add(skuDetailsList.get(i).getSku());
                                 additionalSkuTypes.add(skuDetailsList.get(i).getType());
                              }
                              bundle.putStringArrayList("additionalSkus", additionalSkus);
                              bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                           }
                           // Reads the stored activity's launching Intent. When that Intent has a
                           // PROXY_PACKAGE extra, the package name and its versionName are added,
                           // with "package not found" as the version if the lookup fails.
                           if (!TextUtils.isEmpty(activity.getIntent().getStringExtra("PROXY_PACKAGE"))) {
                              String proxyPackageName = activity.getIntent().getStringExtra("PROXY_PACKAGE");
                              bundle.putString("proxyPackage", proxyPackageName);
                              try {
                                 bundle.putString("proxyPackageVersion", billingClientImpl.e.getPackageManager().getPackageInfo(proxyPackageName, 0).versionName);
                              } catch (PackageManager.NameNotFoundException e) {
                                 bundle.putString("proxyPackageVersion", "package not found");
                              }
                           }

                           // The first matching case wins: 15 when n is set and the first SKU has
                           // a package name, else 9 when k is set, else 7 when g is true, else 6.
                           // g was set to false above, so the result here is 15, 9 or 6.
                           int apiVersion = 6;
                           if (billingClientImpl.n && hasSkuPackageName) {
                              apiVersion = 15;
                           } else if (billingClientImpl.k) {
                              apiVersion = 9;
                           } else if (billingFlowParams.g) {
                              apiVersion = 7;
                           }

                           buyIntentToLaunchForSubscription = new v_2(billingClientImpl, apiVersion, firstSkuDetails, type, billingFlowParams, bundle);
                        } else {
                           buyIntentToLaunchForSubscription = new r_2(billingClientImpl, firstSkuDetails, type);
                        }

                        // The task runs on the client's executor with a 5,000 ms timeout, and get
                        // waits the same 5,000 ms. A timeout or cancellation yields o_2.k, any
                        // other exception yields o_2.j, and either result is passed to c(...).
                        Future future = billingClientImpl.e(buyIntentToLaunchForSubscription, 5000L, (Runnable) null, billingClientImpl.c);
                        try {
                           Bundle bundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                           // A non-zero code read from the returned bundle is wrapped in a new
                           // BillingResult and passed to c(...). A 0 code starts
                           // ProxyBillingActivity with the bundle's BUY_INTENT PendingIntent as an
                           // extra.
                           int responseCode = h6.a_2.a(bundle, "BillingClient");
                           h6.a_2.d(bundle, "BillingClient");
                           if (responseCode != 0) {
                              h6.a_2.f("BillingClient", new StringBuilder(52).append("Unable to buy item, Error response code: ").append(responseCode).toString());
                              BillingResult errorResult = new BillingResult();
                              errorResult.a = responseCode;
                              billingClientImpl.c(errorResult);
                           } else {
                              Intent intent = new Intent(activity, ProxyBillingActivity.class);

                              intent.putExtra("BUY_INTENT", (PendingIntent) bundle.getParcelable("BUY_INTENT"));
                              activity.startActivity(intent);
                              launchBillingFlow = o_2.i;
                           }
                        } catch (TimeoutException | CancellationException e) {
                           String skuText = String.valueOf(SKU_TAG);
                           h6.a_2.f("BillingClient", new StringBuilder(skuText.length() + 68).append("Time out while launching billing flow: ; for sku: ").append(SKU_TAG).append("; try to reconnect").toString());

                           launchBillingFlow = o_2.k;
                           billingClientImpl.c(launchBillingFlow);
                        } catch (Exception e) {
                           // Handle other generic exceptions.
                           String skuText = String.valueOf(SKU_TAG);
                           h6.a_2.f("BillingClient", new StringBuilder(skuText.length() + 69).append("Exception while launching billing flow: ; for sku: ").append(SKU_TAG).append("; try to reconnect").toString());

                           launchBillingFlow = o_2.j;
                           billingClientImpl.c(launchBillingFlow);
                        }
                     }
                  }
               }
            }
            setLayoutVisible(true);
         }
      }else{
         // Nothing else happens on this path: the layout is left untouched and no result is
         // reported.
         Toast.makeText(appContext, "Billing client is not ready. Wait for sometime!!!", Toast.LENGTH_SHORT).show();
      }


   }

   /**
    * Connects billingClient to the Play Store billing service using a listener. When setup gives
    * 0, the listener queries details for the four credit plans as "inapp" SKUs; any other setup
    * code is only logged. The listener is called at once with o_2.i when the client is ready, with
    * o_2.c when a is 1, with o_2.j when a is 3, and with o_2.b when no service can be bound.
    * Otherwise it is handed to the n_2 that bindService uses as its ServiceConnection.
    */
   public void startConnection() {
      BillingClientStateListener billingSetupListener = new BillingClientStateListener() {
         @Override
         public void onBillingSetupFinished(BillingResult billingResult) {
            int billingResponseCode = billingResult.a;
            if (billingResponseCode == 0) {
               // The billing client is ready. You can query purchases here.
               Log.i("IAPManager", "The BillingClient is ready. You can query purchases here.");
               List<String> skuList = new ArrayList<>();
               skuList.add("creditplanone");
               skuList.add("creditplantwo");
               skuList.add("creditplanthree");
               skuList.add("creditplanfour");

               List<String> _SKU_List = new ArrayList<>(skuList);
               BillingClient _bClient = billingClient;
               PurchaseListenerWrapper _SKU_Details_listener = new PurchaseListenerWrapper(IapManager.this);

               final BillingClientImpl billingClientImpl = (BillingClientImpl) _bClient;
               if (!billingClientImpl.isReady()) {
                  BillingResult billingResult2 = o_2.j;
               } else if (TextUtils.isEmpty("inapp")) {
                  h6.a_2.f("BillingClient", "Please fix the input params. SKU type can't be empty.");
                  BillingResult billingResult2 = o_2.e;
               } else {
                  // Every SKU string must be non-empty. Each one is wrapped in p_2 before the s_2
                  // task is built with the "inapp" type and the wrapper listener, and e(...) runs
                  // that task with a 30,000 ms timeout.
                  ArrayList<p_2> arrayList = new ArrayList<>();
                  for (String str : _SKU_List) {
                     if (TextUtils.isEmpty(str)) {
                        throw new IllegalArgumentException("SKU must be set.");
                     }
                     arrayList.add(new p_2(str));
                  }
                  if (billingClientImpl.e(new s_2(billingClientImpl, "inapp", arrayList, _SKU_Details_listener), 30000L, new l_2(_SKU_Details_listener), billingClientImpl.b()) == null) {
                     billingClientImpl.d();
                  }
               }

            } else {
               // No query and no further call follow a non-zero setup result.
               Log.i("IAPManager", String.valueOf(billingResponseCode));
            }
         }
      };
      BillingClient billingClient = this.billingClient;
      BillingClientStateListener startDisconnectListener = billingSetupListener;
      final BillingClientImpl billingClientImpl = (BillingClientImpl) billingClient;
      if (billingClientImpl.isReady()) {
         // If the clients is already ready we can immediately finish the setup task.
         h6.a_2.e("BillingClient", "Service connection is valid. No need to re-initialize.");
         BillingResult launchBillingFlow = o_2.i;

         startDisconnectListener.onBillingSetupFinished(launchBillingFlow);

         return;
      }
      if (billingClientImpl.a == 1) {
         h6.a_2.f("BillingClient", "Client is already in the process of connecting to billing service.");
         BillingResult launchBillingFlow = o_2.c;

         startDisconnectListener.onBillingSetupFinished(launchBillingFlow);
         return;
      }
      if (billingClientImpl.a == 3) {
         h6.a_2.f("BillingClient", "Client was already closed and can't be reused. Please create another instance.");
         BillingResult launchBillingFlow = o_2.j;


         startDisconnectListener.onBillingSetupFinished(launchBillingFlow);
         return;
      }
      // Setting a to 1 before binding makes a call made meanwhile stop at the check above, whose
      // log calls this state connecting. a goes back to 0 when no service can be bound.
      billingClientImpl.a = 1;
      q_2 purchaseReceiver = (q_2) billingClientImpl.d.s;
      Context context = (Context) billingClientImpl.d.r;
      IntentFilter intentFilter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
      // Registers the PURCHASES_UPDATED receiver at most once, using purchaseReceiver.b to
      // remember that registration is done.
      if (!purchaseReceiver.b) {
         context.registerReceiver((q_2) purchaseReceiver.c.s, intentFilter);
         purchaseReceiver.b = true;
      }
      h6.a_2.e("BillingClient", "Starting in-app billing setup.");
      billingClientImpl.g = new n_2(billingClientImpl, startDisconnectListener);
      Intent billingServiceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
      billingServiceIntent.setPackage("com.android.vending");
      // Binding is tried only for the first resolved service, and only if it belongs to
      // com.android.vending and has a class name. An empty resolve list, a null serviceInfo, a
      // foreign package or a failed bind all fall through to reset a and report o_2.b. The bind
      // flag 1 is Context.BIND_AUTO_CREATE.
      List<ResolveInfo> intentServices = billingClientImpl.e.getPackageManager().queryIntentServices(billingServiceIntent, 0);
      if (intentServices != null && !intentServices.isEmpty()) {
         ServiceInfo serviceInfo = intentServices.get(0).serviceInfo;
         if (serviceInfo != null) {
            String packageName = serviceInfo.packageName;
            String className = serviceInfo.name;
            if ("com.android.vending".equals(packageName) && className != null) {
               ComponentName component = new ComponentName(packageName, className);
               Intent explicitServiceIntent = new Intent(billingServiceIntent);
               explicitServiceIntent.setComponent(component);
               explicitServiceIntent.putExtra("playBillingLibraryVersion", billingClientImpl.b);
               if (billingClientImpl.e.bindService(explicitServiceIntent, billingClientImpl.g, 1)) {
                  h6.a_2.e("BillingClient", "Service was bonded successfully.");
                  return;
               }
               h6.a_2.f("BillingClient", "Connection to Billing service is blocked.");
            } else {
               h6.a_2.f("BillingClient", "The device doesn't have valid Play Store.");
            }
         }
      }
      billingClientImpl.a = 0;
      h6.a_2.e("BillingClient", "Billing service unavailable on device.");
      BillingResult launchBillingFlow = o_2.b;
      startDisconnectListener.onBillingSetupFinished(launchBillingFlow);
   }


   /**
    * Only records the context. The billing client comes later from setupBillingClient, and
    * instance is not set here, so getInstance2 still throws after direct construction.
    */
   public IapManager(Context context) {
      appContext = context;
   }


   /**
    * Posts the plan name, the fixed method "iap" and the purchase token to finish_purchase_credit.
    * The reply JSON goes to an ApiResponseHandler built with this manager, while failures are
    * handled inside ApiClient.
    */
   public void sendPurchaseToServer(String purchase, String token) {
      HashMap<String, String> map = new HashMap<>();

      map.put("plan", purchase);
      map.put("method", "iap");
      map.put("token", token);

      ApiClient.getInstance(appContext).postRequest("finish_purchase_credit", map, new ApiResponseHandler(this));
   }


}
