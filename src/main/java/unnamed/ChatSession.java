package unnamed;

/** Which chat is on screen now (order id, or HELP_<task>); unread polling skips it. */
public final class ChatSession {
    public static final ChatSession INSTANCE = new ChatSession();
    public volatile String currentChatId;

    public static ChatSession getInstance() {
        return INSTANCE;
    }
}
