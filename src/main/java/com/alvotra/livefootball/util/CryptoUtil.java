/*
 * Encrypts and decrypts strings with DES, using a key taken from a UTF-8 string and carrying
 * ciphertext as Base64 text. Decoder.decryptPair decrypts a fixed leading value and a
 * caller-supplied one under the shared desKey, then joins them. It returns null if either step
 * fails. EncodedStrings holds Base64 ciphertexts next to plain string fields, which nothing here
 * assigns.
 */
package com.alvotra.livefootball.util;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Base64;

import java.util.LinkedList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public final class CryptoUtil {

    public static final ColorDrawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);

    public static final List<Integer> intList = new LinkedList<Integer>();

    public static int[] codes = {220, 1591, 2659, 3834, 3307, 966, 1127, 1528, 2113, 1840, 2128, 3518, 1996,
            3542, 2679, 2341, 205, 33, 705, 3771, 2572, 2697, 2959, 3858, 3441,
            3973, 1844, 2532, 2729, 3764, 1208, 2409, 218, 3445, 2619, 1399,
            379, 3732, 1343, 176, 2916, 1744, 1751, 2699, 2472, 2489, 1335,
            2433, 4023, 2905, 3881, 2187, 1601, 618, 511, 1619, 2728, 2897,
            394, 3429, 3218, 2690, 2894, 2445, 633, 3815, 3300, 2646, 924,
            1280, 1963, 569, 2785, 530, 856, 828, 946, 260, 1386, 953, 2639,
            3506, 2605, 3919, 3979, 3117, 808, 3695, 2934, 1001, 2767, 1578,
            3338, 2010, 1054, 227, 2945, 3402, 2067, 2753, 3284, 2785, 1510,
            2744, 943, 3312, 3497, 1072, 3858, 3779, 673, 2468, 1511, 3536,
            791, 3807, 86, 3071, 2562, 1612, 3008, 3701, 3807, 4018, 2608,
            385, 1326, 776, 3572, 629, 1979, 1640, 2288, 2729, 1765, 3950,
            1996, 3956, 2976, 667, 3715, 3831, 3932, 3251, 329, 299, 67, 3898,
            1219, 1342, 142, 3970, 841, 456, 3841, 3678, 3073, 1588, 136, 559,
            1986, 2722, 1596, 3229, 1801, 3128, 181, 2878, 1772, 936, 1812,
            225, 95, 1895, 1992, 3272, 3864, 557, 3690, 2310, 319, 1524, 3652,
            2231, 488, 2104, 800, 1832, 2984, 2182, 878, 409, 3821, 2418,
            2777, 994, 2236, 703, 1451, 1296, 119, 1285, 2127, 283, 3625, 4013,
            3876, 3041, 2560, 569, 3909, 2517, 1994, 1922, 240, 463, 3165, 3461,
            2742, 3792, 2329, 2444, 3990, 3685, 59, 1404, 499, 1772, 3214, 999,
            1036, 3162, 3201, 2394, 2192, 3130, 3492, 3370, 2701, 571, 2324,
            1855, 3368, 2415, 2368, 2457, 2511, 1900, 2179, 2314, 1925, 2871,
            2057, 1755, 3063, 1770, 1391, 2537, 224, 2222, 3514, 2104, 3922,
            1561, 3628, 748, 3411, 3695, 3825, 1206, 1066, 3891, 760, 2172,
            1469, 475, 3171, 1575, 1317, 1698, 2988, 2695, 3689, 900, 3170,
            2261, 1105, 1447, 3427, 422, 1740, 956, 3146, 479, 1152, 220,
            2028, 1808, 2882, 1620};

    /**
     * Not final, so assigning it changes the key for every later decryptPair call. DESKeySpec uses
     * only the first 8 bytes of its UTF-8 form and throws InvalidKeyException if there are fewer
     * than 8.
     */
    public static String desKey = "YOUR_DES_KEY_HERE";

    /**
     * Decryption must use the same key string and the same "DES" transformation name.
     * Base64.DEFAULT wraps lines at 76 characters and ends with a newline, and Base64.decode in
     * decryptDes accepts that.
     */
    @SuppressLint("TrulyRandom")
    public static final String encryptDes(String key, String value) throws Exception {
        byte[] textBytes = value.getBytes("utf-8");
        DESKeySpec ks = new DESKeySpec(key.getBytes("utf-8"));
        SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
        SecretKey ckey = skf.generateSecret(ks);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, ckey);
        byte[] cipherText = cipher.doFinal(textBytes);
        String encoded = Base64.encodeToString(cipherText, Base64.DEFAULT);
        return encoded;
    }

    /**
     * The decoded bytes go through update and then doFinal, and each part is trimmed separately
     * before joining. So whitespace is lost at both ends of the plaintext and also where the two
     * parts meet. A wrong key or altered input usually makes doFinal throw BadPaddingException.
     */
    @SuppressLint("TrulyRandom")
    public static final String decryptDes(String key, String encodedValue) throws Exception {
        DESKeySpec ks = new DESKeySpec(key.getBytes("utf-8"));
        SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
        SecretKey ck = skf.generateSecret(ks);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, ck);
        String firstPart = new String(cipher.update(Base64.decode(encodedValue, Base64.DEFAULT)), "utf-8").trim();
        String lastPart = new String(cipher.doFinal(), "utf-8").trim();
        return new StringBuilder(firstPart).append(lastPart).toString();
    }

    /**
     * Base64 ciphertexts meant for the decrypt methods, plus public static String fields that stay
     * null until other code sets them.
     */
    public static class EncodedStrings {

        public static String encodedValueA = "9oMimjEbO4yQV+BrTDuWo+wDjOy7gBaUWRebvVV3F2k=";

        public static String encodedValueB = "9oMimjEbO4xZ1IlQLqbCjLgM4K6O73/YRRqcOlDwMrY=";

        public static String encodedValueC = "GJEY3yLb2RRnCJOumcEZOGvv1YCsuLRu";

        public static String encodedValueD = "hbxVRlwXwtBVw1FvL9rbMEPrXRGeAVf+";

        public static String encodedValueE = "PUTdvHJjqgRbtypwHxdHwVkXm71Vdxdp";

        public static String encodedValueF = "39seul88v81/bsTE55QdJxF6sxVhy1ec";

        public static String encodedValueG = "39seul88v81/bsTE55QdJwNeruB6aql/E/9NL0Pa8lFZF5u9VXcXaQ==";

        public static String encodedValueH = "39seul88v81/bsTE55QdJ8TrF4QsdAN8Q+tdEZ4BV/4=";

        public static String encodedValueI = "39seul88v81/bsTE55QdJxK8OHaOUjNDWRebvVV3F2k=";

        public static String encodedValueJ = "2vmnhxzgFT17OTWI/pN/EGlYyN1xUDh6D5/atjN1wJI=";

        public static String encodedValueK = "2vmnhxzgFT17OTWI/pN/EGXzMjz1nWalZwiTrpnBGThr79WArLi0bg==";

        public static String encodedValueL = "2vmnhxzgFT17OTWI/pN/EAGDcZ/GkOvplZtDeF7K+tlFGpw6UPAytg==";

        public static String encodedValueM = "vMKXeEJQaB0cpswiFtv/D1kXm71Vdxdp";

        public static String encodedValueN = "DVr5mTnsK1J1EkBx3Em16otJz6Dvzrqa";

        public static String encodedValueO = "bkA0A/8GastoGzgDhG3EmkDI427NK9YP";

        public static String encodedValueP = "UXG3KXcsH0aVm0N4Xsr62UUanDpQ8DK2";

        public static String encodedValueQ = "bkA0A/8Gasvx67og+5TXxkmGGHuKqNPS";

        public static String adsConfigUrl;

        public static String announcementUrl;

        public static String purchaseReportUrl;

        public static String highlightsSearch;

        public static String newsSearch;

        public static String relatesSearch;

        public static String funnySearch;

        public static String goalSearch;

        public static String TEAM_HIGHLIGHTS;

        public static String MATCH_SCHEDULE;

        public static String TEAM_SCHEDULE;

        public static String NEWS;

        public static String VIDEO_CLIP;
    }

    public static class Decoder {

        /**
         * Fixed ciphertext that decryptPair decrypts and places before every second value.
         */
        public static String encodedFirst = "tssgrESctLbxGMQqoOo4o5uXEoKh5+Wkme4fP/e1EtZotTJBzG2IyQ==";

        /**
         * Both values are decrypted with desKey, and each is trimmed by decryptDes. Any exception,
         * including invalid Base64 or a wrong key, is printed and turned into null, so callers
         * must check for null.
         */
        public static final String decryptPair(String secondEncrypted) {

            String result;

            try {

                result = new StringBuilder(decryptDes(desKey, encodedFirst))
                        .append(decryptDes(desKey, secondEncrypted))
                        .toString();

            } catch (Exception e) {
                e.printStackTrace();

                result = null;
            }

            return result;
        }
    }
}
