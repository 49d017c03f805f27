package unnamed;

/**
 * Told when the player confirms the text of an InputScreen of the given type.
 */
public interface ScreenListener {
    void onInputConfirmed(InputScreen screen, byte type);
}
