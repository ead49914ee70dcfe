package q2;

/**
 * Stand-in for pinlockview's PinLockListener (not served), under the names its callers use:
 * a(pin) gets the PIN once all its digits are in.
 */
public interface c_2 {
    void a(String pin);
}
