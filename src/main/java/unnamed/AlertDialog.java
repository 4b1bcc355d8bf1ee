/*
 * Builds a platform alert dialog from AlertParams and adds each button only when its text is set.
 * It records the message, and once the dialog is created also its message view and neutral button.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

/** Platform alert dialog; alert gives its message and neutral button once shown. */
public final class AlertDialog extends android.app.AlertDialog {
    public final AlertController alert = new AlertController();

    public AlertDialog(AlertParams p) {
        super(p.context);
        setTitle(p.title);
        setMessage(p.message);
        alert.message = p.message;
        if (p.positiveButtonText != null) {
            setButton(DialogInterface.BUTTON_POSITIVE, p.positiveButtonText, p.positiveButtonListener);
        }
        if (p.negativeButtonText != null) {
            setButton(DialogInterface.BUTTON_NEGATIVE, p.negativeButtonText, p.negativeButtonListener);
        }
        if (p.neutralButtonText != null) {
            setButton(DialogInterface.BUTTON_NEUTRAL, p.neutralButtonText, p.neutralButtonListener);
        }
        // Cancelable defaults to true in AlertParams.
        setCancelable(p.cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These views exist only after onCreate, so the view fields of alert stay null until the
        // dialog is first created.
        alert.messageView = (TextView) findViewById(android.R.id.message);
        alert.buttonNeutral = getButton(DialogInterface.BUTTON_NEUTRAL);
    }
}
