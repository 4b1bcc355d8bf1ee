/*
 * Abstract mapper from a result code and an Intent to a callback value.
 */
package unnamed;

import android.content.Intent;

/** Turns an activity result into the value a launcher's callback receives. */
public abstract class ResultContract {
    public abstract Object parseResult(int resultCode, Intent data);
}
