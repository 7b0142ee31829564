/*
 * Wraps a set of HTTP GET lookups keyed by user IDs, each returning an ApiResponse that carries a
 * flag, the HTTP status, elapsed milliseconds, the raw body and the body parsed from JSON into a
 * typed model. URL patterns and list separators sit in the static STRINGS table, which the static
 * initializer fills through XOR or DES decoding helpers once the CONSTANTS index table exists.
 * Each request method formats its pattern with the IDs, runs the call synchronously on the
 * injected OkHttpClient, logs the body or status, and maps the body with the shared ObjectMapper.
 * Any exception inside the call yields a result with status 0 and no body.
 */
package unnamed;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SteamClient {
	/**
	 * Shared by every request method; it is stored as passed in and never closed here, so its
	 * lifecycle stays with the caller.
	 */
	public final OkHttpClient client;
	public final String baseUrl;
	
	/**
	 * Configured once and then only read, so all request methods can share this one mapper for
	 * parsing.
	 */
	public final ObjectMapper mapper = new ObjectMapper()
	        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, 
	                Boolean.parseBoolean(""));
	
	/**
	 * Indexed by position: entry 0 feeds baseUrl; entries 1, 3, 5, 6, 8, 9 and 10 are
	 * String.format patterns given one argument; entries 2, 4 and 7 are separators for
	 * String.join. An entry is null if its DES decoding failed.
	 */
	private static String[] STRINGS;	
	/**
	 * Holds CONSTANTS[i] == i for i from 0 to 11, so STRINGS[CONSTANTS[5]] is simply STRINGS[5].
	 * Entries 0 and 1 also act as false and true through "!= 0", 8 is the DES key length, 2 the
	 * cipher mode and 11 the size of STRINGS.
	 */
	private static int[] CONSTANTS;
	
	static {
		// Must run before initStrings, because initStrings and both decoders index CONSTANTS;
		// reversing the calls would fail with a NullPointerException while the class loads.
		SteamClient.initConstants();
		SteamClient.initStrings();
	}
	
	public SteamClient(OkHttpClient httpClient) {
		this.baseUrl = STRINGS[0];
		this.client = httpClient;
	}



	public ApiResponse<ResponseWrapper> getUserLevel(String steamId) {
	    // URL building and Request.Builder.url run outside the try block, so a bad pattern or
	    // unparsable URL throws to the caller instead of producing an ApiResponse.
	    String url = String.format(STRINGS[CONSTANTS[5]], steamId);
	    long startTime = System.currentTimeMillis();
	    Request request = new Request.Builder().url(url).get().build();
	    // try-with-resources closes the response and its body on every path.
	    try (Response response = client.newCall(request).execute()) {
	        if (response.isSuccessful() && response.body() != null) {
	            String responseBody = response.body().string();
	            Logger.log("Response: " + responseBody);
	            // Elapsed time is taken after the body is read but before JSON mapping, so parse
	            // time is not counted on this path.
	            int timeMs = (int)(System.currentTimeMillis() - startTime);
	            ResponseWrapper profile = this.mapper.readValue(responseBody, ResponseWrapper.class);
	            // The flag comes from CONSTANTS[0] and is false here and on the non-success path
	            // below.
	            return new ApiResponse<
	            	ResponseWrapper
	            >(CONSTANTS[0] != 0, response.code(), timeMs, responseBody, profile);
	        }
	        // Reached for non-2xx statuses or a missing body; the real status code is kept but
	        // body and model are null.
	        int timeMs = (int)(System.currentTimeMillis() - startTime);
	        Logger.log("Request failed: " + response.code());
	        return new ApiResponse<
	        	ResponseWrapper
	        >(CONSTANTS[0] != 0, response.code(), timeMs, null, null);
	    } catch (Exception exception) {
	        // Also catches JSON mapping errors, so a 200 reply with unparsable JSON comes back
	        // with flag true (CONSTANTS[1]), status 0 and no body.
	        int timeMs = (int)(System.currentTimeMillis() - startTime);
	        return new ApiResponse<ResponseWrapper>(CONSTANTS[1] != 0, CONSTANTS[0], timeMs, null, null);
	    }
	}

	
		
	/**
	 * Same request and result pattern as getUserLevel, using pattern 8 and mapping the body to
	 * FriendsListResponse.
	 */
	public ApiResponse<FriendsListResponse> getUserFriends(String steamId) {
	    String url = String.format(STRINGS[CONSTANTS[8]], steamId);
	    long startTime = System.currentTimeMillis();
	    Request request = new Request.Builder().url(url).get().build();
	    try (Response response = client.newCall(request).execute()) {
	        if (response.isSuccessful() && response.body() != null) {
	            String responseBody = response.body().string();
	            Logger.log("Response: " + responseBody);
	            int timeMs = (int)(System.currentTimeMillis() - startTime);
	            FriendsListResponse friendsListResponse = this.mapper.readValue(responseBody, FriendsListResponse.class);
	            return new ApiResponse<FriendsListResponse>(CONSTANTS[0] != 0, response.code(), timeMs, responseBody, friendsListResponse);
	        }
	        int timeMs = (int)(System.currentTimeMillis() - startTime);
	        Logger.log("Request failed: " + response.code());
	        return new ApiResponse<FriendsListResponse>(CONSTANTS[0] != 0, response.code(), timeMs, null, null);
	    } catch (Exception exception) {
	        int timeMs = (int)(System.currentTimeMillis() - startTime);
	        return new ApiResponse<FriendsListResponse>(CONSTANTS[1] != 0, CONSTANTS[0], timeMs, null, null);
	    }
	}

	public ApiResponse<SteamUserInfo> getSteamUsersInfo(
	    List<String> steamIds) {
	    // With IDs ["a", "b"] and separator S the argument is "a" + S + "b"; an empty list yields
	    // an empty argument, and a null list throws before the try.
	    String url = String.format(STRINGS[CONSTANTS[1]], new Object[] {
	            String.join(STRINGS[CONSTANTS[2]], steamIds)
	    });
	    long startTime = System.currentTimeMillis();
	    Request request = new Request.Builder().url(url).get().build();
	    try (Response response = client.newCall(request).execute()) {
	        if (response.isSuccessful() && response.body() != null) {
	            String responseBody = response.body().string();
	            Logger.log("Response: " + responseBody);
	            int timeMs = (int)(System.currentTimeMillis() - startTime);
	            SteamUserInfo profile = this.mapper.readValue(responseBody, SteamUserInfo.class);
	            return new ApiResponse<
	                SteamUserInfo
	            >(CONSTANTS[0] != 0, response.code(), timeMs, responseBody, profile);
	        }
	        int timeMs = (int)(System.currentTimeMillis() - startTime);
	        Logger.log("Request failed: " + response.code());
	        return new ApiResponse<
	            SteamUserInfo
	            >(CONSTANTS[0] != 0, response.code(), timeMs, null, null);
	    } catch (Exception exception) {
	        int timeMs = (int)(System.currentTimeMillis() - startTime);
	        return new ApiResponse<
	        	SteamUserInfo
	        >(CONSTANTS[1] != 0, CONSTANTS[0], timeMs, null, null);
	    }
	}

	/**
	 * Same pattern as getUserLevel, using pattern 10 and mapping to GameProfile.
	 */
	public ApiResponse<GameProfile> getOwnedGames(String steamId) {
	    String url = String.format(STRINGS[CONSTANTS[10]], steamId);
	    long startTime = System.currentTimeMillis();
	    Request request = new Request.Builder().url(url).get().build();
	    try (Response response = client.newCall(request).execute()) {
	        if (response.isSuccessful() && response.body() != null) {
	            String responseBody = response.body().string();
	            Logger.log("Response: " + responseBody);
	            int timeMs = (int)(System.currentTimeMillis() - startTime);
	            GameProfile gameProfile = this.mapper.readValue(responseBody, GameProfile.class);
	            return new ApiResponse<GameProfile>(CONSTANTS[0] != 0, response.code(), timeMs, responseBody, gameProfile);
	        }
	        int timeMs = (int)(System.currentTimeMillis() - startTime);
	        Logger.log("Request failed: " + response.code());
	        return new ApiResponse<GameProfile>(CONSTANTS[0] != 0, response.code(), timeMs, null, null);
	    } catch (Exception exception) {
	        int timeMs = (int)(System.currentTimeMillis() - startTime);
	        return new ApiResponse<GameProfile>(CONSTANTS[1] != 0, CONSTANTS[0], timeMs, null, null);
	    }
	}

	/**
	 * Plain "<" comparison, used only as the loop test in xorDecrypt.
	 */
	private static boolean lessThan(int n, int n2) {
        boolean bl;
        bl = n < n2;
        return bl;
    }
	
	public ApiResponse<List<PlayerLevels>> getUsersLevel(List<String> steamIds) {
	    String url = String.format(STRINGS[CONSTANTS[6]], new Object[] {
	            String.join(STRINGS[CONSTANTS[7]], steamIds)
	    });
	    long startTime = System.currentTimeMillis();
	    Request request = new Request.Builder().url(url).get().build();
	    try (Response response = client.newCall(request).execute()) {
	        if (response.isSuccessful() && response.body() != null) {
	            String responseBody = response.body().string();
	            Logger.log("Response: " + responseBody);
	            int timeMs = (int)(System.currentTimeMillis() - startTime);
	            // The anonymous TypeReference keeps the List element type past erasure, so Jackson
	            // builds PlayerLevels objects rather than maps.
	            List<PlayerLevels> profiles = this.mapper.readValue(responseBody, new TypeReference<List<PlayerLevels>>(){});
	            return new ApiResponse<List<PlayerLevels>>(CONSTANTS[0] != 0, response.code(), timeMs, responseBody, profiles);
	        }
	        int timeMs = (int)(System.currentTimeMillis() - startTime);
	        Logger.log("Request failed: " + response.code());
	        return new ApiResponse<List<PlayerLevels>>(CONSTANTS[0] != 0, response.code(), timeMs, null, null);
	    } catch (Exception exception) {
	        int timeMs = (int)(System.currentTimeMillis() - startTime);
	        return new ApiResponse<List<PlayerLevels>>(CONSTANTS[1] != 0, CONSTANTS[0], timeMs, null, null);
	    }
	}

	public ApiResponse<RecentGames> getRecentPlayedGames(
		    String steamId) {
		    // Indexes STRINGS directly; since CONSTANTS[9] == 9 this is the same entry the other
		    // methods would reach through CONSTANTS.
		    String url = String.format(STRINGS[9], steamId);
		    long startTime = System.currentTimeMillis();
		    Request request = new Request.Builder().url(url).get().build();
		    try (Response response = client.newCall(request).execute()) {
		        if (response.isSuccessful() && response.body() != null) {
		            String responseBody = response.body().string();
		            Logger.log("Response: " + responseBody);
		            int timeMs = (int)(System.currentTimeMillis() - startTime);
		            RecentGames recentGames = this.mapper.readValue(
		                responseBody, RecentGames.class);
		            return new ApiResponse<
		                RecentGames
		                >(CONSTANTS[0] != 0, response.code(), timeMs, responseBody, recentGames);
		        }
		        int timeMs = (int)(System.currentTimeMillis() - startTime);
		        Logger.log("Request failed: " + response.code());
		        return new ApiResponse<
		        	RecentGames
		            >(CONSTANTS[0] != 0, response.code(), timeMs, null, null);
		    } catch (Exception exception) {
		        int timeMs = (int)(System.currentTimeMillis() - startTime);
		        return new ApiResponse<RecentGames>(CONSTANTS[1] != 0, CONSTANTS[0], timeMs, null, null);
		    }
		}

	public ApiResponse<BansResponse> getSteamUsersBans(
	    Set<String> bannedSteamIds) {
	    // Join order follows the Set's iteration order, so the ID order in the URL depends on the
	    // Set implementation passed in.
	    String url = String.format(STRINGS[CONSTANTS[3]], new Object[] {
	            String.join(STRINGS[CONSTANTS[4]], bannedSteamIds)
	    });
	    long startTime = System.currentTimeMillis();
	    Request request = new Request.Builder().url(url).get().build();
	    try (Response response = client.newCall(request).execute()) {
	        if (response.isSuccessful() && response.body() != null) {
	            String responseBody = response.body().string();
	            Logger.log("Response: " + responseBody);
	            int timeMs = (int)(System.currentTimeMillis() - startTime);
	            BansResponse bansResponse = this.mapper.readValue(responseBody, BansResponse.class);
	            return new ApiResponse<BansResponse>(CONSTANTS[0] != 0, response.code(), timeMs, responseBody, bansResponse);
	        }
	        int timeMs = (int)(System.currentTimeMillis() - startTime);
	        Logger.log("Request failed: " + response.code());
	        return new ApiResponse<BansResponse>(CONSTANTS[0] != 0, response.code(), timeMs, null, null);
	    } catch (Exception exception) {
	        int timeMs = (int)(System.currentTimeMillis() - startTime);
	        return new ApiResponse<BansResponse>(CONSTANTS[1] != 0, CONSTANTS[0], timeMs, null, null);
	    }
	}

	// Base64-decodes the input, then XORs it with the repeating key.
	private static String xorDecrypt(String encoded, String key) {
		// Base64 bytes are first turned into a UTF-8 string, so the XOR below works on chars, not
		// raw bytes.
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = CONSTANTS[0];
		char[] chars = encoded.toCharArray();
		int length = chars.length;
		int i = CONSTANTS[0];
		while (SteamClient.lessThan(i, length)) {
			char c = chars[i];
			// The key cycles: with a 3-char key, input char 4 uses key char 4 % 3 = 1.
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
			i++;
		}
		return String.valueOf(result);
	}

	// Base64-decodes the input and decrypts it with DES, keyed by a digest of the key string.
	private static String desDecrypt(String encoded, String key) {
		try {
			// The key string's digest is cut or zero-padded to CONSTANTS[8] = 8 bytes, the size a
			// DES key needs.
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), CONSTANTS[8]), "DES");
			// A bare "DES" transformation takes the provider's default mode and padding, so the
			// ciphertext must use those same settings.
			Cipher cipher = Cipher.getInstance("DES");
			// mode 2 is Cipher.DECRYPT_MODE
			cipher.init(CONSTANTS[2], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception exception) {
			exception.printStackTrace();
			// Every failure (algorithm lookup, bad key, bad padding, bad Base64) is printed and
			// becomes null, which then sits in STRINGS instead of stopping class loading.
			return null;
		}
	}

	private static void initStrings() {
		// CONSTANTS[11] = 11 slots, matching the highest index used below, 10.
		STRINGS = new String[CONSTANTS[11]];
		STRINGS[CONSTANTS[0]] = xorDecrypt("", "");
		STRINGS[CONSTANTS[1]] = desDecrypt("", "");
		STRINGS[CONSTANTS[2]] = xorDecrypt("", "");
		STRINGS[CONSTANTS[3]] = desDecrypt("", "");
		STRINGS[CONSTANTS[4]] = xorDecrypt("", "");
		STRINGS[CONSTANTS[5]] = xorDecrypt("", "");
		STRINGS[CONSTANTS[6]] = desDecrypt("", "");
		STRINGS[CONSTANTS[7]] = desDecrypt("", "");
		STRINGS[CONSTANTS[8]] = desDecrypt("", "");
		STRINGS[CONSTANTS[9]] = xorDecrypt("", "");
		STRINGS[CONSTANTS[10]] = desDecrypt("", "");
	}

	private static void initConstants() {
		// The table length 12 must stay above every index read through CONSTANTS, which reaches
		// 11.
		CONSTANTS = new int[12];
		CONSTANTS[0] = 0;
		CONSTANTS[1] = 1;
		CONSTANTS[2] = 2;
		CONSTANTS[3] = 3;
		CONSTANTS[4] = 4;
		CONSTANTS[5] = 5;
		CONSTANTS[6] = 6;
		CONSTANTS[7] = 7;
		CONSTANTS[8] = 8;
		CONSTANTS[9] = 9;
		CONSTANTS[10] = 10;
		CONSTANTS[11] = 11;
	}
}
