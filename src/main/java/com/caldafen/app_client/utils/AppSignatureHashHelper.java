package com.caldafen.app_client.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * This is a helper class to generate your message hash to be included in your compose sms message.
 * Sms retriever requires this specific format to auto-fill(without user consent) the otp
 * edittext on android device.
 */
public class AppSignatureHashHelper extends ContextWrapper {
  public static final String TAG = AppSignatureHashHelper.class.getSimpleName();

  public AppSignatureHashHelper(Context context) {
    super(context);
  }

  /**
   * Get all the app signatures for the current package
   *
   * @return the hashes of the package's signatures
   */
  public ArrayList<String> getAppSignatures() {
    ArrayList<String> appSignatures = new ArrayList<>();

    // Any failure, including a missing package, yields an empty or partial list rather than an
    // exception.
    try {
      String packageName = getPackageName();
      PackageManager packageManager = getPackageManager();
      Signature[] signatures = packageManager.getPackageInfo(packageName,
              PackageManager.GET_SIGNATURES).signatures;

      // One hash per signing certificate, in the order the package manager returns them.
      for (Signature signature : signatures) {
        String hash = computeHash(packageName, signature.toCharsString());

        // Add to arraylist
        if (hash != null) {
          appSignatures.add(hash);
        }
      }
    } catch (Exception ignored) {

    }
    return appSignatures;
  }

  /**
   * StandardCharsets needs API 19.
   */
  @TargetApi(Build.VERSION_CODES.KITKAT)
  private static String computeHash(String packageName, String signature) {
    // The hash input is the package name, one space, then the certificate's character string.
    String appInfo = packageName + " " + signature;
    MessageDigest messageDigest;

    try {
      messageDigest = MessageDigest.getInstance("SHA-256");
      messageDigest.update(appInfo.getBytes(StandardCharsets.UTF_8));

      byte[] hashSignature = messageDigest.digest();
      // truncated into NUM_HASHED_BYTES
      hashSignature = Arrays.copyOfRange(hashSignature, 0, NUM_HASHED_BYTES);

      // encode into Base64
      String base64Hash = Base64.encodeToString(hashSignature,
              Base64.NO_PADDING | Base64.NO_WRAP);
      // 9 bytes encode to exactly 12 Base64 characters (9 / 3 × 4) with no padding, and the first
      // 11 are kept.
      base64Hash = base64Hash.substring(0, NUM_BASE64_CHAR);
      return base64Hash;
    } catch (NoSuchAlgorithmException ignored) {

    }
    // Reached only when SHA-256 is unavailable. Callers skip null.
    return null;
  }
  /**
   * NUM_BASE64_CHAR must not exceed the encoded length of NUM_HASHED_BYTES bytes, or substring
   * throws.
   */
  public static final int NUM_HASHED_BYTES = 9;
  public static final int NUM_BASE64_CHAR = 11;
}
