package unnamed;

/**
 * A dropdown end icon's focus and activation state (material's DropdownMenuEndIconDelegate).
 */
public abstract class ChatInputState {
    public boolean focused;
    public boolean activated;

    public abstract void refresh();

    public abstract void setActive(boolean active);
}
