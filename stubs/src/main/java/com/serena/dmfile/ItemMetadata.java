/*
 * Stand-in for the server vendor's client library (com.serena.dmfile).
 * Only the members that the project calls; the real library cannot be had.
 */
package com.serena.dmfile;

import java.util.Date;
import java.util.List;

/**
 * Stand-in: the metadata the client keeps for a file it has fetched from
 * or delivered to the server.
 */
public class ItemMetadata {

    private String version;

    private byte[] checksum;

    private int diffType;

    private boolean extracted;

    private long fetchSize;

    private int fileVersion;

    private boolean headerSubst;

    private String itemSpec;

    private String itemStatus;

    private long itemUid;

    private Date modTime;

    private String movedFrom;

    private List revisionList;

    private String relPath;

    private String project;

    private long projectUid;

    private String baseline;

    private long baselineUid;

    public ItemMetadata() {
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public byte[] getChecksum() {
        return checksum;
    }

    public void setChecksum(byte[] checksum) {
        this.checksum = checksum;
    }

    public int getDiffType() {
        return diffType;
    }

    public void setDiffType(int diffType) {
        this.diffType = diffType;
    }

    public boolean isExtracted() {
        return extracted;
    }

    public void setExtracted(boolean extracted) {
        this.extracted = extracted;
    }

    public long getFetchSize() {
        return fetchSize;
    }

    public void setFetchSize(long fetchSize) {
        this.fetchSize = fetchSize;
    }

    public int getFileVersion() {
        return fileVersion;
    }

    public void setFileVersion(int fileVersion) {
        this.fileVersion = fileVersion;
    }

    public boolean isHeaderSubst() {
        return headerSubst;
    }

    public void setHeaderSubst(boolean headerSubst) {
        this.headerSubst = headerSubst;
    }

    public String getItemSpec() {
        return itemSpec;
    }

    public void setItemSpec(String itemSpec) {
        this.itemSpec = itemSpec;
    }

    public String getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(String itemStatus) {
        this.itemStatus = itemStatus;
    }

    public long getItemUid() {
        return itemUid;
    }

    public void setItemUid(long itemUid) {
        this.itemUid = itemUid;
    }

    public Date getModTime() {
        return modTime;
    }

    public void setModTime(Date modTime) {
        this.modTime = modTime;
    }

    public String getMovedFrom() {
        return movedFrom;
    }

    public void setMovedFrom(String movedFrom) {
        this.movedFrom = movedFrom;
    }

    /** @return the revisions the file was merged from, or null */
    public List getRevisionList() {
        return revisionList;
    }

    public void setRevisionList(List revisionList) {
        this.revisionList = revisionList;
    }

    public String getRelPath() {
        return relPath;
    }

    public void setRelPath(String relPath) {
        this.relPath = relPath;
    }

    public String getProject() {
        return project;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public long getProjectUid() {
        return projectUid;
    }

    public void setProjectUid(long projectUid) {
        this.projectUid = projectUid;
    }

    public String getBaseline() {
        return baseline;
    }

    public void setBaseline(String baseline) {
        this.baseline = baseline;
    }

    public long getBaselineUid() {
        return baselineUid;
    }

    public void setBaselineUid(long baselineUid) {
        this.baselineUid = baselineUid;
    }
}
