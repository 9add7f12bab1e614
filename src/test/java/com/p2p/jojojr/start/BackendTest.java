/*
 * Base for the flow tests: it starts BackendServer on port 18080 once per test class and stops it
 * afterwards, and turns taps back on before each test so a debounce left by an earlier test cannot
 * swallow the first tap.
 */
package com.p2p.jojojr.start;

import com.p2p.stub.backend.BackendServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

/** What every test here shares: the backend stand-in for the class, and taps allowed anew. */
public abstract class BackendTest {

  @BeforeClass
  public static void startBackend() {
    BackendServer.start(18080);
  }

  @AfterClass
  public static void stopBackend() {
    BackendServer.stop();
  }

  @Before
  public void allowTaps() {
    Device.allowTaps();
  }
}
