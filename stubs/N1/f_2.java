// Stand-in for Play services OnFailureListener.
package N1;

public interface f_2 {
    void onFailure(Exception e);
}
