// Stand-in for the descriptor a type-3 TaskDispatcher record holds; nothing reads it.
package wrappers;

public interface Descriptor {
}
