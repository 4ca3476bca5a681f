package proto.inventa.cct.com.inventalibrary.chat.view;

import g.a;

import proto.inventa.cct.com.inventalibrary.chat.adapter.ChatListAdapter;
import proto.inventa.cct.com.inventalibrary.chat.presenter.ChatDataPresenter;

public final class ChatListFragment_MembersInjector implements a<ChatListFragment> {
    private final i.a.a<ChatDataPresenter> chatDataPresenterProvider;
    private final i.a.a<ChatListAdapter> chatListAdapterProvider;

    public ChatListFragment_MembersInjector(i.a.a<ChatDataPresenter> chatDataPresenterProvider, i.a.a<ChatListAdapter> chatListAdapterProvider) {
        this.chatDataPresenterProvider = chatDataPresenterProvider;
        this.chatListAdapterProvider = chatListAdapterProvider;
    }

    public static a<ChatListFragment> create(i.a.a<ChatDataPresenter> chatDataPresenterProvider, i.a.a<ChatListAdapter> chatListAdapterProvider) {
        return new ChatListFragment_MembersInjector(chatDataPresenterProvider, chatListAdapterProvider);
    }

    @Override
    public void injectMembers(ChatListFragment instance) {
        // Takes a new value from each provider argument on every injectMembers call, presenter
        // first, then adapter.
        injectChatDataPresenter(instance, chatDataPresenterProvider.get());
        injectChatListAdapter(instance, chatListAdapterProvider.get());
    }

    /**
     * Static so the component can set a single field without building the injector.
     */
    public static void injectChatDataPresenter(ChatListFragment instance, ChatDataPresenter chatDataPresenter) {
        instance.chatDataPresenter = chatDataPresenter;
    }

    public static void injectChatListAdapter(ChatListFragment instance, ChatListAdapter chatListAdapter) {
        instance.chatListAdapter = chatListAdapter;
    }
}
