// Stand-in for Flutter's BasicMessageChannel.Reply: receives a decoded reply.
package K2;

public interface c_2 {
    void c(Object reply);
}
