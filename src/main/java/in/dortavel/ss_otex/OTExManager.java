/*
 * Process-wide holder for the encryption file choice, OTEX or RSA, which starts as OTEX. Callers
 * reach the single instance through the static getInstance, which forwards to
 * Companion.getInstance. That call creates the object on first use and returns the same one
 * afterwards, so a setEncryptionFile made through it is seen by every later getInstance caller.
 */
package in.dortavel.ss_otex;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Keep
public final class OTExManager {
    @Keep
    public static enum DERFileName {
        OTEX,
        RSA;

        private DERFileName() {
        }
    }
    /**
     * Shared instance slot, null until the first Companion.getInstance call fills it.
     */
    public static OTExManager instance;
    public static final Companion Companion = new Companion(null);

    @NotNull
    public final DERFileName getEncryptionFile() {
        return encryptionFile;
    }

    public final void setEncryptionFile(@NotNull DERFileName encryptionFile) {
        Intrinsics.checkNotNullParameter(encryptionFile, "<set-?>");
        this.encryptionFile = encryptionFile;
    }

    @NotNull
    public DERFileName encryptionFile = DERFileName.OTEX;
    @NotNull
    @Keep
    public static final OTExManager getInstance() {
        return Companion.getInstance();
    }

    @Keep
    public static final class Companion {
        @NotNull
        @Keep
        public final OTExManager getInstance() {
            if (instance == null)
            {
                instance = new OTExManager();
            }
            OTExManager manager = instance;
            Intrinsics.checkNotNull(manager);
            return manager;
        }

        public Companion() {
        }

        // Constructor taking the Kotlin default-constructor marker
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

}
