package unnamed;

/**
 * What MapUpdateTask's default task hands a string to on the main thread.
 */
public interface CrossfadeController {
    void updatePointer(String value);
}
