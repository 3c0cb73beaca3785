package com.zenlanex.smart.gzlminiapp.core.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.zenlanex.smart.gzlminiapp.core.api.utils.GZLLog;
import com.zenlanex.smart.gzlminiapp.core.bean.CheckInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Digests of the container, and the check that a downloaded package is the one the cloud signed:
 * the sign is an RSA SHA-256 signature (base 64) by the cloud's key over
 * "miniAppId:randomNumber:sha256 of the package (hex)", checked with the public key (base 64 X.509)
 * that came with it.
 */
public final class EncryptUtil {

    private static final String TAG = "EncryptUtil";

    private EncryptUtil() {
    }

    public static String toMd5(String text) {
        return MD5Utils.md5(text);
    }

    public static boolean isLegalBundle(String miniAppId, CheckInfo checkInfo, String filePath) {
        if (checkInfo == null || TextUtils.isEmpty(checkInfo.getSign()) || TextUtils.isEmpty(checkInfo.getPublicKey())
                || TextUtils.isEmpty(filePath)) {
            return false;
        }
        try {
            String content = miniAppId + ":" + checkInfo.getRandomNumber() + ":" + sha256Hex(new File(filePath));
            byte[] keyBytes = Base64.decode(checkInfo.getPublicKey(), Base64.NO_WRAP);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(key);
            verifier.update(content.getBytes(StandardCharsets.UTF_8));
            return verifier.verify(Base64.decode(checkInfo.getSign(), Base64.NO_WRAP));
        } catch (Exception e) {
            GZLLog.e(TAG, "sign check failed: " + e);
            return false;
        }
    }

    private static String sha256Hex(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
