package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.spec.KeySpec;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.stream.DoubleStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class ScanStore {

  /**
   * Lookup tables filled at class initialization; strings are indexed through constants.
   */
  private static String[] strings;
  private static int[] constants;

  static {
    initConstants();
    initStrings();
  }

  /**
   * The salt used in the key generation process.
   */
  public static final byte[] SALT = strings[constants[22]].getBytes();
  public static final String ALGORITHM = strings[constants[18]];
  public static final String STORAGE_PATH = strings[constants[20]];
  public static final String SECRET_ALGORITHM = strings[constants[21]];
  public static final int MIN_SUPPORT_VERSION = constants[1];
  public static final String FILE_EXTENSION = strings[constants[19]];
  /**
   * The length of the key in bits.
   */
  public final static int KEY_LENGTH = constants[3];
  /**
   * The number of iterations used in the key generation process.
   */
  public final static int ITERATION_COUNT = constants[2];
  /**
   * The metadata size in bytes.
   */
  public static final int METADATA_SIZE = constants[8];

    /**
   * The secret key used for encryption and decryption.
   */
  public SecretKey secretKey;

  public ScanStore(final String secretValue) {
    initializeScanResultsDirectory();
    try {
      generateKeyFromSecret(secretValue);
    } catch (GeneralSecurityException e) {
      throw new RuntimeException(e);
    }
  }

  /**
   * Reads the metadata of every file listed in the scan results directory, keeping only
   * those whose version is supported.
   *
   * @return the metadata keyed by file name
   */
  public Map<String, ScanMetaStored> readAllMetadata() {
    Map<String, ScanMetaStored> files = new HashMap<>();
    File dir = new File(strings[constants[11]]);
    if (dir.exists() && dir.isDirectory()) {
      String[] fileNames = dir.list();
      if (fileNames != null && fileNames.length > 0) {
        Logger.log(strings[constants[12]]);
        for (String file : fileNames) {
          try {
            ScanMetaStored meta = readMetadata(file);
            if (meta != null) {
              if (meta.getVersion() <= constants[1]) {
                files.put(file, meta);
              } else {
                Logger.log("" + meta.getVersion());
              }
            }
          } catch (Exception e) {
            Logger.log("" + file + "" + e.getMessage());
          }
        }
      } else {
        Logger.log(strings[constants[13]]);
      }
    } else {
      Logger.log(strings[constants[14]]);
    }

    return files;
  }

  /**
   * Appends data to a file at the specified file path.
   *
   * @param filePath        the file path
   * @param details         the list of scan records to append
   * @param profileAmount   the number of profiles to add to the scanned profile count
   */
  public void appendData(String filePath, List<ScanRecord> details, int profileAmount) {
    try (RandomAccessFile file = new RandomAccessFile("" + filePath, strings[constants[10]])) {
      // Read metadata
      byte[] metadataBytes = new byte[METADATA_SIZE];
      file.read(metadataBytes);
      ScanMetaStored metadata = deserializeMetadata(metadataBytes);

      long count = details.stream().filter(x -> x.getGameId() != null ).filter(x -> x.getGameId() != 0 ).count();
      // Update metadata attributes
      Integer scannedItems = Optional.ofNullable(metadata.getScannedInventories()).orElse(constants[0]);
      metadata.setScannedProfiles(metadata.getScannedProfiles() + profileAmount);
      metadata.setScannedInventories(scannedItems + (int) count);
      metadata.setValue(metadata.getValue() + details.stream().flatMapToDouble(s -> (s.getInventoryTradable() != null ? DoubleStream.of(s.getInventoryTradable().doubleValue()) : DoubleStream.empty())).sum());
      metadata.setCompletedTime(LocalDateTime.now());

      // Write metadata
      file.seek(constants[0]);
      metadataBytes = serializeMetadata(metadata);
      if (metadataBytes.length > METADATA_SIZE) {
        throw new IllegalArgumentException(strings[constants[9]]);
      }
      file.write(metadataBytes);
      file.write(new byte[METADATA_SIZE - metadataBytes.length]);

      // Write data
      for (ScanRecord data : details) {
        byte[] encryptedBytes = serializeAndEncryptScanRecord(data);

        // Write the serialized and encrypted data to the file
        file.seek(file.length());
        file.writeInt(encryptedBytes.length);
        file.write(encryptedBytes);
      }
    } catch (Exception e) {
      Logger.log("" + filePath);
      throw new RuntimeException(e);
    }
  }

  /**
   * Reads the metadata block at the start of the given file.
   *
   * @param filePath the file path
   * @return the deserialized metadata
   * @throws IOException            if an I/O error occurs while reading from the file
   * @throws ClassNotFoundException if the class of the serialized object cannot be found
   */
  public ScanMetaStored readMetadata(String filePath) throws IOException, ClassNotFoundException {
    try (RandomAccessFile file = new RandomAccessFile("" + filePath, strings[constants[16]])) {
      // Read metadata
      byte[] metadataBytes = new byte[METADATA_SIZE];
      file.read(metadataBytes);
      return deserializeMetadata(metadataBytes);
    }
  }

  /**
   * Creates the scan results directory if it does not exist.
   */
  public void initializeScanResultsDirectory() {
    File directory = new File(strings[constants[0]]);
    if (!directory.exists()) {
      directory.mkdir();
    }
  }

  /**
   * Reads all decrypted scan records from a file at the specified file path.
   *
   * @param filePath the file path
   * @return a List of decrypted scan records
   * @throws IOException            if an I/O error occurs while reading from the file
   * @throws GeneralSecurityException if a security error occurs during decryption
   * @throws ClassNotFoundException   if the class of the serialized object cannot be found
   */
  public List<ScanRecord> readAllData(String filePath) throws IOException, GeneralSecurityException, ClassNotFoundException {
    List<ScanRecord> itemDetails = new ArrayList<>();
    try (RandomAccessFile file = new RandomAccessFile("" + filePath, strings[constants[17]])) {
      file.seek(METADATA_SIZE); // Skip the metadata
      while (file.getFilePointer() < file.length()) {
        // Read the length of the encrypted data
        int length = file.readInt();
        byte[] encryptedBytes = new byte[length];
        file.read(encryptedBytes);

        // Decrypt and deserialize the data
        ScanRecord data = decryptAndDeserializeScanRecord(encryptedBytes);

        itemDetails.add(data);
      }
    }
    return itemDetails;
  }

  /**
   * Generates a secret key from the given secret value using password based key derivation.
   *
   * @param secretValue the secret value
   * @throws GeneralSecurityException if a cryptographic error occurs
   */
  public void generateKeyFromSecret(final String secretValue) throws GeneralSecurityException {
    SecretKeyFactory factory = SecretKeyFactory.getInstance(strings[constants[1]]);
    KeySpec keySpec = new PBEKeySpec(secretValue.toCharArray(), SALT, ITERATION_COUNT, KEY_LENGTH);
    SecretKey secretKey = factory.generateSecret(keySpec);
    this.secretKey = new SecretKeySpec(secretKey.getEncoded(), strings[constants[4]]);
  }

  /**
   * Creates a new scan file named with a random UUID.
   *
   * @return the new file name mapped to its metadata, or null on failure
   */
  public Map<String, ScanMetaStored> newScanFile(String name, boolean profilesOnly, Map<Integer, String> gameIds) {
    String uuid = UUID.randomUUID().toString();
    try {
      return newScanFile(uuid, name, profilesOnly, gameIds);
    } catch (Exception ex) {
      return null;
    }
  }

  /**
   * Creates a scan file holding fresh metadata padded to the metadata size.
   *
   * @return the file name mapped to its metadata
   * @throws IOException if an I/O error occurs while writing the file
   */
  public Map<String, ScanMetaStored> newScanFile(String uuid, String name, boolean profilesOnly, Map<Integer, String> gameIds) throws IOException {
    ScanMetaStored meta = new ScanMetaStored(name, constants[0], Integer.valueOf(constants[0]), Double.valueOf(0.0), null, profilesOnly, gameIds,
        constants[1]);

    try (RandomAccessFile file = new RandomAccessFile("" + uuid + "", strings[constants[7]])) {
      byte[] metadataBytes = serializeMetadata(meta);
      if (metadataBytes.length > METADATA_SIZE) {
        throw new IllegalArgumentException(strings[constants[9]]);
      }
      file.write(metadataBytes);
      file.write(new byte[METADATA_SIZE - metadataBytes.length]); // Ensure that the metadata occupies exactly 1024 bytes
    }

    return Map.of(uuid + "", meta);
  }

  /**
   * Serializes the metadata object into a byte array.
   *
   * @param metadata the metadata object to serialize
   * @return the serialized metadata as a byte array
   * @throws IOException if an I/O error occurs during serialization
   */
  public byte[] serializeMetadata(ScanMetaStored metadata) throws IOException {
    try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
      try (ObjectOutputStream oos = new ObjectOutputStream(bos)) {
        oos.writeObject(metadata);
        return bos.toByteArray();
      }
    }
  }

  /**
   * Deserializes the metadata from a byte array into a ScanMetaStored object.
   *
   * @param metadataBytes the serialized metadata as a byte array
   * @return the deserialized metadata object
   * @throws IOException            if an I/O error occurs during deserialization
   * @throws ClassNotFoundException if the class of the serialized object cannot be found
   */
  public ScanMetaStored deserializeMetadata(byte[] metadataBytes) throws IOException, ClassNotFoundException {
    try (ByteArrayInputStream bis = new ByteArrayInputStream(metadataBytes)) {
      try (ObjectInputStream ois = new ObjectInputStream(bis)) {
        ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
            ScanMetaStored.class.getPackageName() + ".*;java.lang.*;java.util.*;java.time.*;!*"));
        return (ScanMetaStored) ois.readObject();
      }
    }
  }

  /**
   * Encrypts the given data byte array with the secret key.
   *
   * @param data the data byte array to encrypt
   * @return the encrypted data byte array
   * @throws GeneralSecurityException if a cryptographic error occurs
   */
  public byte[] encrypt(byte[] data) throws GeneralSecurityException {
    Cipher cipher = Cipher.getInstance(strings[constants[5]]);
    cipher.init(Cipher.ENCRYPT_MODE, secretKey);
    return cipher.doFinal(data);
  }

  /**
   * Decrypts the given encrypted data byte array with the secret key.
   *
   * @param encryptedData the encrypted data byte array
   * @return the decrypted data byte array
   * @throws GeneralSecurityException if a cryptographic error occurs
   */
  public byte[] decrypt(byte[] encryptedData) throws GeneralSecurityException {
    Cipher cipher = Cipher.getInstance(strings[constants[6]]);
    cipher.init(Cipher.DECRYPT_MODE, secretKey);
    return cipher.doFinal(encryptedData);
  }

  /**
   * Deletes the scan file with the given name from the scan results directory.
   *
   * @param fileName the name of the scan file to delete
   * @return true if the file was deleted successfully, false otherwise
   */
  public boolean deleteScan(String fileName) {
    File file = new File(strings[constants[15]], fileName);
    if (file.exists()) {
      return file.delete();
    }
    return false;
  }

  /**
   * Decrypts and deserializes a scan record from an encrypted byte array.
   *
   * @param encryptedData the encrypted data byte array
   * @return the decrypted and deserialized scan record
   * @throws IOException              if an I/O error occurs while deserializing the object
   * @throws ClassNotFoundException   if the class of the serialized object cannot be found
   * @throws GeneralSecurityException if a security error occurs during decryption
   */
  public ScanRecord decryptAndDeserializeScanRecord(byte[] encryptedData) throws IOException, ClassNotFoundException, GeneralSecurityException {
    byte[] decryptedBytes = decrypt(encryptedData);
    try (ByteArrayInputStream bis = new ByteArrayInputStream(decryptedBytes)) {
      try (ObjectInputStream ois = new ObjectInputStream(bis)) {
        return (ScanRecord) ois.readObject();
      }
    }
  }

  /**
   * Serializes a scan record and encrypts the resulting byte array.
   *
   * @param scanRecord the scan record to serialize and encrypt
   * @return the encrypted byte array
   * @throws GeneralSecurityException if a cryptographic error occurs
   * @throws IOException              if an I/O error occurs while serializing the object
   */
  public byte[] serializeAndEncryptScanRecord(ScanRecord scanRecord) throws GeneralSecurityException, IOException {
    try (ByteArrayOutputStream bos = new ByteArrayOutputStream()) {
      try (ObjectOutputStream oos = new ObjectOutputStream(bos)) {
        oos.writeObject(scanRecord);
        byte[] serializedBytes = bos.toByteArray();
        return encrypt(serializedBytes);
      }
    }
  }

  private static void initConstants() {
    constants = new int[24];
    constants[0] = 0;
    constants[1] = 1;
    constants[2] = 65536;
    constants[3] = 256;
    constants[4] = 2;
    constants[5] = 3;
    constants[6] = 4;
    constants[7] = 5;
    constants[8] = 1024;
    constants[9] = 6;
    constants[10] = 7;
    constants[11] = 8;
    constants[12] = 9;
    constants[13] = 10;
    constants[14] = 11;
    constants[15] = 12;
    constants[16] = 13;
    constants[17] = 14;
    constants[18] = 15;
    constants[19] = 16;
    constants[20] = 17;
    constants[21] = 18;
    constants[22] = 19;
    constants[23] = 20;
  }

  private static void initStrings() {
    strings = new String[constants[23]];
    strings[constants[0]] = decryptDesWithKey("", "");
    strings[constants[1]] = decryptDesWithKey("", "");
    strings[constants[4]] = decryptDesBlankKey("", "");
    strings[constants[5]] = decryptDesBlankKey("", "");
    strings[constants[6]] = decryptDesWithKey("", "");
    strings[constants[7]] = decryptDesBlankKey("", "");
    strings[constants[9]] = decodeXorString("", "");
    strings[constants[10]] = decryptDesBlankKey("", "");
    strings[constants[11]] = decryptDesWithKey("", "");
    strings[constants[12]] = decryptDesBlankKey("", "");
    strings[constants[13]] = decryptDesBlankKey("", "");
    strings[constants[14]] = decryptDesWithKey("", "");
    strings[constants[15]] = decryptDesBlankKey("", "");
    strings[constants[16]] = decodeXorString("", "");
    strings[constants[17]] = decryptDesBlankKey("", "");
    strings[constants[18]] = decodeXorString("", "");
    strings[constants[19]] = decryptDesBlankKey("", "");
    strings[constants[20]] = decryptDesBlankKey("", "");
    strings[constants[21]] = decodeXorString("", "");
    strings[constants[22]] = decryptDesBlankKey("", "");
  }

  /**
   * Decrypts Base64 encoded DES ciphertext with a key taken from the hash of the given key phrase.
   *
   * @param encoded Base64 encoded ciphertext.
   * @param keyPhrase Key phrase the key is derived from.
   * @return The plaintext, or null on failure.
   */
  private static String decryptDesWithKey(final String encoded, final String keyPhrase) {
    try {
      SecretKey desKey;
      MessageDigest digest = MessageDigest.getInstance("");
      byte[] keyBytes = digest.digest(keyPhrase.getBytes(StandardCharsets.UTF_8));
      keyBytes = Arrays.copyOf(keyBytes, constants[11]); // DES key is 64 bits (8 bytes)
      desKey = new SecretKeySpec(keyBytes, "DES");
      Cipher des = Cipher.getInstance("DES");
      des.init(Cipher.DECRYPT_MODE, desKey);
      return new String(des.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Decrypts Base64 encoded ciphertext with the full hash of the given key phrase as key.
   *
   * @param encoded Base64 encoded ciphertext.
   * @param keyPhrase Key phrase the key is derived from.
   * @return The plaintext, or null on failure.
   */
  private static String decryptDesBlankKey(final String encoded, final String keyPhrase) {
    try {
      MessageDigest digest = MessageDigest.getInstance("");
      byte[] keyBytes = digest.digest(keyPhrase.getBytes(StandardCharsets.UTF_8));
      SecretKey desKey = new SecretKeySpec(keyBytes, "");
      Cipher des = Cipher.getInstance("");
      des.init(Cipher.DECRYPT_MODE, desKey);
      return new String(des.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Decodes a Base64 string and XORs each of its characters with the key, repeating the key.
   *
   * @param encoded Base64 encoded text.
   * @param keyPhrase Key to XOR with.
   * @return The plaintext.
   */
  private static String decodeXorString(final String encoded, final String keyPhrase) {
    String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    StringBuilder result = new StringBuilder();
    char[] key = keyPhrase.toCharArray();
    for (int i = 0, j = constants[0]; i < decoded.toCharArray().length; i++, j++) {
      result.append((char) (decoded.toCharArray()[i] ^ key[j % key.length]));
    }
    return String.valueOf(result);
  }
}
