/*
 * Shows magazine posts in a FlipView and loads more pages as the user flips toward the end.
 * onCreate reads queId, position and the total postCount from arguments, and onCreateView builds
 * the adapter, requests the first page and registers the flip listeners. fetchPosts chooses what
 * to ask for: the shared static categoryId or tagId for the fragment at position 0, and queId
 * otherwise. Responses return on the main thread. The first response is split into a head list and
 * the rest, and later pages are appended. loadingMore and postCount control paging, and
 * disposables lets onDestroyView cancel requests that are still in flight.
 */
package com.brasalio.tatacliq.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.activities.QueMagazineActivity;
import com.brasalio.tatacliq.adapters.QueMagazineAdapter;
import com.brasalio.tatacliq.binding.FlipViewLayoutBinding;
import com.brasalio.tatacliq.model.quemagazine.QueMagazinePosts;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.util.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.flipview.FlipView;
import se.emilsjolander.flipview.OverFlipMode;

public class QueMagazineFragment extends Fragment implements QueMagazineAdapter.OnPostListener, FlipView.OnFlipListener, FlipView.OnOverFlipListener {

    /**
     * Static, so shared by every instance; they are consulted only by the fragment at position 0.
     */
    public static String categoryId = null;
    public static String tagId = null;
    public QueMagazineAdapter adapter;
    public String queId;
    public QueMagazineActivity activity;
    int position;
    int postCount;
    FlipViewLayoutBinding binding;
    private boolean loadingMore;
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * For example, with position 0 and a non-empty categoryId the request is (categoryId, 1, -1,
     * pageNo). At position 3 it is always (queId, 0, 0, pageNo), whatever the static ids hold.
     */
    private void fetchPosts(FlipView flipView, boolean isFetchFromEnd, int pageNo) {

        if (!TextUtils.isEmpty(categoryId) && position == 0) {
            requestPosts(categoryId, 1, -1, pageNo, isFetchFromEnd);
        } else {
            if (!TextUtils.isEmpty(tagId) && position == 0) {
                requestPosts(tagId, 2, -1, pageNo, isFetchFromEnd);
            } else {
                requestPosts(queId, 0, 0, pageNo, isFetchFromEnd);
            }
        }

    }

