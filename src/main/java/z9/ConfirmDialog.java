package z9;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.unknownphone.callblocker.R;

/**
 * Asks to confirm the removal of a number; confirming runs the action, cancelling only closes.
 */
public class ConfirmDialog extends AlertDialog {

    public ConfirmDialog(Context context, Runnable action, String number) {
        super(context);
        // An AlertDialog button closes the dialog after its listener.
        setMessage(context.getString(R.string.confirm_remove, number));
        // The number only appears in the message; the action alone decides what gets removed.
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), (dialog, which) -> action.run());
        // A null listener still adds the button. Tapping it only closes the dialog.
        setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.cancel), (DialogInterface.OnClickListener) null);
    }
}
