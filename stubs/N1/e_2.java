// Stand-in for Play services OnCompleteListener.
package N1;

public interface e_2 {
    void onComplete(j_2 task);
}
