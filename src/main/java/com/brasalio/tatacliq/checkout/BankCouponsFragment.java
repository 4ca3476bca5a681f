/*
 * Shows a list of bank coupons in a bottom-sheet dialog. Each row is handed to a BankCouponAdapter
 * together with the caller's action listener and this fragment. The coupons and listener can
 * arrive through setCoupons either before or after the view exists. showCoupons always stores them
 * but only binds the list once couponsList has been found, and setupViews replays the stored pair
 * when the view is built.
 */
package com.brasalio.tatacliq.checkout;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brasalio.tatacliq.R;
import com.brasalio.tatacliq.adapters.BankCouponAdapter;
import com.brasalio.tatacliq.model.BankCoupon;
import com.brasalio.tatacliq.util.GeneralUtils;

import java.util.List;

public class BankCouponsFragment extends BaseDialogFragment {
    private View rootView;
    private RecyclerView couponsList;
    /**
     * Stored together with bankCoupons so that a setCoupons call made before onCreateView can be
     * applied later by setupViews.
     */
    private BankCouponAdapter.CouponActionListener selectionListener;
    private List<BankCoupon> bankCoupons;

    private void setupViews() {
        TextView title = rootView.findViewById(R.id.tv_bank_coupon_dialog_title);
        title.setText(R.string.text_bank_offers);
        couponsList = rootView.findViewById(R.id.coupons_list);
        // Binding needs both a non-empty list and a listener; otherwise the list stays without an
        // adapter until setCoupons is called with them.
        if (!GeneralUtils.isNullOrEmpty(bankCoupons) && selectionListener != null) {
            showCoupons(bankCoupons, selectionListener);
        }
    }

    /**
     * The arguments are cached first, so a call that comes before the view exists is not lost;
     * couponsList stays null until setupViews looks it up.
     */
    private void showCoupons(List<BankCoupon> offers, BankCouponAdapter.CouponActionListener listener) {
        bankCoupons = offers;
        selectionListener = listener;
        if (couponsList != null) {
            BankCouponAdapter adapter = new BankCouponAdapter(context, offers, listener, this);
            couponsList.setAdapter(adapter);
            couponsList.setLayoutManager(new LinearLayoutManager(context));
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, LinearLayoutManager.VERTICAL);
            couponsList.addItemDecoration(dividerItemDecoration);
        }
    }

    /**
     * Can be called at any point in the lifecycle; before the view is created it only records the
     * values.
     */
    public void setCoupons(List<BankCoupon> offers, BankCouponAdapter.CouponActionListener listener) {
        showCoupons(offers, listener);
    }

    @Override
    public int getThemeId() {
        return R.style.CheckoutBottomSheetTheme;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachContext(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setupViews reads its views through rootView, so it must run after rootView is assigned.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        setupViews();
        return rootView;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bank_coupons;
    }
}
