/*
 * Builds its content in the constructor, wiring each of four buttons to one Listener method
 * through choice, so no setup is left for callers.
 */
package z9;

import android.app.Dialog;
import android.content.Context;

import com.unknownphone.callblocker.R;

/**
 * Offers the four ways to add a number; a choice closes the dialog and tells the listener.
 */
public class AddChoiceDialog extends Dialog {

    public interface Listener {
        void onManualEntry();

        void onFromList();

        void onFromRecent();

        void onFromContacts();
    }

    public AddChoiceDialog(Context context, Listener listener) {
        super(context);
        setContentView(R.layout.add_choice_dialog);
        // The method references bind the listener here, so a null listener fails at construction.
        choice(R.id.manualButton, listener::onManualEntry);
        choice(R.id.listButton, listener::onFromList);
        choice(R.id.recentButton, listener::onFromRecent);
        choice(R.id.contactsButton, listener::onFromContacts);
    }

    /**
     * dismiss runs before the action, so whatever the listener opens appears after this dialog is
     * closed.
     */
    private void choice(int buttonId, Runnable action) {
        findViewById(buttonId).setOnClickListener(v -> {
            dismiss();
            action.run();
        });
    }
}
