/*
 * The entry is read only when OK is clicked; an accepted entry is passed on trimmed, after the
 * dialog is dismissed.
 */
package z9;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.unknownphone.callblocker.R;

/**
 * Asks for a number. An empty entry is refused with a message and the dialog stays open.
 */
public class NumberInputDialog extends Dialog {

    public interface Listener {
        void onNumberEntered(String number);
    }

    public NumberInputDialog(Context context, Listener listener) {
        super(context);
        setContentView(R.layout.number_input_dialog);
        EditText input = findViewById(R.id.numberInput);
        findViewById(R.id.okButton).setOnClickListener(v -> {
            // Trimming makes an entry of only spaces count as empty, so two spaces are refused
            // like no text at all.
            String number = input.getText().toString().trim();
            if (number.isEmpty()) {
                // Once shown, the error text stays visible; nothing here hides it again on a later
                // entry.
                findViewById(R.id.errorText).setVisibility(View.VISIBLE);
                return;
            }
            dismiss();
            listener.onNumberEntered(number);
        });
    }
}
