package com.brasalio.tatacliq.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.brasalio.tatacliq.util.AppConstants;

import java.io.Serializable;
import java.util.List;

/**
 * Common envelope for server replies: Gson fills status, message, several error fields and an OTP
 * flag, and the getters turn them into a success test and a display message. isSuccess relies on
 * getStatus, which turns a missing status into an empty string and lowercases the rest, and on the
 * success codes held in AppConstants. The error getters pick between errorMessage and error,
 * preferring errorMessage when it is non-empty.
 */
public class BaseResponse implements Serializable
{
    @SerializedName("message")
    @Expose
    protected String message;
    @SerializedName("status")
    @Expose
    protected String status;
    @SerializedName("username")
    protected String username;
    /**
     * Filled from either "otpSend" or "valid" in the JSON; false when both are absent.
     */
    @SerializedName(value = "otpSend", alternate = "valid")
    @Expose
    private boolean otpSend;
    @SerializedName("error")
    @Expose
    protected String error;
    @SerializedName("errorMessage")
    @Expose
    protected String errorMessage;
    @SerializedName("errorCode")
    @Expose
    protected String errorCode;
    @SerializedName("errors")
    @Expose
    protected List<Error> errors = null;
    @SerializedName("statusCode")
    @Expose
    protected String statusCode;
    @Expose
    @SerializedName("cause")
    private Cause cause;
    private String errorType;
    @SerializedName("type")
    @Expose
    protected String type;

    public Cause getCause()
    {
        return cause;
    }

    public String getError()
    {
        return error;
    }

    public String getErrorCode()
    {
        return errorCode;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }

    public String getErrorType()
    {
        return errorType;
    }

    public List<Error> getErrors()
    {
        return errors;
    }

    public String getFailureMessage()
    {
        // Returns error, even if null or empty, whenever errorMessage is null or empty; unlike
        // getFormattedError it has no fixed fallback text.
        return !TextUtils.isEmpty(errorMessage) ? errorMessage : error;
    }

    public String getFormattedError()
    {
        String errorDisplayText;
        // Checks errorMessage first, then error, and falls back to the fixed retry text only when
        // both are null or empty, so the result is never null.
        if (TextUtils.isEmpty(getErrorMessage()))
        {
            if (TextUtils.isEmpty(getError()))
            {
                errorDisplayText = "Something went wrong, Please try again";
            } else
            {
                errorDisplayText = getError();
            }
        } else
        {
            errorDisplayText = getErrorMessage();
        }
        return errorDisplayText;
    }

    public String getMessage()
    {
        return message;
    }

    public String getStatus()
    {
        // Returns "" for a missing status and a lowercased copy otherwise, e.g. "SUCCESS" becomes
        // "success", so callers comparing it need lowercase values.
        return (status == null) ? "" : status.toLowerCase();
    }

    public String getStatusCode()
    {
        return statusCode;
    }

    public String getSuccessMessage()
    {
        return this.message;
    }

    public String getType()
    {
        return type;
    }

    public String getUsername()
    {
        return username;
    }

    public boolean isOtpSend()
    {
        return otpSend;
    }

    public boolean isSuccess()
    {
        // Uppercases the normalised status before the lookup, so "Success", "success" and
        // "SUCCESS" all match if AppConstants.successMessages holds "SUCCESS"; a missing status is
        // looked up as "".
        return getStatus() != null && AppConstants.successMessages.contains(getStatus().toUpperCase());
    }

    public void setCause(Cause cause)
    {
        this.cause = cause;
    }

    public void setError(String error)
    {
        this.error = error;
    }

    public void setErrorCode(String errorCode)
    {
        this.errorCode = errorCode;
    }

    public void setErrorType(String errorType)
    {
        this.errorType = errorType;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

    public void setOtpSend(boolean otpSend)
    {
        this.otpSend = otpSend;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setStatusCode(String statusCode)
    {
        this.statusCode = statusCode;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public void setUsername(String username)
    {
        this.username = username;
    }
}
