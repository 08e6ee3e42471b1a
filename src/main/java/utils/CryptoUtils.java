package utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.stream.IntStream;

import javax.xml.bind.DatatypeConverter;

public class CryptoUtils {
   public static String randomString(int length) {
      Random random = new Random();
      // Draws from 48 to 122. isAlphanumeric then removes 58–64 and 91–96, leaving digits and letters.
      IntStream codePoints = random.ints(48, 123);
      StringBuilder builder = codePoints.filter(codePoint -> isAlphanumeric(codePoint))
         .limit((long)length)
         .collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append);
      return builder.toString();
   }

   public static String md5(String text) throws NoSuchAlgorithmException {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      // getBytes uses the platform default charset, so non-ASCII text can hash differently across
      // platforms.
      digest.update(text.getBytes());
      byte[] hash = digest.digest();
      return DatatypeConverter.printHexBinary(hash);
   }

   public static void printHash(String[] args) throws NoSuchAlgorithmException {
      String text = "Tuananh88 nè...!";
      String hash = md5(text);
      hash = hash.toLowerCase();
      System.out.println(hash);
   }

   /**
    * Decrypts a resource file that the game ships encrypted. The cipher is not in the tree and is
    * not recreated here, so this refuses and callers fall back as they do for unreadable data.
    */
   public static byte[] decrypt(byte[] data, byte[] key) {
      throw new UnsupportedOperationException("resource decryption is not part of this build");
   }

   // Accepts only digits and ASCII letters.
   private static boolean isAlphanumeric(int codePoint) {
      // This means digits and letters only when the input is in 48–122.
      return (codePoint <= 57 || codePoint >= 65) && (codePoint <= 90 || codePoint >= 97);
   }
}
