/*
 * Tracks activity-result launches by string key. register maps each key to a stable random request
 * code and stores its callback and contract. onActivityResult maps the code back to the key and
 * either delivers the parsed result or parks it until the next register for that key. The two code
 * maps are only written together in register, so each code has one key and each key one code.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

/** Activity result registry: request codes by key, callbacks, and results waiting for a callback. */
public final class ActivityResultRegistry {
    public final HashMap mRcToKey = new HashMap();
    public final HashMap mKeyToRc = new HashMap();
    public final HashMap mKeyToLifecycleContainers = new HashMap();
    /**
     * Keys whose launch is awaiting a result; a result for a key not listed here is parked even
     * when a callback exists.
     */
    public ArrayList mLaunchedKeys = new ArrayList();
    public final transient HashMap mKeyToCallback = new HashMap();
    /**
     * Results already parsed and waiting; a newer raw result for the same key replaces it.
     */
    public final HashMap mParsedPendingResults = new HashMap();
    public final Bundle mPendingResults = new Bundle();

    /**
     * Returns false for a request code this registry never issued. If the key was launched and has
     * a live launcher, the result is parsed and delivered at once. Otherwise the raw result is
     * kept in mPendingResults, replacing any parsed one, until register is called for that key.
     */
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        String key = (String) this.mRcToKey.get(requestCode);
        if (key == null) {
            return false;
        }
        LauncherEntry launcherEntry = (LauncherEntry) this.mKeyToCallback.get(key);
        if (launcherEntry != null) {
            if (this.mLaunchedKeys.contains(key)) {
                launcherEntry.mCallback.onResult(launcherEntry.mContract.parseResult(resultCode, data));
                // Because the key is removed here, a second result with the same code is parked
                // rather than delivered again.
                this.mLaunchedKeys.remove(key);
                return true;
            }
        }
        this.mParsedPendingResults.remove(key);
        this.mPendingResults.putParcelable(key, new PendingResult(resultCode, data));
        return true;
    }

    /**
     * A key keeps its first request code across registrations, but the callback and contract are
     * replaced each time. Results that arrived while no callback was registered are delivered here
     * right away.
     */
    public final LauncherHandle register(final String key, ResultContract contract, final ActivityResultCallback callback) {
        // For example, a key registered twice gets its code on the first call, and the second call
        // only swaps the callback entry.
        if (this.mKeyToRc.get(key) == null) {
            // Request codes are drawn from the range above 0xFFFF.
            int requestCode;
            int random = Payload.randomSource.newRandom().nextInt(2147418112);
            while (true) {
                // nextInt gives 0..2147418111, so codes span 65536..Integer.MAX_VALUE with no
                // overflow. A code already in use is drawn again.
                requestCode = random + 65536;
                if (!this.mRcToKey.containsKey(requestCode)) {
                    break;
                }
                random = Payload.randomSource.newRandom().nextInt(2147418112);
            }
            this.mRcToKey.put(requestCode, key);
            this.mKeyToRc.put(key, requestCode);
        }
        this.mKeyToCallback.put(key, new LauncherEntry(callback, contract));
        // A parked parsed result goes out first, and then any raw one is parsed with the new
        // contract, so one register call can deliver two results to the callback.
        if (this.mParsedPendingResults.containsKey(key)) {
            Object parsed = this.mParsedPendingResults.get(key);
            this.mParsedPendingResults.remove(key);
            callback.onResult(parsed);
        }
        PendingResult pendingResult = (PendingResult) this.mPendingResults.getParcelable(key);
        if (pendingResult != null) {
            this.mPendingResults.remove(key);
            callback.onResult(contract.parseResult(pendingResult.resultCode, pendingResult.data));
        }
        return new LauncherHandle(this, 1, key);
    }
}
