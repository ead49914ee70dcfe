package app.core;

/**
 * Only stores the manager; no listener methods are overridden here.
 */
public class PurchaseListenerWrapper implements billing.PurchaseListener {
    
    public final IapManager manager;
    public PurchaseListenerWrapper(IapManager manager) {

        this.manager = manager;
    }
}
