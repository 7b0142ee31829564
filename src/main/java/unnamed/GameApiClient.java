/*
 * Calls an HTTP game service through the shared OkHttp client from RestClientProvider: three
 * loaders turn JSON arrays into lists of countries, played games and inventory filters, and
 * newScanRequest posts a batch request as JSON and maps the reply with Jackson. Every URL, media
 * type, message and JSON field name is read from the static string table lmyReq, always indexed
 * through the int table asciiReq. The static initializer must fill asciiReq before lmyReq, because
 * initLmyReq sizes and indexes lmyReq through asciiReq. Callers share one instance through
 * getInstance, and the loaders return null rather than throwing on any Exception.
 */
package unnamed;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameApiClient {
    /**
     * Set once in the static initializer from lmyReq slot 18 (asciiReq[19]); the other public
     * string constants below are filled the same way.
     */
    public static final String BASE_URL;
    /**
     * Used both to serialize outgoing request models and to parse the scan reply.
     */
    public final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Index table: asciiReq[n] holds n-1 for every n from 3 to 20, while slots 0, 1 and 2 hold 0,
     * 1 and 401; for example lmyReq[asciiReq[7]] is lmyReq[6].
     */
    private static int[] asciiReq;
    public static final String COUNTRIES_API;
    public static final String PLAYED_GAMES_PROFILE_FILTER;
    public static final String NEW_SCAN_REQUEST;
    public static final String INVENTORY_GAMES_FILTER;
    /**
     * Holds 19 decoded strings in slots 0 to 18, each assigned once by initLmyReq.
     */
    private static String[] lmyReq;

    /**
     * Lazy holder idiom: the instance is built when SingletonHelper is first loaded, which happens
     * on the first call here, and the JVM's class initialization makes that thread-safe.
     */
    public static GameApiClient getInstance() {
        return GameApiClient.SingletonHelper.INSTANCE;
    }

    /**
     * Serializes the request, posts it as lmyReq[0] media type to lmyReq[1], and returns the
     * parsed reply; it returns null on an IOException, which with Jackson includes a reply body
     * that cannot be parsed.
     */
    public NewBatchRequestResponseModel newScanRequest(BatchRequestModel request) {
        final String body = this.safeWriteDataAsString(request);
        final RequestBody requestbody = RequestBody.create(body, MediaType.parse(lmyReq[asciiReq[0]]));
        final Request httpRequest = new Request.Builder().url(lmyReq[asciiReq[1]]).post(requestbody).build();
        try {
            final Response resp = RestClientProvider.getInstance().getRestClient().newCall(httpRequest).execute();
            try {
                if (!resp.isSuccessful()) {
                    // Status 401 gets its own FriendException with message lmyReq[2]; any other
                    // failing status throws a RuntimeException carrying the response description,
                    // which the IOException handler below does not catch.
                    if (resp.code() == asciiReq[2]) {
                        throw new FriendException(lmyReq[asciiReq[3]]);
                    }
                    throw new RuntimeException(resp.toString());
                }
                return objectMapper.readValue(resp.body().string(), NewBatchRequestResponseModel.class);
            }
            finally {
                // Closing in finally releases the connection on every path, including the thrown
                // exceptions above.
                if (resp != null) {
                    resp.close();
                }
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fetches lmyReq[6] and builds one ProfileCountry per array element from its lmyReq[7] and
     * lmyReq[8] string fields; an empty array yields an empty list.
     */
    public List<ProfileCountry> loadSupportedCountries() {
        Request request = (new Request.Builder()).url(lmyReq[asciiReq[7]]).build();
        List<ProfileCountry> profileCountries = new ArrayList<>();
        try {
            Response response = RestClientProvider.getInstance().getRestClient().newCall(request).execute();
            // Together with the catch and finally below this reproduces try-with-resources: the
            // first failure is kept so a failure in close is attached to it with addSuppressed
            // instead of replacing it.
            Throwable primaryException = null;
            
            try {
                String body = response.body().string();
                JSONArray mainjson = new JSONArray(body);
                
                // Starts at asciiReq[0], which is 0, so every element is read in array order.
                for (int i = asciiReq[0]; i < mainjson.length(); i++) {
                    JSONObject jsonobj = mainjson.getJSONObject(i);
                    String code = jsonobj.getString(lmyReq[asciiReq[8]]);
                    String name = jsonobj.getString(lmyReq[asciiReq[9]]);
                    profileCountries.add(new ProfileCountry(code, name));
                }
            }
            catch (Throwable e) {
                primaryException = e;
                // Rethrowing a Throwable compiles here because only the checked IOException can
                // reach it, and the outer catch turns it into a null result.
                throw e;
            }
            finally {
                if (response != null) {
                    if (primaryException != null) {
                        try {
                            response.close();
                        }
                        catch (Throwable closeException) {
                            primaryException.addSuppressed(closeException);
                        }
                    }
                    else {
                        response.close();
                    }
                }

            }

            // Returned only after the whole array parsed; a missing field or wrong type on any
            // element discards the partial list and yields null.
            return profileCountries;
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Fetches lmyReq[9]; each element supplies two ints (lmyReq[10], lmyReq[11]), a name
     * (lmyReq[12]) and a nested object (lmyReq[13]) whose entries become the filter's rarity list.
     */
    public List<GameInventoryFilter> loadSupportingInventoryGameFilterDetails() {
        Request request = (new Request.Builder()).url(lmyReq[asciiReq[10]]).build();
        List<GameInventoryFilter> gameInventoryFilters = new ArrayList<>();

        try {
            Response response = RestClientProvider.getInstance().getRestClient().newCall(request).execute();
            Throwable primaryException = null;

            try {
                String body = response.body().string();
                
                JSONArray mainjson = new JSONArray(body);

                for(int i = asciiReq[0]; i < mainjson.length(); ++i) {
                    JSONObject jsonobj = mainjson.getJSONObject(i);
                    int id = jsonobj.getInt(lmyReq[asciiReq[11]]);
                    int code = jsonobj.getInt(lmyReq[asciiReq[12]]);
                    String name = jsonobj.getString(lmyReq[asciiReq[13]]);
                    JSONObject val = jsonobj.getJSONObject(lmyReq[asciiReq[14]]);
                    // The config is built fresh per element so filters never share a rarity list.
                    GameFilterConfig gameFilterConfig = new GameFilterConfig();
                    gameFilterConfig.setRarity(this.convertToItemRarity(val));
                    gameInventoryFilters.add(new GameInventoryFilter(id, code, name, gameFilterConfig));

                }
            }
            catch (Throwable e) {
                primaryException = e;
                throw e;
            }
            finally {
                if (response != null) {
                    if (primaryException != null) {
                        try {
                            response.close();
                        }
                        catch (Throwable closeException) {
                            primaryException.addSuppressed(closeException);
                        }
                    }
                    else {
                        response.close();
                    }
                }

            }

            return gameInventoryFilters;
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Turns each key/value pair of the object into an ItemRarity, in the order keySet iterates,
     * which org.json does not guarantee to match the source text; an empty object gives an empty
     * list.
     */
    public List<ItemRarity> convertToItemRarity(JSONObject filterdata) {
        List<ItemRarity> itemRarities = new ArrayList<>();
        Iterator<String> it = filterdata.keySet().iterator();

        while(it.hasNext()) {
            String key = it.next();
            itemRarities.add(new ItemRarity(key, filterdata.getString(key)));
        }

        return itemRarities;
    }

    /**
     * Fetches lmyReq[3] and builds one PlayedGame per element from its lmyReq[4] int and lmyReq[5]
     * string fields, with the same close and null-on-failure handling as the other loaders.
     */
    public List<PlayedGame> loadSupportingPlayedGameDetails() {
        Request request = (new Request.Builder()).url(lmyReq[asciiReq[4]]).build();
        List<PlayedGame> playedGames = new ArrayList<>();

        try {
            Response response = RestClientProvider.getInstance().getRestClient().newCall(request).execute();
            Throwable primaryException = null;

            try {
                String body = response.body().string();
                JSONArray mainjson = new JSONArray(body);

                for(int i = asciiReq[0]; i < mainjson.length(); ++i) {
                    JSONObject jsonobj = mainjson.getJSONObject(i);
                    int id = jsonobj.getInt(lmyReq[asciiReq[5]]);
                    String name = jsonobj.getString(lmyReq[asciiReq[6]]);
                    playedGames.add(new PlayedGame(id, name));
                }
            }
            catch (Throwable e) {
                primaryException = e;
                throw e;
            }
            finally {
                if (response != null) {
                    if (primaryException != null) {
                        try {
                            response.close();
                        }
                        catch (Throwable closeException) {
                            primaryException.addSuppressed(closeException);
                        }
                    }
                    else {
                        response.close();
                    }
                }

            }

            return playedGames;
        }
        catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns null instead of throwing when Jackson cannot serialize the value.
     */
    public String safeWriteDataAsString(Object data) {
        try {
            return this.objectMapper.writeValueAsString(data);
        }
        catch (Exception e) {
            return null;
        }
    }

    static {
        // Order matters: initLmyReq reads asciiReq, and the constant assignments below read both
        // tables.
        initAsciiReq();
        initLmyReq();
        NEW_SCAN_REQUEST = lmyReq[asciiReq[16]];
        PLAYED_GAMES_PROFILE_FILTER = lmyReq[asciiReq[15]];
        INVENTORY_GAMES_FILTER = lmyReq[asciiReq[17]];
        COUNTRIES_API = lmyReq[asciiReq[18]];
        BASE_URL = lmyReq[asciiReq[19]];
    }   

    private static class SingletonHelper {
        /**
         * Created when the JVM initializes this holder class, not when GameApiClient itself is
         * loaded.
         */
        public static final GameApiClient INSTANCE = new GameApiClient();
        public SingletonHelper() {
            super();
        }
    }

    // Base64-decodes the input, then XORs it with the repeating key.
    private static String xorDecode(String s, String k) {
        // The Base64 bytes are read back as UTF-8 text first, so the XOR below works on chars
        // rather than raw bytes.
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        
        StringBuilder builder = new StringBuilder();
        char[] keyChar = k.toCharArray();
        int j = asciiReq[0];
        for (char c : s.toCharArray()) {
          // The key repeats: char j of the text uses key char j modulo the key length, so with a
          // 3-char key, text char 4 uses key char 1.
          builder.append((char) (c ^ keyChar[j % keyChar.length]));
          j++;
        }
        return String.valueOf(builder);
      }

      // DES-decrypts Base64 input with a key cut from the digest of the given key.
      private static String decryptDes(String enc, String key) {
        try {
          MessageDigest sha = MessageDigest.getInstance("");
          byte[] digestOfPassword = sha.digest(key.getBytes(StandardCharsets.UTF_8));
          // Keeps the first asciiReq[9] = 8 bytes of the digest, the key length DES expects,
          // padding with zeros if the digest were shorter.
          byte[] keyBytes = Arrays.copyOf(digestOfPassword, asciiReq[9]);
          SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "DES");
          Cipher cipher = Cipher.getInstance("DES");
          // asciiReq[3] is 2, the value of Cipher.DECRYPT_MODE.
          cipher.init(asciiReq[3], secretKeySpec);
          byte[] plainTextBytes =
              cipher.doFinal(Base64.getDecoder().decode(enc.getBytes(StandardCharsets.UTF_8)));
          return new String(plainTextBytes, StandardCharsets.UTF_8);
        } catch (Exception ex) {
          ex.printStackTrace();
          return null;
        }
      }

      // Decrypts Base64 input using the full digest of the given key as the secret key.
      private static String decryptDesDigestKey(String enc, String key) {
        try {
          MessageDigest sha = MessageDigest.getInstance("");
          byte[] digestOfPassword = sha.digest(key.getBytes(StandardCharsets.UTF_8));
          // Unlike decryptDes, the whole digest is used as the key without truncation.
          SecretKeySpec secretKeySpec = new SecretKeySpec(digestOfPassword, "");
          Cipher cipher = Cipher.getInstance("");
          cipher.init(asciiReq[3], secretKeySpec);
          byte[] plainTextBytes =
              cipher.doFinal(Base64.getDecoder().decode(enc.getBytes(StandardCharsets.UTF_8)));
          return new String(plainTextBytes, StandardCharsets.UTF_8);
        } catch (Exception ex) {
          ex.printStackTrace();
          return null;
        }
      }

      private static boolean isZero(int n) {
        return n == 0;
      }

      private static boolean isNonZero(int n) {
        return n != 0;
      }

      private static boolean isEqual(int n, int m) {
        return n == m;
      }

      private static boolean isNotNull(Object object) {
        return object != null;
      }

      private static boolean isLessThan(int n, int m) {
        return n < m;
      }

      private static void initAsciiReq(){
        // 21 slots, indices 0 to 20; slot 20 holds 19, the size of lmyReq.
        asciiReq = new int[21];
        asciiReq[0] = 0;
        asciiReq[1] = 1;
        asciiReq[2] = 401;
        asciiReq[3] = 2;
        asciiReq[4] = 3;
        asciiReq[5] = 4;
        asciiReq[6] = 5;
        asciiReq[7] = 6;
        asciiReq[8] = 7;
        asciiReq[9] = 8;
        asciiReq[10] = 9;
        asciiReq[11] = 10;
        asciiReq[12] = 11;
        asciiReq[13] = 12;
        asciiReq[14] = 13;
        asciiReq[15] = 14;
        asciiReq[16] = 15;
        asciiReq[17] = 16;
        asciiReq[18] = 17;
        asciiReq[19] = 18;
        asciiReq[20] = 19;
      }

      private static void initLmyReq(){
        // The array length comes from asciiReq[20], which is 19.
        lmyReq = new String[asciiReq[20]];
        // Each slot is decoded by one of three routines, chosen per slot; slot 401 (asciiReq[2])
        // is never used as an index, so slots 0 to 18 are all filled.
        lmyReq[asciiReq[0]] = xorDecode("", "");
        lmyReq[asciiReq[1]] = decryptDes("", "");
        lmyReq[asciiReq[3]] = decryptDes("", "");
        lmyReq[asciiReq[4]] = xorDecode("", "");
        lmyReq[asciiReq[5]] = xorDecode("", "");
        lmyReq[asciiReq[6]] = xorDecode("", "");
        lmyReq[asciiReq[7]] = decryptDes("", "");
        lmyReq[asciiReq[8]] = decryptDes("", "");
        lmyReq[asciiReq[9]] = decryptDes("", "");
        lmyReq[asciiReq[10]] = xorDecode("", "");
        lmyReq[asciiReq[11]] = decryptDesDigestKey("", "");
        lmyReq[asciiReq[12]] = xorDecode("", "");
        lmyReq[asciiReq[13]] = xorDecode("", "");
        lmyReq[asciiReq[14]] = decryptDesDigestKey("", "");
        lmyReq[asciiReq[15]] = xorDecode("", "");
        lmyReq[asciiReq[16]] = decryptDesDigestKey("", "");
        lmyReq[asciiReq[17]] = decryptDesDigestKey("", "");
        lmyReq[asciiReq[18]] = xorDecode("", "");
        lmyReq[asciiReq[19]] = decryptDesDigestKey("", "");
      }
}
