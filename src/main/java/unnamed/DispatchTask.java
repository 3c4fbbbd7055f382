package unnamed;

/**
 * The job a TabBinder cache role keeps in its adapter slot (kind 1 = owned by that TabBinder).
 */
public class DispatchTask {
    public final int kind;
    public final Object owner;

    public DispatchTask(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }
}
