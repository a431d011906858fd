// Stand-in for javax.inject.Provider: hands out an instance on each call.
package inject;

public interface ValueProvider {
    Object get();
}
