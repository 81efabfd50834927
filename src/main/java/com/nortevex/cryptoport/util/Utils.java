package com.nortevex.cryptoport.util;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nortevex.cryptoport.R;
import com.nortevex.cryptoport.data.Converter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request-signing and encoding helpers for the exchange adapters, and small view helpers for the
 * screens. Text becomes bytes as UTF-8; hex output is lowercase unless the name says otherwise.
 */
public class Utils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    //region signing and encoding

    private static byte[] hmac(String algorithm, byte[] key, byte[] message) throws NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(key, algorithm));
        return mac.doFinal(message);
    }

    /**
     * HMAC and digest algorithms named here exist on every platform, so their checked exceptions
     * cannot happen and are rethrown unchecked.
     */
    private static byte[] hmacUnchecked(String algorithm, String key, String message) {
        try {
            return hmac(algorithm, key.getBytes(UTF_8), message.getBytes(UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lowercase hex of HMAC-algorithm(key, msg). */
    public static String hmacDigest(String msg, String key, String algorithm) {
        return bytesToHex(hmacUnchecked(algorithm, key, msg));
    }

    /** Lowercase hex of HMAC-SHA512(key, msg). */
    public static String hmacDigest(String msg, String key) {
        return hmacDigest(msg, key, "HmacSHA512");
    }

    /** Raw HMAC-SHA512(key, msg); note the message comes first. */
    public static byte[] hmacSha512(String msg, String key) {
        return hmacUnchecked("HmacSHA512", key, msg);
    }

    /** Raw HMAC-SHA512(key, msg); note the key comes first. */
    public static byte[] hmacSha512(byte[] key, byte[] msg) throws NoSuchAlgorithmException, InvalidKeyException {
        return hmac("HmacSHA512", key, msg);
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    public static String byteArrayToHexString(byte[] bytes) {
        return bytesToHex(bytes);
    }

    /** Lowercase hex SHA-256 of the text. */
    public static String sha256(String text) {
        try {
            return bytesToHex(sha256b(text));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] sha256b(String text) throws NoSuchAlgorithmException {
        return MessageDigest.getInstance("SHA-256").digest(text.getBytes(UTF_8));
    }

    public static byte[] stringToBytes(String text) {
        return text.getBytes(UTF_8);
    }

    public static byte[] concatArrays(byte[] a, byte[] b) {
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    /** Base64 (no line wrap) of HMAC-SHA256(key, msg). */
    public static String base64sha256(String msg, byte[] key) throws NoSuchAlgorithmException, InvalidKeyException {
        return Base64.encodeToString(hmac("HmacSHA256", key, msg.getBytes(UTF_8)), Base64.NO_WRAP);
    }

    public static String hmacSHA256Uppercase(String msg, String key) {
        return hmacDigest(msg, key, "HmacSHA256").toUpperCase();
    }

    public static String hmacSHA256Lower(String msg, String key) {
        return hmacDigest(msg, key, "HmacSHA256");
    }

    /** Lowercase hex HMAC-SHA256; note the key comes first. */
    public static String HMAC_SHA256Hex(String key, String msg) {
        return hmacDigest(msg, key, "HmacSHA256");
    }

    /** "k=v&k2=v2" in the map's order, keys and values URL-encoded. */
    public static String httpBuildQuery(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    /** "k1=v1&k2=v2" with the keys sorted, nothing encoded. */
    public static String createLinkString(Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            if (sb.length() > 0) sb.append('&');
            sb.append(key).append('=').append(params.get(key));
        }
        return sb.toString();
    }

    /** Uppercase hex MD5 of the sorted parameters followed by "&secret_key=" and the secret. */
    public static String buildMysignV1(Map<String, String> params, String secretKey) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((createLinkString(params) + "&secret_key=" + secretKey).getBytes(UTF_8));
            return bytesToHex(digest).toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** "?k=v&k2=v2&" in the map's order, with the trailing "&" the caller strips. */
    public static String mapToQueryString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder("?");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        return sb.toString();
    }

    /** JavaScript's encodeURIComponent: spaces as %20 and ! ' ( ) ~ left as they are. */
    public static String encodeURIComponent(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8")
                    .replace("+", "%20")
                    .replace("%21", "!")
                    .replace("%27", "'")
                    .replace("%28", "(")
                    .replace("%29", ")")
                    .replace("%7E", "~");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    //endregion

    //region views

    /** Signed percentage, e.g. "+1.25%", green above 0 and red otherwise. */
    public static void drawTextPercentChanged(Context context, TextView textView, double percent) {
        textView.setText((percent > 0 ? "+" : "") + String.format("%1.2f", percent) + "%");
        textView.setTextColor(ContextCompat.getColor(context, percent > 0 ? R.color.colorTextGreen : R.color.colorTextRed));
    }

    /** Signed amount and currency, e.g. "+12.500 USD", green above 0 and red otherwise. */
    public static void drawTextChanged(Context context, TextView textView, double value, String currency) {
        textView.setText((value > 0 ? "+" : "") + Converter.getCoinValueWalletStr(value, currency) + " " + currency);
        textView.setTextColor(ContextCompat.getColor(context, value > 0 ? R.color.colorTextGreen : R.color.colorTextRed));
    }

    public static void drawTextProfitCoinDetails(Context context, TextView textView, double profit, String text) {
        textView.setText(text);
        textView.setTextColor(ContextCompat.getColor(context, profit > 0 ? R.color.colorTextGreen : R.color.colorTextRed));
    }

    /** Position of the item whose text equals value, or 0 when none does. */
    public static int getIndex(Spinner spinner, String value) {
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).toString().equals(value)) {
                return i;
            }
        }
        return 0;
    }

    /** Sizes a ListView inside a scrolling parent to the full height of all its rows. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(unspecified, unspecified);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }

    /** Shows the image without colour; a null view is left alone. */
    public static void setGrayScale(ImageView imageView) {
        if (imageView == null) return;
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    public static void setTextFromHtml(TextView textView, String html) {
        textView.setText(fromHtml(html));
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /** "#4CAF50" (green) above 0, "#F44336" (red) otherwise. */
    public static String getStatusColor(Context context, double value) {
        return value > 0 ? "#4CAF50" : "#F44336";
    }

    //endregion
}
