package com.brasalio.tatacliq.start;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import javax.net.ssl.SSLContext;

/**
 * The host's own start, before any app runs in it (surefire calls it as the run's listener): it sets
 * up TLS, as a device's system has before its apps start. Set up later, on whichever of an app's
 * threads first opens an https connection, the setup can fail (the host ends a test's AsyncTask
 * threads), and with it every later https connection of the process, the catalogue images' too.
 */
public class HostStart extends RunListener {
    @Override
    public void testRunStarted(Description description) throws Exception {
        SSLContext.getDefault().createSSLEngine();
    }
}
