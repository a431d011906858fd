// Stand-in for Dagger's Factory: a provider that builds a new instance on each call.
package provision;

public interface Factory extends inject.ValueProvider {
}
