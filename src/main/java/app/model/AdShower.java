/*
 * Serves two roles through loosely typed fields. It is a ChatKit user whose id is the String kept
 * in owner, and an ad show listener that shows an ad through its callback or turns error codes
 * into AdResult values delivered to a sink. The types held by adUnit, callback and owner depend on
 * the constructor used. Each method casts them to the types one constructor stores, so a method
 * only works on an instance built by the matching constructor and otherwise throws
 * ClassCastException. The shown flag picks the alert variant in showAd, and in the error path it
 * marks an error as already reported.
 */
package app.model;

import android.content.Context;

import ads.AdErrors;
import ads.AdEventSink;
import ads.AdFlags;
import ads.AdOutcome;
import ads.AdResult;
import ads.AdSession;
import ads.AdSettings;
import ads.AdShowException;
import ads.AdShowListener;
import ads.AdShowable;
import ads.AdSource;
import ads.AdTarget;
import ads.AdUnitConfig;
import ads.CompletionCallback;
import ads.Flags;
import com.stfalcon.chatkit.commons.models.IUser;
import wrapper.ContextHolder;

public class AdShower implements IUser, AdShowListener {
    public Object adUnit;
    public Object callback;
    public Object owner;
    public boolean shown;

    public AdShower(Object root, AdTarget target) {
        this.shown = false;
        this.owner = root;
        this.callback = target;
        this.adUnit = null;
    }

    public void publish(AdResult result) {
        int priority;
        // With the PRIORITY flag on the priority is 3, otherwise 1; callback must be the
        // AdEventSink given to the (AdErrors, AdUnitConfig, AdEventSink) constructor.
        priority = Flags.defaults.store.get(AdFlags.PRIORITY) ? 3 : 1;
        ((AdEventSink) this.callback).deliver(new AdOutcome(priority, result));
    }

    public AdShower(AdSettings settings, AdShowable callback, boolean shown) {
        this.adUnit = null;
        this.owner = settings;
        this.callback = callback;
        this.shown = shown;
    }

    @Override
    public void showAd(boolean isRewarded, Context context, AdSession session) throws AdShowException {
        boolean result;
        try {
            boolean success;
            if (this.shown) {
                AdShowable callback = (AdShowable) this.callback;
                ContextHolder<Context> held = new ContextHolder<>(context);
                success = callback.showWithAlert(held);
            } else {
                AdShowable callback = (AdShowable) this.callback;
                ContextHolder<Context> held = new ContextHolder<>(context);
                success = callback.show(held);
            }
            result = success;
        } catch (Throwable error) {
            throw new AdShowException(error);
        }
        // Checked outside the try so this exception is not wrapped a second time by the catch
        // above.
        if (!result) {
            throw new AdShowException("Adapter failed to show.");
        }
        // Without an adUnit there is no completion callback to fire, so a successful show ends
        // here.
        if (this.adUnit == null) {
            return;
        }
        // The completion callback fires right after a successful show only when the CLOSE_ON_SHOW
        // flag is off and the settings type is 2.
        if (!Flags.defaults.store.get(AdFlags.CLOSE_ON_SHOW)
                && ((AdSettings) this.owner).type == 2) {
            ((CompletionCallback) this.adUnit).onComplete();
        }
    }

    public AdShower(AdSource source) {
        this.shown = false;
        this.owner = null;
        this.callback = null;
        this.adUnit = source;
    }

  public AdShower(String query, String mimetype, String extra, boolean isRewarded) {
      this.owner = query;
      this.callback = mimetype;
      this.adUnit = extra;
      this.shown = isRewarded;
    }

    /**
     * The chat user's id, which the constructor above keeps in owner.
     */
    @Override
    public String getId() {
        return (String) this.owner;
    }

    public void onFailure(int errorCode) {
        if (this.shown) {
            return;
        }
        int id = ((AdUnitConfig) this.owner).id;
        String message = AdErrors.message(id, errorCode);
        AdResult result = new AdResult(errorCode, message, "undefined", null, null);
        publish(result);
    }

    public AdShower(AdErrors errors, AdUnitConfig unitConfig, AdEventSink sink) {
        this.adUnit = errors;
        this.owner = unitConfig;
        this.callback = sink;
        this.shown = false;
    }

    /**
     * Synchronized, and it marks shown before publishing, so only the first error is reported: a
     * second onError, or any later onFailure, returns early.
     */
    public synchronized void onError(int errorCode, String description) {
        if (this.shown) {
            return;
        }
        this.shown = true;
        if (description == null) {
            description = AdErrors.message(((AdUnitConfig) this.owner).id, errorCode);
        }
        AdResult result = new AdResult(errorCode, description, "undefined", null, null);
        publish(result);
    }
}
