/*
 * Binds Realm chat messages to a RecyclerView with one chat_item row per message. Messages sent by
 * the current user use a right-hand layout, and everyone else's use a left-hand layout with a name
 * and picture. The current user's id is read once in the constructor. The picture URL for other
 * senders comes from setDataList and is shared by all their rows. Rows are read from mDataSet by
 * position, and the base Realm adapter is told to refresh when the results it was given change.
 */
package proto.inventa.cct.com.inventalibrary.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import io.realm.RealmRecyclerViewAdapter;
import io.realm.RealmResults;

import java.util.List;

import proto.inventa.cct.com.inventalibrary.InventaSdk;
import proto.inventa.cct.com.inventalibrary.R;
import proto.inventa.cct.com.inventalibrary.chat.model.ChatDataModel;
import proto.inventa.cct.com.inventalibrary.chat.util.DateUtil;
import proto.inventa.cct.com.inventalibrary.profile.ProfileHelper;
import proto.inventa.cct.com.inventalibrary.utils.LogHelper;

public class ChatListAdapter extends RealmRecyclerViewAdapter<ChatDataModel, ChatListAdapter.ViewHolder> {
    /**
     * Points at the same results the base adapter tracks; setDataList keeps the two in step, since
     * binding and counting read this field.
     */
    private List<ChatDataModel> mDataSet = null;
    private Context mContext;
    /**
     * Set once at construction, so a later change of the current user is not seen by this adapter.
     */
    private String selfProfileId = "";
    private String LOG_TAG = ChatListAdapter.class.getSimpleName();
    /**
     * Stays empty until setDataList runs, so other senders' rows load no picture before then.
     */
    private String storeProfileImageURL = "";




    public ChatListAdapter(Context context, RealmResults<ChatDataModel> dataList) {
        // Enables auto-update and update-on-modification, so the base adapter refreshes rows when
        // these Realm results change.
        super(dataList, true, true);
        this.mContext = context;
        mDataSet = dataList;
        selfProfileId = ProfileHelper.getUserId();
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.chat_item, parent, false);
        ViewHolder vh = new ViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {

        /*
        * If the sender is the current user, show the right-hand view;
        * otherwise show the left-hand view with the sender's name and image.
        * The date is set in both cases.
        * */

        final ChatDataModel dataModel = mDataSet.get(position);
        // A null item at this position leaves the row unbound.
        if (null != dataModel) {
            final Long utcDateTime = dataModel.getCreatedTimestampServer();
            String Date = DateUtil.getTime(utcDateTime);

            // Both ids must be non-empty for either layout to be configured; otherwise only the
            // date below is written.
            if (!TextUtils.isEmpty(selfProfileId) && !TextUtils.isEmpty(dataModel.getSender_pid())) {
                // The match ignores case, so the ids "AB12" and "ab12" count as the same sender.
                if (selfProfileId.equalsIgnoreCase(dataModel.getSender_pid())) {
                    // Self message
                    setSelfChatView(viewHolder, dataModel.getMessage(), Date);
                } else {
                    // The message's user type is shown in the name field, and every other sender's
                    // row gets the same store image URL.
                    setOtherPersonChatView(viewHolder, dataModel.getMessage(), dataModel.getUserType(),Date,storeProfileImageURL);
                }
            }

            // Runs for every non-null item whichever side was chosen; the full date text goes to
            // mChatDate, while the time string went into the bubble.
            setupDateView(viewHolder.mChatDate, dataModel.getCreatedTimestampServer());
        }
    }

    private void setOtherPersonChatView(ViewHolder viewHolder, String msg, String name,String time, String profileImageUrlOtherPerson) {
        viewHolder.mChatName.setVisibility(View.VISIBLE);
        viewHolder.mChatProfileImage.setVisibility(View.VISIBLE);
        viewHolder.mChatLayoutLeft.setVisibility(View.VISIBLE);
        viewHolder.mChatLayoutRight.setVisibility(View.GONE);
        viewHolder.mChatName.setText(name);
        viewHolder.mChatTextOtherPerson.setText(msg);
        viewHolder.mChatTimeOtherPerson.setText(time);
        setProfileImage(viewHolder.mChatProfileImage,profileImageUrlOtherPerson);

    }