    /**
     * Only a non-empty result reaches showPosts; an empty page fetched from the end ends paging.
     * Any result or an error resets loadingMore.
     */
    private void requestPosts(String queId, int queType, int pageNumber, int pageNo, final boolean isFetchFromEnd) {


        // The request runs on the io scheduler and results are observed on the main thread, so the
        // callbacks may touch the adapter and the views.
        HttpService.getInstance().getPostsByCategoryOrTagId(queId, queType, pageNumber, pageNo)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<QueMagazinePosts>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the Disposable lets disposables.clear() in onDestroyView
                        // cancel this request.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(List<QueMagazinePosts> queMagazinePostsList) {

                        if (queMagazinePostsList.size() > 0) {
                            // binding.flipView is dereferenced here, so the view must still exist
                            // when the response arrives.
                            showPosts(queMagazinePostsList, isFetchFromEnd, binding.flipView);
                        } else if (isFetchFromEnd) {
                            // no more posts: onFlippedToPage stops asking and shows the end-of-page message
                            postCount = adapter.getPosts().size() + 4;
                        }
                        loadingMore = false;


                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        loadingMore = false;
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * param2 goes through Integer.parseInt and throws NumberFormatException if it is not an
     * integer. QueId is stored with putSerializable and read back with getString, which works
     * because the value is a String.
     */
    public static Fragment newInstance(String param1, String param2, int position) {
        QueMagazineFragment fragment = new QueMagazineFragment();
        Bundle args = new Bundle();
        args.putSerializable("QueId", param1);
        args.putInt("position", position);
        args.putInt("pstCount", Integer.parseInt(param2));
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * When infinityScroll is true the posts are appended in place. Otherwise the first posts are
     * split off: for example, 5 posts give a head list of posts 0 to 2 and leave 2 posts in the
     * list. Removal runs from the highest index down so that the earlier indexes stay valid. The
     * list must support remove, or the exception is caught and printed and no adapter is set.
     */
    private void showPosts(List<QueMagazinePosts> posts, boolean infinityScroll, FlipView flipView) {

        if (posts.size() > 0) {

            if (infinityScroll) {
                adapter.getPosts().addAll(posts);
                adapter.notifyDataSetChanged();
            } else {
                try {
                    // the first posts (at most three) are handed to the adapter apart from the rest
                    List<QueMagazinePosts> postList2 = new ArrayList<>(0);
                    switch (posts.size()) {
                        case 1:
                            postList2.add(0, posts.get(0));
                            posts.remove(0);
                            break;
                        case 2:
                            postList2.add(0, posts.get(0));
                            postList2.add(1, posts.get(1));
                            posts.remove(1);
                            posts.remove(0);
                            break;
                        default:
                            postList2.add(0, posts.get(0));
                            postList2.add(1, posts.get(1));
                            postList2.add(2, posts.get(2));
                            posts.remove(2);
                            posts.remove(1);
                            posts.remove(0);
                            break;
                    }

                    adapter.setPosts(posts, postList2);
                    flipView.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Example: with 10 pages, 10 posts and postCount 30, flipping to page 7 satisfies 7 > 6 and 14
     * < 30, so fetchPosts asks for page number 14. When no more can be loaded, reaching the last
     * page shows the end-of-page toast, except when that last page is page 0.
     */
    @Override
    public void onFlippedToPage(FlipView flipView, int i, long l) {
        Logger.logInfo("pageflip", "Page: " + i);

        if (activity != null) {
            activity.hideKeyboard();
        }

        // A postCount of 0 turns off both loading more posts and the end-of-page toast.
        if (postCount == 0)
            return;

        List<QueMagazinePosts> posts = adapter.getPosts();


        // loadingMore blocks overlapping page requests until a response or an error arrives.
        if (posts == null || loadingMore) {
            return;
        }

        if (i > binding.flipView.getPageCount() - 4 && (posts.size() + 4) < postCount) {
            loadingMore = true;
            fetchPosts(binding.flipView, true, posts.size() + 4);
        } else if (i == binding.flipView.getPageCount() - 1 && i != 0 && activity != null && !activity.isFinishing()) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.end_of_page_msg), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the cast fails the exception is printed and activity stays null.
            activity = (QueMagazineActivity) context;
        } catch (ClassCastException castException) {
            castException.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Assumes arguments were set through newInstance; getInt falls back to 0 for missing keys.
        queId = bundle.getString("QueId");
        position = bundle.getInt("position");
        postCount = bundle.getInt("pstCount");
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.flip_view_layout, container, false);

        if (activity != null)
            adapter = new QueMagazineAdapter(activity);
        // Because results are observed on the main-thread scheduler, the response is handled only
        // after this method returns, so the adapter and listeners below are already in place.
        fetchPosts(binding.flipView, false, 1);

        adapter.setListener(this);

        binding.flipView.setAdapter(adapter);
        binding.flipView.setOnFlipListener(this);
        binding.flipView.peakNext(false);
        // rootLayout is shown in place of pages while the adapter has nothing to display.
        binding.flipView.setEmptyView(binding.rootLayout);
        binding.flipView.setOnOverFlipListener(this);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Cancels pending requests so their callbacks never touch a destroyed binding. It also
        // resets loadingMore so that a recreated view can load pages again.
        disposables.clear();
        loadingMore = false;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, flips skip hiding the keyboard and showing the toast, because both checks
        // require activity.
        activity = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOverFlip(FlipView flipView, OverFlipMode overFlipMode, boolean b, float overFlipDistance, float pageDistance) {
        Logger.logInfo("overflip", "overFlipDistance = " + overFlipDistance);
    }
}
