package com.brasalio.tatacliq.model.searchProduct;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** The offers a listed product carries: EMI kinds and vouchers. */
public class OfferData implements Serializable {

    @Expose
    @SerializedName("ncEmi")
    private NcEmi ncEmi;

    @Expose
    @SerializedName("sdEmi")
    private SdEmi sdEmi;

    @Expose
    @SerializedName("voucherList")
    private List<VoucherList> voucherList;

    public NcEmi getNcEmi() {
        return ncEmi;
    }

    public SdEmi getSdEmi() {
        return sdEmi;
    }

    public List<VoucherList> getVoucherList() {
        return voucherList;
    }
}
