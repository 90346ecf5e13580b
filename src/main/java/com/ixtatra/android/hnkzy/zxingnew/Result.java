/*
 * A value holder for scanner output. It keeps the text and the joined byte segments, so a caller
 * can read a wrongly decoded code again in another charset.
 */
package com.ixtatra.android.hnkzy.zxingnew;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPoint;

import java.io.UnsupportedEncodingException;

/**
 * A decoded code. rawBytes are the bytes of the code's byte segments (null for typed input or codes
 * without byte segments); the getMess_* forms read them again in another charset, for codes whose
 * charset the decoder guessed wrong. Without raw bytes they return the text as it is.
 */
public final class Result {

    private final String text;
    private final byte[] rawBytes;

    /**
     * The points and the format keep ZXing's constructor shape; nothing reads them.
     */
    public Result(String text, byte[] rawBytes, ResultPoint[] resultPoints, BarcodeFormat format) {
        this.text = text;
        this.rawBytes = rawBytes;
    }

    public String getText() {
        return text;
    }

    public String getMess_utf_8() {
        return mess("UTF-8");
    }

    public String getMess_gb2312() {
        return mess("GB2312");
    }

    public String getMess_iso_8859_1() {
        return mess("ISO-8859-1");
    }

    private String mess(String charset) {
        // Typed input has no bytes, so every getMess_* form returns the same text.
        if (rawBytes == null) {
            return text;
        }
        try {
            // The same bytes give a different string in each charset; the caller picks whichever
            // reads correctly.
            return new String(rawBytes, charset);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 and ISO-8859-1 are required on every Java platform, but GB2312 may be missing,
            // and then the decoded text is returned.
            return text;
        }
    }
}
