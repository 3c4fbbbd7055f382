package unnamed;

/**
 * The view-tag keys MapUpdateTask task 15 stamps on views (-1 = key not set).
 */
public class WorkbenchActivity {
    public int requestedAtKey = -1;
    public int activityTaskKey = -1;
}