    /**
     * An empty URL skips the load entirely. Otherwise Glide caches both the source and the resized
     * image on disk, shows the avatar drawable while loading and applies no animation.
     */
    private void setProfileImage(ImageView imageView, String storeProfileImageUrl) {
        LogHelper.d(LOG_TAG, " Chat setProfileImage url = " + storeProfileImageUrl);
        if (!TextUtils.isEmpty(storeProfileImageUrl)) {
             Glide.with(mContext)
                    .load(storeProfileImageUrl)
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.avatar)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .centerCrop()
                            .dontTransform()
                    )
                    .into(imageView);

        }

    }

    /**
     * Hides the name and picture along with the left layout, since the current user's own rows
     * show neither.
     */
    private void setSelfChatView(ChatListAdapter.ViewHolder viewHolder, String msg, String time) {
        viewHolder.mChatLayoutLeft.setVisibility(View.GONE);
        viewHolder.mChatLayoutRight.setVisibility(View.VISIBLE);
        viewHolder.mChatName.setVisibility(View.GONE);
        viewHolder.mChatProfileImage.setVisibility(View.GONE);
        viewHolder.mChatTextSelf.setText(msg);
        viewHolder.mChatTimeSelf.setText(time);
    }


    /**
     * Builds the date text with the SDK context, not the adapter's context.
     */
    private void setupDateView(TextView mChatDate, final Long utcDateTime) {
        mChatDate.setText(DateUtil.getDateMessage(InventaSdk.getContext(), utcDateTime));
    }

    @Override
    public int getItemCount() {
        // A null list, whether passed to the constructor or to setDataList, counts as zero rows.
        if (mDataSet == null) {
            return 0;
        }

        return mDataSet.size();

    }

    /**
     * Replaces the list that onBindViewHolder and getItemCount read, stores the image URL for
     * incoming rows, then hands the list to the base adapter, which follows its changes from now
     * on, and redraws every row.
     */
    public void setDataList(RealmResults<ChatDataModel> list, String storeProfileImageUrl) {
        this.mDataSet = list;
        storeProfileImageURL = storeProfileImageUrl;

        // Only non-empty lists are logged; null or empty lists still reach updateData.
        if (null != list && list.size() > 0) {
            LogHelper.d(LOG_TAG, "Adapter setDataList size = " + list.size());
        }

        updateData(list);
    }


    /**
     * Holds the views of one chat_item row, looked up once so that binding does not search the
     * layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public View layout;


        private final TextView mChatName;
        private final TextView mChatDate;
        private final LinearLayout mChatLayoutLeft;
        private final TextView mChatTextOtherPerson;
        private final TextView mChatTimeOtherPerson;
        private final ImageView mChatProfileImage;
        private final LinearLayout mChatLayoutRight;
        private final TextView mChatTextSelf;
        private final TextView mChatTimeSelf;


        public ViewHolder(View v) {
            super(v);
            v.setOnClickListener(this);
            layout = v;

            mChatName = v.findViewById(R.id.chat_name);
            mChatDate = v.findViewById(R.id.chat_date);

            mChatLayoutLeft = v.findViewById(R.id.chat_layout_left);
            mChatTextOtherPerson =  v.findViewById(R.id.chat_text_other_person);
            mChatTimeOtherPerson =  v.findViewById(R.id.chat_time_other_person);
            mChatProfileImage = v.findViewById(R.id.chat_image);

            mChatLayoutRight = v.findViewById(R.id.chat_layout_right);
            mChatTextSelf = v.findViewById(R.id.chat_text_self);
            mChatTimeSelf =  v.findViewById(R.id.chat_time_self);
        }

        @Override
        public void onClick(View view) {
            // The toast appears only when the log_visibility resource is true; otherwise a click
            // does nothing.
            if (InventaSdk.getContext().getResources().getBoolean(R.bool.log_visibility)) {
                final String msg = "Coming Soon";
                Toast toast = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
                toast.show();

            }
        }
    }
}
