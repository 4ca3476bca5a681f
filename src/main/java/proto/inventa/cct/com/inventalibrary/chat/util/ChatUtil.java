/*
 * An eagerly created process-wide singleton that records whether a chat screen is in the
 * foreground and for which store id. ChatActivity sets both values in onResume and resets them to
 * false and an empty id in onPause.
 */
package proto.inventa.cct.com.inventalibrary.chat.util;

public class ChatUtil {
    private static final ChatUtil ourInstance = new ChatUtil();

     private boolean isChatInForeground;
     private String activeStoreIdForChat;

    public static ChatUtil getInstance() {
        return ourInstance;
    }

    private ChatUtil() {
        this.isChatInForeground = false;
        this.activeStoreIdForChat = "";
    }

    public String getActiveStoreIdForChat() {
        return activeStoreIdForChat;
    }

    public boolean isChatInForeground() {
        return isChatInForeground;
    }

    public void setActiveStoreIdForChat(String activeStoreIdForChat) {
        this.activeStoreIdForChat = activeStoreIdForChat;
    }

    public void setChatInForeground(boolean chatInForeground) {
        isChatInForeground = chatInForeground;
    }
}
