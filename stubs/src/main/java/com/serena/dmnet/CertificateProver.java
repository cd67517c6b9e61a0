/*
 * Stand-in for the server vendor's client library (com.serena.dmnet).
 * Only the members that the project calls; the real library cannot be had.
 */
package com.serena.dmnet;

/**
 * Stand-in: signs the challenge of the server during a certificate login.
 */
public interface CertificateProver {

    /**
     * Signs the challenge sent by the server.
     *
     * @param challenge the bytes to sign
     * @return the signed bytes and the method used (0 none, 1 SHA1, 2 MD5)
     */
    SignResult sign(byte[] challenge) throws Exception;

    /**
     * The result of {@link CertificateProver#sign(byte[])}.
     */
    interface SignResult {

        int getSignMethod();

        byte[] getBytes();
    }

    /**
     * Default signature result.
     */
    class SignResultImpl implements SignResult {

        private final int signMethod;

        private final byte[] bytes;

        public SignResultImpl(int signMethod, byte[] bytes) {
            this.signMethod = signMethod;
            this.bytes = bytes;
        }

        public int getSignMethod() {
            return signMethod;
        }

        public byte[] getBytes() {
            return bytes;
        }
    }
}
