// Stand-in for the secure-storage plugin's result callback (prompt, migration and delete outcomes).
package securestore;

public interface StorageCallback {
    void onSuccess(Object result);

    void onError(Exception e);
}
