/*
 * Single-method callback that passes an int position when a removal happens.
 */
package ga;

public interface OnRemoveListener {
    void onRemove(int position);
}
