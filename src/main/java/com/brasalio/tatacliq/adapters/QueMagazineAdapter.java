/*
 * Feeds an adapter-backed list of magazine posts. Row 0 is a header that shows either three top
 * posts side by side or one post, and each later row shows one featured post, or a top post when
 * there are no featured posts. getView picks a layout and a cached holder for each row, then
 * bindSinglePost or bindThreePosts fills in titles, counts and images and wires the favourite,
 * share and open-post clicks. A favourite click from a complete customer shows the activity's
 * progress HUD and calls sendFavorite or sendUnfavorite, whose main-thread callbacks update both
 * the shared post object and the row's views. Customers without complete details get a snackbar
 * whose action opens a login screen.
 */
package com.brasalio.tatacliq.adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.brasalio.tatacliq.activities.LoginActivity;
import com.brasalio.tatacliq.activities.QueMagazineActivity;
import com.brasalio.tatacliq.activities.QueMagazineExpandActivity;
import com.brasalio.tatacliq.mnl.ActivityMobileLogin;
import com.brasalio.tatacliq.model.Customer;
import com.brasalio.tatacliq.model.quemagazine.QueMagazineFavRequest;
import com.brasalio.tatacliq.model.quemagazine.QueMagazineFavResponse;
import com.brasalio.tatacliq.model.quemagazine.QueMagazinePosts;
import com.brasalio.tatacliq.prefs.AppPreferences;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.GeneralUtils;
import com.brasalio.tatacliq.util.GlideImageLoader;
import com.brasalio.tatacliq.views.SafeClickListener;

import com.brasalio.tatacliq.R;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a QueMagazineActivity rather than a plain Context because it calls that activity's
 * progress HUD methods and launches the expanded post for a result through it.
 */
public class QueMagazineAdapter extends BaseAdapter {

    /**
     * When non-empty, these posts set the row count and fill every row after the header.
     */
    private List<QueMagazinePosts> featuredPosts = new ArrayList<>();
    /**
     * The three-post header uses entries 0 to 2, and only when this list holds at least three.
     */
    private List<QueMagazinePosts> topPosts = new ArrayList<>();
    /**
     * Starts empty and is only ever appended to by setPosts. It supplies the rows when there are
     * no featured posts, and the single-post header.
     */
    private List<QueMagazinePosts> allPosts = new ArrayList<>();

    private QueMagazineActivity activity;

    /**
     * The adapter reads posts only after setPosts; until then every list is empty and getCount
     * returns 0.
     */
    public QueMagazineAdapter(QueMagazineActivity activity) {
        this.activity = activity;
    }

    /**
     * featuredPosts and topPosts are replaced by reference, but allPosts keeps its earlier
     * entries. Calling this twice with the same two top posts therefore leaves four entries in
     * allPosts. notifyDataSetChanged is not called here, so the caller must refresh the list
     * itself.
     */
    public void setPosts(List<QueMagazinePosts> featuredPosts, List<QueMagazinePosts> topPosts) {
        this.featuredPosts = featuredPosts;
        this.topPosts = topPosts;
        this.allPosts.addAll(topPosts);
    }

    /**
     * Returns the list the rows come from: the featured posts when any exist, otherwise the
     * accumulated top posts.
     */
    public List<QueMagazinePosts> getPosts() {
        return featuredPosts.size() > 0 ? featuredPosts : allPosts;
    }

    public void setListener(OnPostListener listener) {
    }

    @Override
    public int getCount() {
        // With featured posts there is one header row plus one row per featured post, so 4
        // featured posts give 5 rows. Without them there is one row per allPosts entry, and the
        // header itself takes index 0.
        return featuredPosts.size() > 0 ? featuredPosts.size() + 1 : allPosts.size();
    }

    @Override
    public Object getItem(int position) {
        // Row 1 maps to featured index 0. Row 0 always falls through to allPosts.get(0), even when
        // featured posts exist.
        return featuredPosts.size() > 0 && position > 0 ? featuredPosts.get(position - 1) : allPosts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The header is type 0 and every other row type 1, so a recycled header view is only
        // handed back to row 0. getView still checks the holder class, because the header can use
        // either of two layouts.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both values that getItemViewType returns.
        return 2;
    }

