package z9;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.unknownphone.callblocker.R;

/**
 * Tells that the number was added to the block list.
 */
public class NumberAddedDialog extends AlertDialog {

    /**
     * The number fills the message's placeholder unchanged.
     */
    public NumberAddedDialog(Context context, String number) {
        super(context);
        setMessage(context.getString(R.string.number_added, number));
        // An AlertDialog button closes the dialog after its listener, here none.
        setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.ok), (DialogInterface.OnClickListener) null);
    }
}
