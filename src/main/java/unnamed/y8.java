package unnamed;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

public final class y8 {
    public final HashMap mLauncherKeys = new HashMap();
    public final HashMap mLaunchKeys = new HashMap();
    public final HashMap mKeyToLifecycleContainers = new HashMap();
    public ArrayList mLaunchedKeys = new ArrayList();
    public final transient HashMap mKeyToLauncher = new HashMap();
    public final HashMap mParsedPendingResults = new HashMap();
    public final Bundle mPendingResults = new Bundle();

    /**
     * Returns false for a request code this registry never issued. If the key was launched and has
     * a live launcher, the result is parsed and delivered at once. Otherwise the raw result is
     * kept in mPendingResults, replacing any parsed one, until register is called for that key.
     */
    public final boolean onActivityResult(int i, int i2, Intent intent) {
        String str = (String) this.mLauncherKeys.get(i);
        if (str == null) {
            return false;
        }
        LauncherEntry launcherEntry = (LauncherEntry) this.mKeyToLauncher.get(str);
        if (launcherEntry != null) {
            ResultCallback2 resultCallback2 = launcherEntry.mCallback;
            if (this.mLaunchedKeys.contains(str)) {
                resultCallback2.onResult(launcherEntry.mContract.parseResult(i2, intent));
                this.mLaunchedKeys.remove(str);
                return true;
            }
        }
        this.mParsedPendingResults.remove(str);
        this.mPendingResults.putParcelable(str, new PendingResult(i2, intent));
        return true;
    }

    /**
     * A key keeps its first request code across registrations, but the callback and contract are
     * replaced each time. Results that arrived while no callback was registered are delivered here
     * right away.
     */
    public final LauncherHandle register(final String str, ResultContract resultContract, final ResultCallback2 resultCallback2) {
        int nextInt;
        HashMap hashMap = this.mLauncherKeys;
        if (((Integer) this.mLaunchKeys.get(str)) == null) {
            // Request codes are drawn from the range above 0xFFFF.
            int nextInt2 = Payload.randomSource.newRandom().nextInt(2147418112);
            while (true) {
                // nextInt gives 0..2147418111, so codes span 65536..Integer.MAX_VALUE with no
                // overflow. A code already in use is drawn again.
                nextInt = nextInt2 + 65536;
                if (!hashMap.containsKey(Integer.valueOf(nextInt))) {
                    break;
                }
                nextInt2 = Payload.randomSource.newRandom().nextInt(2147418112);
            }
            hashMap.put(Integer.valueOf(nextInt), str);
            this.mLaunchKeys.put(str, Integer.valueOf(nextInt));
        }
        HashMap hashMap2 = this.mKeyToLauncher;
        hashMap2.put(str, new LauncherEntry(resultCallback2, resultContract));
        HashMap hashMap3 = this.mParsedPendingResults;
        if (hashMap3.containsKey(str)) {
            Object obj = hashMap3.get(str);
            hashMap3.remove(str);
            resultCallback2.onResult(obj);
        }
        PendingResult pendingResult = (PendingResult) this.mPendingResults.getParcelable(str);
        if (pendingResult != null) {
            this.mPendingResults.remove(str);
            resultCallback2.onResult(resultContract.parseResult(pendingResult.resultCode, pendingResult.data));
        }
        return new LauncherHandle(this, 1, str);
    }
}
