/*
 * Stand-in for the server vendor's client library (com.serena.dmfile).
 * Only the members that the project calls; the real library cannot be had.
 */
package com.serena.dmfile;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in: writes item metadata as child elements of a DOM element (the
 * &lt;metadata&gt; element of a file entry) and reads it back.
 * <p>
 * One child element per property, its value as text: numbers in decimal,
 * booleans as "true"/"false", the modification time in milliseconds since
 * 1970, the checksum in hexadecimal, the revision list as one
 * &lt;revision&gt; element per entry inside &lt;revision-list&gt;.
 */
public final class MetadataXmlHelper {

    private static final String VERSION = "version";
    private static final String CHECKSUM = "checksum";
    private static final String DIFF_TYPE = "diff-type";
    private static final String EXTRACTED = "extracted";
    private static final String FETCH_SIZE = "fetch-size";
    private static final String FILE_VERSION = "file-version";
    private static final String HEADER_SUBST = "header-subst";
    private static final String ITEM_SPEC = "item-spec";
    private static final String ITEM_STATUS = "item-status";
    private static final String ITEM_UID = "item-uid";
    private static final String MOD_TIME = "mod-time";
    private static final String MOVED_FROM = "moved-from";
    private static final String REVISION_LIST = "revision-list";
    private static final String REVISION = "revision";
    private static final String REL_PATH = "rel-path";
    private static final String PROJECT = "project";
    private static final String PROJECT_UID = "project-uid";
    private static final String BASELINE = "baseline";
    private static final String BASELINE_UID = "baseline-uid";

    private MetadataXmlHelper() {
    }

    /**
     * Appends the metadata to an element.
     *
     * @param metadata the metadata to write
     * @param document the document that owns the element
     * @param parent the element to append the values to
     * @param includeEmpty true to write an empty element for a value that is
     *        not set as well; false to leave it out
     */
    public static void write(ItemMetadata metadata, Document document, Element parent, boolean includeEmpty) {
        add(document, parent, VERSION, metadata.getVersion(), includeEmpty);
        add(document, parent, CHECKSUM, toHex(metadata.getChecksum()), includeEmpty);
        add(document, parent, DIFF_TYPE, String.valueOf(metadata.getDiffType()), includeEmpty);
        add(document, parent, EXTRACTED, String.valueOf(metadata.isExtracted()), includeEmpty);
        add(document, parent, FETCH_SIZE, String.valueOf(metadata.getFetchSize()), includeEmpty);
        add(document, parent, FILE_VERSION, String.valueOf(metadata.getFileVersion()), includeEmpty);
        add(document, parent, HEADER_SUBST, String.valueOf(metadata.isHeaderSubst()), includeEmpty);
        add(document, parent, ITEM_SPEC, metadata.getItemSpec(), includeEmpty);
        add(document, parent, ITEM_STATUS, metadata.getItemStatus(), includeEmpty);
        add(document, parent, ITEM_UID, String.valueOf(metadata.getItemUid()), includeEmpty);
        Date modTime = metadata.getModTime();
        add(document, parent, MOD_TIME, modTime == null ? null : String.valueOf(modTime.getTime()), includeEmpty);
        add(document, parent, MOVED_FROM, metadata.getMovedFrom(), includeEmpty);
        List revisions = metadata.getRevisionList();
        if (revisions != null) {
            Element list = document.createElement(REVISION_LIST);
            parent.appendChild(list);
            for (Iterator it = revisions.iterator(); it.hasNext();) {
                Object revision = it.next();
                add(document, list, REVISION, revision == null ? null : revision.toString(), true);
            }
        }
        else if (includeEmpty) {
            parent.appendChild(document.createElement(REVISION_LIST));
        }
        add(document, parent, REL_PATH, metadata.getRelPath(), includeEmpty);
        add(document, parent, PROJECT, metadata.getProject(), includeEmpty);
        add(document, parent, PROJECT_UID, String.valueOf(metadata.getProjectUid()), includeEmpty);
        add(document, parent, BASELINE, metadata.getBaseline(), includeEmpty);
        add(document, parent, BASELINE_UID, String.valueOf(metadata.getBaselineUid()), includeEmpty);
    }

