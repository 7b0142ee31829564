package unnamed;

import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * Holds the records of the scan that is running, as they come in.
 */
public class ScanRecordSink {
    /**
     * Observable, so views bound to it see each change.
     */
    public final ObservableList<ScanRecordView> records = FXCollections.observableArrayList();

    public void appendNewRecords(List<ScanRecordView> newRecords) {
        // addAll sends one change event for the whole batch.
        records.addAll(newRecords);
    }

    public static ScanRecordSink getInstance() {
        return ScanRecordSink.SingletonHelper.INSTANCE;
    }

    private static class SingletonHelper {
        public static final ScanRecordSink INSTANCE = new ScanRecordSink();

        public SingletonHelper() {}
    }
}
