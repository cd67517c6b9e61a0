/*
 * Stand-in for the server vendor's client library (com.serena.dmnet).
 * Only the members that the project calls; the real library cannot be had.
 */
package com.serena.dmnet;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.cert.Certificate;

/**
 * Stand-in: the properties of a connection to the server, filled in by the
 * client before {@link LCNetClnt#newConnection(DmClntConnectionSpec)}.
 */
public class DmClntConnectionSpec {

    private String charEncoding;

    private int clientCompatFlags;

    private boolean forceSSL;

    private int forceChallengeConnType;

    private String localAppName;

    private String localAppVer;

    private Certificate certificate;

    private CertificateProver certificateProver;

    private String ssoToken;

    private String remoteAuthUser;

    private String remoteAuthPassword;

    private String remoteAuthDBName;

    private String remoteDBConnAlias;

    private String remoteAuthDBPassword;

    private int[] licenseTypes = { 1, 2 };

    private String localNode;

    private String remoteNode;

    private String remoteHost;

    private int remotePort;

    public DmClntConnectionSpec() {
    }

    public void setCharEncoding(String charEncoding) {
        this.charEncoding = charEncoding;
    }

    public void setClientCompatFlags(int clientCompatFlags) {
        this.clientCompatFlags = clientCompatFlags;
    }

    public void setForceSSL(boolean forceSSL) {
        this.forceSSL = forceSSL;
    }

    public void setForceChallengeConnType(int forceChallengeConnType) {
        this.forceChallengeConnType = forceChallengeConnType;
    }

    public void setLocalAppName(String localAppName) {
        this.localAppName = localAppName;
    }

    public void setLocalAppVer(String localAppVer) {
        this.localAppVer = localAppVer;
    }

    /** Sets the certificate of a certificate login. */
    public void setCertificate(Certificate certificate) {
        this.certificate = certificate;
    }

    /** Sets the prover that signs the server's challenge in a certificate login. */
    public void setCertificateProver(CertificateProver certificateProver) {
        this.certificateProver = certificateProver;
    }

    public void setSSOToken(String ssoToken) {
        this.ssoToken = ssoToken;
    }

    /**
     * @return the single sign-on token, as given or as obtained from the
     *         server during login; null if none
     */
    public String getSSOToken() {
        return ssoToken;
    }

    public void setRemoteAuthUser(String remoteAuthUser) {
        this.remoteAuthUser = remoteAuthUser;
    }

    public String getRemoteAuthUser() {
        return remoteAuthUser;
    }

    public void setRemoteAuthPassword(String remoteAuthPassword) {
        this.remoteAuthPassword = remoteAuthPassword;
    }

    public String getRemoteAuthPassword() {
        return remoteAuthPassword;
    }

    /** Sets the name of the base database to log in to. */
    public void setRemoteAuthDBName(String remoteAuthDBName) {
        this.remoteAuthDBName = remoteAuthDBName;
    }

    public String getRemoteAuthDBName() {
        return remoteAuthDBName;
    }

    /** Sets the connection alias of the base database. */
    public void setRemoteDBConnAlias(String remoteDBConnAlias) {
        this.remoteDBConnAlias = remoteDBConnAlias;
    }

    public String getRemoteDBConnAlias() {
        return remoteDBConnAlias;
    }

    public void setRemoteAuthDBPassword(String remoteAuthDBPassword) {
        this.remoteAuthDBPassword = remoteAuthDBPassword;
    }

    /** Sets the licence types the client asks for. */
    public void setLicenseTypes(int[] licenseTypes) {
        this.licenseTypes = licenseTypes;
    }

    /**
     * @return the licence types the client asks for; { 1, 2 } unless set
     */
    public int[] getLicenseTypes() {
        return licenseTypes;
    }

    public void setLocalNode(String localNode) {
        this.localNode = localNode;
    }

    /**
     * @return the client node; the name of the local host unless set
     */
    public String getLocalNode() {
        if (localNode == null) {
            try {
                localNode = InetAddress.getLocalHost().getHostName();
            }
            catch (UnknownHostException e) {
                localNode = "localhost";
            }
        }
        return localNode;
    }

    public void setRemoteNode(String remoteNode) {
        this.remoteNode = remoteNode;
    }

    public void setRemoteHost(String remoteHost) {
        this.remoteHost = remoteHost;
    }

    public String getRemoteHost() {
        return remoteHost;
    }

    public void setRemotePort(int remotePort) {
        this.remotePort = remotePort;
    }

    public int getRemotePort() {
        return remotePort;
    }
}
