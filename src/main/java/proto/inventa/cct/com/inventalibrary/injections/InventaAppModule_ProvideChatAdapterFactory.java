/*
 * Supplies a ChatListAdapter by calling InventaAppModule.provideChatListAdapter, which takes no
 * dependencies, so the factory holds only the module. get() and the static proxy both call the
 * module again on each use. Both throw NullPointerException if the module returns null, and both
 * return null if InventaAppModule_ProvideChatAdapterFactoryException is thrown.
 */
package proto.inventa.cct.com.inventalibrary.injections;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import proto.inventa.cct.com.inventalibrary.chat.adapter.ChatListAdapter;

public final class InventaAppModule_ProvideChatAdapterFactory implements Factory<ChatListAdapter> {
    private final InventaAppModule module;

    public InventaAppModule_ProvideChatAdapterFactory(InventaAppModule paramInventaAppModule) {
        this.module = paramInventaAppModule;
    }

    public static InventaAppModule_ProvideChatAdapterFactory create(
            InventaAppModule paramInventaAppModule) {
        try {
            return new InventaAppModule_ProvideChatAdapterFactory(paramInventaAppModule);
        } catch (InventaAppModule_ProvideChatAdapterFactoryException e) {
            return null;
        }

    }

    /**
     * Static form for callers that hold the module directly. The null check sits inside the try,
     * but its NullPointerException is not the caught type, so it still propagates.
     */
    public static ChatListAdapter proxyProvideChatAdapter(InventaAppModule paramInventaAppModule) {
        ChatListAdapter chatListAdapter;
        try {
            chatListAdapter = paramInventaAppModule.provideChatListAdapter();
            Preconditions.checkNotNull(chatListAdapter, "Cannot return null from a non-@Nullable @Provides method");
        } catch (InventaAppModule_ProvideChatAdapterFactoryException e) {
            return null;
        }
        return chatListAdapter;
    }

    @Override
    public ChatListAdapter get() {
        InventaAppModule inventaAppModule;
        try {
            inventaAppModule = this.module;
            // Each get() makes a fresh module call; no adapter is kept between calls.
            ChatListAdapter chatListAdapter = inventaAppModule.provideChatListAdapter();
            Preconditions.checkNotNull(chatListAdapter, "Cannot return null from a non-@Nullable @Provides method");
            return chatListAdapter;
        } catch (InventaAppModule_ProvideChatAdapterFactoryException e) {
            return null;
        }
    }
}
