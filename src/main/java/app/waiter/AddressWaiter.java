/*
 * Blocks the calling thread, checking every pollIntervalMs until MacFormatter reports a non-empty
 * IPv4 address, then runs the task once and returns null. There is no timeout. An interrupt during
 * the sleep throws InterruptedException out of call(), and the task does not run.
 */
package app.waiter;

import app.net.MacFormatter;
import app.util.StringUtils;

import java.util.concurrent.Callable;

public class AddressWaiter implements Callable<Object> {

    public Runnable task;

    /**
     * Static, so the interval is shared by all instances.
     */
    public static int pollIntervalMs = 1000;

    public static String waiterName = "IPv4AddressWaiter";

    public AddressWaiter(Runnable task) {
        this.task = task;
    }

    @Override
    public Object call() throws Exception {
        // Poll until an address is available, then run the task.
        while (StringUtils.isEmpty(MacFormatter.getIpv4Address())) {
            Thread.sleep(pollIntervalMs);
        }

        task.run();
        return null;
    }

}
