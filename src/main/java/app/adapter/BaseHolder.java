/*
 * Empty subclass of ItemHolder that adds nothing to what it inherits.
 */
package app.adapter;

import app.common.ItemHolder;

public class BaseHolder extends ItemHolder {
}
