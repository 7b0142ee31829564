/*
 * Checks that ScannerNotifier calls its listeners in registration order, with true delivered as a
 * shown event and false as a closed event.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ScannerNotifierTest {

    @Test
    void listenersHearShownAndClosedInOrder() {
        ScannerNotifier notifier = new ScannerNotifier();
        List<String> heard = new ArrayList<>();
        notifier.register(new ScannerListener() {
            @Override
            public void onScannerShowed() {
                heard.add("first shown");
            }

            @Override
            public void onScannerClosed() {
                heard.add("first closed");
            }
        });
        // This listener overrides only onScannerClosed. Its onScannerShowed is therefore inherited
        // and not abstract, and it adds nothing to heard.
        notifier.register(new ScannerListener() {
            @Override
            public void onScannerClosed() {
                heard.add("second closed");
            }
        });

        notifier.notifyScannerChangeStage(true);
        notifier.notifyScannerChangeStage(false);

        // All shown calls come before any closed call, because each notify call reaches every
        // listener before returning.
        assertEquals(List.of("first shown", "first closed", "second closed"), heard);
    }
}
