package utils;

public class XorCodec {
   // Each byte is XORed with its successor masked by the key, walking from the end.
   public static byte[] xorBackward(byte[] data, byte[] key) {
      // Each step uses the already rewritten successor, so xorForward undoes this. The array is
      // changed in place and returned; an empty key throws on the modulo.
      for (int index = data.length - 2; index >= 0; index--) {
         data[index] ^= (byte)(data[index + 1] & key[index % key.length]);
      }

      return data;
   }

   // Each byte is XORed with its successor masked by the key, walking from the start.
   public static byte[] xorForward(byte[] data, byte[] key) {
      for (int index = 0; index < data.length - 1; index++) {
         data[index] = (byte)(data[index] ^ data[index + 1] & key[index % key.length]);
      }

      return data;
   }
}
