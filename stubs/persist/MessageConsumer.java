// Stand-in for DataStore SimpleActor's consumeMessage block; the actor only stores it here.
package persist;

public interface MessageConsumer {
}
