/*
 * Hosts a ChatListFragment for the store id passed in the "st_id" intent extra. The fragment
 * receives that id under both the "chat_id" and "st_id" arguments and is placed in the
 * activity_chat container. While the activity is resumed, it publishes the store id and a
 * foreground flag through ChatUtil, and onPause clears both.
 */
package proto.inventa.cct.com.inventalibrary.chat.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import proto.inventa.cct.com.inventalibrary.R;
import proto.inventa.cct.com.inventalibrary.chat.util.ChatUtil;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;

public class ChatActivity extends AppCompatActivity {
    private static final String FLAG_COMMIT_FRAGMENT = "chatDataModelsListFragment";
    private final String TAG = "inventa " + ChatActivity.class.getSimpleName();

    public String title = "Chats List";
    private String st_id = "";


    /**
     * replace removes whatever fragment is in the container. The tag lets the fragment be found
     * again, and commit is applied asynchronously.
     */
    private void launchStoreDataListFragment(ChatListFragment chatListFragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.activity_chat, chatListFragment, FLAG_COMMIT_FRAGMENT);
        fragmentTransaction.commit();
    }

    private void setupChatListFragment(String st_id) {
        // The lookup result is overwritten on the next line, so each call builds a new fragment.
        // The replace then swaps out any instance the framework restored after recreation.
        ChatListFragment chatListFragment = (ChatListFragment) getSupportFragmentManager().findFragmentByTag(FLAG_COMMIT_FRAGMENT);

        chatListFragment = new ChatListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("chat_id", st_id);
        bundle.putString("st_id", st_id);

        setActionBarTitle(title);

        chatListFragment.setArguments(bundle);

        launchStoreDataListFragment(chatListFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        setActionBarTitle(title);
        Intent intent = getIntent();
        // getStringExtra returns null when the extra is absent, and that null flows into the
        // fragment arguments and into ChatUtil on resume.
        st_id = intent.getStringExtra("st_id");
        setupChatListFragment(st_id);

    }

    @Override
    public void onPause() {
        super.onPause();
        LogHelper.d(TAG, " on Pause ");
        ChatUtil.getInstance().setActiveStoreIdForChat("");
        ChatUtil.getInstance().setChatInForeground(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogHelper.d(TAG, " on Resume " + " : st_id = " + st_id);
        ChatUtil.getInstance().setActiveStoreIdForChat(st_id);
        ChatUtil.getInstance().setChatInForeground(true);
    }


    /**
     * Does nothing when the theme provides no support action bar.
     */
    public void setActionBarTitle(String title) {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }
}
