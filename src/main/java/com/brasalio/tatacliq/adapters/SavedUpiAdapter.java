/*
 * Lists saved UPI IDs, dimming inactive ones, and removes one through HttpService when its remove
 * button is tapped. The request runs on the IO scheduler and its results come back on the main
 * thread. While it runs, the hosting BaseActivity shows a progress HUD. The server response and
 * the row position are passed to OnUpiRemovedListener, so that listener decides how the list
 * changes.
 */
package com.brasalio.tatacliq.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.base.BaseActivity;
import com.brasalio.tatacliq.model.BaseResponse;
import com.brasalio.tatacliq.model.SavedUPIidDetailsMap;
import com.brasalio.tatacliq.services.HttpService;
import com.brasalio.tatacliq.views.SafeClickListener;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class SavedUpiAdapter extends RecyclerView.Adapter<SavedUpiAdapter.SavedUpiViewHolder> {
    private List<SavedUPIidDetailsMap> upiList;
    private final OnUpiRemovedListener removeListener;

    /**
     * The list is replaced without a notify call, so the caller must refresh the RecyclerView.
     */
    public void updateList(List<SavedUPIidDetailsMap> upiList) {
        this.upiList = upiList;
    }

    public static class SavedUpiViewHolder extends RecyclerView.ViewHolder {
        final TextView upiIdView;
        final TextView removeButton;
        /**
         * Set on each bind, so the click handler removes whichever UPI entry the holder shows at
         * that moment.
         */
        SavedUPIidDetailsMap upiDetails;

        public SavedUpiViewHolder(View itemView) {
            super(itemView);
            this.upiIdView = itemView.findViewById(R.id.upi);
            this.removeButton = itemView.findViewById(R.id.btn_remove);
        }
    }

    public interface OnUpiRemovedListener {
        void onRemoved(BaseResponse baseResponse, int position);
    }

    public SavedUpiAdapter(List<SavedUPIidDetailsMap> upiList, OnUpiRemovedListener removeListener) {
        this.upiList = upiList;
        this.removeListener = removeListener;
    }

    public void onBindViewHolder(final SavedUpiViewHolder holder, final int position) {

        holder.upiDetails = upiList.get(position);
        holder.upiIdView.setText(holder.upiDetails.getValue().getUpiId());

        // Inactive IDs are drawn at 55% opacity, and active ones at full opacity.
        final float alpha = holder.upiDetails.getValue().getIsActive() ? 1.0f : 0.55f;
        holder.upiIdView.setAlpha(alpha);

        holder.removeButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Without a listener the tap sends no request.
                if (removeListener != null) {
                    HttpService.getInstance().removeSavedUPI(holder.upiDetails.getValue().getUpiId())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<BaseResponse>() {
                                @Override
                                public void onSubscribe(Disposable d) {
                                    ((BaseActivity) v.getContext()).showProgressHUD(false);
                                }

                                @Override
                                public void onNext(BaseResponse response) {
                                    // The position is the one captured when the row was bound.
                                    removeListener.onRemoved(response, position);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    // The error is shown in a toast and also passed to
                                    // handleRetrofitError, together with this screen's labels.
                                    Toast.makeText(v.getContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                    ((BaseActivity) v.getContext()).handleRetrofitError(e, "my account: saved upi vpa", "My Account - Saved VPAs");
                                }

                                @Override
                                public void onComplete() {
                                    ((BaseActivity) v.getContext()).hideProgressHUD();
                                }
                            });
                }
            }
        });
    }

    public SavedUpiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_saved_upi, parent, false);
        return new SavedUpiViewHolder(view);
    }

    public int getItemCount() {
        // The count is read from whatever list was last set through the constructor or updateList.
        return upiList.size();
    }
}
