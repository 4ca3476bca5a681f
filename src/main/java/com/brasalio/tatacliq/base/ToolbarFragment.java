/*
 * Wires a toolbar, home button and Adobe Target-driven search bar into a BaseActivity host, and
 * builds the options menu. onAttach stores the host, so setupToolbar and the search bar handlers
 * need the fragment attached. setupToolbar does its main work only for a MainActivity host: it
 * installs the toolbar as the action bar, picks a back icon by heading colour, places the home
 * button and requests the searchBarABTest variant. The variant shows or hides the search bar in a
 * HomeFragment and invalidates the menu, so onCreateOptionsMenu swaps between the empty and
 * standard menus. Subclasses override getMenuResId and onSearchMenuReady.
 */
package com.brasalio.tatacliq.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.adobe.marketing.mobile.AdobeCallback;
import com.adobe.marketing.mobile.Target;
import com.adobe.marketing.mobile.TargetParameters;
import com.adobe.marketing.mobile.TargetRequest;
import com.brasalio.tatacliq.activities.MainActivity;
import com.brasalio.tatacliq.activities.SearchActivity;
import com.brasalio.tatacliq.fragments.HomeFragment;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.views.SafeClickListener;

import in.dortarix.hypersdk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ToolbarFragment extends Fragment {

    /**
     * Set in onAttach by casting the context, so a host that is not a BaseActivity throws
     * ClassCastException there.
     */
    private BaseActivity activity;
    public Toolbar toolbar;
    public Menu menu;
    private View homeButton;

    /**
     * searchMenuEnabled false hides the search item outright; otherwise searchIconEnabled decides
     * whether it shows and onSearchMenuReady runs.
     */
    protected boolean searchIconEnabled = true;
    protected boolean searchMenuEnabled = true;
    /**
     * Set by setSearchBarVisible; true in a HomeFragment selects the empty default menu.
     */
    protected boolean searchBarVisible = false;
    /**
     * Chooses in setupToolbar between showing and hiding the home button.
     */
    private boolean showHomeIcon = true;

    /**
     * Sends one Target request for the searchBarABTest location with pagetype home and default
     * content "defaultContent". The callback ignores that default and posts any other response to
     * the UI thread before it touches views. Exceptions while building the request are only
     * printed.
     */
    private void loadSearchBarVariant(View view) {
        try {
            Map<String, String> parameters = new HashMap<>();
            parameters.put("pagetype", "home");
            TargetParameters.Builder targetParametersBuilder = new TargetParameters.Builder();
            targetParametersBuilder.parameters(parameters);
            TargetParameters targetParameters = targetParametersBuilder.build();
            TargetRequest request =
                    new TargetRequest(
                            "searchBarABTest",
                            targetParameters,
                            "defaultContent",
                            new AdobeCallback<String>() {
                                @Override
                                public void call(final String response) {
                                    if(response.equalsIgnoreCase("defaultContent")) {}
                                    else{
                                        activity.runOnUiThread(() -> applyTarget(view, response));
                                    }
                                }

                                private void applyTarget(View view, String response) {
                                    applySearchBarResponse(view, response);
                                }
                            });
            List<TargetRequest> requestList = new ArrayList<TargetRequest>();
            requestList.add(request);
            HashMap<String, String> map = new HashMap<>();
            TargetParameters.Builder targetParametersGlobalBuilder = new TargetParameters.Builder();
            targetParametersGlobalBuilder.profileParameters(map);
            Target.retrieveLocationContent(requestList, targetParametersGlobalBuilder.build());
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void goBack(View view) {
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    /**
     * Expects JSON such as {"searchBar":"new"}, which shows the bar; any other non-empty value,
     * such as "old", hides it. A missing key, an empty value or invalid JSON leaves the bar as it
     * was.
     */
    private void applySearchBarResponse(View view, String response) {
        if (response != null && !TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("searchBar") && !jsonObject.optString("searchBar").isEmpty()) {
                    setSearchBarVisible(view, jsonObject.optString("searchBar")
                            .equalsIgnoreCase("new"));
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Has effect only in a HomeFragment; the flag is stored before the wrapper lookup, so it
     * changes even when the layout has no wrapper. In visible mode a tap on the bar opens
     * SearchActivity, and a tap on the mic opens it with the voice-search action. The menu is
     * invalidated so onCreateOptionsMenu runs again with the new flag.
     */
    public void setSearchBarVisible(View view, boolean visible) {

        if(!(this instanceof HomeFragment)) return;

        searchBarVisible = visible;
        RelativeLayout searchBarWrapper = view.findViewById(R.id.rl_searchbar_wrapper);

        if (searchBarWrapper == null) return;

        if (visible) {
            searchBarWrapper.setVisibility(View.VISIBLE);
            TextView searchBar = view.findViewById(R.id.et_searchbar);
            ImageView ivMic = view.findViewById(R.id.iv_mic);
            searchBar.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    startActivity(new Intent(activity, SearchActivity.class));
                }
            });

            ivMic.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    Intent intent = new Intent(activity, SearchActivity.class);
                    intent.setAction("action_voice_search");
                    startActivity(intent);
                }
            });

        } else {
            searchBarWrapper.setVisibility(View.GONE);
        }

        activity.invalidateOptionsMenu();
    }

    /**
     * pageName goes into the heading, and a heading whose current colour equals black marks a
     * light theme, which picks the black back icon over the white one. Everything after the
     * heading runs only for a MainActivity host.
     */
    public void setupToolbar(View view, String pageName, Activity activity, boolean showBackButton) {

        homeButton = view.findViewById(R.id.iv_home);

        boolean lightTheme = false;
        if (view.findViewById(R.id.tv_toolbar_heading) != null) {
            AppCompatTextView toolbarHeading = view.findViewById(R.id.tv_toolbar_heading);
            lightTheme = toolbarHeading.getCurrentTextColor() == ContextCompat.getColor(activity, R.color.black);
            toolbarHeading.setText(pageName);
        }

        if (activity instanceof MainActivity) {

            toolbar = view.findViewById(R.id.toolbar);
            ((MainActivity) this.activity).setSupportActionBar(toolbar);
            ActionBar actionBar = ((AppCompatActivity) ToolbarFragment.this.activity).getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowHomeEnabled(false);

            loadSearchBarVariant(view);
            // With a back icon the home button is offset 5 dp from the left, without one 24 dp.
            if (showBackButton) {
                if (homeButton != null) {
                    if (showHomeIcon) {
                        GeneralUtils.setMargins2(homeButton, GeneralUtils.dipToPixels(activity, 5.0f), 0, 0, 0);
                        homeButton.setVisibility(View.VISIBLE);
                    } else {
                        homeButton.setVisibility(View.GONE);
                    }
                }
                int id = lightTheme ? R.drawable.ic_back_new_black : R.drawable.ic_back_new_white;
                Drawable drawable = ContextCompat.getDrawable(activity, id);
                toolbar.setNavigationIcon(drawable);
                toolbar.setNavigationContentDescription("");
                toolbar.setNavigationOnClickListener(ToolbarFragment.this::goBack);
            } else {
                if (homeButton != null) {
                    if (showHomeIcon) {
                        homeButton.setVisibility(View.VISIBLE);
                        GeneralUtils.setMargins2(homeButton, GeneralUtils.dipToPixels(activity, 24.0f), 0, 0, 0);
                    } else {
                        homeButton.setVisibility(View.GONE);
                    }
                }
            }

            if (homeButton != null) {
                homeButton.setOnClickListener(new SafeClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        // CLEAR_TOP returns to an existing MainActivity; the showHome action and
                        // isAlreadyHome extra carry whether the tap came from a HomeFragment.
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setAction("showHome");
                        intent.putExtra("isAlreadyHome", ToolbarFragment.this instanceof HomeFragment);
                        ToolbarFragment.this.startActivity(intent);
                    }
                });
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The menu is cleared first so re-creation after invalidateOptionsMenu does not stack items. A
     * subclass resource from getMenuResId replaces both defaults; with -1, a visible search bar in
     * a HomeFragment gets the empty menu, else the standard toolbar menu. The search-item handling
     * runs only when getMenuResId returns menu_toolbar itself; the default -1 skips it.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        if (menu != null) {
            menu.clear();
        }

        int resId = getMenuResId();

        if (searchBarVisible && this instanceof HomeFragment) {
            inflater.inflate(resId == -1 ? R.menu.menu_toolbar_empty : resId, menu);
        } else {
            inflater.inflate(resId == -1 ? R.menu.menu_toolbar : resId, menu);
        }
        this.menu = menu;

        if (menu != null && resId == R.menu.menu_toolbar) {
            MenuItem searchMenu = menu.findItem(R.id.action_search);
            if (searchMenu != null) {
                if (searchMenuEnabled) {
                    if (!searchIconEnabled) {
                        searchMenu.setVisible(false);
                    } else {
                        searchMenu.setVisible(true);
                        onSearchMenuReady(menu);
                    }
                } else {
                    searchMenu.setVisible(false);
                }
            }
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search action opens SearchActivity and consumes the event; other items go to the
        // superclass.
        if (item.getItemId() == R.id.action_search) {
            startActivity(new Intent(getContext(), SearchActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hook run once the search item has been made visible, for subclasses to configure the menu.
     */
    protected void onSearchMenuReady(Menu menu) {

    }

    /**
     * -1 means no override and selects a default menu in onCreateOptionsMenu.
     */
    public int getMenuResId() {
        return -1;
    }
}
