package com.lordatec.flynavi;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
@RunWith(RobolectricTestRunner.class)
public class ProbeStartTest {
	@Test public void start() throws Exception { System.out.println("probe loader " + backend.BackendServer.class.getClassLoader() + " " + backend.BackendServer.start()); }
}
