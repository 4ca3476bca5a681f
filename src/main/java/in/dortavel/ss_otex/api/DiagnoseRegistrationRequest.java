package in.dortavel.ss_otex.api;

import android.content.Context;

import androidx.annotation.Keep;

import app.diagnose.sections.EncryptedConfig;

import in.dortavel.ss_otex.config.ExchangeSetup;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import sdk.diagnose.core.model.DeviceData;
@Keep
public final class DiagnoseRegistrationRequest extends EncryptedConfig {
    public static final class RequestFactory {
        public final Context context;
        @Nullable
        public final DiagnoseRegistrationRequest create(@Nullable ExchangeSetup exchangeSetup, @Nullable DeviceData testResults) {
            DiagnoseRegistrationRequest request;
            try
            {
                JSONObject requestJson = new JSONObject();
                // Both inputs write into one JSONObject. The setup keys go in first, so a results
                // key with the same name replaces it. If both inputs are null, "{}" is sent.
                if (exchangeSetup != null)
                {
                    exchangeSetup.toJson(requestJson);
                }

                if (testResults != null)
                {
                    testResults.toJson(requestJson);
                }

                Context requestContext = context;
                String json = requestJson.toString();
                Intrinsics.checkNotNullExpressionValue(json, "requestJson.toString()");
                request = new DiagnoseRegistrationRequest(requestContext, json, null);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                request = null;
            }

            return request;
        }

        public RequestFactory(@NotNull Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            this.context = context;
        }
    }

    /**
     * Forwards the JSON string to EncryptedConfig, which declares the listed I/O and crypto
     * exceptions.
     */
    public DiagnoseRegistrationRequest(Context context, String json) throws IOException, ClassNotFoundException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        super(context, json);
    }

    // Constructor taking the Kotlin default-constructor marker
    public DiagnoseRegistrationRequest(Context context, String json, DefaultConstructorMarker marker) throws IOException, ClassNotFoundException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        this(context, json);
    }
}
