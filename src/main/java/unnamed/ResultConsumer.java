/*
 * Delivers a font result in one of two modes picked by kind. Kind 0 forwards it to an action-mode
 * host, replacing null with a result built from -3. Any other kind treats the target as a request
 * key, takes every consumer waiting on that key from the shared font loader map, and passes the
 * result to each.
 */
package unnamed;

import java.util.ArrayList;

public final class ResultConsumer implements Consumer {

    public final int kind;
    public final Object target;

    public ResultConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        FontResult fontResult;
        switch (this.kind) {
            case 0:
                FontResult fontResult2 = (FontResult) obj;
                if (fontResult2 == null) {
                    fontResult = new FontResult(-3);
                } else {
                    fontResult = fontResult2;
                }
                ((ActionModeHost) this.target).onFontLoaded(fontResult);
                return;
            default:
                FontResult fontResult3 = (FontResult) obj;
                Object obj2 = FontLoader.lock;
                ArrayList arrayList;
                // Only the lookup and removal run under the loader lock, and the callbacks run
                // after the lock is released. Removing the key before delivery means each waiting
                // list is served once, and a key with no list delivers nothing.
                synchronized (obj2) {
                    RequestMap requestMap = FontLoader.syncState;
                    arrayList = (ArrayList) requestMap.get((String) this.target);
                    if (arrayList == null) {
                        return;
                    }
                    requestMap.remove((String) this.target);
                }
                for (int i = 0; i < arrayList.size(); i++) {
                    ((Consumer) arrayList.get(i)).accept(fontResult3);
                }
                return;
        }
    }
}
