/*
 * Reduces TextWatcher to one abstract hook: the before and during callbacks do nothing, and
 * onTextEdited receives the Editable after each change.
 */
package ga;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class SimpleTextWatcher implements TextWatcher {
    public abstract void onTextEdited(Editable editable);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        onTextEdited(editable);
    }
}
