package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

/** Platform alert dialog; f gives its message and neutral button once shown. */
public final class d2 extends AlertDialog {
    public final b2 f = new b2();

    public d2(y1 p) {
        super(p.a);
        setTitle(p.d);
        setMessage(p.f);
        f.e = p.f;
        if (p.g != null) {
            setButton(DialogInterface.BUTTON_POSITIVE, p.g, p.h);
        }
        if (p.i != null) {
            setButton(DialogInterface.BUTTON_NEGATIVE, p.i, p.j);
        }
        if (p.k != null) {
            setButton(DialogInterface.BUTTON_NEUTRAL, p.k, p.l);
        }
        setCancelable(p.m);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        f.t = (TextView) findViewById(android.R.id.message);
        f.m = getButton(DialogInterface.BUTTON_NEUTRAL);
    }
}
