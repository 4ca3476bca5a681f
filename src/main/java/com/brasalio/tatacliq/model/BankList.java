package com.brasalio.tatacliq.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds one EMI bank entry read by Gson from JSON, with its code, names, logo address, info text
 * and a list of EMI term rates. Apart from plain getters and setters it has no behaviour.
 */
public class BankList implements Serializable
{
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("emiBank")
    private String emiBank;
    @Expose
    @SerializedName("emitermsrate")
    private List<EmiTermsRate> emitermsrate = new ArrayList<>(0);
    @Expose
    @SerializedName("logoUrl")
    private String logoUrl;
    @Expose
    @SerializedName("pk")
    private String pk;
    @Expose
    @SerializedName("emiInfo")
    private String emiInfo;

    public String getCode()
    {
        return code;
    }

    public String getEMIInfo()
    {
        return emiInfo;
    }

    public String getEmiBank()
    {
        return emiBank;
    }

    public List<EmiTermsRate> getEmitermsrate()
    {
        return emitermsrate;
    }

    public String getLogoUrl()
    {
        return logoUrl;
    }

    public String getPk()
    {
        return pk;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public void setEmiBank(String emiBank)
    {
        this.emiBank = emiBank;
    }

    public void setEmitermsrate(List<EmiTermsRate> emitermsrate)
    {
        this.emitermsrate = emitermsrate;
    }

    public void setLogoUrl(String logoUrl)
    {
        this.logoUrl = logoUrl;
    }

    public void setPk(String pk)
    {
        this.pk = pk;
    }

}
