/*
 * Holds what loading a named resource file needs: the executor that receives results, the
 * callback, the target file and a byte table chosen by SDK level. openStream opens an asset
 * through its file descriptor and gives null when the asset cannot be opened that way.
 * dispatchResult hands a result code and payload to the executor as a task. The completed flag
 * starts false, and the data and chunks fields start null.
 */
package unnamed;

import android.content.res.AssetManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;
import java.util.concurrent.Executor;

public final class ResourceLoader {

    public final Executor executor;
    public final LoadCallback callback;
    public final String name;
    public final File file;
    public boolean completed = false;
    public byte[] data;
    public final byte[] versionBytes;
    public ResourceChunk[] chunks;

    public ResourceLoader(AssetManager assetManager, Executor executor, LoadCallback loadCallback, String name, File file) {
        byte[] bArr;
        this.executor = executor;
        this.callback = loadCallback;
        this.name = name;
        this.file = file;
        // Only SDK 24 through 34 get a table, and outside that range versionBytes stays null.
        // Several levels share one table; for example, 29 and 30 both use the API 28 table, and 32
        // through 34 use the API 31 one.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < 24 || sdk > 34) {
            bArr = null;
        } else {
            switch (Build.VERSION.SDK_INT) {
                case 24:
                    bArr = Colors.forApi24;
                    break;
                case 25:
                    bArr = Colors.forApi24;
                    break;
                case 26:
                    bArr = Colors.forApi26;
                    break;
                case 27:
                    bArr = Colors.forApi27;
                    break;
                case 28:
                    bArr = Colors.forApi28;
                    break;
                case 29:
                    bArr = Colors.forApi28;
                    break;
                case 30:
                    bArr = Colors.forApi28;
                    break;
                case 31:
                    bArr = Colors.forApi31;
                    break;
                case 32:
                    bArr = Colors.forApi31;
                    break;
                case 33:
                    bArr = Colors.forApi31;
                    break;
                case 34:
                    bArr = Colors.forApi31;
                    break;
                default:
                    bArr = null;
                    break;
            }
        }
        this.versionBytes = bArr;
    }

    public final FileInputStream openStream(AssetManager assetManager, String str) throws IOException {
        // openFd works only for assets stored uncompressed. Every FileNotFoundException returns
        // null, so callers must check for null; only one whose message mentions "compressed" also
        // triggers the diagnostic callback.
        try {
            return assetManager.openFd(str).createInputStream();
        } catch (FileNotFoundException e) {
            String message = e.getMessage();
            if (message != null && message.contains("compressed")) {
                this.callback.onDiagnostic();
            }
            return null;
        }
    }

    public final void dispatchResult(int code, Serializable data) {
        // The code and payload are wrapped in a LoaderResultTask and given to the executor instead
        // of being delivered on the calling thread.
        this.executor.execute(new LoaderResultTask(this, code, data));
    }
}
