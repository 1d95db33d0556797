package com.syvilor.common.util.crypto;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CryptoTest {

    @Test
    public void md5KnownValue() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Md5Utils.md5("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Utils.md5(""));
    }

    @Test
    public void cipherKnownValueAndRoundTrip() {
        // AES-128-CBC, PKCS#7, key and iv as their bytes (openssl enc -aes-128-cbc -K/-iv hex)
        String encrypted = CipherUtils.encrypt("0123456789abcdef", "fedcba9876543210", "hello");
        assertEquals("e+3OsGVfOJQQaXifNkYgkQ==", encrypted);
        assertEquals("hello", CipherUtils.decrypt("0123456789abcdef", "fedcba9876543210", encrypted));
    }

    @Test
    public void cryptoRoundTripWithFreshNonce() {
        String a = CryptoUtils.encrypt("缓存", "key");
        assertNotEquals(a, CryptoUtils.encrypt("缓存", "key"));
        assertEquals("缓存", CryptoUtils.decrypt(a, "key"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void cryptoWrongKeyFails() {
        CryptoUtils.decrypt(CryptoUtils.encrypt("x", "key"), "other");
    }
}
