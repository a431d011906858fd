// Stand-in for Play services OnSuccessListener.
package N1;

public interface g {
    void a(Object result);
}
