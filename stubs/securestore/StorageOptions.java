// Stand-in for the secure-storage plugin's options, read from the option map the Dart call sends.
package securestore;

import java.util.Map;

public final class StorageOptions {
    public final Map<String, Object> values;
    // Preferences file name as given, without the namespace.
    public final String sharedPreferencesName;
    public final boolean resetOnError;

    public StorageOptions(Map<String, Object> values) {
        this.values = values;
        Object name = values.get("sharedPreferencesName");
        sharedPreferencesName = name != null ? name.toString() : "SecureStorage";
        resetOnError = "true".equals(String.valueOf(values.get("resetOnError")));
    }

    // Namespaced when the map names a namespace; the data then lives in a file of its own.
    public boolean isNamespaced() {
        return values.get("storageNamespace") != null;
    }

    // The namespace the map names, or "default" when it names none.
    public String storageNamespace() {
        return isNamespaced() ? values.get("storageNamespace").toString() : "default";
    }

    public String preferencesName() {
        return isNamespaced() ? sharedPreferencesName + "_" + storageNamespace() : sharedPreferencesName;
    }

    public boolean isBiometricEnabled() {
        return "true".equals(String.valueOf(values.get("useBiometric")));
    }
}
