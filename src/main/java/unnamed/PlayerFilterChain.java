/*
 * Filters a batch of requests against ban records. execute fetches the records for all distinct
 * IDs in one call and indexes them by ID. It then runs each non-whitelisted request through the
 * filters in insertion order, stopping at the first one that rejects it. Ban flags are copied onto
 * each request that is returned. The static block must fill intConstants before decryptedStrings,
 * because the string table's size and slot are read from it.
 */
package unnamed;

import static java.util.Objects.isNull;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PlayerFilterChain implements BanChecker {
    public final SteamApiClient requestWrapper;
    public final List<ResultFilter> filterChain = new ArrayList<>();

    @Override
    public List<FilterRequest> execute(List<FilterRequest> requests) {
        List<FilterRequest> passedRequests = new ArrayList<>();
        // A Set means an ID that repeats across requests is fetched only once; records are matched
        // back to each request below.
        Set<String> steamIds = requests.stream().map(FilterRequest::getSteamId).collect(Collectors.toSet());
        ApiResponse<BansResponse> bansResponseApiResponse = requestWrapper.getSteamUsersBans(steamIds);
        BansResponse bansResponse = bansResponseApiResponse.getObject();
        // A null player list becomes an empty list, so the map is empty and every lookup returns
        // null.
        List<BanInfo> banInfo = isNull(bansResponse.getPlayers()) ? Collections.emptyList() : Optional.of(bansResponse.getPlayers())
                .orElse(Collections.emptyList());
        // Collectors.toMap throws IllegalStateException if the response holds two records with the
        // same ID.
        Map<String, BanInfo> banInfoById = banInfo.stream().collect(Collectors.toMap(BanInfo::getSteamId, info -> info));

        for (FilterRequest request : requests) {
            String steamId = request.getSteamId();
            BanInfo steamInfo = banInfoById.get(steamId);

            // Whitelisted requests skip every filter, including the missing-record check, but
            // still receive ban flags when a record exists.
            if (request.isWhitelisted()) {
                populateInfo(request, steamInfo);
                passedRequests.add(request);
                continue;
            }

            // With no record and at least one filter, the request gets the reason in
            // decryptedStrings[0] and is left out of the result. With an empty chain, a missing
            // record falls through and the request is returned unchanged.
            if (steamInfo == null && !filterChain.isEmpty()) {
                request.getFilterFailureReason().set(decryptedStrings[0]);
                continue;
            } else {
                Iterator<ResultFilter> iterator = filterChain.iterator();
                boolean failed = false;
                // Filters only run with a non-null record here, and the loop stops at the first
                // failure, so the reason stored is that filter's name.
                while (iterator.hasNext() && !failed) {
                    ResultFilter filter = iterator.next();

                    if (!filter.isValid(steamInfo)) {
                        failed = true;
                        request.getFilterFailureReason().set(filter.getFilterName());
                    }
                }
            }

            // Requests that failed a filter are still returned, carrying the failure reason
            populateInfo(request, steamInfo);

            passedRequests.add(request);
        }

        return passedRequests;
    }

    /**
     * A null record leaves the request's ban fields as they were.
     */
    public void populateInfo(FilterRequest request, BanInfo steamInfo) {
        if (isNull(steamInfo)) {
            return;
        }

        request.setCommunityBanned(steamInfo.isCommunityBanned());
        request.setEconomyBan(steamInfo.getEconomyBan());
        request.setVacBanned(steamInfo.isVacBanned());
    }

    public void addFilter(ResultFilter filter) {
        filterChain.add(filter);
    }

    public void addFilters(List<ResultFilter> filters) {
        filterChain.addAll(filters);
    }

    public PlayerFilterChain(SteamApiClient requestWrapper) {
        this.requestWrapper = requestWrapper;
    }

    private static String[] decryptedStrings;
    private static int[] intConstants;

    static {
        initIntConstants();
        initDecryptedStrings();
    }

    /**
     * Uses the first 8 bytes of the key's MD5 digest as the DES key, Base64-decodes the message
     * and decrypts it with the provider's default DES transformation. Any failure prints the stack
     * trace and returns null.
     */
    private static String decryptDes(String message, String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");

            byte[] digest = md.digest(key.getBytes(StandardCharsets.UTF_8));

            digest = Arrays.copyOf(digest, 8);

            SecretKeySpec secretKeySpec = new SecretKeySpec(digest, "DES");

            Cipher cipher = Cipher.getInstance("DES");

            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);

            byte[] bytesDecoded = Base64.getDecoder().decode(message.getBytes(StandardCharsets.UTF_8));

            return new String(cipher.doFinal(bytesDecoded), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();

            return null;
        }
    }

    private static void initDecryptedStrings() {
        // intConstants[1] is 1, so the table has one slot, at index intConstants[0] = 0, which
        // execute reads.
        decryptedStrings = new String[intConstants[1]];

        decryptedStrings[intConstants[0]] = decryptDes("tx30FdQFIkbOPTIHDK7M2g==", "CMVkQ");
    }

    private static void initIntConstants() {
        intConstants = new int[4];
        intConstants[0] = 0;
        intConstants[1] = " ".length();
        intConstants[2] = 8;
        intConstants[3] = "  ".length();
    }
}
