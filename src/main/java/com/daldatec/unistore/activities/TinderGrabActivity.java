/*
 * Presents a stack of swipeable cards that let the user confirm stored profile details and answer
 * a few shopping questions, then opens the home screen. onCreate builds the card list from the
 * saved name, email and phone plus three fixed question cards, hands it to TinderCardAdapter and
 * wires the fling listener. A right swipe copies a card's value into a *_CONFIRM preference, a
 * left swipe records only the gender answer, and the left and right buttons ask the top card to
 * fling the same way. When no cards are left, or the skip button is pressed, home starts and this
 * activity finishes.
 */
package com.daldatec.unistore.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.daldatec.unistore.AppConfig;
import com.daldatec.unistore.adapters.TinderCardAdapter;
import com.daldatec.unistore.model.TinderItem;
import com.daldatec.unistore.services.HttpService;
import com.daldatec.unistore.util.FontUtils;
import com.brasalio.tatacliq.R;

import java.util.ArrayList;
import java.util.List;

public class TinderGrabActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tinder_grab);

        final Typeface typeface = FontUtils.getAppTypeface(this);
        TextView titleTinder = (TextView) findViewById(R.id.titleTinder);
        titleTinder.setTypeface(FontUtils.getAppTypeface(this));

        TextView left = (TextView) findViewById(R.id.leftText);
        left.setTypeface(typeface);
        TextView right = (TextView) findViewById(R.id.rightText);
        right.setTypeface(typeface);

        TextView skipBtn = (TextView) findViewById(R.id.skipBtn);
        skipBtn.setTypeface(typeface);
        skipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping leaves without writing any confirm preference.
                startActivity(new Intent(getBaseContext(), HomeActivity.class));
                finish();
            }
        });

        // Cards show in list order, so the profile cards come first, each only when its stored
        // value is non-empty; the three question cards are always appended, giving three to six
        // cards.
        List<TinderItem> items = new ArrayList<>();

        final SharedPreferences prefs =  HttpService.getInstance().getSharedPreferences();

        String name = prefs.getString("PREFERENCE_TINDER_NAME", "");
        String email = prefs.getString("PREFERENCE_TINDER_EMAIL", "");
        String phone = prefs.getString("PREFERENCE_TINDER_PHONE", "");

        if(!TextUtils.isEmpty(name)){
            TinderItem user = new TinderItem();
            user.setTitle(getString(R.string.name));
            user.setSubTitle(name);
            items.add(user);
        }

        if(!TextUtils.isEmpty(email)){
            TinderItem user = new TinderItem();
            user.setTitle(getString(R.string.email));
            user.setSubTitle(email);
            items.add(user);
        }

        if(!TextUtils.isEmpty(phone)){
            TinderItem user = new TinderItem();
            user.setTitle(getString(R.string.phone));
            user.setSubTitle(phone);
            items.add(user);
        }

        TinderItem gender = new TinderItem();
        gender.setTitle(getString(R.string.gender));
        gender.setSubTitle(getString(R.string.are_you_a_female));
        gender.setImageResource(R.drawable.tinder_icon_female);
        TinderItem apparel = new TinderItem();
        apparel.setTitle(getString(R.string.apparel));
        apparel.setSubTitle(getString(R.string.do_you_shop));
        apparel.setImageResource(R.drawable.tinder_icon_dress);
        TinderItem electronics = new TinderItem();
        electronics.setTitle(getString(R.string.electronics));
        electronics.setSubTitle(getString(R.string.do_you_shop));
        electronics.setImageResource(R.drawable.tinder_icon_electronics);

        items.add(gender);
        items.add(apparel);
        items.add(electronics);

        final TinderCardAdapter adapter = new TinderCardAdapter(this, items);

        final SwipeFlingAdapterView flingContainer = (SwipeFlingAdapterView) findViewById(R.id.frame);

        flingContainer.setAdapter(adapter);
        flingContainer.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
            @Override
            public void removeFirstObjectInAdapter() {
                if (AppConfig.isDebug) {
                    Log.d("LIST", "removed object!");
                }
                // The top card is index 0 of the adapter's items, so removing it and notifying the
                // adapter reveals the next card.
                adapter.getItems().remove(0);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onLeftCardExit(Object dataObject) {
                SharedPreferences.Editor editor = prefs.edit();
                TinderItem item = (TinderItem) dataObject;
                // Titles are matched against fixed English words, so a branch fires only when the
                // card's title string resource reads exactly that word in any letter case. A left
                // swipe stores only the gender answer M; on any other card it saves nothing.
                if("Gender".equalsIgnoreCase(item.getTitle())) {
                    editor.putString("PREFERENCE_TINDER_GENDER_CONFIRM", "M");
                }
                // commit writes synchronously, so the answer is saved before the next card's
                // callback runs.
                editor.commit();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRightCardExit(Object dataObject) {
                SharedPreferences.Editor editor = prefs.edit();
                TinderItem item = (TinderItem) dataObject;
                // The name, email and phone cards store the value they showed, which is the same
                // text read from the unconfirmed preference in onCreate.
                if("Name".equalsIgnoreCase(item.getTitle())) {
                    editor.putString("PREFERENCE_TINDER_NAME_CONFIRM", item.getSubTitle());
                }else if ("Email".equalsIgnoreCase(item.getTitle())) {
                    editor.putString("PREFERENCE_TINDER_EMAIL_CONFIRM", item.getSubTitle());
                }else if("Phone".equalsIgnoreCase(item.getTitle())) {
                    editor.putString("PREFERENCE_TINDER_PHONE_CONFIRM", item.getSubTitle());
                }else if("Gender".equalsIgnoreCase(item.getTitle())) {
                    // A right swipe on the gender card answers the female question with yes and
                    // stores F; the apparel and electronics cards match no branch, so swiping them
                    // stores nothing.
                    editor.putString("PREFERENCE_TINDER_GENDER_CONFIRM", "F");
                }
                editor.commit();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onAdapterAboutToEmpty(int itemsInAdapter) {
                // Only the call reporting zero cards leaves the screen; earlier calls while cards
                // remain are ignored.
                if(itemsInAdapter == 0){
                    startActivity(new Intent(getBaseContext(), HomeActivity.class));
                    finish();
                }
            }

            @Override
            public void onScroll(float scrollProgressPercent) {
                View view = flingContainer.getSelectedView();
                // Progress is negative while dragging one way and positive the other: at -0.4 the
                // right indicator shows at 0.4 and the left one is hidden, and at 0 both are
                // hidden.
                view.findViewById(R.id.item_swipe_right_indicator).setAlpha(scrollProgressPercent < 0 ? -scrollProgressPercent : 0);
                view.findViewById(R.id.item_swipe_left_indicator).setAlpha(scrollProgressPercent > 0 ? scrollProgressPercent : 0);
            }
        });


        flingContainer.setOnItemClickListener(new SwipeFlingAdapterView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
                Toast.makeText(getBaseContext(), getString(R.string.clicked_toast), Toast.LENGTH_SHORT).show();
            }
        });


        findViewById(R.id.left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flingContainer.getTopCardListener().selectLeft();
            }
        });
        findViewById(R.id.right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flingContainer.getTopCardListener().selectRight();
            }
        });

    }
}
