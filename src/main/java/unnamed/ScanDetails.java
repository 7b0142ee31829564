package unnamed;

import java.time.LocalDateTime;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import lombok.Data;

/**
 * Objekt zur Speicherung der zur Laufzeit verwendeten Komponenten und Daten.
 */
@Data
public class ScanDetails {
    /** Statistiken über die Anfragen des aktuellen Scans */
    public final RequestStatistics requestDetailsComponent;
    /** Pool der verwendeten Proxys */
    public final ProxyPool proxyPoolComponent;
    /** Prüft die verwendeten Proxys */
    public final ProxyChecker proxyChecker;
    /**
     * Held in an AtomicReference so the counter can be swapped for a fresh one while other threads
     * keep reading the current instance.
     */
    public final AtomicReference<ErrorCounter> filterErrors;
    public final AtomicReference<ErrorCounter> requestErrors;
    /** Aktueller Status */
    public ScanStatus status = ScanStatus.RUNNING;
    /** Aktuelle Phase */
    public ScanStage stage = ScanStage.INIT;
    /** Beschreibung der aktuellen Aktion */
    public final AtomicReference<String> stateDescription = new AtomicReference<>();
    /** Anzahl zu verwendender Threads */
    public int workingThreads;
    /**
     * Set when the object is created, so it marks construction time, not when the scan actually
     * begins work.
     */
    public LocalDateTime startTime = LocalDateTime.now();
    /** Gesamtanzahl SteamIDs */
    public AtomicInteger steamIdTotal = new AtomicInteger();

    /** Anzahl überprüfter Profile */
    public AtomicInteger profilesChecked = new AtomicInteger();
    /** Anzahl gültiger Profile */
    public AtomicInteger validProfilesCount = new AtomicInteger();

    /** Anzahl überprüfter Inventare */
    public AtomicInteger inventoryChecked = new AtomicInteger();
    /** Anzahl gültiger Inventare */
    public AtomicInteger validInventoryCount = new AtomicInteger();
    /** Anzahl abgearbeiteter Profile pro Zeitraum */
    public AtomicInteger profilePerPeriod = new AtomicInteger();
    /** Anzahl verbleibender Tokens */
    public AtomicInteger tokenLeft = new AtomicInteger();
    /** Anzahl verbleibender täglicher Tokens */
    public AtomicInteger dailyTokenLeft = new AtomicInteger();
    /** Anzahl verwendeter Tokens */
    public AtomicInteger tokenUsed = new AtomicInteger();
    /** Anzahl Inventare, welche bearbeitet werden */
    public AtomicInteger invInProgress = new AtomicInteger();
    /** Anzahl fertig bearbeiteter Inventare */
    public AtomicInteger invCompleted = new AtomicInteger();

    /**
     * The component arguments are stored as given; the two error counters become the initial
     * values of their atomic references.
     */
    public ScanDetails(RequestStatistics requestDetailsComponent, ProxyPool proxyPoolComponent,
            ProxyChecker proxyChecker, ErrorCounter filterErrors, ErrorCounter requestErrors) {
        this.requestDetailsComponent = requestDetailsComponent;
        this.proxyPoolComponent = proxyPoolComponent;
        this.proxyChecker = proxyChecker;
        // Null is accepted here and only surfaces when a reader calls get().
        this.filterErrors = new AtomicReference<>(filterErrors);
        this.requestErrors = new AtomicReference<>(requestErrors);
    }

    /**
     * Liest die Anzahl abgearbeiteter Profile im aktuellen Zeitraum und setzt sie auf 0 zurück.
     *
     * @return gibt den bisherigen Wert zurück
     */
    public int captureProfilesPerPeriod() {
        // Reads and resets in one atomic step, so increments from other threads between a read and
        // a reset are never lost; a second call right after returns 0.
        return profilePerPeriod.getAndSet(0);
    }
}
