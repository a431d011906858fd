// Stand-in for a generated adapter (sibling of TaskDispatcher): a secure-storage callback or a cached provider.
package callbacks;

import android.content.Context;
import android.util.Base64;
import app.core.util.TaskDispatcher;
import inject.ValueProvider;
import java.security.GeneralSecurityException;
import javax.crypto.Cipher;
import securestore.SecureStorage;
import securestore.StorageCallback;
import securestore.StorageOptions;

// kind 11: (type-18 TaskDispatcher, new key Cipher, key bytes), answered by the prompt for the new cipher.
// Other kinds: the first slot is a StorageCallback the answers pass on to, or a ValueProvider for get().
public final class Relay implements StorageCallback, ValueProvider {
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final int kind;
    private boolean made;
    private Object value;

    public Relay(Object primary, Object secondary, Object tertiary, int kind, boolean flag) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.kind = kind;
    }

    // Asks the provider once; every later call returns the same value.
    @Override
    public synchronized Object get() {
        if (!made) {
            value = ((ValueProvider) primary).get();
            made = true;
        }
        return value;
    }

    @Override
    public void onSuccess(Object result) {
        switch (kind) {
            case 11: {
                TaskDispatcher dispatcher = (TaskDispatcher) primary;
                StorageCallback callback = (StorageCallback) dispatcher.tertiary;
                StorageOptions options = (StorageOptions) dispatcher.primary;
                SecureStorage storage = (SecureStorage) dispatcher.quaternary;
                byte[] wrapped;
                try {
                    wrapped = ((Cipher) secondary).doFinal((byte[]) tertiary);
                } catch (GeneralSecurityException e) {
                    callback.onError(e);
                    return;
                }
                // Stored where the dispatcher's current options keep the wrapped key.
                storage.context.getSharedPreferences(options.preferencesName(), Context.MODE_PRIVATE).edit()
                        .putString(SecureStorage.KEY_PREFERENCE, Base64.encodeToString(wrapped, Base64.DEFAULT)).apply();
                callback.onSuccess(null);
                return;
            }
            default:
                ((StorageCallback) primary).onSuccess(result);
        }
    }

    @Override
    public void onError(Exception e) {
        switch (kind) {
            case 11:
                ((StorageCallback) ((TaskDispatcher) primary).tertiary).onError(e);
                return;
            default:
                ((StorageCallback) primary).onError(e);
        }
    }
}
