/*
 * Checks that ServerLauncher.main leaves exactly one more live thread named Server than before,
 * counting over every thread that Thread.getAllStackTraces reports.
 */
package server;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ServerLauncherTest {

    @Test
    public void startsTheKryonetServerOnItsOwnThread() throws Exception {
        long before = serverThreads();
        ServerLauncher.main(new String[0]);
        assertEquals(before + 1, serverThreads());
    }

    private static long serverThreads() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().equals("Server") && t.isAlive()).count();
    }
}
