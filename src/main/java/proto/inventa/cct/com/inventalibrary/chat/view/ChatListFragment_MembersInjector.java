/*
 * Sets the two @Inject fields of a ChatListFragment from Provider instances: create or the
 * constructor stores the providers, and injectMembers pulls one value from each and assigns it
 * straight to the field.
 */
package proto.inventa.cct.com.inventalibrary.chat.view;

import dagger.MembersInjector;

import proto.inventa.cct.com.inventalibrary.chat.adapter.ChatListAdapter;
import proto.inventa.cct.com.inventalibrary.chat.presenter.ChatDataPresenter;

public final class ChatListFragment_MembersInjector implements MembersInjector<ChatListFragment> {
    private final javax.inject.Provider<ChatDataPresenter> chatDataPresenterProvider;
    private final javax.inject.Provider<ChatListAdapter> chatListAdapterProvider;

    public ChatListFragment_MembersInjector(javax.inject.Provider<ChatDataPresenter> chatDataPresenterProvider, javax.inject.Provider<ChatListAdapter> chatListAdapterProvider) {
        this.chatDataPresenterProvider = chatDataPresenterProvider;
        this.chatListAdapterProvider = chatListAdapterProvider;
    }

    public static MembersInjector<ChatListFragment> create(javax.inject.Provider<ChatDataPresenter> chatDataPresenterProvider, javax.inject.Provider<ChatListAdapter> chatListAdapterProvider) {
        return new ChatListFragment_MembersInjector(chatDataPresenterProvider, chatListAdapterProvider);
    }

    @Override
    public void injectMembers(ChatListFragment instance) {
        // Each call asks both providers again; whether that yields new objects depends on their
        // scope. The presenter is assigned before the adapter.
        injectChatDataPresenter(instance, chatDataPresenterProvider.get());
        injectChatListAdapter(instance, chatListAdapterProvider.get());
    }

    /**
     * These static setters write the fields directly, so the matching fields in ChatListFragment
     * cannot be private.
     */
    public static void injectChatDataPresenter(ChatListFragment instance, ChatDataPresenter chatDataPresenter) {
        instance.chatDataPresenter = chatDataPresenter;
    }

    public static void injectChatListAdapter(ChatListFragment instance, ChatListAdapter chatListAdapter) {
        instance.chatListAdapter = chatListAdapter;
    }
}
