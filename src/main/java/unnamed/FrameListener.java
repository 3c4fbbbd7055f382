package unnamed;

public interface FrameListener {
    void onFrame(long frameTimeNanos);
}
