package diag.sdk.core.ui.widget;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stands for the lock between the user and a key test: the keys count only while the screen is on
 * and the device is unlocked.
 */
public class BlockingView extends View {
    public BlockingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isUnblocked() {
        KeyguardManager keyguard = (KeyguardManager) getContext().getSystemService(Context.KEYGUARD_SERVICE);
        PowerManager power = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        return (keyguard == null || !keyguard.isKeyguardLocked()) && (power == null || power.isInteractive());
    }
}
