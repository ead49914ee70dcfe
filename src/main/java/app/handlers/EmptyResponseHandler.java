/*
 * Shared response callback, reached through the static instance, that ignores the response and
 * only dismisses the loading dialog.
 */
package app.handlers;

import app.core.LoadingDialog;

import java.util.function.Consumer;

public final class EmptyResponseHandler implements Consumer {
   public static final EmptyResponseHandler instance = new EmptyResponseHandler();

   @Override
   public final void accept(Object response) {
      LoadingDialog.dismiss();
   }
}