    /**
     * Reads metadata written by {@link #write}. Values that are missing or
     * cannot be parsed keep the defaults of a new ItemMetadata.
     *
     * @param metadataElement the element holding the values
     * @return the metadata read
     */
    public static ItemMetadata read(Node metadataElement) {
        ItemMetadata metadata = new ItemMetadata();
        NodeList children = metadataElement.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            String name = child.getNodeName();
            String text = child.getTextContent();
            try {
                if (name.equals(REVISION_LIST)) {
                    metadata.setRevisionList(readRevisions(child));
                }
                else if (text == null || text.length() == 0) {
                    // value not set
                    continue;
                }
                else if (name.equals(VERSION)) {
                    metadata.setVersion(text);
                }
                else if (name.equals(CHECKSUM)) {
                    metadata.setChecksum(fromHex(text));
                }
                else if (name.equals(DIFF_TYPE)) {
                    metadata.setDiffType(Integer.parseInt(text));
                }
                else if (name.equals(EXTRACTED)) {
                    metadata.setExtracted(Boolean.valueOf(text).booleanValue());
                }
                else if (name.equals(FETCH_SIZE)) {
                    metadata.setFetchSize(Long.parseLong(text));
                }
                else if (name.equals(FILE_VERSION)) {
                    metadata.setFileVersion(Integer.parseInt(text));
                }
                else if (name.equals(HEADER_SUBST)) {
                    metadata.setHeaderSubst(Boolean.valueOf(text).booleanValue());
                }
                else if (name.equals(ITEM_SPEC)) {
                    metadata.setItemSpec(text);
                }
                else if (name.equals(ITEM_STATUS)) {
                    metadata.setItemStatus(text);
                }
                else if (name.equals(ITEM_UID)) {
                    metadata.setItemUid(Long.parseLong(text));
                }
                else if (name.equals(MOD_TIME)) {
                    metadata.setModTime(new Date(Long.parseLong(text)));
                }
                else if (name.equals(MOVED_FROM)) {
                    metadata.setMovedFrom(text);
                }
                else if (name.equals(REL_PATH)) {
                    metadata.setRelPath(text);
                }
                else if (name.equals(PROJECT)) {
                    metadata.setProject(text);
                }
                else if (name.equals(PROJECT_UID)) {
                    metadata.setProjectUid(Long.parseLong(text));
                }
                else if (name.equals(BASELINE)) {
                    metadata.setBaseline(text);
                }
                else if (name.equals(BASELINE_UID)) {
                    metadata.setBaselineUid(Long.parseLong(text));
                }
            }
            catch (IllegalArgumentException e) {
                // unparsable number or checksum: keep the default
            }
        }
        return metadata;
    }

    private static List readRevisions(Node list) {
        List revisions = new ArrayList();
        NodeList children = list.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE && child.getNodeName().equals(REVISION)) {
                revisions.add(child.getTextContent());
            }
        }
        return revisions;
    }

    private static void add(Document document, Element parent, String name, String value, boolean includeEmpty) {
        if (value == null && !includeEmpty) {
            return;
        }
        Element element = document.createElement(name);
        if (value != null) {
            element.appendChild(document.createTextNode(value));
        }
        parent.appendChild(element);
    }

    private static String toHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuffer sb = new StringBuffer(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            sb.append(Character.forDigit((bytes[i] >> 4) & 0xf, 16));
            sb.append(Character.forDigit(bytes[i] & 0xf, 16));
        }
        return sb.toString();
    }

    private static byte[] fromHex(String text) {
        if (text.length() % 2 != 0) {
            throw new IllegalArgumentException("Error: odd length of checksum " + text);
        }
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int hi = Character.digit(text.charAt(2 * i), 16);
            int lo = Character.digit(text.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("Error: invalid checksum " + text);
            }
            bytes[i] = (byte) ((hi << 4) | lo);
        }
        return bytes;
    }
}
