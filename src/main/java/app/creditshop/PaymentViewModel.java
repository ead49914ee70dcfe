package app.creditshop;

import androidx.lifecycle.ViewModel;

/**
 * ViewModel of the credit shop screen. It holds no state.
 */
public class PaymentViewModel extends ViewModel {
}
