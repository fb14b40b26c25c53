/*
 * Builds the TLS socket factory and trust manager for HTTPS clients. getSslSocketFactory
 * optionally loads a BKS client key store for mutual authentication, takes its trust manager from
 * getTrustManager, and initialises a TLS context with both. getTrustManager either uses the
 * platform's default trusted certificates or builds a key store holding only the given ones. The
 * public methods rethrow every failure as IllegalStateException, so a setup error stops the caller
 * instead of returning null.
 */
package cn.belbelor.browser_chat.util;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsUtils {

    /**
     * @param certificates 信任的服务器证书；为 null 时使用系统默认信任的证书校验证书链（主机名仍由调用方校验）
     * @param bksFile      双向认证的客户端证书（BKS），可为 null
     * @param password     bksFile 的密码
     */
    public static SSLSocketFactory getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            KeyManager[] keyManagers = null;
            if (bksFile != null) {
                KeyStore clientKeyStore = KeyStore.getInstance("BKS");
                // The same password unlocks the key store and the keys in it; a null password with
                // a non-null bksFile throws, which is wrapped below.
                clientKeyStore.load(bksFile, password.toCharArray());
                KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagerFactory.init(clientKeyStore, password.toCharArray());
                keyManagers = keyManagerFactory.getKeyManagers();
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered.
            sslContext.init(keyManagers, new TrustManager[]{getTrustManager(certificates)}, new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * getSslSocketFactory 所用的证书校验；OkHttp 需要它与 SSLSocketFactory 一同设置
     */
    public static X509TrustManager getTrustManager(InputStream[] certificates) {
        if (certificates == null) {
            try {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                // Default algorithm with a null key store gives the system's trusted CA set; the
                // first manager returned is the X509 one.
                return (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) creates an empty store that will hold only the given certificates.
            keyStore.load(null);
            for (int i = 0; i < certificates.length; i++) {
                // Aliases are the array indexes, e.g. 0 and 1 for two certificates, so every entry
                // stays distinct. Each stream is closed after it is parsed.
                keyStore.setCertificateEntry(Integer.toString(i), certificateFactory.generateCertificate(certificates[i]));
                certificates[i].close();
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Only these certificates become trust anchors, so server chains that do not lead to
            // one of them are rejected.
            trustManagerFactory.init(keyStore);
            return (X509TrustManager) trustManagerFactory.getTrustManagers()[0];
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
}