    // Position 0 shows the three top posts when there are at least three, otherwise a single post.
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SinglePostHolder singleHolder = null;
        ThreePostHolder threeHolder = null;
        View view = convertView;
        // Inflates when nothing is recycled, or at row 0 when the recycled holder doesn't match
        // what the current topPosts size needs. Fewer than three top posts need a
        // SinglePostHolder, and three or more need a ThreePostHolder. Without this check, the
        // casts in the else branch could meet the wrong holder class after topPosts changes size.
        if (view == null || (position == 0 && (topPosts.size() < 3) != (view.getTag() instanceof SinglePostHolder))) {
            if (position != 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_que_single_post, parent, false);
                singleHolder = new SinglePostHolder(view);
                view.setTag(singleHolder);
            } else if (topPosts.size() < 3) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_que_single_post, parent, false);
                singleHolder = new SinglePostHolder(view);
                view.setTag(singleHolder);
            } else {

                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_que_three_posts, parent, false);
                threeHolder = new ThreePostHolder(view);
                view.setTag(threeHolder);
            }
        } else {
            if (position != 0) {
                singleHolder = (SinglePostHolder) view.getTag();
            } else if (topPosts.size() < 3) {
                singleHolder = (SinglePostHolder) view.getTag();
            } else {
                threeHolder = (ThreePostHolder) view.getTag();
            }
        }
        if (position == 0) {
            if (topPosts.size() < 3) {
                // The single-post header binds allPosts index 0, the first top post ever passed to
                // setPosts.
                bindSinglePost(view, singleHolder, allPosts.get(position));
            } else {
                bindThreePosts(view, threeHolder, topPosts.get(0), topPosts.get(1),
                        topPosts.get(2));
            }
        } else {
            // Rows after the header are shifted by one, so row 3 binds featured index 2; without
            // featured posts a row binds the top post at its own index (as getItem and getCount do).
            bindSinglePost(view, singleHolder, featuredPosts.size() > 0 ? featuredPosts.get(position - 1) : allPosts.get(position));
        }
        return view;
    }

    /**
     * Binds one row to post. Every listener is replaced on each bind, so a recycled view only ever
     * acts on the post it currently shows.
     */
    private void bindSinglePost(View view, SinglePostHolder holder, final QueMagazinePosts post) {

        if (post.isUserFav()) {
            holder.favButton.setImageResource(R.drawable.quemag_icon_favourite_selected) ;
        } else {
            holder.favButton.setImageResource(R.drawable.quemag_icon_favourite_dark) ;
        }

        holder.favButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Customer appCustomer = HttpService.getInstance().getAppCustomer();
                // Only a customer that GeneralUtils.isCustomerComplete accepts reaches the server.
                // The request carries the customer's email and this post's id.
                if (GeneralUtils.isCustomerComplete(appCustomer)) {
                    String emailId = appCustomer.getEmailId();
                    QueMagazineFavRequest request = new QueMagazineFavRequest();
                    request.setEmailId(emailId);
                    request.setPostId(post.getPostId());

                    // The post's current favourite state picks the call, so a favourite post is
                    // unfavourited and the reverse. The HUD shown here is hidden again in the
                    // request callbacks.
                    if (post.isUserFav()) {
                        if(activity != null) {
                            activity.showProgressHUD(true);
                        }
                        // Passing false makes the callbacks swap the image on favButton rather
                        // than a drawable on the count text.
                        sendUnfavorite(request, post, holder.favCount, holder.favButton, false);
                    } else {
                        if(activity != null) {
                            activity.showProgressHUD(true);
                        }
                        sendFavorite(request, post, holder.favCount, holder.favButton, false);
                    }
                } else {

                    // Without a complete customer, no request is sent; a long snackbar offers a
                    // login action instead.
                    Snackbar.make(v, activity.getString(R.string.snackbar_login_to_mark_as_fav_que), Snackbar.LENGTH_LONG)
                            .setActionTextColor(ContextCompat.getColor(v.getContext(), R.color.colorAccent))
                            .setAction(activity.getString(R.string.text_fragment_login_login), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    openLogin(v);
                                }
                            })
                            .show();
                }
            }

            private void openLogin(View v) {

                // The flag defaults to true when unset, so the mobile login screen, opened through
                // showJoinScreenForActivity, is the default. Only false opens LoginActivity
                // directly. Both routes carry the same screen and section extras.
                if (AppPreferences.getInstance(activity).getBoolean("is_MPL_Android_MNL_Login_True_V1", true)) {
                    Intent mplIntent = new Intent(activity, ActivityMobileLogin.class);
                    mplIntent.putExtra("INTENT_PARAM_SCREEN_NAME", "que");
                    mplIntent.putExtra("INTENT_PARAM_SECTION_NAME", "que magazine");

                    GeneralUtils.showJoinScreenForActivity(activity, null, false, 0, mplIntent);
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("INTENT_PARAM_SCREEN_NAME", "que");
                    intent.putExtra("INTENT_PARAM_SECTION_NAME", "que magazine");
                    activity.startActivity(intent);
                }
            }
        });

        holder.shareButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                GeneralUtils.shareText(activity, post.getShareUrl());
            }
        });

        // Shows the post's stored total. The favourite callbacks change that total on success, so
        // a later rebind shows the new number.
        holder.favCount.setText(String.valueOf(post.getTotalFavs()));
        holder.title.setText(post.getTitle());
        holder.description.setText(post.getDescription());
        GlideImageLoader.loadIntoView(activity, holder.image, post.getImgUrl(), false, 0);

        holder.container.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                openExpandedPost(v, post);
            }
        });
    }

    /**
     * Binds the three-post header. Each post gets its title, count, image, share click and
     * open-post click. The first post has no favourite image button; its favourite icon is drawn
     * to the right of firstFavCount, and that text view takes the favourite clicks.
     */
    private void bindThreePosts(View view, ThreePostHolder holder, final QueMagazinePosts postOne,
                                final QueMagazinePosts postTwo, final QueMagazinePosts postThree) {

        holder.firstTitle.setText(postOne.getTitle());
        holder.firstFavCount.setText(String.valueOf(postOne.getTotalFavs()));
        GlideImageLoader.loadIntoView(activity, holder.firstImage, postOne.getImgUrl(), false, 0);

        holder.secondFavCount.setText(String.valueOf(postTwo.getTotalFavs()));
        holder.secondTitle.setText(postTwo.getTitle());
        GlideImageLoader.loadIntoView(activity, holder.secondImage, postTwo.getImgUrl(), false, 0);

        holder.thirdFavCount.setText(String.valueOf(postThree.getTotalFavs()));
        holder.thirdTitle.setText(postThree.getTitle());
        GlideImageLoader.loadIntoView(activity, holder.thirdImage, postThree.getImgUrl(), false, 0);

        // The first post's unselected icon is quemag_icon_favourite, drawn on the text. The other
        // two posts use quemag_icon_favourite_dark on their image buttons.
        if (postOne.isUserFav()) {
            holder.firstFavCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.quemag_icon_favourite_selected, 0) ;
        } else {
            holder.firstFavCount.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.quemag_icon_favourite, 0) ;
        }
        if (postTwo.isUserFav()) {
            holder.secondFavButton.setImageResource(R.drawable.quemag_icon_favourite_selected);
        } else {
            holder.secondFavButton.setImageResource(R.drawable.quemag_icon_favourite_dark);
        }
        if (postThree.isUserFav()) {
            holder.thirdFavButton.setImageResource(R.drawable.quemag_icon_favourite_selected);
        } else {
            holder.thirdFavButton.setImageResource(R.drawable.quemag_icon_favourite_dark);
        }

        holder.firstFavCount.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Customer appCustomer = HttpService.getInstance().getAppCustomer();
                if (GeneralUtils.isCustomerComplete(appCustomer)) {
                    String emailId = appCustomer.getEmailId();

                    if (postOne.isUserFav()) {
                        if(activity != null) {
                            activity.showProgressHUD(true);
                        }
                        QueMagazineFavRequest request = new QueMagazineFavRequest();
                        request.setEmailId(emailId);
                        request.setPostId(postOne.getPostId());

                        // isLeftAligned is true here, so the callbacks change firstFavCount's
                        // drawable and never touch the image view passed beside it.
                        sendUnfavorite(request, postOne, holder.firstFavCount, holder.secondFavButton, true);
                    } else {
                        if(activity != null) {
                            activity.showProgressHUD(true);
                        }
                        QueMagazineFavRequest request = new QueMagazineFavRequest();
                        request.setEmailId(emailId);
                        request.setPostId(postOne.getPostId());

                        sendFavorite(request, postOne, holder.firstFavCount, holder.secondFavButton, true);
                    }
                } else {
                    Snackbar.make(v, activity.getString(R.string.snackbar_login_to_mark_as_fav_que), Snackbar.LENGTH_LONG)
                            .setActionTextColor(ContextCompat.getColor(v.getContext(), R.color.colorAccent))
                            .setAction(activity.getString(R.string.text_fragment_login_login), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openLogin(v);
                                }
                            })
                            .show();
                }

            }

            private void openLogin(View v) {

                if (AppPreferences.getInstance(activity).getBoolean("is_MPL_Android_MNL_Login_True_V1", true)) {
                    Intent mplIntent = new Intent(activity, ActivityMobileLogin.class);
                    mplIntent.putExtra("INTENT_PARAM_SCREEN_NAME", "que");
                    mplIntent.putExtra("INTENT_PARAM_SECTION_NAME", "que magazine");

                    GeneralUtils.showJoinScreenForActivity(activity, null, false, 0, mplIntent);
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("INTENT_PARAM_SCREEN_NAME", "que");
                    intent.putExtra("INTENT_PARAM_SECTION_NAME", "que magazine");
                    activity.startActivity(intent);
                }
            }
        });

        // Follows the same flow as the single-post favourite button, using the second post's own
        // count and image views.
        holder.secondFavButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Customer appCustomer = HttpService.getInstance().getAppCustomer();
                if (GeneralUtils.isCustomerComplete(appCustomer)) {
                    String emailId = appCustomer.getEmailId();
                    QueMagazineFavRequest request = new QueMagazineFavRequest();
                    request.setEmailId(emailId);
                    request.setPostId(postTwo.getPostId());

                    if (postTwo.isUserFav()) {
                        if(activity != null) {
                            activity.showProgressHUD(true);
                        }
                        sendUnfavorite(request, postTwo, holder.secondFavCount, holder.secondFavButton, false);
                    } else {
                        if(activity != null) {
                            activity.showProgressHUD(true);
                        }
                        sendFavorite(request, postTwo, holder.secondFavCount, holder.secondFavButton, false);
                    }
                } else {
                    Snackbar.make(v, activity.getString(R.string.snackbar_login_to_mark_as_fav_que), Snackbar.LENGTH_LONG)
                            .setActionTextColor(ContextCompat.getColor(v.getContext(), R.color.colorAccent))
                            .setAction(activity.getString(R.string.text_fragment_login_login), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openLogin(v);
                                }
                            })
                            .show();
                }

            }

            // This login helper always opens the mobile login screen without reading the
            // preference flag that the other two helpers check.
            private void openLogin(View v) {
                Intent mplIntent = new Intent(activity, ActivityMobileLogin.class);
                mplIntent.putExtra("INTENT_PARAM_SCREEN_NAME", "que");
                mplIntent.putExtra("INTENT_PARAM_SECTION_NAME", "que magazine");
                GeneralUtils.showJoinScreenForActivity(activity, null, false, 0, mplIntent);
            }
        });

        holder.thirdFavButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                Customer appCustomer = HttpService.getInstance().getAppCustomer();
                if (GeneralUtils.isCustomerComplete(appCustomer)) {
                    String emailId = appCustomer.getEmailId();
                    QueMagazineFavRequest request = new QueMagazineFavRequest();
                    request.setEmailId(emailId);
                    request.setPostId(postThree.getPostId());

                    if (postThree.isUserFav()) {
                        if(activity != null) {
                            activity.showProgressHUD(true);
                        }
                        sendUnfavorite(request, postThree, holder.thirdFavCount, holder.thirdFavButton, false);
                    } else {
                        if(activity != null) {
                            activity.showProgressHUD(true);
                        }
                        sendFavorite(request, postThree, holder.thirdFavCount, holder.thirdFavButton, false);
                    }
                } else {
                    Snackbar.make(v, activity.getString(R.string.snackbar_login_to_mark_as_fav_que), Snackbar.LENGTH_LONG)
                            .setActionTextColor(ContextCompat.getColor(v.getContext(), R.color.colorAccent))
                            .setAction(activity.getString(R.string.text_fragment_login_login), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    openLogin(v);
                                }
                            })
                            .show();
                }

            }

            private void openLogin(View v) {

                if (AppPreferences.getInstance(activity).getBoolean("is_MPL_Android_MNL_Login_True_V1", true)) {
                    Intent mplIntent = new Intent(activity, ActivityMobileLogin.class);
                    mplIntent.putExtra("INTENT_PARAM_SCREEN_NAME", "que");
                    mplIntent.putExtra("INTENT_PARAM_SECTION_NAME", "que magazine");

                    GeneralUtils.showJoinScreenForActivity(activity, null, false, 0, mplIntent);
                } else {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    intent.putExtra("INTENT_PARAM_SCREEN_NAME", "que");
                    intent.putExtra("INTENT_PARAM_SECTION_NAME", "que magazine");
                    activity.startActivity(intent);
                }
            }
        });

        // Each container opens its own post, and each share button below shares that post's share
        // URL.
        holder.firstContainer.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                openExpandedPost(v, postOne);
            }
        });

        holder.firstShareButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                GeneralUtils.shareText(activity, postOne.getShareUrl());
            }
        });

        holder.secondContainer.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                openExpandedPost(v, postTwo);
            }
        });

        holder.secondShareButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                GeneralUtils.shareText(activity, postTwo.getShareUrl());
            }
        });

        holder.thirdContainer.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                openExpandedPost(v, postThree);
            }
        });

        holder.thirdShareButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                GeneralUtils.shareText(activity, postThree.getShareUrl());
            }
        });
    }

    /**
     * Puts the post itself into the intent as an extra, so the post's type must fit one of
     * Intent.putExtra's object overloads, such as Parcelable or Serializable. Nothing is launched
     * when activity is null. Results return to the activity under request code 111.
     */
    private void openExpandedPost(View view, QueMagazinePosts post) {
        Intent intent = new Intent(view.getContext(), QueMagazineExpandActivity.class);
        intent.putExtra("INTENT_PARAM_QUE_MAGAZINE_POSTS", post);
        if (activity != null)
            activity.startActivityForResult(intent, 111);
    }

    // When isLeftAligned is true the fav icon is drawn on the count text, otherwise on the image view.
    private void sendUnfavorite(QueMagazineFavRequest request, final QueMagazinePosts post, final TextView countView, final ImageView buttonView, final boolean isLeftAligned) {
        // removeUserFavPost runs on the io scheduler and reports on the Android main thread, so
        // onNext and onError can touch the views directly.
        HttpService.getInstance().removeUserFavPost(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<QueMagazineFavResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(QueMagazineFavResponse response) {
                        if(activity != null) {
                            activity.hideProgressHUD();
                        }
                        // On success the post becomes not-favourite and its count drops by one, so
                        // 12 becomes 11. The same object sits in the adapter's lists, so later
                        // binds also show 11.
                        post.setUserFav(false);
                        post.setTotalFavs(post.getTotalFavs() - 1);
                        countView.setText(String.valueOf(post.getTotalFavs()));
                        if (isLeftAligned) {
                            countView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.quemag_icon_favourite, 0);
                        } else {
                            buttonView.setImageResource(R.drawable.quemag_icon_favourite_dark);
                        }
                        if(activity != null) {
                            activity.hideProgressHUD();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(activity != null) {
                            activity.hideProgressHUD();
                        }
                        // On failure the favourite state is restored and the count is redrawn; the
                        // failed call never changed it.
                        post.setUserFav(true);
                        countView.setText(String.valueOf(post.getTotalFavs()));
                        if (isLeftAligned) {
                            countView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.quemag_icon_favourite_selected, 0);
                        } else {
                            buttonView.setImageResource(R.drawable.quemag_icon_favourite_selected);
                        }
                        if(activity != null) {
                            activity.hideProgressHUD();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Uses the same threading as sendUnfavorite but calls addToFavPost. isLeftAligned again
     * chooses between the text drawable and the image button.
     */
    private void sendFavorite(QueMagazineFavRequest request, final QueMagazinePosts post, final TextView countView, final ImageView buttonView, final boolean isLeftAligned) {
        HttpService.getInstance().addToFavPost(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<QueMagazineFavResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(QueMagazineFavResponse response) {
                        if(activity != null) {
                            activity.hideProgressHUD();
                        }
                        // On success the post becomes favourite and its count rises by one, so 7
                        // becomes 8.
                        post.setUserFav(true);
                        post.setTotalFavs(post.getTotalFavs() + 1);
                        countView.setText(String.valueOf(post.getTotalFavs()));
                        if (isLeftAligned) {
                            countView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.quemag_icon_favourite_selected, 0);
                        } else {
                            buttonView.setImageResource(R.drawable.quemag_icon_favourite_selected);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if(activity != null) {
                            activity.hideProgressHUD();
                        }
                        // On failure the not-favourite state is restored; the count is only
                        // redrawn, not changed.
                        post.setUserFav(false);
                        countView.setText(String.valueOf(post.getTotalFavs()));

                        if (isLeftAligned) {
                            countView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.quemag_icon_favourite, 0);
                        } else {
                            buttonView.setImageResource(R.drawable.quemag_icon_favourite_dark);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public interface OnPostListener {
    }

    /**
     * Looks up the views of item_que_single_post once per inflated view and is stored as that
     * view's tag. getView reuses it and tests its class.
     */
    private class SinglePostHolder {
        public View container;
        public TextView title;
        public TextView description;
        public TextView favCount;
        public ImageView favButton;
        public ImageView shareButton;
        public ImageView image;

        SinglePostHolder(View view) {
            container = view.findViewById(R.id.container);
            image = view.findViewById(R.id.img_post);
            title = view.findViewById(R.id.text_view_title);
            favButton = view.findViewById(R.id.img_fav);
            shareButton = view.findViewById(R.id.img_share);
            favCount = view.findViewById(R.id.text_view_fav_count);
            description = view.findViewById(R.id.text_view_description);
        }
    }


    /**
     * Looks up the views of item_que_three_posts. The first post has a share button but no
     * favourite image; its favourite state is shown on firstFavCount.
     */
    private class ThreePostHolder {
        public TextView firstTitle;
        public TextView secondTitle;
        public TextView thirdTitle;
        public TextView firstFavCount;
        public TextView secondFavCount;
        public TextView thirdFavCount;
        ImageView firstShareButton;
        ImageView secondFavButton;
        ImageView secondShareButton;
        ImageView thirdFavButton;
        ImageView thirdShareButton;
        public ImageView firstImage;
        public ImageView secondImage;
        public ImageView thirdImage;

        ThreePostHolder(View view) {
            firstContainer = view.findViewById(R.id.container_1);
            secondContainer = view.findViewById(R.id.container_2);
            thirdContainer = view.findViewById(R.id.container_3);
            firstImage = view.findViewById(R.id.img_post_1);
            secondImage = view.findViewById(R.id.img_post_2);
            thirdImage = view.findViewById(R.id.img_post_3);
            firstTitle = view.findViewById(R.id.text_view_title_1);
            secondTitle = view.findViewById(R.id.text_view_title_2);
            thirdTitle = view.findViewById(R.id.text_view_title_3);
            firstFavCount = view.findViewById(R.id.text_view_fav_count_1);
            secondFavButton = view.findViewById(R.id.img_fav_2);
            thirdFavButton = view.findViewById(R.id.img_fav_3);
            firstShareButton = view.findViewById(R.id.img_share_1);
            secondShareButton = view.findViewById(R.id.img_share_2);
            thirdShareButton = view.findViewById(R.id.img_share_3);
            secondFavCount = view.findViewById(R.id.text_view_fav_count_2);
            thirdFavCount = view.findViewById(R.id.text_view_fav_count_3);
        }

        /**
         * These containers take the open-post clicks wired in bindThreePosts.
         */
        public View firstContainer;
        public View secondContainer;
        public View thirdContainer;
    }
}
