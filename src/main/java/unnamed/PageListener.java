package unnamed;

public interface PageListener {
    void onPageChanged(int position);

    void onStateChanged(int state);
}
