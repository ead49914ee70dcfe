/*
 * Stand-in for Google Play Billing's timeout of a consume request (not served here): the listener hears
 * SERVICE_TIMEOUT for the token.
 */
package r2;

import billing.VerificationCallback;

public class u_2 implements Runnable {
    private final VerificationCallback listener;
    private final ConsumeParams consumeParams;

    public u_2(VerificationCallback listener, ConsumeParams consumeParams) {
        this.listener = listener;
        this.consumeParams = consumeParams;
    }

    @Override
    public void run() {
        listener.onConsumeResponse(o_2.k, consumeParams.a);
    }
}
