package utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 密码加密：AES/CBC/PKCS5Padding，固定的 16 字节密钥和向量，结果为 Base64 文本（无换行）。
 * 同一密码总是得到同一文本，服务器直接比较加密后的文本。
 */
public class AESUtils {

    private static final String KEY = "xm7Q2pL9vR4tW8zK";
    private static final String IV = "h3N6bJ1cF5gD0sA2";

    private static AESUtils instance;

    private AESUtils() {
    }

    public static synchronized AESUtils getInstance() {
        if (instance == null) {
            instance = new AESUtils();
        }
        return instance;
    }

    public String encrypt(String content) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes("UTF-8"), "AES"),
                new IvParameterSpec(IV.getBytes("UTF-8")));
        return Base64.encodeToString(cipher.doFinal(content.getBytes("UTF-8")), Base64.NO_WRAP);
    }
}
