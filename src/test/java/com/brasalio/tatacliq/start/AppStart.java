package com.brasalio.tatacliq.start;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import stubs.backend.Backend;

/**
 * The start command (README): runs the app in its host, printing each screen it reaches and
 * writing a PNG of it under target/start/. Run by name: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp", shadows = StartRunner.DeviceGeocoder.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start(8089);
        try {
            StartRunner.run(backend, new File("target/start"), System.out);
        } finally {
            backend.stop();
        }
    }
}
