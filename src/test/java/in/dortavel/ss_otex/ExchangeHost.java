package in.dortavel.ss_otex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import in.dortavel.ss_otex.api.ExchangeError;
import in.dortavel.ss_otex.callback.OnExchangeCallback;
import in.dortavel.ss_otex.config.ExchangeSetup;
import in.dortavel.ss_otex.config.OTEx;
import in.dortavel.ss_otex.ui.fragment.ExchangeManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Test host of the SDK in the place of the app's detail-check screen: registers the SDK in its
 * container and carries the SDK's two server calls to the stand-in backend, as that screen does
 * (the same paths and body keys), answering on the main thread.
 */
public class ExchangeHost extends Fragment implements OnExchangeCallback {
    public static final String TAG = "ExchangeManager";

    public String baseUrl;
    public ExchangeSetup setup;
    public JSONObject quote;
    public final List<ExchangeError.Kind> errors = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
        FrameLayout container = new FrameLayout(inflater.getContext());
        container.setId(View.generateViewId());
        return container;
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        OTEx.register(getChildFragmentManager(), (ViewGroup) view, TAG, setup);
    }

    public ExchangeManager manager() {
        return (ExchangeManager) getChildFragmentManager().findFragmentByTag(TAG);
    }

    @Override
    public void onRegistrationRequest(String key, String data, String productId, String imei) {
        post("/v1/otex/uuid/automate/register", Map.of("_k", key, "_d", data, "pid", productId, "m_imei1", imei), reply -> {
            if (reply[0] != null) {
                manager().onRegister(reply[0], null);
            } else {
                manager().onRegister("", reply[1]);
            }
        });
    }

    @Override
    public void onQuoteRequest(String key, String data) {
        post("/v1/otex/uuid/automate/quote", Map.of("_k", key, "_d", data), reply -> {
            quote = new JSONObject(reply[0]);
        });
    }

    @Override
    public void onExchangeError(ExchangeError error) {
        errors.add(error.getKind());
    }

    @Override
    public void onStartProgress() {
    }

    @Override
    public void onStopProgress() {
    }

    interface Reply {
        void on(String[] okOrError) throws Exception;
    }

    private void post(String path, Map<String, String> body, Reply reply) {
        new Thread(() -> {
            String[] answer = new String[2];
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(baseUrl + path).openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(new JSONObject(body).toString().getBytes(StandardCharsets.UTF_8));
                }
                boolean ok = c.getResponseCode() < 300;
                answer[ok ? 0 : 1] = read(ok ? c.getInputStream() : c.getErrorStream());
            } catch (Exception e) {
                answer[1] = String.valueOf(e);
            }
            main.post(() -> {
                try {
                    reply.on(answer);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
        }).start();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString("UTF-8");
    }
}
