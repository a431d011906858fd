// Stand-in for Play services Task: the result of an asynchronous call; N1.o is the implementation.
package N1;

public abstract class j_2 {
}
