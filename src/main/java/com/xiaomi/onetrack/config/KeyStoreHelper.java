/*
 * Encrypts and decrypts strings with an asymmetric key pair held in an Android KeyStore, creating
 * a pair when its alias is missing. Both public methods load the keystore, call ensureKeyPair, and
 * then fetch the certificate (to encrypt) or the private key (to decrypt) by alias. Ciphertext
 * travels as Base64 text. ensureKeyPair chooses how to create keys by API level:
 * KeyPairGeneratorSpec on 18–22, reflection on 23 and up, and nothing below 18. All key aliases,
 * algorithm and provider names are resolved at run time through decrypt calls, so the methods only
 * pair up if those values agree.
 */
package com.xiaomi.onetrack.config;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.crypto.Cipher;
import javax.security.auth.x500.X500Principal;

public class KeyStoreHelper {

    private static final String presetText = HexDecryptUtils.decrypt(new byte[]{}, 166);
    private static final String storedText = HexDecryptUtils.decrypt(new byte[]{}, 30);
    private static final String fixedText = HexDecryptUtils.decrypt(new byte[]{}, 177);
    private static final String extraText = HexDecryptUtils.decrypt(new byte[]{}, 43);


    // Encrypt with the public key from the keystore, creating the key pair if it is missing
    public synchronized static String encryptWithKeyStore(Context context, String stringToEncrypt) throws Exception {

        String encryptedString = null;
        Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 113));

        KeyStore ks = KeyStore.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 222));
        // A KeyStore must be loaded before containsAlias, getCertificate or getKey. Otherwise they
        // throw KeyStoreException, and the null argument means no input stream or password.
        ks.load(null);


        // Failures inside ensureKeyPair are swallowed, so execution continues even if no key pair
        // could be created.
        ensureKeyPair(context, ks);

        // Get publickey
        Certificate publicCert = ks.getCertificate(Base64DecryptUtils.decrypt(new byte[]{}, 18));
        // With no certificate under the alias (for example below API 18, or when generation
        // failed), the method returns null instead of throwing.
        if (publicCert != null) {
            PublicKey publicKey = publicCert.getPublicKey();
            // Encrypt the text
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);


            byte[] input = stringToEncrypt.getBytes(HexDecryptUtils.decrypt(new byte[]{}, 236));
            byte[] cipherText = cipher.doFinal(input);

            // Base64.DEFAULT inserts line breaks; decryptWithKeyStore decodes with the same flag,
            // which accepts them.
            encryptedString = Base64.encodeToString(cipherText, Base64.DEFAULT);
        }
        return encryptedString;
    }

    /**
     * Mirrors encryptWithKeyStore: it loads the keystore, ensures the pair, then Base64-decodes
     * and decrypts with the private key. Any cipher or keystore failure propagates to the caller
     * as an Exception.
     */
    public synchronized static String decryptWithKeyStore(Context context, String encryptedData) throws Exception {

        Cipher cipher = Cipher.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 17));

        KeyStore ks = KeyStore.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 187));
        ks.load(null);


        ensureKeyPair(context, ks);

        // The null password is passed to KeyStore.getKey, and the result is cast straight to
        // PrivateKey.
        PrivateKey privateKey = (PrivateKey) ks.getKey(Base64DecryptUtils.decrypt(new byte[]{}, 212), null);

        // Decrypt the text
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        byte[] decodedBytes = Base64.decode(encryptedData, Base64.DEFAULT);
        byte[] decryptedBytes = cipher.doFinal(decodedBytes);
        String decryptedString = new String(decryptedBytes, Base64DecryptUtils.decrypt(new byte[]{}, 86));

        return decryptedString;
    }

    /**
     * Built by createEmptyString when the class initializes; SecretKeyUtils.digestSorted appends
     * it to its input.
     */
    public static final String emptyString = createEmptyString();

    private static String createEmptyString() {
        byte[] emptyBytes = {};
        String emptyString;

        try {
            emptyString = new String(emptyBytes, Base64DecryptUtils.decrypt(new byte[]{}, 194));
        } catch (Exception e1) {
            Logger2.e(HexDecryptUtils.decrypt(new byte[]{}, 28), e1.getMessage());
            emptyString = "";
        }

        return emptyString;
    }

    /**
     * Catches Throwable, including LinkageError and reflection failures from the creation paths,
     * logs it and returns normally, so callers never see key-creation errors directly.
     */
    private static void ensureKeyPair(Context context, KeyStore ks) {

        try {
            if (!ks.containsAlias(HexDecryptUtils.decrypt(new byte[]{}, 109))) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // API 18–22 use the KeyPairGeneratorSpec path; API 23 and above go through
                    // reflection instead.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                        createLegacyKeyPair(context);
                    } else {
                        createReflectiveKeyPair();
                    }
                }
            }
        } catch (Throwable e) {
            Logger2.e(HexDecryptUtils.decrypt(new byte[]{}, 30), Base64DecryptUtils.decrypt(new byte[]{}, 57), e);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static void createLegacyKeyPair(Context context) throws KeyStoreException, NoSuchProviderException, NoSuchAlgorithmException, InvalidAlgorithmParameterException {
        // API 18 allows creation of keys in the keystore
        KeyPairGeneratorSpec.Builder builder;

        // Create a start and end time, for the validity range of the key pair that's about to be
        // generated.
        Calendar start = new GregorianCalendar();
        Calendar end = new GregorianCalendar();
        // The certificate is valid from now until the same moment one year later. For example, a
        // pair created at a given time expires exactly twelve months on.
        end.add(Calendar.YEAR, 1);

        builder = new KeyPairGeneratorSpec.Builder(context)
                .setAlias(HexDecryptUtils.decrypt(new byte[]{}, 53))
                .setSubject(new X500Principal(HexDecryptUtils.decrypt(new byte[]{}, 117)))
                .setSerialNumber(BigInteger.valueOf(1337))
                .setStartDate(start.getTime())
                .setEndDate(end.getTime());

        // Generation takes both an algorithm name and a provider name; the pair is generated under
        // the alias set in the builder.
        KeyPairGenerator kpg = KeyPairGenerator.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 165), Base64DecryptUtils.decrypt(new byte[]{}, 58));

        kpg.initialize(builder.build());
        // The returned KeyPair is discarded; later calls find the keys again only through the
        // keystore alias.
        kpg.generateKeyPair();
    }

    // Builds the key spec and generates the key pair through reflection on newer API levels
    private static void createReflectiveKeyPair() throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException,
            InvocationTargetException, InstantiationException,
            NoSuchMethodException, InvalidAlgorithmParameterException,
            NoSuchProviderException, NoSuchAlgorithmException, LinkageError {

        // Class.forName throws ClassNotFoundException when the class is absent; ensureKeyPair
        // catches it and logs.
        Class<?> specBuilderClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 190));

        if (specBuilderClass == null) {
            return;
        }

        // The builder takes an alias and an int bit mask, built below by OR-ing two static int
        // constants read with getInt(null).
        Constructor<?> builderConstructor = specBuilderClass.getConstructor(String.class, int.class);

        Class<?> constantsClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{}, 83));
        Field flagField = constantsClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 177));
        int flag = flagField.getInt(null);
        Field extraFlagField = constantsClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 56));
        int extraFlag = extraFlagField.getInt(null);

        Object builder = builderConstructor.newInstance(Base64DecryptUtils.decrypt(new byte[]{}, 176), extraFlag | flag);

        Method listSetter = specBuilderClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 132), String[].class);
        Field valueField = constantsClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 76));
        String value = (String) valueField.get(null);
        Field extraValueField = constantsClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 180));
        String extraValue = (String) extraValueField.get(null);
        // The String[] is wrapped in an Object[] so that Method.invoke treats it as one argument
        // rather than spreading it as varargs; this setter receives two constant values.
        listSetter.invoke(builder, new Object[]{new String[]{value, extraValue}});

        Method extraListSetter = specBuilderClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 21), String[].class);
        Field listValueField = constantsClass.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{}, 129));
        String listValue = (String) listValueField.get(null);
        // The second setter receives a one-element array taken from another static constant on the
        // same class.
        extraListSetter.invoke(builder, new Object[]{new String[]{listValue}});

        Method build = specBuilderClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 228));
        // The built spec object is held as Object and passed on only as an AlgorithmParameterSpec
        // through reflection below.
        Object keyGenParams = build.invoke(builder);

        Class<?> generatorClass = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 226));

        if (generatorClass == null) {
            return;
        }

        Method factoryMethod = generatorClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 34), String.class, String.class);
        // The factory is static, so invoke takes a null receiver; its result is cast to
        // KeyPairGenerator and then initialized with the reflected spec.
        KeyPairGenerator kpg = (KeyPairGenerator) factoryMethod.invoke(null, Base64DecryptUtils.decrypt(new byte[]{}, 181), Base64DecryptUtils.decrypt(new byte[]{}, 1));

        Method initMethod = generatorClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 155), AlgorithmParameterSpec.class);
        initMethod.invoke(kpg, keyGenParams);
        kpg.generateKeyPair();
    }
}
